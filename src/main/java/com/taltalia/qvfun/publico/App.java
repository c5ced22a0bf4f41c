package com.taltalia.qvfun.publico;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.taltalia.briton.iot.R;
import com.taltalia.core.QvCore;
import com.taltalia.qvfun.push.PushManager;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.publico.entity.AppDatabase;
import com.taltalia.qvfun.publico.support.ActivityUtil;
import com.taltalia.qvfun.publico.support.FileHelper;
import com.velvelix.mvpart.BaseApplication;
import com.velvelix.mvpart.util.FileStorage;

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
        ActivityUtil.setup(this);
        // the phone's device database
        FlowManager.init(this, AppDatabase.class);
        // the album and recordings folders under the app's storage folder
        String appFolder = FileStorage.getStoragePath() + getString(R.string.app_name) + "/";
        if (SDKVariates.ALBUM_PATH.isEmpty()) {
            SDKVariates.ALBUM_PATH = appFolder + "album/";
        }
        if (SDKVariates.VIDEO_PATH.isEmpty()) {
            SDKVariates.VIDEO_PATH = appFolder + "video/";
        }
        FileHelper.createDir(SDKVariates.ALBUM_PATH);
        FileHelper.createDir(SDKVariates.VIDEO_PATH);
        // the SDK, with this app's identity: OEM A0005, app 1, Android client (1), alarm client id
        QvCore.getInstance().init(this, "A0005", 1, 1, "A0005");
        // push: the FCM token to the alarm server, each push the FCM service gets as a notification
        PushManager.initPush(this);
    }
}
