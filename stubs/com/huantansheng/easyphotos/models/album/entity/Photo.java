// Stand-in for EasyPhotos (not served by any registry here): a picked or taken photo, as a file path.
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
