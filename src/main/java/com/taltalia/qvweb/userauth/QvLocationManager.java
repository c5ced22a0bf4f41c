/*
 * Switches between address groups and looks up service addresses for a group, clearing the cached
 * auth url and group ids whenever the group changes. switchToTargetGroup stops DownChannelManager
 * and empties SDKVariates.URL_AUTH_USER, which keeps DownChannelManager.checkConnect waiting until
 * a new auth url is set.
 */
package com.taltalia.qvweb.userauth;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.common.ServerAdress;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;

public class QvLocationManager {

    private QvLocationManager() {
    }

    private static class SingletonHolder {
        private static final QvLocationManager instance = new QvLocationManager();
    }

    public static QvLocationManager getInstance() {
        return QvLocationManager.SingletonHolder.instance;
    }

    public void switchToCurrent() {
        int groupId = SpUtil.getInstance().getAddressGroupId();
        LogUtil.i("switchToCurrent: "+ groupId + " " + SDKVariates.ADDRESS_CURRENT_IP_GROUP_ID);
        // Only a mismatch between the stored group and the current IP group triggers a switch, and
        // that switch is always to group 0.
        if(groupId != SDKVariates.ADDRESS_CURRENT_IP_GROUP_ID) {
            switchToTargetGroup(0);
        }
    }

    public void switchToTargetGroup(int id) {
        DownChannelManager.getInstance().stop();
        clearCache();
        LogUtil.i("switchToTargetGroup: " + id + " ,ret: " + SDKVariates.getP2PManager().queryAccountServiceAddress(id));
    }

    public void queryTargetService(int id, int type, ServerAdress.QueryServerListener callback) {
        SDKVariates.getP2PManager().queryServiceAddress(type, id, callback);
    }

    public void queryTargetService(int groupId, int type, final LoadListener<String> listener) {
        // Succeeds only when the first returned server has the requested type and an address; any
        // other answer, including null or empty, gives a -1 result.
        queryTargetService(groupId, DataUtil.setIntState(0, type, true), new ServerAdress.QueryServerListener() {
            @Override
            public void onQuery(QvServerInfo[] server) {
                if (server != null && server.length >= 1 && server[0].getType() == type && server[0].haveAddress()) {
                    listener.onResult(new QvResult<>(server[0].getHttpsAddress()));
                } else {
                    listener.onResult(new QvResult<String>(-1));
                }
            }
        });
    }


    /**
     * Clears both the in-memory values and the SpUtil copies, so a later switchToCurrent compares
     * against 0.
     */
    public void clearCache() {
        SDKVariates.URL_AUTH_USER = "";
        SDKVariates.URL_ALARM = "";
        SDKVariates.ADDRESS_CURRENT_CONNECTING_GROUP_ID = 0;
        SpUtil.getInstance().setAddressGroupId(0);
        SpUtil.getInstance().setAuthUrl("");
    }
}
