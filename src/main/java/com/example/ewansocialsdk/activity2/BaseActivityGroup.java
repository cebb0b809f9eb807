/*
 * Applies BaseActivity's start-up steps to an ActivityGroup: register in ActivityStack, load
 * resource ids if either share layout id is zero, finish if the landscape id is not positive, and
 * unregister on destroy.
 */
package com.example.ewansocialsdk.activity2;

import android.app.ActivityGroup;
import android.os.Bundle;

import com.example.ewansocialsdk.common.ResourceIds;

public abstract class BaseActivityGroup extends ActivityGroup {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.push(this); // 压栈
		
		if(ResourceIds.Layout.shareDialogLand==0||ResourceIds.Layout.shareDialogPort==0){
			        //加载资源
					ResourceIds.loadResourceIds(this);
		}
		if(ResourceIds.Layout.shareDialogLand<=0){
			finish();
		}
		
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.pop(this); // 弹栈
	}
}
