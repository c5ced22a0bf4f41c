package com.taltalia.qvfun.publico.config;

import android.app.Activity;

import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.support.ActivityUtil;

/**
 * Process-wide state of the app: the user of this session and the flow the add-device wizard
 * runs in.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private static User user;

    /** Set when a login succeeds (manual or silent), cleared by logout. */
    public static boolean isLoggedIn;
    /** The add-device wizard's flow: 1 = add a new camera, 2 = set up the network of a camera already added. */
    public static int addDeviceMode;
    /** The main screen while it runs. */
    public static Activity activity;
    public static ActivityUtil activityUtil;

    public static AppConfig getInstance() {
        return instance;
    }

    /** The user of this session; an empty one until a login fills it. */
    public static User getUser() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public static void setUser(User newUser) {
        user = newUser;
    }

    /** The user of this session, kept for the rest of the process. */
    public static void saveUser(User newUser) {
        user = newUser;
    }

    public void setNick(String nick) {
        getUser().setNick(nick);
    }
}
