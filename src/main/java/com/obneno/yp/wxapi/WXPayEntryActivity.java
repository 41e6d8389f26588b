package com.obneno.yp.wxapi;

// 微信支付回调：微信按此类名回调，处理同 WXEntryActivity
public class WXPayEntryActivity extends WXEntryActivity {
}
