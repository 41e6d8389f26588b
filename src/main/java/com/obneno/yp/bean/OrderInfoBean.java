/*
 * Payment order from the page. type chooses the channel, aliDatas holds the Alipay order text
 * passed to ThirdPayUtils.aliPay, datas holds the WeChat pay fields, and tn is a further value.
 * Only aliDatas can be replaced after parsing.
 */
package com.obneno.yp.bean;

public class OrderInfoBean {
    private String type;
    private String aliDatas;
    private WeixinPayBean datas;
    private String tn;

    public String getType() {
        return type;
    }

    public String getAliDatas() {
        return aliDatas;
    }

    public void setAliDatas(String aliDatas) {
        this.aliDatas = aliDatas;
    }

    public WeixinPayBean getDatas() {
        return datas;
    }

    public String getTn() {
        return tn;
    }
}
