/*
 * Hosts one WebFragment full-screen for each web route and turns bus events into opening or
 * closing such pages. The url extra picks the fragment. Because only the resumed instance is
 * registered on EventBus, a load-url event starts exactly one new page. A close event finishes
 * only the page whose route matches the event's from field. Back presses and activity results go
 * to the fragment first.
 */
package com.obneno.yp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.obneno.yp.bean.EventBean;
import com.obneno.yp.fragment.WebFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebActivity extends FragmentActivity {
    private WebFragment webFragment;
    private String route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        route = getIntent().getStringExtra("url");
        // With no route the default page is built. Otherwise the route opens with no data at level
        // 2, which the page later reports through getPageLevel.
        webFragment = TextUtils.isEmpty(route) ? WebFragment.newInstance() : WebFragment.newInstance(route, null, 2);
        // commitNow attaches the fragment before onCreate returns, so later back presses and
        // results find it in place.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, webFragment).commitNow();
    }

    // 只有前台页面处理打开与关闭页面的事件
    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onEvent(EventBean eventBean) {
        if (TextUtils.equals(eventBean.getEvent(), "event_load_url")) {
            startActivity(new Intent(this, WebActivity.class).putExtra("url", eventBean.getUrl()));
        } else if (TextUtils.equals(eventBean.getEvent(), "event_close_window") && TextUtils.equals(eventBean.getFrom(), route)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling, which closes the activity, runs only when webGoBack reports
        // false.
        if (!webFragment.webGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webFragment.onActivityResult(requestCode, resultCode, data);
    }
}
