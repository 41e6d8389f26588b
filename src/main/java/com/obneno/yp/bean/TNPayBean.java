/*
 * Wraps one state string read from a payment result.
 */
package com.obneno.yp.bean;

public class TNPayBean {
    private String state;

    public String getState() {
        return state;
    }
}
