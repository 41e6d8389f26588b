/*
 * Carries one picture, an image address and a description, through a Bundle as a Parcelable. A
 * list of these reaches the gallery page, where img appears as snap_url and description as
 * deepzoom.
 */
package com.obneno.yp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleResourceBean implements Parcelable {
    private String img;
    private String description;

    public ArticleResourceBean(String img, String description) {
        this.img = img;
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel: img first, then description.
        dest.writeString(img);
        dest.writeString(description);
    }

    public static final Creator<ArticleResourceBean> CREATOR = new Creator<ArticleResourceBean>() {
        @Override
        public ArticleResourceBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills img and the
            // second fills description.
            return new ArticleResourceBean(in.readString(), in.readString());
        }

        @Override
        public ArticleResourceBean[] newArray(int size) {
            return new ArticleResourceBean[size];
        }
    };
}
