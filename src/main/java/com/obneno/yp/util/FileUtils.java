package com.obneno.yp.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Turns a file or content Uri into a local file path for code that needs a real file.
 */
public class FileUtils {
    // file:// 直接取路径；content:// 复制到缓存目录后返回其路径，失败返回 null
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The timestamp prefix keeps copies of same-named content apart in the cache directory.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file.getPath();
        } catch (Exception e) {
            // Any exception while opening or copying the content gives null instead of a path.
            return null;
        }
    }
}
