/*
 * Downloads a picture on a new thread into the lb folder of external storage and reports the saved
 * path through DownFinishListener on the main thread.
 */
package com.obneno.yp.util;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DownPicUtil {
    public interface DownFinishListener {
        void getDownPath(String path);
    }

    // 后台下载到外部存储 lb/ 目录，在主线程回调保存路径
    public static void downPic(String url, DownFinishListener listener) {
        new Thread(() -> {
            File file = new File(Environment.getExternalStorageDirectory(), "lb" + File.separator
                    + System.currentTimeMillis() + "_" + Uri.parse(url).getLastPathSegment());
            // The lb folder is made on first use. If it cannot be made, the copy below throws and
            // the failure is only logged.
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // The listener runs on the main thread, so it may touch views. It is never called
                // when the download fails.
                new Handler(Looper.getMainLooper()).post(() -> listener.getDownPath(file.getPath()));
            } catch (Exception e) {
                Log.e("DownPicUtil", "download failed: " + url, e);
            }
        }).start();
    }
}
