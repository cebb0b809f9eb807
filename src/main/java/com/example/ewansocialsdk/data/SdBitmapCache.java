/*
 * A singleton that stores bitmaps as PNG files under AppConfig.sdkDirectory, naming each by the
 * Base64 of its URL plus the URL's extension. The type argument picks the folder: 2 adds "/small",
 * 3 adds "/share", and any other value uses the base directory. saveBitmap returns the file path,
 * and loadBitmap always reads from the type 3 folder.
 */
package com.example.ewansocialsdk.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.ewan.common.util.Base64;
import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.common.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SdBitmapCache
{
  private static final String TAG = SdBitmapCache.class.getSimpleName();
  private static SdBitmapCache instance;
  
  private SdBitmapCache()
  {
  }
  
  // Base64 of the url, keeping the url's file extension; none when the last "." lies before the
  // last "/", as in a host name
  public static String encodeFileName(String url)
  {
    String extension = url.substring(url.lastIndexOf("."), url.length());
    if (extension.contains("/"))
      extension = "";
    String encoded = String.valueOf(Base64.encode(url.getBytes()));
    return encoded + extension;
  }
  
  public static boolean existSD()
  {
    if (!"mounted".equals(Environment.getExternalStorageState()))
    {
      LogUtil.w(TAG, "没有加载的SD卡");
      return false;
    }
    return true;
  }
  
  private boolean deleteFile(String path)
  {
    File file = new File(path);
    if (!file.exists())
      return false;
    if (file.isFile())
    {
      return file.delete();
    }
    return false;
  }
  
  /**
   * Returns "" when no SD card is mounted. The result ends without a separator, which is why
   * getCachePath inserts "/". substring(0, 4) needs a directory of at least four characters.
   */
  public static String getCacheDir(int type)
  {
    if (!existSD())
      return "";
    String dir = AppConfig.sdkDirectory;
    String prefix = dir.substring(0, 4);
    if (prefix.equals("/mnt"))
      dir = dir.replace("/mnt", "");
    LogUtil.i("", "緩存目錄文件夾：" + dir.toString());
    if (type == 2)
      dir = dir + "/small";
    if (type == 3)
      dir = dir + "/share";
    File cacheDir = new File(dir);
    if (!cacheDir.exists())
      cacheDir.mkdirs();
    return dir;
  }
  
  public static String getCachePath(String url, int type)
  {
    return getCacheDir(type) + "/" + encodeFileName(url);
  }
  
  public static synchronized SdBitmapCache getInstance()
  {
    if (instance == null)
      instance = new SdBitmapCache();
    return instance;
  }
  
  public Bitmap loadBitmap(String url)
  {
    String path = getCachePath(url, 3);
    File file = new File(path);
    Bitmap bitmap = null;
    if (file.exists())
    {
      LogUtil.d(TAG, "从文件里拿图片=" + url);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPurgeable = true;
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      try
      {
        bitmap = BitmapFactory.decodeFile(path, options);
      }
      catch (OutOfMemoryError e)
      {
        LogUtil.d(TAG, e.getMessage());
        return null;
      }
      if (bitmap == null)
        file.delete();
    }
    return bitmap;
  }
  
  public String saveBitmap(Bitmap bitmap, String url, int type)
  {
    if (bitmap == null)
    {
      LogUtil.w(TAG, " trying to save null bitmap");
      return null;
    }
    File file = new File(getCachePath(url, type));
    // An existing file is returned without being rewritten, so the first bitmap saved for a given
    // URL and type stays.
    if (file.exists())
      return file.getPath();
    LogUtil.i("", "---保存图片文件路径:" + file.getPath());
    OutputStream outStream = null;
    try
    {
      file.createNewFile();
      outStream = new FileOutputStream(file);
      // PNG is lossless, so Bitmap.compress ignores the quality argument here.
      bitmap.compress(Bitmap.CompressFormat.PNG, AppConfig.COMPRESS_QUALITY, outStream);
      outStream.flush();
      outStream.close();
      return file.getPath();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      LogUtil.w(TAG, "FileNotFoundException");
    }
    catch (IOException e)
    {
      e.printStackTrace();
      LogUtil.w(TAG, "IOException");
      try
      {
        if (outStream != null)
          outStream.close();
      }
      catch (IOException closeError)
      {
      }
    }
    // Reached only after a logged exception.
    return null;
  }
}
