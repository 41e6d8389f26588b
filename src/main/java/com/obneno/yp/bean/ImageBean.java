/*
 * Holds a single image_url value, which can only be read through its getter.
 */
package com.obneno.yp.bean;

public class ImageBean {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
