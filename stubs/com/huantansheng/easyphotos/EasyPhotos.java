// Stand-in for EasyPhotos (not served by any registry here): the album is the system picker and
// the camera is the system camera, each started from the given fragment (see AlbumBuilder).
package com.huantansheng.easyphotos;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        // isShowCamera and imageEngine are ignored, while the real album uses both.
        return new AlbumBuilder(fragment, false);
    }

    public static AlbumBuilder createCamera(Fragment fragment) {
        return new AlbumBuilder(fragment, true);
    }
}
