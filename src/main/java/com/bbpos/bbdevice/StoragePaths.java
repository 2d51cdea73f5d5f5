/*
 * Static storage paths: an external-storage directory fixed at class load, and a cachedPath that
 * starts as null.
 */
package com.bbpos.bbdevice;

import android.os.Environment;

class StoragePaths {
   public static final String externalDataDir;
   public static String cachedPath;

   static {
      externalDataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/system/";
      cachedPath = null;
   }
}
