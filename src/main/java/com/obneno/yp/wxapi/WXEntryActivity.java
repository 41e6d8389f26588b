/*
 * Receives WeChat callbacks. onCreate hands the launching intent to the shared API, which then
 * calls onReq or onResp, and both paths finish the activity so nothing stays on screen.
 * App.registerToWX must already have run, since mWxApi is null until then.
 */
package com.obneno.yp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obneno.yp.App;
import com.obneno.yp.bean.EventBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

// 微信回调：小程序支付的返回值以 event_pay、微信支付结果以 pay_success / pay_fail 发给页面
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Mini program results are checked first, so they are never treated as pay results.
        if (resp instanceof WXLaunchMiniProgram.Resp) {
            EventBean<String> eventBean = new EventBean<>();
            eventBean.setEvent("event_pay");
            // extMsg is the text the mini program returned; pages receive it as the event's datas.
            eventBean.setDatas(((WXLaunchMiniProgram.Resp) resp).extMsg);
            EventBus.getDefault().post(eventBean);
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK counts as success. The result is posted as a bare String, so it does not
            // reach EventBean subscribers such as those in WebActivity.
            EventBus.getDefault().post(resp.errCode == BaseResp.ErrCode.ERR_OK ? "pay_success" : "pay_fail");
        }
        finish();
    }
}
