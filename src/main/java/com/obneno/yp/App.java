/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach it, and builds the shared WeChat API handle. registerToWX reads Constants.WEIXIN_APP_ID,
 * so it must run after that id is set, and mWxApi stays null until it runs.
 */
package com.obneno.yp;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class App extends Application {
    private static App instance;
    public static IWXAPI mWxApi;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void registerToWX() {
        // The handle is stored statically so that WXEntryActivity can later pass WeChat callback
        // intents to it.
        mWxApi = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false);
        mWxApi.registerApp(Constants.WEIXIN_APP_ID);
    }
}
