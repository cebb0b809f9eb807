/*
 * Keeps downloaded bitmaps as JPEG files on external storage, one file per URL, named by the
 * Base64 of the URL plus ".cache". The constructor trims the directory once. loadBitmap refreshes
 * a file's last-modified time on each hit, and trimCache deletes in ascending last-modified order,
 * so the files read or written least recently go first.
 */
package com.example.ewansocialsdk.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import cn.ewan.common.util.Base64;
import cn.ewan.common.util.LogUtil;

import com.example.ewansocialsdk.common.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class DiskBitmapCache
{
  private static final String CACHE_DIR_NAME = "/data/imgCache/";
  private static final String CACHE_SUFFIX = ".cache";
  /**
   * Seven days: 7 × 24 × 3600 × 1000 = 604800000 ms.
   */
  private static final long EXPIRE_MS = 604800000L;
  private static final int FREE_THRESHOLD_MB = 10;
  private static final int MAX_CACHE_BYTES = 1048576;
  private static final int MIN_FREE_MB = 10;
  private static final String TAG = DiskBitmapCache.class.getSimpleName();
  
  public DiskBitmapCache()
  {
    trimCache(getCacheDir());
  }
  
  public static String encodeFileName(String url)
  {
    String encoded = String.valueOf(Base64.encode(url.getBytes()));
    return encoded + CACHE_SUFFIX;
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
  
  /**
   * Multiplies available blocks by block size after converting to double, so the product cannot
   * overflow, then divides by 2^20 and truncates. For example, 5000 blocks of 4096 bytes give
   * 20480000 bytes, which is 19.53 MB, returned as 19.
   */
  private int getFreeSpaceMb()
  {
    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
    double freeMb = (double)stat.getAvailableBlocks() * stat.getBlockSize() / 1048576.0D;
    return (int)freeMb;
  }
  
  /**
   * Marks the file as just used; the sort in trimCache depends on this time.
   */
  private boolean touchFile(String path)
  {
    File file = new File(path);
    long now = System.currentTimeMillis();
    return file.setLastModified(now);
  }
  
  /**
   * Deletes the file when its last-modified time is more than seven days old; the touch in
   * loadBitmap resets that clock whenever a file is read.
   */
  public void deleteExpired(String dirPath, String fileName)
  {
    File file = new File(dirPath, fileName);
    if (System.currentTimeMillis() - file.lastModified() > EXPIRE_MS)
    {
      LogUtil.i(TAG, "Clear some expiredcache files ");
      file.delete();
    }
  }
  
  /**
   * Returns "" when no SD card is mounted. substring(0, 4) needs sdkDirectory to have at least
   * four characters, and replace drops every "/mnt" in the path. For example, "/mnt/sdcard/x"
   * becomes "/sdcard/x/data/imgCache/", and the trailing slash lets callers append a file name
   * directly.
   */
  private String getCacheDir()
  {
    if (!existSD())
      return "";
    String dir = AppConfig.sdkDirectory + CACHE_DIR_NAME;
    String prefix = dir.substring(0, 4);
    if (prefix.equals("/mnt"))
      dir = dir.replace("/mnt", "");
    File cacheDir = new File(dir);
    if (!cacheDir.exists())
      cacheDir.mkdirs();
    return dir;
  }
  
  public Bitmap loadBitmap(String url)
  {
    String path = getCacheDir() + encodeFileName(url);
    File file = new File(path);
    if (file.exists())
    {
      LogUtil.d(TAG, "从文件里拿图片=" + url);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPurgeable = true;
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      Bitmap bitmap = BitmapFactory.decodeFile(path, options);
      if (bitmap != null)
      {
        touchFile(path);
        return bitmap;
      }
      // A file that exists but does not decode is removed, so a later saveBitmap, which skips
      // existing files, can write it again.
      file.delete();
    }
    return null;
  }
  
  public void saveBitmap(Bitmap bitmap, String url)
  {
    if (bitmap == null)
    {
      LogUtil.w(TAG, " trying to save null bitmap");
      return;
    }
    if (MIN_FREE_MB > getFreeSpaceMb())
    {
      LogUtil.w(TAG, "Low free space on sd, do not cache");
      return;
    }
    String fileName = encodeFileName(url);
    // An existing file is kept as it is, so the first bitmap saved for a URL wins.
    File file = new File(getCacheDir() + fileName);
    if (file.exists())
      return;
    OutputStream outStream = null;
    try
    {
      file.createNewFile();
      outStream = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, AppConfig.COMPRESS_QUALITY, outStream);
      outStream.flush();
      outStream.close();
      LogUtil.i(TAG, "Image saved to sd success");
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
  }
  
  class ModifiedTimeComparator
    implements Comparator<File>
  {
    ModifiedTimeComparator()
    {
    }
    
    @Override
    public int compare(File first, File second)
    {
      if (first.lastModified() > second.lastModified())
        return 1;
      if (first.lastModified() == second.lastModified())
        return 0;
      return -1;
    }
  }
  
  // When the cache exceeds 10 MB or the SD card is low on space, drop the oldest 40% of files
  private synchronized void trimCache(String dirPath)
  {
    File dir = new File(dirPath);
    File[] files = dir.listFiles();
    if (files == null)
      return;
    if (files.length < 1)
      return;
    int dirSize = 0;
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].getName().contains(CACHE_SUFFIX))
        dirSize = (int)(dirSize + files[i].length());
    }
    if ((dirSize > 10485760) || (FREE_THRESHOLD_MB > getFreeSpaceMb()))
    {
      // The count covers every file, not only ".cache" ones. With 10 files, 0.4 × 10 + 1 = 5 files
      // are taken from the oldest end, and any of those five without ".cache" in its name is
      // skipped, not replaced.
      int removeFactor = (int)(0.4D * files.length + 1.0D);
      Arrays.sort(files, new ModifiedTimeComparator());
      LogUtil.i(TAG, "Clear some expiredcache files ");
      for (int i = 0; i < removeFactor; i++)
      {
        if (files[i].getName().contains(CACHE_SUFFIX))
          files[i].delete();
      }
    }
  }
}
