// Stand-in for Umeng share (not served by any registry here): what is shared, as an address with
// its title and description.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    final String url;
    String title;
    String description;

    BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String toText() {
        return description == null ? url : description + "\n" + url;
    }

    public String getTitle() {
        return title;
    }
}
