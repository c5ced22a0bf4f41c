/*
 * Persists per-user OAuth tokens and per-region service URLs in the "oauth" preferences file,
 * using keys made from a prefix plus the user or region id. Tokens are AES-encoded through
 * EncryptUtil on write and read back through getEncryptValue. URLs go through setValue and
 * getValue of QvSpUtil.
 */
package com.taltalia.qvweb.oauth;

import android.content.SharedPreferences;

import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.publico.utils.QvSpUtil;

public class QvOAuthSpUtil extends QvSpUtil {
    private static final String KEY_AUTH_ACCESS_TOKEN = "aat_";//KEY_AUTH_ACCESS_TOKEN + "用户id"
    private static final String KEY_AUTH_REFRESH_TOKEN = "art_"; //KEY_AUTH_REFRESH_TOKEN + "用户id"
    private static final String KEY_URL_OAUTH = "uo_";//KEY_URL_OAUTH + "区域id"
    private static final String KEY_URL_CLOUD = "uc_";//KEY_URL_CLOUD + "区域id"
    private static final String KEY_URL_CSPM = "ucpm_"; //KEY_URL_CSPM + "区域id"

    private static class SingletonHolder { private static final QvOAuthSpUtil instance = new QvOAuthSpUtil(); }

    private QvOAuthSpUtil() {}

    public static QvOAuthSpUtil getInstance() { return QvOAuthSpUtil.SingletonHolder.instance; }

    @Override
    protected String getSharePreferencesName() { return "oauth"; }

    /**
     * Both tokens go through one editor and a synchronous commit, so the two keys change together.
     */
    public void setAccountInfo(String id, String account, String pwd, String accessToken, String refreshToken) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(KEY_AUTH_ACCESS_TOKEN + id, EncryptUtil.encodeWithAes(accessToken));
        edit.putString(KEY_AUTH_REFRESH_TOKEN + id, EncryptUtil.encodeWithAes(refreshToken));
        edit.commit();
    }

    /**
     * Removes both token keys for id in one commit; removing keys that are absent has no effect.
     */
    public void clearAccountInfo(String id) {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(KEY_AUTH_ACCESS_TOKEN + id);
        editor.remove(KEY_AUTH_REFRESH_TOKEN + id);
        editor.commit();
    }

    /**
     * Returns whatever getEncryptValue yields for the key, which callers check with
     * TextUtils.isEmpty.
     */
    public String getAuthAccessToken(String id) {
        return getEncryptValue(KEY_AUTH_ACCESS_TOKEN + id);
    }

    public String getAuthRefreshToken(String id) {
        return getEncryptValue(KEY_AUTH_REFRESH_TOKEN + id);
    }

    /**
     * Keys are per region; e.g. region 3 stores its OAuth URL under "uo_3", its cloud URL under
     * "uc_3", and its CSPM URL under "ucpm_3".
     */
    public void setOAuthUrl(int groupId, String url) {
        setValue(KEY_URL_OAUTH + groupId, url);
    }

    public String getOAuthUrl(int groupId) {
        return getValue(KEY_URL_OAUTH + groupId);
    }

    public void setCloudUrl(int groupId, String url) {
        setValue(KEY_URL_CLOUD + groupId, url);
    }

    public String getCloudUrl(int groupId) {
        return getValue(KEY_URL_CLOUD + groupId);
    }

    public void setCspmUrl(int groupId, String url) {
        setValue(KEY_URL_CSPM + groupId, url);
    }

    public String getCspmUrl(int groupId) {
        return getValue(KEY_URL_CSPM + groupId);
    }

}
