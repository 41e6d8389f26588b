/*
 * Carries a search keyword through a Bundle as a Parcelable. writeToParcel and CREATOR write and
 * read that single string, and a null keyword comes back as null.
 */
package com.obneno.yp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtSearchBean implements Parcelable {
    private String keyword;

    public ArtSearchBean(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
    }

    /**
     * Bundle.getParcelable uses CREATOR to rebuild the bean from the string that writeToParcel
     * wrote.
     */
    public static final Creator<ArtSearchBean> CREATOR = new Creator<ArtSearchBean>() {
        @Override
        public ArtSearchBean createFromParcel(Parcel in) {
            return new ArtSearchBean(in.readString());
        }

        @Override
        public ArtSearchBean[] newArray(int size) {
            return new ArtSearchBean[size];
        }
    };
}
