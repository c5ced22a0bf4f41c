package com.taltalia.qvplayer.jni;

import com.taltalia.publico.common.SDKConst;
import com.taltalia.qvplayer.publico.common.ServerAdress;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the server discovery of the native P2P library (README, "Stand-ins"): every server
 * is the stand-in cloud, whose base address the setting "cloud.url" holds (StandIns sets it). The
 * user/auth server is that address, the alarm server its "alarm/" and the OAuth server its
 * "oauth/"; other types have none. Answers come later on a thread of their own, as from the
 * network, once the setting is there (at most a minute).
 */
public class P2PManager {
    private static final int TYPE_OAUTH = 4;

    /** Pushes the user/auth and alarm servers of the group through ServerAdress; 0 = asked. */
    public int queryAccountServiceAddress(int groupId) {
        answer(new Runnable() {
            @Override
            public void run() {
                ServerAdress.SetSeverAdressListener listener = ServerAdress.mJniServerListener;
                if (listener != null) {
                    listener.onServerAdressListener(server(SDKConst.SERVER_TYPE_USER));
                    listener.onServerAdressListener(server(SDKConst.SERVER_TYPE_ALARM));
                }
            }
        });
        return 0;
    }

    /** Answers the servers of the types whose bits typeMask sets. */
    public void queryServiceAddress(final int typeMask, int groupId, final ServerAdress.QueryServerListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                List<QvServerInfo> servers = new ArrayList<>();
                for (int type = 0; type < 31; type++) {
                    if ((typeMask & (1 << type)) != 0) servers.add(server(type));
                }
                listener.onQuery(servers.toArray(new QvServerInfo[0]));
            }
        });
    }

    private static QvServerInfo server(int type) {
        String base = System.getProperty("cloud.url", "");
        switch (type) {
            case SDKConst.SERVER_TYPE_USER:
                return new QvServerInfo(type, base);
            case SDKConst.SERVER_TYPE_ALARM:
                return new QvServerInfo(type, base + "alarm/");
            case TYPE_OAUTH:
                return new QvServerInfo(type, base + "oauth/");
            default:
                return new QvServerInfo(type, "");
        }
    }

    private static void answer(final Runnable answer) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < 3000 && System.getProperty("cloud.url", "").isEmpty(); i++) {
                        Thread.sleep(20);
                    }
                } catch (InterruptedException e) {
                    return;
                }
                if (!System.getProperty("cloud.url", "").isEmpty()) answer.run();
            }
        }, "p2p-discovery");
        thread.setDaemon(true);
        thread.start();
    }
}
