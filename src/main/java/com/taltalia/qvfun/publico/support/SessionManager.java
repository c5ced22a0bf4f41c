package com.taltalia.qvfun.publico.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvelix.mvpart.BaseApplication;

/**
 * The saved session, in SharedPreferences: the account the user logs in with (as typed, the area
 * code kept apart), its encrypted password, country code and login type ("phone" or "email"),
 * the user id of the logged-in session, the mobile-network switch, per-camera motion detection
 * and the push registration. An unset text reads as "".
 */
public class SessionManager {
    private static final String PREFS = "session";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_MOBILE_NETWORK = "mobile_network";
    private static final String KEY_MOTION_DETECTION = "motion_detection_";
    private static final String KEY_PUSH_MODE = "push_mode";
    private static final String KEY_PUSH_TOKEN = "push_token";

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    /** The preferences of the running application (looked up each time: the app object can change in tests). */
    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value == null ? "" : value).apply();
    }

    public void saveUserName(String account) {
        put(KEY_ACCOUNT, account);
    }

    public String getAccount() {
        return prefs().getString(KEY_ACCOUNT, "");
    }

    public void savePassword(String encryptedPassword) {
        put(KEY_PASSWORD, encryptedPassword);
    }

    public String getPassword() {
        return prefs().getString(KEY_PASSWORD, "");
    }

    public void saveCountryCode(String countryCode) {
        put(KEY_COUNTRY_CODE, countryCode);
    }

    public String getAreaCode() {
        return prefs().getString(KEY_COUNTRY_CODE, "");
    }

    public void saveLoginType(String loginType) {
        put(KEY_LOGIN_TYPE, loginType);
    }

    public String getAccountType() {
        return prefs().getString(KEY_LOGIN_TYPE, "");
    }

    /** The id the cloud gave the logged-in user; "" when no account session is open. */
    public void saveUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    public String getUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    /** Logout: the password and the user id go; the account stays to be shown on the login screen. */
    public void clearSession() {
        prefs().edit().remove(KEY_PASSWORD).remove(KEY_USER_ID).apply();
    }

    /** The mobile-network switch of the Me tab: whether cameras may be watched over mobile data. */
    public boolean isMobileNetworkEnabled() {
        return prefs().getBoolean(KEY_MOBILE_NETWORK, false);
    }

    public void setMobileNetworkEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_MOBILE_NETWORK, enabled).apply();
    }

    public boolean isMotionDetectionEnabled(String cid) {
        return prefs().getBoolean(KEY_MOTION_DETECTION + cid, false);
    }

    public void setMotionDetectionEnabled(String cid, boolean enabled) {
        prefs().edit().putBoolean(KEY_MOTION_DETECTION + cid, enabled).apply();
    }

    public int getPushMode() {
        return prefs().getInt(KEY_PUSH_MODE, 0);
    }

    public void setPushMode(int mode) {
        prefs().edit().putInt(KEY_PUSH_MODE, mode).apply();
    }

    public String getPushToken() {
        return prefs().getString(KEY_PUSH_TOKEN, "");
    }

    public void setPushToken(String token) {
        put(KEY_PUSH_TOKEN, token);
    }
}
