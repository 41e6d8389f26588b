/*
 * Pairs the name of a native function requested by the web page with its typed payload; the class
 * has no setters.
 */
package com.obneno.yp.bean;

public class BaseWebMessage<T> {
    private String nativefunction;
    private T datas;

    public String getNativefunction() {
        return nativefunction;
    }

    public T getDatas() {
        return datas;
    }
}
