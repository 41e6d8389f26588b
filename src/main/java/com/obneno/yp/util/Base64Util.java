/*
 * Converts between Base64 text and images: it decodes a Base64 string, with or without a data URL
 * header, into a Bitmap, and encodes a file's raw bytes as Base64 without line breaks.
 */
package com.obneno.yp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Base64Util {
    // 不是图片或不是 Base64 时返回 null
    public static Bitmap base64ToImage(String base64) {
        try {
            // Everything up to the first comma is dropped, so for "data:image/png;base64,AAAA"
            // only "AAAA" is decoded. With no comma, indexOf gives -1 and the whole string is
            // decoded.
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image format it recognises.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String imageToBase64(String path) {
        try {
            return Base64.encodeToString(Files.readAllBytes(Paths.get(path)), Base64.NO_WRAP);
        } catch (IOException e) {
            // A file that cannot be read gives the empty string, not null.
            return "";
        }
    }
}
