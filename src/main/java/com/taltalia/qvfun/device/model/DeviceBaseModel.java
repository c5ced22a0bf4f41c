/*
 * Wifi-check model whose only behaviour is an error-level log line on destroy, after BaseModel's
 * own teardown.
 */
package com.taltalia.qvfun.device.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.qvfun.device.contract.WifiCheckContract;

public class DeviceBaseModel extends BaseModel implements WifiCheckContract.Model {
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.error("destroy");
    }
}
