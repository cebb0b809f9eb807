/*
 * Turns the init reply into a ShareContent: the body is URL-decoded, parsed as JSON and, on status
 * 200, filled with the share fields and the platform list. It then stores the result in InitCache,
 * maps the bind and reward protocol ids to the current server URL, and calls onSuccess, in that
 * order, so the callback already sees both. Any other status, a JSON error or a transport
 * exception ends in onFail.
 */
package com.example.ewansocialsdk.listener;

import android.content.Context;

import cn.ewan.common.net.Callback;
import cn.ewan.common.net.ErrorCode;
import cn.ewan.common.net.IHttpListener;
import cn.ewan.common.util.JsonUtil;
import cn.ewan.common.util.StringUtil;

import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ProtocolUrls;
import com.example.ewansocialsdk.data.InitCache;
import com.example.ewansocialsdk.share3.PlatformInfo;
import com.example.ewansocialsdk.share3.ShareContent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitResponseListener
  implements IHttpListener
{
  private Callback callback;
  private Context context;
  
  public InitResponseListener(Context context, Callback callback)
  {
    this.context = context;
    this.callback = callback;
  }
  
  /**
   * Uses only AppConfig.currentServerUrl and does not read the argument. After this runs,
   * sendProtocol posts bind and reward to the server that answered init.
   */
  public static void reportInit(ShareContent shareContent)
  {
    ProtocolUrls.putUrl(ProtocolUrls.protocolIdReward, AppConfig.currentServerUrl);
    ProtocolUrls.putUrl(ProtocolUrls.protocolIdBind, AppConfig.currentServerUrl);
  }
  
  public void onComplete(String ret, Object obj)
  {
    if (!StringUtil.isEmpty(ret))
    {
      try
      {
        // If decoding fails, the raw text is parsed as it is. An empty body skips decoding and
        // fails in the JSONObject constructor, which gives ERROR_JSON_PARSE.
        ret = URLDecoder.decode(ret, "UTF-8");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    try
    {
      JSONObject json = new JSONObject(ret);
      int status = json.getInt("status");
      ShareContent shareContent = new ShareContent();
      shareContent.setStatus(status);
      if (200 == status)
      {
        shareContent.setContent(JsonUtil.getString(json, "content"));
        shareContent.setShareUrl(JsonUtil.getString(json, "shareurl"));
        shareContent.setShareContent(JsonUtil.getString(json, "sharecontent"));
        shareContent.setShareImgUrl(JsonUtil.getString(json, "shareimgurl"));
        // Any non-zero shakeflag counts as on.
        shareContent.setShakeFlag(JsonUtil.getInt(json, "shakeflag") != 0);
        shareContent.setRewardContent(JsonUtil.getString(json, "rewardcontent"));
        List<PlatformInfo> platforms = new ArrayList<PlatformInfo>();
        PlatformInfo platformInfo = null;
        JSONObject platformJson = null;
        // The "socailplat" array is required as spelled; without it getJSONArray throws and the
        // whole reply is treated as a parse error.
        JSONArray platformArray = json.getJSONArray("socailplat");
        for (int i = 0; i < platformArray.length(); i++)
        {
          platformInfo = new PlatformInfo();
          platformJson = platformArray.getJSONObject(i);
          // A non-numeric platformid throws NumberFormatException, which the JSONException handler
          // below does not catch.
          platformInfo.setPlatformId(Integer.parseInt(JsonUtil.getString(platformJson, "platformid")));
          platformInfo.setPlatformName(JsonUtil.getString(platformJson, "platname"));
          platformInfo.setAppId(JsonUtil.getString(platformJson, "merid"));
          platformInfo.setAppKey(JsonUtil.getString(platformJson, "signkey"));
          platformInfo.setUrl(JsonUtil.getString(platformJson, "authurl"));
          platforms.add(platformInfo);
        }
        shareContent.setPlatforms(platforms);
        InitCache.saveInit(this.context, shareContent);
        reportInit(shareContent);
        this.callback.onSuccess(shareContent);
        return;
      }
      // A reply with neither status 200 nor an "error" field ends in ERROR_JSON_PARSE instead.
      shareContent.setError(json.getInt("error"));
      this.callback.onFail(shareContent.getError(), "");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      this.callback.onFail(ErrorCode.ERROR_JSON_PARSE, e.getMessage());
    }
  }
  
  public void onException(int errorCode, Exception e)
  {
    this.callback.onFail(errorCode, e.getMessage());
  }
}
