package io.dcloud.uniplugin;

import android.content.Context;

import java.io.File;

public class AppUtils {

  /**
   * The authority of the FileProvider that the manifest declares.
   */
  public static String getFileProviderName(Context context) {
    return context.getPackageName() + ".fileprovider";
  }

  /**
   * The folder that crops and camera photos go into, made when it is missing.
   */
  public static File createFile(Context context) {
    File dir = new File(context.getFilesDir(), "crop");
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }
}
