/*
 * Global SDK settings as static fields; the final ones are fixed, the others are mutable
 * process-wide state that any code may reassign at runtime.
 */
package com.taltalia.publico.common;

public class SDKConfig {
    public static String CGI_PROTOCOL = "https://";
    public static final String ENCODING = "UTF-8";
    public static boolean isAccountLogin = true;
    public static final String PROTOCOL = "quii";

    /** 接口调试模式变量 */
    public static boolean DEBUG_HTTP = true;

    /** 通用调试模式变量 */
    public static boolean DEBUG = true;

    // 搜索录像最大数量限制
    public static final int SEARCH_MEDIA_COUNT_LIMIT = 512;
    public static final int PLAYER_PTZ_DEFAULT_PROTOCOL = 2;

    public static boolean DEV_MODE = false;

    /**
     * Boxed Integer, so it reads null until assigned.
     */
    public static Integer loginMode;

    /**
     * The down channel's login mode, 1 (no login), 2 (user) or 3 (third party), from loginMode,
     * which holds SDKConst.MODE_*; unset means user login.
     */
    public static int getLoginMode() {
        if (loginMode == null) {
            return 2;
        }
        switch (loginMode) {
            case SDKConst.MODE_NO_LOGIN:
                return 1;
            case SDKConst.MODE_THIRD_LOGIN:
                return 3;
            default:
                return 2;
        }
    }

    /** Whether devices are added with the newer protocol, under which main-OEM devices are kept. */
    public static boolean NEW_ADD_DEVICE_PROTOCOL = false;
    public static int AUTH_TIME_OUT = 5;
    public static int WAIT_AUTH_CONNECT_TIME_OUT = 10;
}
