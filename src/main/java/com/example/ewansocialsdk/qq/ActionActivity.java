/*
 * Runs a share to Qzone from a blank translucent activity and reports the result to the listener
 * given to start. start puts the app id and share bundle into the Intent and the listener into a
 * static field, and then launches the activity. onCreate reads the extras back, builds a Tencent
 * instance and calls shareToQzone on a new thread. Each result forwards to the listener on the UI
 * thread and finishes the activity, and onDestroy then clears the static listener.
 */
package com.example.ewansocialsdk.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.share.ShareSdk;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ActionActivity extends Activity{

	private Tencent tencent;
	private Bundle params;
	private String appId;
	private ShareType shareType;

    /**
     * Only one pending listener exists at a time. Each start call replaces it, and onDestroy
     * clears it.
     */
    private static ShareSdk.AuthListener<String> callback;
    
    
    public enum ShareType{ShareToQQ}

    /**
     * Call this before the activity exists, because onCreate reads these extras and the static
     * listener. FLAG_ACTIVITY_NEW_TASK lets a non-activity Context launch it.
     */
    public static void start(Context context,String appId,Bundle params, ShareSdk.AuthListener<String> listener){
    	Intent i = new Intent(context,ActionActivity.class);
    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	i.putExtra("params", params);
    	i.putExtra("appid", appId);
    	// The listener travels through this static field rather than the Intent. A second start
    	// before the first share ends replaces it.
    	ActionActivity.callback = listener;
        context.startActivity(i);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// translucent window theme
		setTheme(android.R.style.Theme_Translucent);
		super.onCreate(savedInstanceState);
		// An empty TextView gives the translucent window a content view, so nothing visible
		// appears.
		setContentView(new TextView(this));

		appId = this.getIntent().getStringExtra("appid");
    	params = this.getIntent().getBundleExtra("params");
		tencent = Tencent.createInstance(appId, this);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
		        	// Each result handler reads the static callback when the result arrives, not
		        	// when the share starts.
		        	tencent.shareToQzone(ActionActivity.this, params, new IUiListener() {
		    			
		    			@Override
		    			public void onError(UiError e) {
		    				LogUtil.d("", "shareToQzone   onError!!");
		    				notifyError(callback,e.errorMessage);
		    				finish();
		    			}
		    			
		    			@Override
		    			public void onComplete(Object response) {
		    				LogUtil.d("", "shareToQzone   onComplete!!");
		    				notifySuccess(callback,"分享完成");
		    				finish();
		    			}
		    			
		    			@Override
		    			public void onCancel() {
		    				LogUtil.d("", "shareToQzone   onCancel!!");
		    				notifyCancel(callback);
		    				finish();
		    			}
		    		});
				}
			}).start();
	}

	private void resolveShareType() {
		switch (shareType) {
		case ShareToQQ:
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Results that arrive after this reach no listener. Notifications already posted keep the
		// listener they captured, so they still run.
		callback = null;
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key finishes the activity. Repeats fall through to
        // the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
	
    /**
     * The notify helpers return early on a null listener and otherwise post to the UI thread.
     * Listeners therefore run there even though the result may arrive on the share thread.
     */
    private void notifySuccess(final ShareSdk.AuthListener<String> listener, final String msg) {
        if (null == listener) {
            return;
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onComplete("成功", msg);
            }
        });
    }
    
    private void notifyError(final ShareSdk.AuthListener<String> listener, final String msg) {
        if (null == listener) {
            return;
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onAuthError(msg);
            }
        });
    }
    
    private void notifyCancel(final ShareSdk.AuthListener<String> listener) {
        if (null == listener) {
            return;
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
