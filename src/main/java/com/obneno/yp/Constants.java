/*
 * Static settings: the WeChat app id, filled in at run time, and the base address of the web app.
 */
package com.obneno.yp;

public class Constants {
    // 微信开放平台的 AppID，由支付数据设置
    public static String WEIXIN_APP_ID;
    public static String apiBaseUrl = "https://www.webapp.example/";
}
