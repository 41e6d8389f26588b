/*
 * WeChat account details collected for login: type, openid, unionid, name, gender and icon
 * address. Only type has a getter; the other fields can only be set.
 */
package com.obneno.yp.bean;

public class WeixinBean {
    private String type;
    private String openid;
    private String unionid;
    private String name;
    private String gender;
    private String iconurl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
}
