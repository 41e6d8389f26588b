/*
 * User id and token that SPUtils.saveUserInfo writes under separate preference keys.
 */
package com.obneno.yp.bean;

public class UserInfoBean {
    private int user_id;
    private String token;

    public int getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }
}
