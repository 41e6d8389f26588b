/*
 * Describes an available app update: its version, a download address and release notes in remark.
 */
package com.obneno.yp.bean;

public class UpdateBean {
    private String version;
    private String url;
    private String remark;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getRemark() {
        return remark;
    }
}
