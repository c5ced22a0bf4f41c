/*
 * Declares callbacks for server address results and keeps one process-wide listener for
 * single-server info.
 */
package com.taltalia.qvplayer.publico.common;

import com.taltalia.qvplayer.publico.entity.QvServerInfo;

public class ServerAdress {

    public interface SetSeverAdressListener{
        void onServerAdressListener(QvServerInfo serverInfo);
    }
    /** Answer of P2PManager.queryServiceAddress: the servers of the asked types. */
    public interface QueryServerListener {
        void onQuery(QvServerInfo[] servers);
    }
    /**
     * A single static slot: each setServerListener call replaces the previous listener.
     */
    public static SetSeverAdressListener mJniServerListener;
    public static void setServerListener(SetSeverAdressListener jniServerListener){
        mJniServerListener = jniServerListener;
    }
}
