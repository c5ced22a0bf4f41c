/*
 * Declares a sensitivity model type that adds nothing to Model.
 */
package com.taltalia.qvfun.deviceManage.contract;

import com.velvelix.mvpart.mvp.Model;

public interface DeviceSensitivityContract {
    interface DeviceSensitivityModel extends Model {
    }
}
