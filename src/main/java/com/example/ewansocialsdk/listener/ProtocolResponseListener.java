/*
 * Reports the result of a bind or reward post. After the same URL decoding as init, status 200
 * yields a Response holding only that status, and any other status passes the reply's "error" code
 * to onFail with an empty message.
 */
package com.example.ewansocialsdk.listener;

import cn.ewan.common.net.Callback;
import cn.ewan.common.net.ErrorCode;
import cn.ewan.common.net.IHttpListener;
import cn.ewan.common.net.Response;
import cn.ewan.common.util.StringUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolResponseListener
  implements IHttpListener
{
  private Callback callback;
  
  public ProtocolResponseListener(Callback callback)
  {
    this.callback = callback;
  }
  
  public void onComplete(String ret, Object obj)
  {
    if (!StringUtil.isEmpty(ret))
    {
      try
      {
        ret = URLDecoder.decode(ret, "UTF-8");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    try
    {
      // A missing "status", or a body that is not a JSON object, becomes ERROR_JSON_PARSE.
      JSONObject json = new JSONObject(ret);
      int status = json.getInt("status");
      Response response = new Response();
      response.setStatus(status);
      if (200 == status)
      {
        this.callback.onSuccess(response);
      }
      else
      {
        response.setError(json.getInt("error"));
        this.callback.onFail(response.getError(), "");
      }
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
