package com.obneno.yp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.obneno.yp.activity.WebActivity;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Test;

public class StartTest extends WebTestBase {
    @Test
    public void homePageLoadsWithCookieUserAgentAndBridge() {
        WebActivity activity = start();
        WebView web = web(activity);
        assertEquals("http://www.webapp.example/yp-app/#/home", lastUrl(activity));
        assertTrue(CookieManager.getInstance().getCookie("http://www.webapp.example/yp-app/#/home")
                .contains("1395_native_app_version=61"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(";yj_native_app Android"));
        assertNotNull(org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("control"));
    }
}
