/*
 * Share request from the page: a share type, a WeChat target type, a source type, then the title,
 * text, link and image address to share. Only title and content have setters, so they are the only
 * fields that can be adjusted after parsing.
 */
package com.obneno.yp.bean;

public class ShareBean {
    private String type;
    private String wx_type;
    private String source_type;
    private String title;
    private String content;
    private String url;
    private String image_url;

    public String getType() {
        return type;
    }

    public String getWx_type() {
        return wx_type;
    }

    public String getSource_type() {
        return source_type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Because this setter exists, native code can replace the title before sharing while the other
     * fields stay as received.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_url() {
        return image_url;
    }
}
