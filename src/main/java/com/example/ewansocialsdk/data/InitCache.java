/*
 * Holds the last init result both in memory and as a string under the "init_info" preference.
 * getInit rebuilds the memory copy from that string only when the copy is null, so clearInit alone
 * leaves an already loaded copy in place, while saveInit(null) clears both.
 */
package com.example.ewansocialsdk.data;

import android.content.Context;

import com.example.ewansocialsdk.common.PreferenceStore;
import com.example.ewansocialsdk.share3.ShareContent;

public class InitCache
{
  private static String cachedString = null;
  private static ShareContent initInfo = null;
  
  public static void clearInit(Context context)
  {
    PreferenceStore.getInstance(context).saveString("init_info", "");
  }
  
  public static synchronized ShareContent getInit(Context context)
  {
    if (initInfo == null)
    {
      String initStr = PreferenceStore.getInstance(context).getString("init_info", "");
      initInfo = new ShareContent(initStr);
    }
    return initInfo;
  }
  
  public static synchronized void saveInit(Context context, ShareContent shareContent)
  {
    if (shareContent != null)
      PreferenceStore.getInstance(context).saveString("init_info", shareContent.toString());
    else
      PreferenceStore.getInstance(context).saveString("init_info", "");
    initInfo = shareContent;
  }
}
