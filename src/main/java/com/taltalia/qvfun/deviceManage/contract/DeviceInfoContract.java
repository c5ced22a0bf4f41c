/*
 * Declares an info model type that adds no methods to Model.
 */
package com.taltalia.qvfun.deviceManage.contract;

import com.velvelix.mvpart.mvp.Model;

public interface DeviceInfoContract {
    interface DeviceInfoModel extends Model {
    }
}
