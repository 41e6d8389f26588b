/*
 * Robolectric tests of the web bridge. Each test starts WebActivity pages through WebTestBase
 * helpers, drives the page's bridge with control or message, and then checks the last url loaded,
 * the stored preferences and the EventBean events. The test class subscribes to EventBus around
 * each test, so onEvent records every EventBean event name in order; String events such as pay
 * results are not captured.
 */
package com.obneno.yp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obneno.yp.activity.WebActivity;
import com.obneno.yp.bean.ArtSearchBean;
import com.obneno.yp.bean.ArticleResourceBean;
import com.obneno.yp.bean.EventBean;
import com.obneno.yp.fragment.WebFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Route pages, the bridge's data calls, pages and events. */
public class BridgeTest extends WebTestBase {
    /**
     * Event names in the order they were posted. JUnit builds a new instance for each test, so the
     * list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBean<?> event) {
        events.add(event.getEvent());
    }

    @Before
    public void listen() {
        // Registering before each test and removing the subscription after keeps events from one
        // test out of another test's list.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the pull-to-refresh gesture in code and advances the main looper three seconds so the
     * refresh and the page's reaction can finish.
     */
    private static void pullToRefresh(WebActivity activity) {
        SmartRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        layout.autoRefresh();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void followPageRefreshesOnPullOnlyOnceFinished() {
        WebActivity follow = start(new Intent().putExtra("url", "?#/followPage"));
        assertEquals("https://www.webapp.example/yp-app/#/home?#/followPage", lastUrl(follow));
        // A pull before finishPage loads nothing new; the last url is still the start page.
        pullToRefresh(follow);
        assertEquals("https://www.webapp.example/yp-app/#/home?#/followPage", lastUrl(follow));
        finishPage(follow);
        pullToRefresh(follow);
        // Once the page has finished loading, a pull on the follow page makes it call appRefresh.
        assertEquals(js("appRefresh", ""), lastUrl(follow));

        // The home page ignores a pull even after it has loaded.
        WebActivity home = start();
        finishPage(home);
        pullToRefresh(home);
        assertEquals("https://www.webapp.example/yp-app/#/home", lastUrl(home));
    }

    @Test
    public void factoryPagesHandTheirDataToThePage() throws Exception {
        WebActivity wikis = host(WebFragment.newInstance("?#/wikisDetail", "42", 2));
        // The data passed to newInstance comes back from getSeeUserInfo, and the level argument
        // comes back from getPageLevel.
        assertEquals("42", control(wikis, "getSeeUserInfo"));
        assertEquals(2, control(wikis, "getPageLevel"));
        prefs().edit().putString("see_author_info", "7").commit();
        // Without data, the page falls back to the see_author_info preference, here 7.
        assertEquals("7", control(host(WebFragment.newInstance("?#/wikisDetail")), "getSeeUserInfo"));

        Bundle search = new Bundle();
        search.putString("route", "?#/searchPage?isNextPage=1");
        search.putParcelable("datas", new ArtSearchBean("vase"));
        // A Parcelable search bean reaches the page as JSON: keyword vase becomes
        // {"keyword":"vase"}.
        assertEquals("{\"keyword\":\"vase\"}", control(host(WebFragment.newInstance(search)), "getSearchParams"));

        Bundle gallery = new Bundle();
        gallery.putString("route", "?#/picDetail");
        ArrayList<ArticleResourceBean> pictures = new ArrayList<>();
        pictures.add(new ArticleResourceBean("a.jpg", "a.dzi"));
        gallery.putParcelableArrayList("datas", pictures);
        String urls = (String) control(host(WebFragment.newInstance(gallery)), "getGalleryUrls");
        // In the JSON, img appears as snap_url and description as deepzoom.
        assertTrue(urls, urls.contains("\"snap_url\":\"a.jpg\"") && urls.contains("\"deepzoom\":\"a.dzi\""));
        // A page started with no route reports level 1.
        assertEquals(1, control(start(), "getPageLevel"));
    }

    @Test
    public void storageIsKeptUnderTheWebPrefix() throws Exception {
        WebActivity home = start();
        // Keys from the page are stored with a web: prefix, so city lands under web:city and
        // cannot clash with native keys such as token.
        control(home, "put", "city", "Xi'an");
        assertEquals("Xi'an", prefs().getString("web:city", null));
        assertEquals("Xi'an", control(home, "get", "city"));
        control(home, "remove", "city");
        // After remove, get returns the empty string rather than null.
        assertEquals("", control(home, "get", "city"));
    }

    @Test
    public void loginStateIsStoredAnnouncedAndCleared() throws Exception {
        WebActivity follow = start(new Intent().putExtra("url", "?#/followPage"));
        finishPage(follow);
        // An empty login payload stores nothing and posts no event.
        control(follow, "setLoginUserInfo", "");
        assertEquals(List.of(), events);

        String member = "{\"c_id\":9,\"token\":\"t9\",\"c_nick\":\"a\"}";
        // A first login stores the JSON unchanged, copies the id and token into user_id and token,
        // posts rest_user_info and makes the follow page call appRefresh.
        control(follow, "setLoginUserInfo", member);
        assertEquals(member, control(follow, "getLoginUserInfo"));
        assertEquals(9, prefs().getInt("user_id", 0));
        assertEquals("t9", prefs().getString("token", null));
        assertEquals(List.of("rest_user_info"), events);
        assertEquals(js("appRefresh", ""), lastUrl(follow));

        // Sending the same member again posts nothing; a changed nickname posts
        // event_update_user_info.
        control(follow, "setLoginUserInfo", member);
        control(follow, "setLoginUserInfo", "{\"c_id\":9,\"token\":\"t9\",\"c_nick\":\"b\"}");
        assertEquals(List.of("rest_user_info", "event_update_user_info"), events);

        // Logout removes all three keys, posts logout as the third event and closes the calling
        // page.
        control(follow, "clearLoginInfo");
        assertFalse(prefs().contains("user_info") || prefs().contains("user_id") || prefs().contains("token"));
        assertEquals("logout", events.get(2));
        assertTrue(follow.isFinishing());
    }

    @Test
    public void actionSyncReachesThePagesOfItsRoute() throws Exception {
        WebActivity home = start();
        WebActivity user = start(new Intent().putExtra("url", "?#/cyUser"));
        finishPage(home);
        finishPage(user);
        // A sync without an event name posts nothing.
        control(home, "actionSync", "{\"route\":\"cyUser\",\"method\":\"reload\"}");
        assertEquals(List.of(), events);
        // An event other than event_view_sync still results in a single event_view_sync post.
        control(home, "actionSync", "{\"event\":\"event_other_sync\",\"route\":\"cyUser\"}");
        assertEquals(List.of("event_view_sync"), events);
        // Only the page on route cyUser runs reload with the params JSON; the sending home page
        // does not.
        control(home, "actionSync", "{\"event\":\"event_view_sync\",\"route\":\"cyUser\",\"method\":\"reload\",\"params\":{\"id\":3}}");
        assertEquals(js("reload", "{\"id\":3}"), lastUrl(user));
        assertNotEquals(js("reload", "{\"id\":3}"), lastUrl(home));

        // openLive makes the calling page call addLiveCallback.
        control(home, "openLive", "1", "u", "z", "v", 1);
        assertEquals(js("addLiveCallback", ""), lastUrl(home));
    }

    @Test
    public void pagesOpenAndCloseThroughTheBridge() throws Exception {
        WebActivity home = start();
        // loadUrl starts exactly one new WebActivity, with the route as its url extra; the
        // following null check proves there is no second start.
        control(home, "loadUrl", "?#/cyUser");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("?#/cyUser", opened.getStringExtra("url"));
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        WebActivity user = start(opened);
        // A page opened this way reports level 2.
        assertEquals(2, control(user, "getPageLevel"));
        // back with true closes only the page that called it.
        control(user, "back", true);
        assertTrue(user.isFinishing());
        assertFalse(home.isFinishing());

        // The message form, setOpenNewWebView with a JSON string route, also opens a WebActivity
        // for that route.
        message(home, "setOpenNewWebView", "\"?#/login\"");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("?#/login", next.getStringExtra("url"));
    }

    @Test
    public void webRedirectHandsTheQueryOnce() throws Exception {
        WebActivity page = start(new Intent(Intent.ACTION_VIEW, Uri.parse("yp://open?art=5")));
        message(page, "webRedirect", "null");
        assertEquals(js("appRedirect", "art=5"), lastUrl(page));
        web(page).loadUrl("about:blank");
        // A second webRedirect loads nothing, so the query is handed over only once.
        message(page, "webRedirect", "null");
        assertEquals("about:blank", lastUrl(page));
    }

    @Test
    public void eventsAndResumeReachThePages() throws Exception {
        WebActivity wikis = host(WebFragment.newInstance("?#/wikisDetail", "42", 2));
        finishPage(wikis);
        EventBean<String> refresh = new EventBean<>();
        refresh.setEvent("event_refresh_web");
        refresh.setUrl("wikisDetail");
        refresh.setDatas("43");
        // An event_refresh_web whose url matches the page's route makes the page call
        // appGetUserInfo; idle lets the posted work run first.
        EventBus.getDefault().post(refresh);
        idle();
        assertEquals(js("appGetUserInfo", ""), lastUrl(wikis));
        // Pausing and resuming the first started activity makes its page call appGetDataList.
        started.get(0).pause().resume();
        assertEquals(js("appGetDataList", ""), lastUrl(wikis));

        EventBean<String> home = new EventBean<>();
        home.setEvent("event_home");
        // event_home names no target route; the wikis page reacts by calling addLiveCallback.
        EventBus.getDefault().post(home);
        assertEquals(js("addLiveCallback", ""), lastUrl(wikis));

        prefs().edit().putString("push_key", "reg-1").commit();
        WebActivity login = start(new Intent().putExtra("url", "?#/login"));
        finishPage(login);
        started.get(1).pause().resume();
        // With push_key stored, resuming the login page passes its value, reg-1, to
        // uploadPushInfo.
        assertEquals(js("uploadPushInfo", "reg-1"), lastUrl(login));
    }
}
