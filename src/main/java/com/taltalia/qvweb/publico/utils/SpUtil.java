/*
 * Stores the last answering auth address and its address group in the "qvsdk" preferences file
 * through one lazily created instance; QvSpUtil.init must have run first.
 */
package com.taltalia.qvweb.publico.utils;

/** The SDK's own preferences: the auth address that last answered and its address group. */
public class SpUtil extends QvSpUtil {
    private static final String KEY_AUTH_URL = "authUrl";
    private static final String KEY_ADDRESS_GROUP_ID = "addressGroupId";

    private static class SingletonHolder { private static final SpUtil instance = new SpUtil(); }

    private SpUtil() {}

    public static SpUtil getInstance() { return SpUtil.SingletonHolder.instance; }

    @Override
    protected String getSharePreferencesName() { return "qvsdk"; }

    public String getAuthUrl() {
        return getValue(KEY_AUTH_URL);
    }

    public void setAuthUrl(String url) {
        setValue(KEY_AUTH_URL, url);
    }

    public int getAddressGroupId() {
        // 0 when no group has ever been saved.
        return getSharedPreferences().getInt(KEY_ADDRESS_GROUP_ID, 0);
    }

    public void setAddressGroupId(int groupId) {
        // commit writes synchronously, so a read that follows sees the new group.
        getEditor().putInt(KEY_ADDRESS_GROUP_ID, groupId).commit();
    }
}
