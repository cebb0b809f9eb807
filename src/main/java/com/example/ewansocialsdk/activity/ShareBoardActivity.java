/*
 * Shows a full-screen share panel listing the share platforms from the cached init data, in a grid
 * whose orientation and column count follow AppConfig.screenOrientation. onCreate sets the layout,
 * then initViews fills the reward text and initShareGrid builds the grid items, wires the
 * listeners and stores the open id, server id and custom info extras in static fields. Opening the
 * panel reports status 1 with channel "0". Tapping a platform reports status 2 with that
 * platform's index, forwards the stored extras to ShareEditActivity and closes the panel.
 */
package com.example.ewansocialsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ewan.common.net.Callback;
import cn.ewan.common.net.Response;
import cn.ewan.common.util.LogUtil;
import cn.ewan.common.util.StringUtil;

import com.example.ewansocialsdk.screenshot.ActivityScreenshot;
import com.example.ewansocialsdk.adapter.ShareBoardAdapter;
import com.example.ewansocialsdk.activity2.BaseActivity;
import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ResourceIds;
import com.example.ewansocialsdk.data.ApiRequest;
import com.example.ewansocialsdk.data.InitCache;
import com.example.ewansocialsdk.share3.PlatformInfo;
import com.example.ewansocialsdk.share3.ShareItem;
import com.example.ewansocialsdk.share3.SharePlatform;
import com.example.ewansocialsdk.open.ScreenOrientation;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 选择分享平台的分享面板</p>
 */
