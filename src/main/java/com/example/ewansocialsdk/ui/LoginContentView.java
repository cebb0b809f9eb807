/*
 * Builds a share editor screen in code as a vertical stack: a TitleBar on top, a framed multi-line
 * text box limited to 140 characters, then an empty relative layout. Margins and the box height
 * depend on the screen height. Callers get the title bar, its buttons and the text box through the
 * getters, then set their text and handlers.
 */
package com.example.ewansocialsdk.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ewan.common.util.DeviceInfo;
import cn.ewan.common.util.ImageUtil;

import com.example.ewansocialsdk.common.ResourceIds;

public class LoginContentView extends LinearLayout {

	// 标题栏
	private TitleBar barView;
	// 右上角分享按钮
	private Button shareBtn;
	// 标题字段
	private TextView titleTv;
	// 返回按钮
	private Button backBtn;
	// 上传的内容编辑区
	private EditText contentEt;
	// 上传的图片图标
	private ImageView picIv;


	
	/**
	 * This constructor does not call initViews, so a view inflated from XML has no children and
	 * its getters return null.
	 */
	public LoginContentView(final Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginContentView(final Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Suppresses the warning for the deprecated getColor(int) calls below.
	 */
	@SuppressWarnings("deprecation")
	private void initViews(final Context context) {
		
		// 根据屏幕尺寸确定边距
		int editMargin = 30;
		int max_textSize = 40;
		int all_layout = 60;
		int height = DeviceInfo.getHeight(context);
		// The branch order matters: 640x960 is checked before other 960-high screens. A 1920-high
		// screen gets 45/75/80, while a height such as 720 matches no branch and keeps the
		// defaults 30/40/60.
		if (height == 800 || height == 854) {
			// 按屏幕高度区分
			editMargin = 30;
			max_textSize = 50;
			all_layout = 60;
		} else if (height == 960 && 640 == DeviceInfo.getWidth(context)) {
			// 640*960的屏幕
			editMargin = 25;
			max_textSize = 30;
			all_layout = 60;
		} else if (height == 960) {
			editMargin = 35;
			max_textSize = 60;
			all_layout = 65;
		} else if (height >= 1280) {
			editMargin = 45;
			max_textSize = 75;
			all_layout = 80;
		} else if (height <= 480) {
			editMargin = 25;
			max_textSize = 40;
			all_layout = 50;
		}

		// 设置背景颜色
		this.setBackgroundColor(context.getResources().getColor(ResourceIds.Color.grey));
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		this.setOrientation(LinearLayout.VERTICAL);

		barView = new TitleBar(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				ImageUtil.dip2px(context, 50));
		barView.setLayoutParams(titleParams);
		// 获取各种按钮
		backBtn = barView.getLeftBtn();
		shareBtn = barView.getRightBtn();
		titleTv = barView.getTitleTv();
		barView.getLeftBtn().setTextSize(14);
		barView.getRightBtn().setTextSize(18);

		addView(barView);

		RelativeLayout editorFrame = new RelativeLayout(context);
		LinearLayout.LayoutParams editorFrameParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		editorFrameParams.leftMargin = ImageUtil.dip2px(context, 4);
		editorFrameParams.rightMargin = ImageUtil.dip2px(context, 4);
		editorFrameParams.topMargin = ImageUtil.dip2px(context, 4);
		// The 60dp bottom margin leaves room below the editor frame inside this vertical layout.
		editorFrameParams.bottomMargin = ImageUtil.dip2px(context, 60);
		editorFrame.setGravity(Gravity.TOP);
		editorFrame.setLayoutParams(editorFrameParams);
		editorFrame.setBackgroundResource(ResourceIds.Drawable.shareeditBg);

		addView(editorFrame);
		// 编辑区域
		contentEt = new EditText(context);
		LinearLayout.LayoutParams contentEtParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ImageUtil.dip2px(context, 150));
		// The default height is 150dp; only 800 or 854-high screens get 170dp.
		if (480 >= height) {
			contentEtParams.height = ImageUtil.dip2px(context, 150);
		} else if (800 == height || 854 == height) {
			contentEtParams.height = ImageUtil.dip2px(context, 170);
		}

		contentEtParams.leftMargin = ImageUtil.dip2px(context, editMargin);
		contentEtParams.rightMargin = ImageUtil.dip2px(context, editMargin);
		contentEtParams.topMargin = ImageUtil.dip2px(context, 20);
		// setMargins replaces the 20dp topMargin set just above, so the top margin in effect is
		// 10dp and the bottom margin is 60dp.
		contentEtParams.setMargins(contentEtParams.leftMargin, ImageUtil.dip2px(context, 10),contentEtParams.rightMargin,
				ImageUtil.dip2px(context, 60));
		contentEt.setLayoutParams(contentEtParams);
		contentEt.setSingleLine(false);
		contentEt.setGravity(Gravity.LEFT | Gravity.TOP);
		contentEt.setTextSize(18);
		contentEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);//设置是多行输入模式
		// Input is capped at 140 characters, whatever screen it is on.
		contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});//设置文字的最大长度
		contentEt.setTextColor(context.getResources().getColor(ResourceIds.Color.black));

		editorFrame.addView(contentEt);

		RelativeLayout pinImageLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams pinImageLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pinImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pinImageLayoutParams.addRule(RelativeLayout.ALIGN_TOP);

		pinImageLayout.setLayoutParams(pinImageLayoutParams);

		addView(pinImageLayout);

	}

	/**
	 * @return the backBtn
	 */
	public Button getBackBtn() {
		return backBtn;
	}

	/**
	 * @return the titleTv
	 */
	public TextView getTitleTv() {
		return titleTv;
	}

	/**
	 * @return the barView
	 */
	public TitleBar getBarView() {
		return barView;
	}

	/**
	 * @return the shareBtn
	 */
	public Button getShareBtn() {
		return shareBtn;
	}



	/**
	 * @return the picIv
	 */
	public ImageView getPicIv() {
		return picIv;
	}
	

	/**
	 * @return the contentEt
	 */
	public EditText getConentTv() {
		// Returns the content EditText, despite the name.
		return contentEt;
	}

}
