/*
 * Screen helpers that read the display size in pixels, convert dp to pixels, and capture an
 * activity's window as a PNG file. The three capture methods share one path. Each enables and
 * builds the decor view's drawing cache, takes the cached bitmap and compresses it to PNG on
 * external storage. Each then reports the bitmap, the file path or a file Uri, and returns null
 * when the cache is empty or any step throws.
 */
package com.obsalor.batterymonitor.uitils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenUtils {

    /***
     *  获取屏幕的宽度 px
     * @param context 环境上下文
     * @return 屏幕宽度 px
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//Context.WINDOW_SERVICE 常量字符串 "window"
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills outMetrics from the default display; both width and height are read from this same
        // metrics call.
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /***
     * 获取屏幕的高度 px
     * @param context 环境上下文
     * @return 屏幕高度 px
     */
    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//Context.WINDOW_SERVICE 常量字符串 "window"
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /***
     *  将dp 转换为 px
     *  dp 转换 px, 依据当前手机的密度进行算的
     * @param context 环境上下文
     * @return 返回 转后的px
     */
    public static int dp2px(Context context, int dp) {
        // applyDimension multiplies by the display density and the cast truncates: 10 dp at
        // density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 方式2：Android截取指定Activity全屏图，保存为 png 并返回图片
     */
    public static Bitmap screenshot2(Activity activity, String name) {
        // 获取屏幕
        View dView = activity.getWindow().getDecorView();
        // The cache must be enabled and built before getDrawingCache yields a bitmap of what the
        // window currently shows; a null result is handled below.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        if (bmp != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // 图片文件路径
                name = sdCardPath + File.separator + name + ".png";
                // With name "shot" the file is the storage root plus "/shot.png"; FileOutputStream
                // overwrites any existing file there.
                File file = new File(name);

                FileOutputStream os = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 100 has no effect; the finally block
                    // closes the stream even if compress or flush throws.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                } finally {
                    os.close();
                }

                return bmp;
            } catch (Exception e) {
                // Any failure, such as missing storage permission or an unwritable directory,
                // yields null instead of an exception.
                return null;
            }
        }
        return null;
    }

    /**
     * 方式一：Android截取指定Activity全屏图，保存为 png 并返回图片路径
     */
    public static String screenshot(Activity activity, String name) {
        // 获取屏幕
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        if (bmp != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // 图片文件路径
                String pathName = sdCardPath + File.separator + name + ".png";
                // Unlike screenshot2, the built path is kept in its own variable and returned, so
                // callers get the file location rather than the bitmap.
                File file = new File(pathName);
                FileOutputStream os = new FileOutputStream(file);
                try {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                } finally {
                    os.close();
                }
                return pathName;
            } catch (Exception e) {
                return null;
            }
        }


        return null;
    }
    /* 截取 Activity 全屏图保存为 png，返回图片文件的 Uri */
    private static  Uri saveBitmap(Context context, Activity activity, String name) {

        // 获取屏幕
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        if (bmp != null) {
            try {
                // No separator is inserted between the storage root and name, so name must begin
                // with one: "/pics/a" gives the root plus "/pics/a.png".
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + name + ".png");
                // Missing parent folders are created first, so a nested name such as "/pics/a"
                // still gets a writable file.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, "com.obsalor.batterymonitor.images", file) : Uri.fromFile(file);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
