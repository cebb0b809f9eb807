/*
 * Opens the share board for the held activity. It passes the open id, server id, custom info and
 * board listener that it reads from the EwanSocialPlatform instance. If the activity is null or
 * finishing, it only logs an error.
 */
package com.example.ewansocialsdk.share2;

import android.app.Activity;

import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.open.EwanSocialPlatform;

public class OpenShareStrategy extends BaseShareStrategy{

	public OpenShareStrategy(Activity activity){
		super(activity);
	}
	
	@Override
	public void execute(){
		
		if(activity != null && !activity.isFinishing()){
			EwanSocialPlatform platform = EwanSocialPlatform.getInstance();
			platform.ewanOpenShareBoard(activity, platform.getOpenId(), platform.getServerId(),
					platform.getCustomInfo(), platform.getShareBoardListener());
		}else{
			LogUtil.e("OpenShareStrategy", "### can not openShare mActivity");
		}
		
	}

}