public class ShareBoardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	protected static final String TAG = ShareBoardActivity.class.getSimpleName();
	/**
	 * Intent extra keys read in initShareGrid and passed on unchanged to ShareEditActivity in
	 * onItemClick.
	 */
	public static final String EXTRA_CUSTOM_INFO = "custom_info";
	public static final String EXTRA_SERVER_ID = "server_id";
	public static final String EXTRA_OPEN_ID = "open_id";
	
	private List<ShareItem> shareItems;
	private ShareBoardAdapter adapter;
	private TextView descriptionView;
	private GridView gridView;
	private ImageView logoView;
	/**
	 * Sized to the platform count plus one, but only the first entries, one per recognised
	 * platform, are filled.
	 */
	public int[] shareIcons = null;
	private View menuView;
	private ActivityScreenshot shareHelper = null;
	/**
	 * Static, so the values are shared by every instance and hold whatever the most recently
	 * opened panel read from its intent until onItemClick forwards them.
	 */
	private static String openId;
	private static String serverId;
	private static String customInfo;
	private Button closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(AppConfig.screenOrientation == ScreenOrientation.horizontal) {
			// menuView is a separate inflation of the same layout, distinct from the view tree
			// that setContentView shows.
			menuView = inflater.inflate(ResourceIds.Layout.shareDialogLand, null);
			setContentView(ResourceIds.Layout.shareDialogLand);
		} else {
			menuView = inflater.inflate(ResourceIds.Layout.shareDialogPort, null);
			setContentView(ResourceIds.Layout.shareDialogPort);
		}
		// initViews must run first because initShareGrid uses the gridView and closeButton it
		// looks up.
		initViews();
		initShareGrid();
	}
	
	private void initViews() {
		descriptionView = (TextView) findViewById(ResourceIds.Id.shareRewardContent);
		gridView = (GridView)findViewById(ResourceIds.Id.gridviewShare);
		closeButton = (Button) findViewById(ResourceIds.Id.cancelShareButton);
		// The reward text is treated as HTML; when it is empty the text view keeps its layout
		// default.
		if (!StringUtil.isEmpty(InitCache.getInit(this).getRewardContent())) {
			Spanned text = Html.fromHtml(InitCache.getInit(this).getRewardContent());
			descriptionView.setText(text);
		}
	}
	
	private void initShareGrid() {
		List<PlatformInfo> shareTypes = InitCache.getInit(this).getPlatforms();
		LogUtil.i(TAG, "shareTypes.size= " + shareTypes.size());
		if(AppConfig.screenOrientation == ScreenOrientation.horizontal) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// In landscape there is one column per platform, capped at six: 3 platforms give 3
			// columns, 8 give 6 columns over two rows. The count uses every listed platform,
			// including ones skipped below.
			if (shareTypes.size() < 6) {
				gridView.setNumColumns(shareTypes.size());
			} else {
				gridView.setNumColumns(6);
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Portrait always uses four columns, whatever the platform count.
			gridView.setNumColumns(4);
		}
		shareIcons = new int[shareTypes.size()+1];
		String [] shareTypeNames = new String[shareTypes.size()+1];
		SharePlatform [] sharePlatforms = new SharePlatform[shareTypes.size()+1];
		// j counts only platforms that map to one of the four known types, so unknown ids are
		// dropped and the arrays stay packed: for the list sina, unknown, wxcircle, j ends at 2
		// with sina at 0 and wxcircle at 1. Grid order follows the cached list.
		int j = 0;
		for (int i = 0; i < shareTypes.size(); i++) {
			if(SharePlatform.fromType(shareTypes.get(i).getPlatformId()) == SharePlatform.tx) {
				shareIcons[j] = ResourceIds.Drawable.shareboardTxBtn;
				shareTypeNames[j] = shareTypes.get(i).getPlatformName();
				sharePlatforms[j] = SharePlatform.fromType(shareTypes.get(i).getPlatformId());
				j++;
			} else if(SharePlatform.fromType(shareTypes.get(i).getPlatformId()) == SharePlatform.sina) {
				shareIcons[j] = ResourceIds.Drawable.shareboardSinaBtn;
				shareTypeNames[j] = shareTypes.get(i).getPlatformName();
				sharePlatforms[j] = SharePlatform.fromType(shareTypes.get(i).getPlatformId());
				j++;
			} else if(SharePlatform.fromType(shareTypes.get(i).getPlatformId()) == SharePlatform.qzone) {
				shareIcons[j] = ResourceIds.Drawable.shareboardQzoneBtn;
				shareTypeNames[j] = shareTypes.get(i).getPlatformName();
				sharePlatforms[j] = SharePlatform.fromType(shareTypes.get(i).getPlatformId());
				j++;
			} else if(SharePlatform.fromType(shareTypes.get(i).getPlatformId()) == SharePlatform.wxcircle) {
				shareIcons[j] = ResourceIds.Drawable.shareboardWxcircleBtn;
				shareTypeNames[j] = shareTypes.get(i).getPlatformName();
				sharePlatforms[j] = SharePlatform.fromType(shareTypes.get(i).getPlatformId());
				j++;
			}							
		}
		
	shareItems = new ArrayList<ShareItem>();
	ShareItem item = null;
	// Bounded by j, not the array length, so unfilled trailing slots never become items.
	for (int i = 0; i < j; i++) {
		item = new ShareItem();
		item.setIconId(shareIcons[i]);
		item.setTitle(shareTypeNames[i]);
		item.setPlatform(sharePlatforms[i]);
		shareItems.add(item);
	}
	adapter = new ShareBoardAdapter(this, shareItems);
	gridView.setAdapter(adapter);
	gridView.setOnItemClickListener(this);
	
	/*拦截滑动事件，使分享面板不滚动*/
	gridView.setOnTouchListener(new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Consuming ACTION_MOVE keeps the grid from scrolling, while returning false for down
			// and up events lets taps reach onItemClick.
			if (MotionEvent.ACTION_MOVE==event.getAction()) {
				return true;
			}
			return false;
		}
		
	});
	
	/*只记录触摸位置，不消费事件*/
	menuView.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only logs the touch position; returning false leaves the event to normal handling.
			int y=(int) event.getY();
			LogUtil.i(TAG, "mMenuView y= " + y);
			return false;
		}
	});
    
	closeButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	// Reading the extras here and reporting status 1 with channel "0" records that the panel was
	// shown.
	if (getIntent() != null) {
		openId = getIntent().getStringExtra(EXTRA_OPEN_ID);
		serverId = getIntent().getStringExtra(EXTRA_SERVER_ID);
		customInfo = getIntent().getStringExtra(EXTRA_CUSTOM_INFO);
		reportShareStatistics(1, "0");
		LogUtil.i(TAG, "doShareStatistics!!!!!");
	}
}

	@Override
	public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
		// The platform index is sent as the channel id for status 2 and the same index goes to the
		// edit screen as "ShareType".
		reportShareStatistics(2, String.valueOf(SharePlatform.toIndex(adapter.getShareItem(pos).getPlatform())));
		Intent i = new Intent(ShareBoardActivity.this, ShareEditActivity.class);
		i.putExtra("ShareType", SharePlatform.toIndex(adapter.getShareItem(pos).getPlatform()));
		i.putExtra(ShareBoardActivity.EXTRA_CUSTOM_INFO, customInfo);
		i.putExtra(ShareBoardActivity.EXTRA_OPEN_ID, openId);
		i.putExtra(ShareBoardActivity.EXTRA_SERVER_ID, serverId);
		
		startActivity(i);
		// Finishing after starting the edit screen removes the panel from the back stack, so back
		// from editing does not return here.
		finish();
	}

	/**
	  * <p>Description: 分享统计</p>
	  * @param shareStatus
	  * @param channelId
	 */
	public void reportShareStatistics(final int shareStatus, final String channelId) {
		// runOnUiThread runs the request at once when already on the UI thread and otherwise posts
		// it. The outcome is only logged, with no retry and nothing shown to the user.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ApiRequest.requestReward(ShareBoardActivity.this, shareStatus, channelId, new Callback() {
					
					@Override
					public void onSuccess(Response response) {
						LogUtil.i(TAG, "doShareStatistics success!!!");
					}
					
					@Override
					public void onFail(int errorCode, String msg) {
						LogUtil.i(TAG, "doShareStatistics fail!!! errorCode" + errorCode);
					}
				});
			}
		});
	}
	
	
	@Override
	public void onClick(View v)
	{
		LogUtil.i(TAG, "22222222222222");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the panel and consumes the key; any other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}	
}
