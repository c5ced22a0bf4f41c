package com.taltalia.core;

import android.content.Context;

import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvplayer.publico.common.ServerAdress;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.utils.QvSpUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;

/**
 * Starts the SDK: the app's identity, the preference and cookie stores, server discovery and the
 * user/auth server's down channel. Init is complete when the down channel first answers.
 */
public class QvCore {
    private Context context;
    private boolean initComplete;
    private InitListener initListener;

    private static class SingletonHolder { private static final QvCore instance = new QvCore(); }

    private QvCore() {}

    public static QvCore getInstance() { return QvCore.SingletonHolder.instance; }

    /**
     * Asks discovery for the servers of the last address group. The user/auth server's address
     * (re)starts the down channel each time it comes; the alarm server's is kept for QvAlarmCore.
     */
    public void init(Context context, String oemId, int appId, int clientType, String alarmClientId) {
        this.context = context.getApplicationContext();
        SDKVariates.OEM_ID = oemId;
        SDKVariates.APP_ID = appId;
        SDKVariates.CLIENT_TYPE = clientType;
        SDKVariates.ALARM_CLIENT_ID = alarmClientId;
        QvSpUtil.init(context);
        CookieHelper.getInstance().init(context);
        QvUserAuthCore.getInstance().init(this.context);
        initComplete = false;

        final DownChannelManager downChannel = DownChannelManager.getInstance();
        downChannel.setDownChannelInitListener(downChannelInitListener);
        ServerAdress.setServerListener(new ServerAdress.SetSeverAdressListener() {
            @Override
            public void onServerAdressListener(QvServerInfo serverInfo) {
                if (!serverInfo.haveAddress()) return;
                if (serverInfo.getType() == SDKConst.SERVER_TYPE_USER) {
                    SDKVariates.URL_AUTH_USER = serverInfo.getHttpsAddress();
                    downChannel.init(QvCore.this.context, SDKVariates.URL_AUTH_USER, QvUserAuthCore.getInstance());
                    downChannel.start();
                } else if (serverInfo.getType() == SDKConst.SERVER_TYPE_ALARM) {
                    SDKVariates.URL_ALARM = serverInfo.getHttpsAddress();
                }
            }
        });
        int groupId = SpUtil.getInstance().getAddressGroupId();
        downChannel.setGroupId(groupId);
        QvLocationManager.getInstance().switchToTargetGroup(groupId);
    }

    /** Called at once when init is already complete, else when it completes (on the main thread). */
    public void setInitListener(InitListener listener) {
        initListener = listener;
        if (initComplete) {
            listener.onComplete();
        }
    }

    private final DownChannelManager.onDownChannelInitListener downChannelInitListener =
            new DownChannelManager.onDownChannelInitListener() {
                @Override
                public void initComplete() {
                    // news from a channel stopped since (a new init) is not this init's completion
                    if (!DownChannelManager.getInstance().isInit()) return;
                    initComplete = true;
                    if (initListener != null) {
                        initListener.onComplete();
                    }
                }
            };

    public interface InitListener {
        void onComplete();
    }
}
