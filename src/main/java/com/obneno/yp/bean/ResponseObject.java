/*
 * Generic server reply: an error string and a typed payload under datas.
 */
package com.obneno.yp.bean;

public class ResponseObject<T> {
    private String error;
    private T datas;

    public String getError() {
        return error;
    }

    public T getDatas() {
        return datas;
    }
}
