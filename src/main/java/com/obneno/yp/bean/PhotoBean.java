/*
 * Request to pick photos: source type, a multi-select flag and a maximum count, plus an integer
 * tag. The flag and the count are strings, so callers must parse them before using them as a
 * boolean or a number.
 */
package com.obneno.yp.bean;

public class PhotoBean {
    private String source_type;
    private String ismultiselect;
    private String max_number;
    private int tag;

    public String getSource_type() {
        return source_type;
    }

    public String getIsmultiselect() {
        return ismultiselect;
    }

    public String getMax_number() {
        return max_number;
    }

    public int getTag() {
        return tag;
    }
}
