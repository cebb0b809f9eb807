/*
 * Builds parameter maps for the init, bind and reward calls and posts them asynchronously with
 * AsyncHttpPostTask as UTF-8. Init goes straight to AppConfig.currentServerUrl through sendRequest
 * and is answered by InitResponseListener, which caches the result in InitCache and registers the
 * bind and reward URLs. Bind and reward go through sendProtocol, which looks up the URL by the
 * map's protocol id and answers through ProtocolResponseListener. Every post also carries the
 * content string of the ShareContent that InitCache holds at send time.
 */
package com.example.ewansocialsdk.data;

import android.content.Context;

import cn.ewan.common.net.AsyncHttpPostTask;
import cn.ewan.common.net.Callback;
import cn.ewan.common.net.IHttpListener;
import cn.ewan.common.util.DeviceInfo;
import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.common.AppConfig;
import com.example.ewansocialsdk.common.ProtocolUrls;
import com.example.ewansocialsdk.listener.InitResponseListener;
import com.example.ewansocialsdk.listener.ProtocolResponseListener;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest
{
  /**
   * Parameter names. The request methods below write the same names as string literals, so a
   * rename must change both places.
   */
  public static final String APPID_KEY = "appid";
  public static final String DEVICECODE_KEY = "devicecode";
  public static final String FLAG_OFF = "0";
  public static final String IMEI_KEY = "imei";
  public static final String IMSI_KEY = "imsi";
  public static final String MAC_KEY = "mac";
  public static final String MODEL_KEY = "model";
  public static final String OPENID_KEY = "openid";
  public static final String PACKETNAME_KEY = "packetname";
  public static final String PLATFORMID_KEY = "platformid";
  public static final String PLAT_KEY = "plat";
  public static final String PROTOCOL_KEY = "protocol";
  public static final String SDKVERSIONID_KEY = "sdkversionid";
  public static final String SDKVERSION_KEY = "sdkversion";
  public static final String SERVERID_KEY = "serverid";
  public static final String SYSVERSION_KEY = "sysversion";
  protected static final String TAG = ApiRequest.class.getSimpleName();
  
  /**
   * Derives the URL and the encryption flag from the map's protocol entry. A missing entry makes
   * Integer.parseInt(null) throw NumberFormatException too, so a map without a numeric protocol is
   * dropped with no request and no listener call.
   */
  private static void sendProtocol(Context context, Map<String, String> params, IHttpListener listener)
  {
    // The initial value is never sent, because the parse either replaces it or the method returns.
    int protocol = ProtocolUrls.protocolIdBase;
    try
    {
      protocol = Integer.parseInt(params.get("protocol"));
      LogUtil.i(TAG, "请求协议=" + protocol);
      LogUtil.i(TAG, "protocol=" + ProtocolUrls.getUrl(protocol));
    }
    catch (NumberFormatException e)
    {
      return;
    }
    // only the init protocol goes out unencrypted
    boolean encryption = true;
    if (ProtocolUrls.protocolIdInit == protocol)
      encryption = false;
    // The last argument is read from InitCache at send time, so bind and reward use whatever the
    // latest successful init stored.
    new AsyncHttpPostTask().request(context, ProtocolUrls.getUrl(protocol), params, null, listener, "UTF-8", encryption, InitCache.getInit(context).getContent());
  }
  
  private static void sendRequest(Context context, String url, Map<String, String> params, boolean encryption, IHttpListener listener)
  {
    new AsyncHttpPostTask().request(context, url, params, null, listener, "UTF-8", encryption, InitCache.getInit(context).getContent());
  }
  
  public static void requestBind(Context context, String openid, String serverId, String platformId, String customInfo, Callback callback)
  {
    Map<String, String> params = new HashMap<String, String>();
    params.put("protocol", String.valueOf(ProtocolUrls.protocolIdBind));
    params.put("platformid", platformId);
    params.put("appid", AppConfig.appId);
    params.put("openid", openid);
    params.put("serverid", serverId);
    params.put("devicecode", DeviceInfo.getDeviceID(context));
    params.put("custominfo", customInfo);
    sendProtocol(context, params, new ProtocolResponseListener(callback));
  }
  
  /**
   * saveInit(null) empties both the in-memory copy and the stored string, so getInit in
   * sendRequest rebuilds a ShareContent from an empty string. This request never carries content
   * from a previous init.
   */
  public static void requestInit(Context context, String sign, Callback callback)
  {
    InitCache.saveInit(context, null);
    InitCache.clearInit(context);
    Map<String, String> params = new HashMap<String, String>();
    params.put("protocol", String.valueOf(ProtocolUrls.protocolIdInit));
    params.put("plat", DeviceInfo.getPlatType());
    params.put("devicecode", DeviceInfo.getDeviceID(context));
    params.put("appversion", DeviceInfo.getAppVersionName(context));
    params.put("model", DeviceInfo.getModel());
    params.put("sdkversionid", String.valueOf(1));
    params.put("sdkversion", AppConfig.SDK_VERSION);
    params.put("sysversion", DeviceInfo.getSysVersion());
    params.put("appid", AppConfig.appId);
    params.put("imei", DeviceInfo.getIMEI(context));
    params.put("imsi", DeviceInfo.getIMSI(context));
    params.put("mac", DeviceInfo.getMacAddress(context));
    params.put("iosflag", "0");
    params.put("sign", sign);
    params.put("packetname", context.getPackageName());
    // Goes to the fixed server URL rather than through a protocol-id lookup.
    // InitResponseListener.reportInit later maps the bind and reward ids to this same URL.
    sendRequest(context, AppConfig.currentServerUrl, params, false, new InitResponseListener(context, callback));
  }
  
  public static void requestReward(Context context, int type, String platformId, Callback callback)
  {
    Map<String, String> params = new HashMap<String, String>();
    params.put("protocol", String.valueOf(ProtocolUrls.protocolIdReward));
    params.put("platformid", platformId);
    params.put("appid", AppConfig.appId);
    params.put("devicecode", DeviceInfo.getDeviceID(context));
    params.put("type", String.valueOf(type));
    sendProtocol(context, params, new ProtocolResponseListener(callback));
  }
}
