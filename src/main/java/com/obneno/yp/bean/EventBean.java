/*
 * Message posted on EventBus between pages. event names the action, datas carries its payload, url
 * holds a route or address, and from holds the sender's route, which WebActivity compares when
 * closing windows.
 */
package com.obneno.yp.bean;

public class EventBean<T> {
    private String event;
    private T datas;
    private String url;
    private String from;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public T getDatas() {
        return datas;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
