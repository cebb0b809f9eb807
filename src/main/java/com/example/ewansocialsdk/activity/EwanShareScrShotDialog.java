/*
 * Shows a captured screenshot in a full-screen dialog, lets the user pick one of up to five share
 * platforms and edit a text capped at 140 measured units, then posts the text and image to Sina
 * Weibo, Tencent Weibo or WeChat Moments. The constructor inflates the layout, wires every button
 * to onClick, reads the platform list, share link base and default text from InitCache, and fills
 * the platform buttons with on/off icons. Attaching to the window shows the screenshot with
 * animations and resets the text. share() checks click rate and network, builds a tracking link,
 * picks that platform's credentials from the cached items, reports statistics and hands off to the
 * platform SDK, whose callbacks toast, report, notify the global share listener and dismiss. A
 * static listener is shared by all instances through a forwarding wrapper.
 */
package com.example.ewansocialsdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ewan.common.net.Callback;
import cn.ewan.common.net.Response;
import cn.ewan.common.util.DeviceInfo;
import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ClickGuard;
import com.example.ewansocialsdk.common.ResourceIds;
import com.example.ewansocialsdk.common.StringUtil2;
import com.example.ewansocialsdk.data.ApiRequest;
import com.example.ewansocialsdk.data.InitCache;
import com.example.ewansocialsdk.share3.PlatformInfo;
import com.example.ewansocialsdk.share3.SharePlatform;
import com.example.ewansocialsdk.open.EwanSocialCallBackCode;
import com.example.ewansocialsdk.open.EwanSocialPlatform;
import com.example.ewansocialsdk.shake2.ShakeSensorBase.ButtonType;
import com.example.ewansocialsdk.shake2.ShakeSensorBase.ShakeListener;
import com.example.ewansocialsdk.share.ShareSdk;
import com.example.ewansocialsdk.share.ShareSdk.AuthListener;
import com.example.ewansocialsdk.sinaweibo.SinaWeiboPlatform;
import com.example.ewansocialsdk.txweibo.TxWeiboPlatform;
import com.example.ewansocialsdk.weixin.WeixinConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EwanShareScrShotDialog extends Dialog implements View.OnClickListener {

    private final String  TAG                    = this.getClass().getSimpleName();
    private final String  platformFileKey        = "platform_file";
    private final String  prevSelectedKey        = "prev_selected";
    private ImageView     screenshotView         = null;
    private ImageButton   cancelButton           = null;
    private ImageButton   platformButton1        = null;
    private ImageButton   platformButton2        = null;
    private ImageButton   platformButton3        = null;
    private ImageButton   platformButton4        = null;
    private ImageButton   platformButton5        = null;
    private Button        shareButton            = null;
    private EditText      contentEdit            = null;
    private View          dialogView             = null;
    private View          shareLayout            = null;
    private Bitmap        screenshot             = null;
    private Context       mContext               = null;
    /**
     * Ordered platforms shown in the dialog; entry i belongs to platformButtons entry i, so both
     * lists must stay in the same order.
     */
    private List<SharePlatform> platforms              = new ArrayList<SharePlatform>();
    private final int     maxPlatformCount       = 5;
    /**
     * SharePlatform.none marks "nothing selected"; updatePlatformSelection skips icon changes for
     * it.
     */
    private SharePlatform lastPlatform           = SharePlatform.none;
    private SharePlatform selectedPlatform       = SharePlatform.none;
    /**
     * Button that held the highlight before the latest platform tap; it is set only when a
     * platform button is tapped.
     */
    private ImageButton   lastButton             = null;
    private ImageButton   selectedButton         = null;
    private List<ImageButton>     platformButtons        = new ArrayList<ImageButton>();
    /**
     * Each value is a two-item list of drawable ids: index 0 is the highlighted (on) icon, index 1
     * the normal (off) icon. Unsupported platform types get an empty list.
     */
    private Map<SharePlatform, List<Integer>> platformIcons          = new HashMap<SharePlatform, List<Integer>>();
    /**
     * Static, so one listener is shared by every instance and outlives any single dialog; the last
     * setShareListener call wins.
     */
    private static ShakeListener shareListener           = null;
    private Animation     slideInAnimation       = null;
    private Animation     slideUpAnimation       = null;
    private Animation     shakeAnimation         = null;
    private TextView      tipView                = null;
    /**
     * Limit compared against StringUtil2.getCharLength of the trimmed text, not against
     * String.length().
     */
    final int             maxWords               = 140;
    private List<PlatformInfo> shareItems;
    private String        appId;
    private String        appKey;
    private String        authUrl;
    private int           shareType;
    private String        shareBaseUrl;
    private String        defaultContent;
    /**
     * Null-checked wrapper around the static shareListener, so callers can fire events without
     * checking whether a listener is set. Sensor events are dropped here; in this class only
     * onButtonClick is fired, on cancel.
     */
    private static ShakeListener forwardingListener     = new ShakeListener() {
                                                            @Override
                                                            public void onStart() {
                                                                if (shareListener != null) {
                                                                    shareListener
                                                                            .onStart();
                                                                }
                                                            }
                                                            @Override
                                                            public void onComplete() {
                                                                if (shareListener != null) {
                                                                	LogUtil.d("","#### 分享Dialog  onComplete");
                                                                    shareListener
                                                                            .onComplete();
                                                                }
                                                            }
                                                            @Override
                                                            public void onButtonClick(
                                                                    ButtonType button) {
                                                                if (shareListener != null) {
                                                                    shareListener
                                                                            .onButtonClick(button);
                                                                }
                                                            }
                                                            @Override
                                                            public void onSensorChanged(
                                                                    SensorEvent event) {
                                                            }
                                                            @Override
                                                            public void slideUpAnimation() {
                                                                if (shareListener != null) {
                                                                    shareListener
                                                                            .slideUpAnimation();
                                                                }
                                                            }
                                                        };

    /**
     * Uses the no-title full-screen style from the resource table.
     */
    public EwanShareScrShotDialog(Context context) {
        this(context, ResourceIds.Style.notitleFullscreen);
    }

    /**
     * All views and platform data are set up here, so InitCache must already hold the init data
     * when the dialog is constructed.
     */
    public EwanShareScrShotDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView(context);
    }

    /**
     * Order matters: platformButtons is filled before initPlatforms, because setPlatforms indexes
     * into it, and shareItems is read from InitCache just before initPlatforms iterates it.
     */
    private void initView(Context cx) {
        dialogView = View.inflate(cx, ResourceIds.Layout.shakeShareDlg, null);
        setContentView(dialogView);
        shareLayout = dialogView.findViewById(ResourceIds.Id.contentLayout);
        screenshotView = (ImageView) dialogView.findViewById(ResourceIds.Id.scrshotPreviewImg);
        screenshotView.setOnClickListener(this);
        cancelButton = (ImageButton) dialogView.findViewById(ResourceIds.Id.cancelBtn);
        cancelButton.setOnClickListener(this);
        shareButton = (Button) dialogView.findViewById(ResourceIds.Id.sendBtn);
        shareButton.setOnClickListener(this);
        shakeAnimation = AnimationUtils.loadAnimation(mContext, ResourceIds.Drawable.shakeEditAnim);
        contentEdit = (EditText) dialogView.findViewById(ResourceIds.Id.contentEdit);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            // When the text goes over the limit it shakes the field, shows a toast, keeps the
            // first 139 chars of the trimmed text and clamps the caret. For example, with the
            // caret at 150 it moves to 139. Calling setText here fires this watcher again on the
            // shortened text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String contentPattern = s.toString().trim();
                if (isContentOverLimit()) {
                    contentEdit.startAnimation(shakeAnimation);
                    Toast.makeText(mContext, "抱歉,字数超过140了...", Toast.LENGTH_LONG)
                            .show();
                    contentPattern = contentPattern.substring(0, 139);
                    contentEdit.setText(contentPattern);
                    start = (start > 139 ? 139 : start);
                    contentEdit.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        platformButton1 = (ImageButton) dialogView.findViewById(ResourceIds.Id.platformBtn1);
        platformButton1.setOnClickListener(this);
        platformButton2 = (ImageButton) dialogView.findViewById(ResourceIds.Id.platformBtn2);
        platformButton2.setOnClickListener(this);
        platformButton3 = (ImageButton) dialogView.findViewById(ResourceIds.Id.platformBtn3);
        platformButton3.setOnClickListener(this);
        platformButton4 = (ImageButton) dialogView.findViewById(ResourceIds.Id.platformBtn4);
        platformButton4.setOnClickListener(this);
        platformButton5 = (ImageButton) dialogView.findViewById(ResourceIds.Id.platformBtn5);
        platformButton5.setOnClickListener(this);
        // Touching outside the dialog closes it without going through onClick, so no cancel
        // callback reaches the share-shake listener on that path.
        setCanceledOnTouchOutside(true);
        slideInAnimation = AnimationUtils.loadAnimation(mContext,
                ResourceIds.Drawable.shakeImageviewRotate);
        // Linear timing gives the screenshot animation a constant speed, and fill-after keeps the
        // view at the final frame instead of snapping back.
        slideInAnimation.setInterpolator(new LinearInterpolator());
        slideInAnimation.setFillAfter(true);
        slideUpAnimation = AnimationUtils.loadAnimation(mContext,
                ResourceIds.Drawable.shakeDlgScale);

        // Must run before initPlatforms below, or initUserPlatforms would index into an empty
        // button list.
        initPlatformButtons();

        tipView = (TextView) dialogView.findViewById(ResourceIds.Id.halfTextview);
        shareItems = InitCache.getInit(cx).getPlatforms();
        shareBaseUrl = InitCache.getInit(cx).getShareUrl();
        defaultContent = InitCache.getInit(cx).getShareContent();//摇一摇分享内容
        initPlatforms();
    }

    private void initPlatformButtons() {
        platformButtons.add(platformButton1);
        platformButtons.add(platformButton2);
        platformButtons.add(platformButton3);
        platformButtons.add(platformButton4);
        platformButtons.add(platformButton5);
    }

    /**
     * Maps each cached platform id to a SharePlatform type. Only tx, sina and wxcircle get an icon
     * pair and a place in the shown list, in cache order. For example, cached items [sina, tx]
     * give button1 = sina (on icon, selected) and button2 = tx (off icon). Any other type is
     * stored with an empty icon list but never shown. A duplicate id appears twice in the list and
     * overwrites its map entry with an identical pair.
     */
    private void initPlatforms() {
        List<SharePlatform> userPlatforms = new ArrayList<SharePlatform>();
        for (int i = 0; i < shareItems.size(); i++) {
            List<Integer> resIdList = new ArrayList<Integer>();
            if (SharePlatform.fromType(shareItems.get(i).getPlatformId()) == SharePlatform.tx) {
                resIdList.add(ResourceIds.Drawable.txOn);
                resIdList.add(ResourceIds.Drawable.txOff);
                userPlatforms.add(SharePlatform.tx);
            } else if (SharePlatform.fromType(shareItems.get(i).getPlatformId()) == SharePlatform.sina) {
                resIdList.add(ResourceIds.Drawable.sinaOn);
                resIdList.add(ResourceIds.Drawable.sinaOff);
                userPlatforms.add(SharePlatform.sina);
            } else if (SharePlatform.fromType(shareItems.get(i).getPlatformId()) == SharePlatform.wxcircle) {
                resIdList.add(ResourceIds.Drawable.wxcircleOn);
                resIdList.add(ResourceIds.Drawable.wxcircleOff);
                userPlatforms.add(SharePlatform.wxcircle);
            }
            platformIcons.put(SharePlatform.fromType(shareItems.get(i).getPlatformId()), resIdList);
        }
        setPlatforms(userPlatforms);
    }
    /**
     * Runs on every attach, so each time the dialog is shown the text is reset to the cached
     * default and the enter animations replay. setScreenshot must therefore be called before
     * show().
     */
    @Override
	public void onAttachedToWindow() {
        super.onAttachedToWindow();
        adjustOrientationView();
        startEnterAnimation();
        setDefaultText();
        LogUtil.i(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        releaseResources();
        super.onDetachedFromWindow();
        LogUtil.i(TAG, "onDetachedFromWindow");
    }

    private void setDefaultText() {
        contentEdit.setText(defaultContent);
    }

    /**
     * Uses whatever bitmap setScreenshot stored at attach time; the screenshot view and the lower
     * share layout each get their own animation.
     */
    private void startEnterAnimation() {
        screenshotView.setImageBitmap(this.screenshot);
        screenshotView.setVisibility(View.VISIBLE);
        screenshotView.startAnimation(slideInAnimation);
        shareLayout.setVisibility(View.VISIBLE);
        shareLayout.startAnimation(slideUpAnimation);
    }

    private void refreshPlatformButtons() {
        initUserPlatforms();
    }

    private void resetPlatforms() {
    }

    private void showPlatformButtons() {
        platformButton1.setVisibility(View.VISIBLE);
        platformButton2.setVisibility(View.VISIBLE);
        platformButton3.setVisibility(View.VISIBLE);
        platformButton4.setVisibility(View.VISIBLE);
        platformButton5.setVisibility(View.VISIBLE);
        setPlatformIcons();
    }

    private void setPlatformIcons() {
        SharePlatform prevPlatform = SharePlatform.none;
        SharePlatform platform = null;
        ImageButton button = null;
        for (int i = 0; i < platforms.size(); i++) {
            platform = platforms.get(i);
            button = platformButtons.get(i);
            if (i == 0) {
                button.setImageResource(platformIcons.get(platform).get(0));
                this.selectedButton = button;
                prevPlatform = platform;
            } else {
                button.setImageResource(platformIcons.get(platform).get(1));
            }
        }
        this.lastPlatform = prevPlatform;
        this.selectedPlatform = lastPlatform;
    }
    /*
     * 初始化用户添加平台
     */
    private void initUserPlatforms() {
		// Walks platforms by position: button i is made visible and given platform i's icon. The
		// first entry gets the on icon and becomes selectedPlatform, lastPlatform and
		// selectedButton. Later entries get the off icon. Entries with no icon map key are skipped
		// and leave their button untouched. An empty list leaves the selection as it was, none at
		// first.
		int platformSize = this.platforms.size();
		LogUtil.d(TAG,"platformSize"+platformSize);
		for(int i = 0 ;i<platformSize;i++){
			SharePlatform key = this.platforms.get(i);
			if(!this.platformIcons.containsKey(key)){
				LogUtil.d(TAG,"initUserPlatforms 1111111111");
				continue;
			}else{
				ImageButton btn = this.platformButtons.get(i);
				btn.setVisibility(View.VISIBLE);
				if(i == 0){					
					btn.setImageResource(platformIcons.get(key).get(0));					
					this.selectedPlatform = key;
					this.lastPlatform = this.selectedPlatform;
					this.selectedButton = this.platformButtons.get(0);
					LogUtil.d("","#### 恢复选择的平台为: " + this.selectedPlatform);
				}else{					
					btn.setImageResource(platformIcons.get(key).get(1));
				}
			}
		}
	}

    private void releaseResources() {
    }

    @Override
    public void onClick(View v) {
    	// Copies the current selection into lastPlatform before handling the tap, so
    	// updatePlatformSelection can tell whether it changed. Cancel, send and screenshot taps
    	// leave selectedPlatform unchanged, so the final update call draws nothing for them.
    	synchronized (mContext) {
            lastPlatform = selectedPlatform;
            // Cancel notifies the forwarding listener and the share-shake listener with a cancel
            // code, then closes the dialog.
            if (cancelButton == v) {
                forwardingListener.onButtonClick(ButtonType.BUTTON_CANCEL);
                if (EwanSocialPlatform.getInstance().getShareShakeListener() != null) {
					EwanSocialPlatform.getInstance().getShareShakeListener().callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_CANCEL);
				}
                dismiss();
            } else if (shareButton == v) {
                 share();
            } else if (v == platformButton1) {
                // Each platform button saves the previously highlighted button and selects the
                // platform at its own index. This assumes that index exists in platforms, which
                // holds when only buttons made visible by initUserPlatforms can be tapped.
                lastButton = selectedButton;
                selectedPlatform = platforms.get(0);
                selectedButton = platformButton1;
            } else if (v == platformButton2) {
                lastButton = selectedButton;
                selectedPlatform = platforms.get(1);
                selectedButton = platformButton2;
            } else if (v == platformButton3) {
                lastButton = selectedButton;
                selectedPlatform = platforms.get(2);
                selectedButton = platformButton3;
            } else if (v == platformButton4) {
                lastButton = selectedButton;
                selectedPlatform = platforms.get(3);
                selectedButton = platformButton4;
            } else if (v == platformButton5) {
                lastButton = selectedButton;
                selectedPlatform = platforms.get(4);
                selectedButton = platformButton5;
            }
            updatePlatformSelection();
        }
    }

    private void setDefaultContent() {
        contentEdit.setText("来自乐享分享平台(SDK)让移动应用快速整合社交分享功能");
    }

    private void resetState() {
    }

    /**
     * Moves the highlight only when the platform changed. For example, with sina on button1
     * selected, tapping button2 (tx) sets button1 to sinaOff and button2 to txOn. Tapping the
     * current platform again changes nothing, since last and selected are equal.
     */
    private void updatePlatformSelection() {
        if (!lastPlatform.equals(selectedPlatform)) {
            if (platformIcons.containsKey(lastPlatform)
                    && lastPlatform != SharePlatform.none) {
                lastButton.setImageResource(platformIcons.get(lastPlatform)
                        .get(1));
            }
            if (selectedPlatform != SharePlatform.none) {
                selectedButton.setImageResource(platformIcons
                        .get(selectedPlatform).get(0));
            }
        }
    }

    /**
     * Portrait hides the tip view and frees its space (GONE); any other orientation keeps its
     * space but hides it (INVISIBLE).
     */
    private void adjustOrientationView() {
        if (mContext == null) {
            LogUtil.d(TAG, "mContext 为空, 不能设置窗口参数.");
            return;
        }
        synchronized (mContext) {
            Configuration mConfiguration = mContext.getResources()
                    .getConfiguration(); // 获取设置的配置信息
            int ori = mConfiguration.orientation; // 获取屏幕方向
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                tipView.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Counts over the limit when the measured length reaches 140, so exactly 140 units already
     * counts as too long. Leading and trailing spaces are trimmed before measuring.
     */
    private boolean isContentOverLimit() {
        boolean result = false;
        String contentStr = contentEdit.getText().toString().trim();
        int length = StringUtil2.getCharLength(contentStr);
        if (maxWords <= length) {
            result = true;
        }
        return result;
    }

    /***********************************************************************************
     * Public APIs
     **********************************************************************************
     ************************************************************************************/
    public Bitmap getScreenshot() {
        return screenshot;
    }

    /**
     * Must be set before the dialog is shown; startEnterAnimation reads it when the dialog
     * attaches.
     */
    public void setScreenshot(Bitmap bmp) {
        this.screenshot = bmp;
    }

    public List<SharePlatform> getPlatforms() {
        return platforms;
    }

    /**
     * Stores the given list itself and redraws the buttons, which resets the selection to the
     * list's first platform.
     */
    public void setPlatforms(List<SharePlatform> platforms) {
        this.platforms = platforms;
        refreshPlatformButtons();
    }

    public SharePlatform getSelectedPlatform() {
        return selectedPlatform;
    }

    /**
     * 分享 1.防止重复点击 2.检查网络 3.分发到指定平台执行分享
     */
    protected void share() {
        // Drops taps that ClickGuard judges too close to the previous one, so a double tap does
        // not post twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (mContext == null) {
            return;
        }

        if (!isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "抱歉,请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // Tracking link of the form base?&appid=<appId>&packetid=<channelId>&plat=<platform number>.
        // For the two weibo platforms it is appended to the typed text. WeChat Moments receives
        // the link and the text as separate arguments.
        String shareContent = shareBaseUrl + "?" + "&appid=" + AppConfig.appId
                + "&packetid=" + AppConfig.channelId + "&plat="
                + selectedPlatform.getType();
        // The link is appended directly with no separator; both weibo branches send this combined
        // string.
        String sContent = contentEdit.getText().toString().trim() + shareContent;
        String weixinContent = contentEdit.getText().toString().trim();
        LogUtil.i(TAG, "Share sContent ==" + sContent);
        LogUtil.i(TAG, "Share weixinContent ==" + weixinContent);
        Bitmap shareImage = getScreenshot();

        // Copies credentials from the cached item whose type matches the selection; if several
        // match, the last one wins. If none match, shareType, appId, appKey and authUrl keep the
        // values from the previous share, or their defaults (0 and null) on the first one.
        for (int i = 0; i < shareItems.size(); i++) {
            if (SharePlatform.fromType(shareItems.get(i).getPlatformId()) == selectedPlatform) {
                shareType = shareItems.get(i).getPlatformId();
                this.appId = shareItems.get(i).getAppId();
                this.appKey = shareItems.get(i).getAppKey();
                this.authUrl = shareItems.get(i).getUrl();
                LogUtil.i(TAG, "mAppId = " + appId);
                LogUtil.i(TAG, "mAuthUrl = " + authUrl);
            }
        }
        //上报分享统计
        reportShareStatistics(2, shareType + "");
        // Sina is initialised with appKey and the auth URL. All three outcomes toast, notify the
        // share-shake listener with the matching code and dismiss; only success also calls
        // reportShareResult.
        if (selectedPlatform == SharePlatform.sina) {
            ShareSdk.initWeibo(mContext, appKey, authUrl);
            SinaWeiboPlatform mSinaPlatform = SinaWeiboPlatform.getInstance();
            mSinaPlatform.shareImage(sContent, shareImage, new AuthListener() {
                public void onAuthSuccess(String msg, JSONObject result) {
                    LogUtil.i(TAG, "share sina success!!");
                    Toast.makeText(mContext, "成功发表新浪微博", Toast.LENGTH_LONG).show();
                    reportShareResult(shareType);
                    if (EwanSocialPlatform.getInstance().getShareShakeListener() != null) {
						EwanSocialPlatform.getInstance().getShareShakeListener().callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_SUCCESS);
					}
                    dismiss();
                }

                @Override
                public void onAuthError(String msg) {
                    LogUtil.i(TAG, "share sina fail!!");
                    Toast.makeText(mContext, "发表新浪微博失败", Toast.LENGTH_LONG).show();
                    if (EwanSocialPlatform.getInstance().getShareShakeListener() != null) {
						EwanSocialPlatform.getInstance().getShareShakeListener().callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_FAIL);
					}
                    dismiss();
                }

                @Override
                public void onCancel() {
                    LogUtil.i(TAG, "share sina cancel!!");
                    Toast.makeText(mContext, "取消发表新浪微博", Toast.LENGTH_LONG).show();
                    if (EwanSocialPlatform.getInstance().getShareShakeListener() != null) {
						EwanSocialPlatform.getInstance().getShareShakeListener().callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_CANCEL);
					}
                    dismiss();
                }
				
				// The SDK's generic completion is treated as success, with the payload cast to the
				// JSON type onAuthSuccess takes.
				@Override
				public void onComplete(String methodName, Object obj) {
					onAuthSuccess(methodName,(JSONObject)obj);
				}
            });

        } else if (selectedPlatform == SharePlatform.tx) {
            // Tencent Weibo needs appKey, appId and the auth URL. Its callbacks follow the same
            // pattern as Sina's, with a String payload.
            ShareSdk.initTxWeibo(mContext, appKey, appId, authUrl);
            LogUtil.i(TAG, "ShareType.tx");
            TxWeiboPlatform mTxPlatform = TxWeiboPlatform.getInstance();
            mTxPlatform.share(sContent, shareImage, new AuthListener() {
                public void onAuthSuccess(String msg, String response) {
                    Toast.makeText(mContext, "成功发表腾讯微博", Toast.LENGTH_LONG).show();
                    reportShareResult(shareType);
                    if (EwanSocialPlatform.getInstance().getShareShakeListener() != null) {
						EwanSocialPlatform.getInstance().getShareShakeListener().callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_SUCCESS);
					}
                    dismiss();
                }

                @Override
                public void onAuthError(String msg) {
                    Toast.makeText(mContext, "发表腾讯微博失败", Toast.LENGTH_LONG).show();
                    if (EwanSocialPlatform.getInstance().getShareShakeListener() != null) {
						EwanSocialPlatform.getInstance().getShareShakeListener().callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_FAIL);
					}
                    dismiss();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(mContext, "取消发表腾讯微博", Toast.LENGTH_LONG).show();
                    if (EwanSocialPlatform.getInstance().getShareShakeListener() != null) {
						EwanSocialPlatform.getInstance().getShareShakeListener().callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_CANCEL);
					}
                    dismiss();
                }
				
				@Override
				public void onComplete(String methodName, Object obj) {
					onAuthSuccess(methodName,(String)obj);
				}
            });
        } else if (selectedPlatform == SharePlatform.wxcircle) {//微信朋友圈
            // WeChat is initialised with appId and a fixed display name only. The share call takes
            // the image, the bare link, a fixed title and the typed text as separate arguments.
            ShareSdk.initWeixin(mContext, appId, "乐享");
            WeixinConfig mWXPlatform = WeixinConfig.getInstance();
            mWXPlatform.share(shareImage, shareContent,"乐享游戏分享",weixinContent, new AuthListener() {
                public void onAuthSuccess(String msg, String response) {
                    LogUtil.i(TAG, "share weixin success!!");
                    Toast.makeText(mContext, "发表朋友圈成功", Toast.LENGTH_LONG).show();
                    reportShareResult(shareType);
                    if (EwanSocialPlatform.getInstance().getShareShakeListener() != null) {
						EwanSocialPlatform.getInstance().getShareShakeListener().callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_SUCCESS);
					}
                    dismiss();
                }

                @Override
                public void onAuthError(String msg) {
                	// Shows the SDK's own error message rather than a fixed text.
                	Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    if (EwanSocialPlatform.getInstance().getShareShakeListener() != null) {
						EwanSocialPlatform.getInstance().getShareShakeListener().callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_FAIL);
					}
                    dismiss();
                }

                @Override
                public void onCancel() {
                    LogUtil.i(TAG, "share weixin cancel!!");
                    Toast.makeText(mContext, "取消发表朋友圈", Toast.LENGTH_LONG).show();
                    if (EwanSocialPlatform.getInstance().getShareShakeListener() != null) {
						EwanSocialPlatform.getInstance().getShareShakeListener().callback(EwanSocialCallBackCode.EWAN_SOCIAL_SHARE_CANCEL);
					}
                    dismiss();
                }
				
				@Override
				public void onComplete(String methodName, Object obj) {
					onAuthSuccess(methodName,(String)obj);
				}
            });
        }

    }

    /**
     * Delegates to DeviceInfo; share() returns early with a toast when this is false.
     */
    private boolean isNetworkAvailable(Context context) {
        return DeviceInfo.isNetworkAvaliable(context);
    }

    /**
     * GET/SET shareListener
     */
    public ShakeListener getShareListener() {
        return shareListener;
    }

    /**
     * Writes the static field, so the listener applies to every instance, including ones created
     * later.
     */
    public void setShareListener(ShakeListener listener) {
        EwanShareScrShotDialog.shareListener = listener;
    }

    /**
     * 调试日志
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i(TAG, "EwanShareScrShotDialog onStart");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.i(TAG,
                "EwanShareScrShotDialog onRestoreInstanceState");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "EwanShareScrShotDialog onCreate");
    }
    /**
     * 分享成功后上报分享结果
     */
    public void reportShareResult(int mShareType) {
        new Thread() {
            public void run() {
                super.run();
                ApiRequest.requestBind(mContext, EwanSocialPlatform.getInstance().getOpenId(), 
						EwanSocialPlatform.getInstance().getServerId()+"", String.valueOf(mShareType), EwanSocialPlatform.getInstance().getCustomInfo(), new Callback() {
					@Override
					public void onSuccess(Response response) {
						LogUtil.i(TAG, "doShareResult success!!!");
					}
					
					@Override
					public void onFail(int errorCode, String msg) {
						LogUtil.i(TAG, "doShareResult fail!!!");
					}
				});
            };
        }.start();
    }
    /**
     * 上报分享结果，用来统计分享情况
     */
    public void reportShareStatistics(int type, String platformId){
    	new  Thread(){
    		public void run() {
    			super.run();
    			ApiRequest.requestReward(mContext, type, platformId, new Callback() {
					
					@Override
					public void onSuccess(Response response) {
						LogUtil.i(TAG, "doShareStatistics success!!!");
					}
					
					@Override
					public void onFail(int errorCode, String msg) {
						LogUtil.i(TAG, "doShareStatistics fail!!! errorCode" + errorCode);
						
					}
				});
    		};
    	}.start();
    }
}
