/*
 * Declares an alarm model type that adds nothing to Model.
 */
package com.taltalia.qvfun.deviceManage.contract;

import com.velvelix.mvpart.mvp.Model;

public interface DeviceAlarmModelContract {
    interface DeviceAlarmModel extends Model {
    }
}
