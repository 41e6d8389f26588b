// Stand-in for Umeng share (not served by any registry here): a link; the system share sheet
// shows no thumbnail, so the thumb only gives a title where the link has none.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }

    public void setThumb(UMImage thumb) {
        if (title == null) {
            title = thumb.title;
        }
    }
}
