/*
 * Parameters for opening a WeChat mini program to pay: its app id, its page path and gh_id.
 */
package com.obneno.yp.bean;

public class MpPayBean {
    private String app_id;
    private String path;
    private String gh_id;

    public String getApp_id() {
        return app_id;
    }

    public String getPath() {
        return path;
    }

    public String getGh_id() {
        return gh_id;
    }
}
