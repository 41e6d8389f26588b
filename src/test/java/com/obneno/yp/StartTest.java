/*
 * Starts WebActivity from a launcher intent and checks the home page: its URL, the version cookie,
 * the user-agent suffix and the control bridge. It then pushes two history entries, so the first
 * back press calls goBack and keeps the activity open, and the second finishes it.
 */
package com.obneno.yp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obneno.yp.activity.WebActivity;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Test;

public class StartTest extends WebTestBase {
    @Test
    public void homePageLoadsWithCookieUserAgentAndBridge() {
        WebActivity activity = start();
        WebView web = web(activity);
        assertEquals("https://www.webapp.example/yp-app/#/home", lastUrl(activity));
        // The cookie is set for the home URL and carries the app version 61.
        assertTrue(CookieManager.getInstance().getCookie("https://www.webapp.example/yp-app/#/home")
                .contains("1395_native_app_version=61"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(";yj_native_app Android"));
        assertNotNull(shadowOf(web).getJavascriptInterface("control"));

        shadowOf(web).pushEntryToHistory("https://www.webapp.example/yp-app/#/home");
        shadowOf(web).pushEntryToHistory("https://www.webapp.example/yp-app/#/news");
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
