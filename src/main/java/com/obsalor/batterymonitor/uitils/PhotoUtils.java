package com.obsalor.batterymonitor.uitils;

import android.os.Environment;

/**
 * 图片相关工具
 */
public class PhotoUtils {

    /**
     * 是否有可用的外部存储（SD卡已挂载）
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts. Storage mounted read-only gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
