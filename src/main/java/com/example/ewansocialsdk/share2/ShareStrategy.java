package com.example.ewansocialsdk.share2;

/**
 * 定义一些列分享策略
 * 
 * */
public interface ShareStrategy {
	
	/**
	 * 页面分享的具体逻辑
	 * 
	 * */
	public void execute();
}
