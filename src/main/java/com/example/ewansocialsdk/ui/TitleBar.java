/*
 * A title bar built in code as a relative layout: a left button pinned to the left edge, a title
 * centered in the bar, and a right button pinned to the right edge. Both buttons are centered
 * vertically. Only the one-argument constructor builds the children, so after the other two
 * constructors the getters return null. Containers such as LoginContentView use the getters to
 * change the text, text size and handlers.
 */
package com.example.ewansocialsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ewan.common.util.ImageUtil;

import com.example.ewansocialsdk.common.ResourceIds;

public class TitleBar extends RelativeLayout{
	private Button leftBtn;
	private Button rightBtn;
	private TextView titleTv;
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBar(Context context) {
		super(context);
		initViews(context);
	}
	private void initViews(Context context){
		setBackgroundResource(ResourceIds.Drawable.titleBg);
		leftBtn=new Button(context);
		// Both buttons are 30dp square with a 15dp margin from their edge; the minimum width below
		// keeps the left button at least 30dp wide.
		LayoutParams leftBtnParams=new LayoutParams(ImageUtil.dip2px(context, 30), ImageUtil.dip2px(context, 30));
		leftBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		leftBtnParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		leftBtnParams.leftMargin = ImageUtil.dip2px(context, 15);
		leftBtn.setLayoutParams(leftBtnParams);
		leftBtn.setBackgroundResource(ResourceIds.Drawable.titleLeftBtn);
		leftBtn.setTextColor(context.getResources().getColor(ResourceIds.Color.white));
		// setPadding takes raw pixels, so this 25px inset is not scaled to the screen density,
		// unlike the dp sizes around it.
		leftBtn.setPadding(25, 0, 0, 0);// 给文字添加padding
		leftBtn.setTextSize(16);
		
		leftBtn.setMinWidth(ImageUtil.dip2px(context, 30));
		addView(leftBtn);
		
		titleTv=new TextView(context);
		LayoutParams titleTvParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTvParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		titleTv.setLayoutParams(titleTvParams);
		titleTv.setTextSize(18);
		// The default title text; callers replace it through getTitleTv.
		titleTv.setText("登陆");
		titleTv.setTextColor(Color.WHITE);
		addView(titleTv);
		
		rightBtn=new Button(context);
		LayoutParams rightParams=new LayoutParams(ImageUtil.dip2px(context, 30), ImageUtil.dip2px(context, 30));
		rightParams.rightMargin=ImageUtil.dip2px(context, 15);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		rightBtn.setLayoutParams(rightParams);
		rightBtn.setBackgroundResource(ResourceIds.Drawable.titleRightBtn);
		// The right button mirrors the left one, with its 25px padding on the right side.
		rightBtn.setPadding(0, 0, 25, 0);
		rightBtn.setTextSize(18);
		rightBtn.setTextColor(context.getResources().getColor(ResourceIds.Color.white));
		addView(rightBtn);
		
	}
	public Button getLeftBtn(){
		return leftBtn;
	}
	public TextView getTitleTv(){
		return titleTv;
	}
	public Button getRightBtn(){
		return rightBtn;
	}
}
