/*
 * Wraps the app's private preferences file, yp. Each init call builds a new wrapper over the same
 * file. All writes use apply, so they are visible to reads at once and are saved to disk later. It
 * also stores the login data: the user_info JSON is read back as a MemberDTO, and UserInfoBean
 * supplies the id and token.
 */
package com.obneno.yp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obneno.yp.bean.MemberDTO;
import com.obneno.yp.bean.UserInfoBean;

public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences("yp", Context.MODE_PRIVATE);
    }

    public static SPUtils init(Context context) {
        return new SPUtils(context);
    }

    public void addStringData(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void addIntData(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getStringData(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * Missing keys read as the empty string.
     */
    public String getStringData(String key) {
        return getStringData(key, "");
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Returns null when no user is stored. Otherwise it parses the JSON, so
     * {"c_id":9,"token":"t9"} gives getC_id 9 and getToken "t9".
     */
    public MemberDTO getLoginUser() {
        String userInfo = getStringData("user_info");
        return TextUtils.isEmpty(userInfo) ? null : new Gson().fromJson(userInfo, MemberDTO.class);
    }

    /**
     * The id and token go under their own keys, user_id and token, for code that reads them
     * without parsing JSON.
     */
    public void saveUserInfo(UserInfoBean userInfo) {
        addIntData("user_id", userInfo.getUser_id());
        addStringData("token", userInfo.getToken());
    }
}
