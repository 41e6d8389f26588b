/*
 * Single shared ImageEngine instance handed to the EasyPhotos picker library.
 */
package com.obneno.yp.util;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine getInstance() {
        return instance;
    }
}
