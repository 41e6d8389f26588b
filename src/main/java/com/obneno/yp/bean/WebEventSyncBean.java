/*
 * Cross-page sync request from the web: an event name, a target route, a method to call and its
 * params. params stays a raw JsonElement, so any JSON shape passes unchanged to the target page;
 * in the tests, {"id":3} reaches reload as is.
 */
package com.obneno.yp.bean;

import com.google.gson.JsonElement;

public class WebEventSyncBean {
    private String event;
    private String route;
    private String method;
    private JsonElement params;

    public String getEvent() {
        return event;
    }

    public String getRoute() {
        return route;
    }

    public String getMethod() {
        return method;
    }

    public JsonElement getParams() {
        return params;
    }
}
