/*
 * Drives each payment, sign-in and share message through the bridge and checks the javascript: URL
 * the page then receives, mostly youjuePaymentFinishInfo with a success flag, a second flag and an
 * echo of the request. The outside answers are produced inside the test: the WeChat callback
 * activities are built and handed response objects, while AllPayEngine and UMShareAPI are given a
 * paid flag and a user. The @After method clears both, so values set in one test do not carry into
 * the next.
 */
package com.obneno.yp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allpayx.sdk.AllPayEngine;
import com.obneno.yp.activity.WebActivity;
import com.obneno.yp.wxapi.WXEntryActivity;
import com.obneno.yp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Payment, platform sign-in and share, each ending in the page's callback. */
public class PaymentTest extends WebTestBase {
    /**
     * In every assertion here, success 1 goes with a second flag of 0, and success 0 goes with 1.
     */
    private static String finished(String success, String selfFlag, String info) {
        return String.format("javascript:YouJueManager.getInstance().youjuePaymentFinishInfo('%s','%s','%s')", success, selfFlag, info);
    }

    /**
     * Every test here starts from a page that has reported itself loaded.
     */
    private WebActivity page() {
        WebActivity page = start();
        finishPage(page);
        return page;
    }

    @After
    public void resetStandIns() {
        AllPayEngine.setPaid(false);
        UMShareAPI.get(null).setUser(null);
    }

    @Test
    public void alipayWithoutTheAppFails() throws Exception {
        WebActivity page = page();
        // type 0 is the Alipay branch; the answer is awaited rather than read at once. The echo
        // keeps type but empties aliDatas, so the order string never returns to the page.
        message(page, "setPayment", "{\"type\":\"0\",\"aliDatas\":\"app_id=1&biz_content=x\"}");
        await(() -> lastUrl(page).contains("youjuePaymentFinishInfo"));
        assertEquals(finished("0", "1", "{\"type\":\"0\",\"aliDatas\":\"\"}"), lastUrl(page));
    }

    @Test
    public void wechatPayReportsTheCallbackActivitysAnswer() throws Exception {
        WebActivity page = page();
        // type 1 is WeChat Pay. The appid from datas ends up in Constants.WEIXIN_APP_ID, as the
        // next line checks, and the echoed info gains an empty aliDatas right after type.
        message(page, "setPayment", "{\"type\":\"1\",\"datas\":{\"appid\":\"wx1\",\"package\":\"WXPay\"}}");
        assertEquals("wx1", Constants.WEIXIN_APP_ID);
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // errCode 0 reports success; the later errCode -2 reports failure with the same info.
        callback.onResp(resp);
        String info = "{\"type\":\"1\",\"aliDatas\":\"\",\"datas\":{\"appid\":\"wx1\",\"package\":\"WXPay\"}}";
        assertEquals(finished("1", "0", info), lastUrl(page));
        resp.errCode = -2;
        callback.onResp(resp);
        assertEquals(finished("0", "1", info), lastUrl(page));
        // The callback activity finishes itself after answering.
        assertTrue(callback.isFinishing());
    }

    @Test
    public void tnPaymentAnswersThroughTheActivity() throws Exception {
        WebActivity page = page();
        String tn = "{\"type\":\"tn\",\"tn\":\"880\"}";
        String info = "{\"type\":\"tn\",\"aliDatas\":\"\",\"tn\":\"880\"}";
        message(page, "setPayment", tn);
        // The first tn payment fails because AllPayEngine is not marked paid; after setPaid(true)
        // the same request succeeds with the same echo.
        assertEquals(finished("0", "1", info), lastUrl(page));
        AllPayEngine.setPaid(true);
        message(page, "setPayment", tn);
        assertEquals(finished("1", "0", info), lastUrl(page));

        // The result goes straight to the fragment in android.R.id.content with an Intent that has
        // no extras; the app toasts and reports failure.
        page.getSupportFragmentManager().findFragmentById(android.R.id.content).onActivityResult(100, 200, new Intent());
        assertEquals("支付失败，bundel为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(finished("0", "1", info), lastUrl(page));
    }

    @Test
    public void miniProgramPaymentIsReportedOnResume() throws Exception {
        WebActivity page = page();
        // The mini-program answer is reported only when the page activity resumes, hence
        // pause().resume() on the first started controller.
        message(page, "app_mp_pay", "{\"app_id\":\"wx2\",\"gh_id\":\"gh_1\",\"path\":\"pay?id=1\"}");
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "true";
        callback.onResp(resp);
        started.get(0).pause().resume();
        // The third argument is the literal text null, as nothing is echoed for this payment type.
        assertEquals(finished("1", "0", "null"), lastUrl(page));
    }

    @Test
    public void platformSignInNeedsAUser() throws Exception {
        WebActivity page = page();
        // With no platform user set, wxLogin loads nothing new, so the last URL stays the same.
        String before = lastUrl(page);
        message(page, "wxLogin", "{\"type\":\"1\"}");
        assertEquals(before, lastUrl(page));

        // type 1 reports openid and unionid, while type 3 reports uid under the key openid and no
        // unionid; both add name, with the first argument left empty.
        UMShareAPI.get(page).setUser(Map.of("openid", "o1", "unionid", "u1", "uid", "q1", "name", "Li"));
        message(page, "wxLogin", "{\"type\":\"1\"}");
        String login = "javascript:YouJueManager.getInstance().youjueWXLoginSuccess('','%s')";
        assertEquals(String.format(login, "{\"type\":\"1\",\"openid\":\"o1\",\"unionid\":\"u1\",\"name\":\"Li\"}"), lastUrl(page));
        message(page, "wxLogin", "{\"type\":\"3\"}");
        assertEquals(String.format(login, "{\"type\":\"3\",\"openid\":\"q1\",\"name\":\"Li\"}"), lastUrl(page));
    }

    @Test
    public void shareGoesToTheShareSheet() throws Exception {
        WebActivity page = page();
        // Share type 0 with wx_type 1 maps to the WEIXIN_CIRCLE title. With no title given, the
        // subject is 藏研, and the text puts the URL on a second line.
        message(page, "setShareContent", "{\"type\":\"0\",\"wx_type\":\"1\",\"url\":\"http://www.webapp.example/a\",\"image_url\":\"i.png\"}");
        Intent sheet = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        assertEquals("WEIXIN_CIRCLE", sheet.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("藏研", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("藏研\nhttp://www.webapp.example/a", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(js("shareCallback", "null"), lastUrl(page));

        // type 2 with source_type 1 maps to SINA and sends the image URL as the text; the final
        // assertNull shows one share opened one chooser.
        message(page, "setShareContent", "{\"type\":\"2\",\"source_type\":\"1\",\"title\":\"T\",\"image_url\":\"http://www.webapp.example/i.png\"}");
        sheet = shadowOf(page).getNextStartedActivity();
        assertEquals("SINA", sheet.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("http://www.webapp.example/i.png", ((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
