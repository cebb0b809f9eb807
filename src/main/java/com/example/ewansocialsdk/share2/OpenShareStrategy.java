package com.example.ewansocialsdk.share2;

import android.app.Activity;

import cn.ewan.common.util.LogUtil;

public class OpenShareStrategy extends BaseShareStrategy{

	public OpenShareStrategy(Activity activity){
		super(activity);
	}
	
	@Override
	public void execute(){
		
		// With a missing or finishing activity, the call is only logged.
		if(activity != null && !activity.isFinishing()){
			
		}else{
			LogUtil.e("UMOpenShareStrategy", "### can not openShare mActivity");
		}
		
	}

}
