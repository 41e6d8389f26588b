/*
 * Writes a Bitmap to a file in the given format, making parent folders as needed, and reports
 * success as a boolean.
 */
package com.obneno.yp.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 100 asks for the highest quality; lossless formats such as PNG ignore the value.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
