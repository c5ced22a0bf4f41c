package com.taltalia.qvfun.publico;

import com.taltalia.core.QvCore;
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
        // the SDK, with this app's identity: OEM A0005, app 1, Android client (1), alarm client id
        QvCore.getInstance().init(this, "A0005", 1, 1, "A0005");
    }
}
