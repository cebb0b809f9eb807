/*
 * Gives activities shared lifecycle bookkeeping and UI helpers. onCreate registers the activity
 * with ActivityStack and loads resource ids if they are missing; onDestroy closes any held dialogs
 * and unregisters it. One Toast instance is reused, and the progress and alert dialogs are kept in
 * fields so a new one replaces the old and onStop or onDestroy can close it. The activity field is
 * shared state: showProgressDialog may replace it with the parent, after which showDialog and
 * hideSoftInput act on the parent too. switchActivity swaps a parent ActivityGroup's tab content
 * for a newly started local activity.
 */
package com.example.ewansocialsdk.activity2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.ewan.common.net.ErrorCode;
import cn.ewan.common.util.LogUtil;
import cn.ewan.common.util.StringUtil;

import com.example.ewansocialsdk.common.ResourceIds;

public abstract class BaseActivity extends Activity {

	private Toast toast;
	private ProgressDialog progressDialog;
	private Activity activity;
	private Dialog alertDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before the resource check, so the pop in onDestroy has a matching entry even
		// when onCreate finishes the activity straight away.
		ActivityStack.push(this); // 压栈
		this.activity = this; // 将该AC对象传入activity成员
		
		// Resource ids are static and loaded once per process; a zero in either share-dialog
		// layout id means they have not been loaded yet.
		if(ResourceIds.Layout.shareDialogLand==0||ResourceIds.Layout.shareDialogPort==0){
			        //加载资源
					ResourceIds.loadResourceIds(activity);
		}
		// If the landscape layout id is still zero or below after loading, the activity finishes
		// without further setup.
		if(ResourceIds.Layout.shareDialogLand<=0){
			activity.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each dialog is dismissed only if it is showing, and its field is cleared so later null
		// checks see no dialog.
		if (this.alertDialog != null) {
			LogUtil.e("DIALOG","onStop dialog dismiss");
			if (this.alertDialog.isShowing()) {
				this.alertDialog.dismiss(); // 释放
			}
			this.alertDialog = null;
		}
		if (this.progressDialog != null) {
			LogUtil.e("DIALOG","onStop dialog dismiss");
			if (this.progressDialog.isShowing()) {
				this.progressDialog.dismiss(); // 释放
			}
			this.progressDialog = null;
		}
		ActivityStack.pop(this); // 弹栈
	}

	/**
	 * Synchronized so that two concurrent calls cannot both create a Toast; the single Toast is
	 * reused and only its text changes.
	 */
	protected synchronized void showToast(String tip) {
		if (this.toast == null) {
			this.toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		}
		this.toast.setText(tip);
		this.toast.show();
	}

	/**
	 * Resolves the string resource and delegates to the String overload.
	 */
	protected void showToast(int resId) {
		this.showToast(getResources().getString(resId));
	}

