/*
 * Logged-in member: id, token, avatar and nickname. SPUtils.getLoginUser parses it from the JSON
 * kept under user_info.
 */
package com.obneno.yp.bean;

public class MemberDTO {
    private int c_id;
    private String token;
    private String c_avatar;
    private String c_nick;

    public int getC_id() {
        return c_id;
    }

    public String getToken() {
        return token;
    }

    public String getC_avatar() {
        return c_avatar;
    }

    public String getC_nick() {
        return c_nick;
    }
}
