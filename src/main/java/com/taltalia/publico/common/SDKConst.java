/*
 * Constants for device login, login modes, stream quality, server types and push channels, grouped
 * by the Chinese headings; each group numbers its choices from 0.
 */
package com.taltalia.publico.common;

public class SDKConst {

    public static final String CGI_DEVICE_SECURITY = "username";
    /** 设备接收login CGI缺省用户名。 */
    public static final String CGI_DEVICE_USERNAME = "adminapp";
    /**
     * Not final, unlike CGI_DEVICE_USERNAME, so this name and QV_MAX_ALARM_ABILITY below can be
     * changed at runtime for all callers.
     */
    public static String DEVICE_USER_NAME = "adminapp2";
    //登录模式
    public static final int MODE_USER_LOGIN = 0;
    public static final int MODE_NO_LOGIN = 1;
    public static final int MODE_THIRD_LOGIN = 2;

    //视频码流
    public static final int DEVICE_FPS_HIGH = 0; /** 高清 */
    public static final int DEVICE_FPS_LOW = 1;  /** 流畅 */
    public static final int DEVICE_FPS_PICTURE = 2; /** 图片 */

    public static int QV_MAX_ALARM_ABILITY = 64;

    //接口访问服务类型
    public static final int SERVER_TYPE_USER = 0;
    public static final int SERVER_TYPE_ALARM = 1;
    public static final int SERVER_TYPE_P2PUST = 2;
    public static final int SERVER_TYPE_UPGRADE = 3;

    //推送通道
    public static final int PUSH_MODE_GT = 0;
    public static final int PUSH_MODE_FCM = 1;
}
