package com.taltalia.qvfun.publico;

import com.velvelix.mvpart.BaseApplication;

/** The application: the start-up that nothing else does. */
public class App extends BaseApplication {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