	/**
	 * 显示提示对话框
	 * 
	 * @param tip
	 */
	protected void showProgressDialog(final String tip) {
		// Both runnables go through runOnUiThread in call order, so the old dialog is closed
		// before the new one is built.
		this.dismissProgressDialog(); // 直接干掉正在显示的提示对话框
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// When this activity is a child, the dialog is attached to its parent, and the
				// field keeps the parent from then on.
				if (activity.isChild()) {
					activity = activity.getParent();
				}
				// Shows nothing if there is no host, the host is finishing, or the host is itself
				// nested.
				if (activity == null || activity.isFinishing()
						|| activity.isChild()) {
					return;
				}
				progressDialog = new ProgressDialog(activity);
				// An empty or null tip falls back to the default waiting message.
				if (StringUtil.isEmpty(tip)) {
					progressDialog.setMessage("努力请求中...");
				} else {
					progressDialog.setMessage(tip);
				}
				progressDialog.setIndeterminate(true);
				// Back press cannot close the dialog; only dismissProgressDialog, onStop or
				// onDestroy remove it.
				progressDialog.setCancelable(false);
				if (activity != null && !activity.isFinishing()
						&& !activity.isChild()) {
                	progressDialog.show();
                }
			}
		});
	}

	/**
	 * 停止显示提示对话框
	 */
	protected void dismissProgressDialog() {
		// Runs on the UI thread and clears the field so the next showProgressDialog starts fresh.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (activity == null && activity.isFinishing() && activity.isChild()) {
					return;
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the progress dialog closes when the activity stops; the alert dialog stays until
		// onDestroy.
		this.dismissProgressDialog();
	}

	/**
	 * 显示错误对话框
	 * 
	 * @param errorCode
	 */
	protected void showErrorDialog(final int errorCode) {
		// Maps the code to its tip text and shows a one-button dialog whose button only closes it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String tip = ErrorCode.getTip(errorCode);
				showDialog(tip,
						"确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
			}
		});
	}

	/**
	 * 显示提示对话框
	 * 
	 * @param msg
	 */
	protected void showTipDialog(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Same one-button dialog as showErrorDialog, but with the caller's text.
				showDialog(msg,
						"确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
			}
		});
	}

	protected void showDialog(String message, String okText,
			DialogInterface.OnClickListener ok) {
		// Icon 0 means no icon, because an icon is set only for resId above 0; a null cancel
		// listener gives no second button.
		showDialog(0, // 不显示图标
				"提示", message, okText, ok, "", null);
	}

	protected void showDialog(int resId, String title, String message,
			String okText, DialogInterface.OnClickListener ok,
			String cancelText, DialogInterface.OnClickListener cancel) {
		// Defaults to a cancelable dialog, so back press dismisses it.
		this.showDialog(true, resId, title, message, okText, ok, cancelText,
				cancel);
	}

	protected void showDialog(boolean cancelActToDismiss, int resId,
			String title, String message, String okText,
			DialogInterface.OnClickListener ok, String cancelText,
			DialogInterface.OnClickListener cancel) {
		// Nothing is shown once the host activity is finishing.
		if (this.activity.isFinishing()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		if (resId > 0) {
			builder.setIcon(resId);
		}
		builder.setTitle(title);
		builder.setMessage(message);
		if (ok != null && okText != null) {
			// okText is placed on the negative button and cancelText on the positive one.
			builder.setNegativeButton(okText, ok);
		}
		if (cancel != null && cancelText != null) {
			builder.setPositiveButton(cancelText, cancel);
		}
		builder.setCancelable(cancelActToDismiss);
		// The reference is kept so onDestroy can dismiss the dialog. A second call dismisses the
		// earlier dialog before replacing it.
		if (this.alertDialog != null && this.alertDialog.isShowing()) {
			this.alertDialog.dismiss();
		}
		this.alertDialog = builder.create();
		this.alertDialog.show();
	}

	/**
	 * 仅仅在ActivityGroup中可以使用哦~
	 * 
	 * @param child
	 *            Activity
	 * @param cls
	 *            Class
	 */
	protected void switchActivity(Activity child, Class cls) {
		// Same as the three-argument form with no extras.
		this.switchActivity(child, cls, null);
	}

	/**
	 * 仅仅在ActivityGroup中可以使用哦~
	 * 
	 * @param child
	 * @param cls
	 * @param bundle
	 */
	protected void switchActivity(Activity child, Class cls, Bundle bundle) {
		// child's parent must be an ActivityGroup whose window has an android.R.id.tabcontent
		// FrameLayout. Otherwise the cast throws or content is null.
		FrameLayout content = (FrameLayout) ((ActivityGroup) child.getParent())
				.getWindow().findViewById(android.R.id.tabcontent);
		// The old tab view is removed, then removeAllActivities destroys every activity the group
		// holds before the new one starts, with its simple class name as its id.
		content.removeAllViews();
		Intent intent = new Intent(child, cls);
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		// CLEAR_TOP is added to the intent passed to the local activity manager.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		((ActivityGroup) child.getParent()).getLocalActivityManager()
				.removeAllActivities();
		// startActivity returns the new activity's Window, whose decor view becomes the only child
		// of the tab content.
		Window subActivity = ((ActivityGroup) child.getParent())
				.getLocalActivityManager().startActivity(cls.getSimpleName(),
						intent);
		// 往FrameLayout添加一个View，这里用Activity所对应的Window的DecorView
		content.addView(subActivity.getDecorView());
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideSoftInput() {
		// The window token comes from the focused view of the current host, so nothing is hidden
		// when no view has focus.
		if (this.activity.getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.activity.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
