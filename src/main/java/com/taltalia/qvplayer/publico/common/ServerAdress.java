package com.taltalia.qvplayer.publico.common;

import com.taltalia.qvplayer.publico.entity.QvServerInfo;

public class ServerAdress {

    public interface SetSeverAdressListener{
        void onServerAdressListener(QvServerInfo serverInfo);
    }
    public static SetSeverAdressListener mJniServerListener;
    /**
     * Only one listener is kept; each call replaces the last.
     */
    public static void setServerListener(SetSeverAdressListener jniServerListener){
        mJniServerListener = jniServerListener;
    }
}
