/*
 * Model for the alarm contract that adds no members of its own to BaseModel.
 */
package com.taltalia.qvfun.deviceManage.model;

import com.taltalia.qvfun.deviceManage.contract.DeviceAlarmModelContract.DeviceAlarmModel;
import com.velvelix.mvpart.mvp.BaseModel;

public class DeviceAlarmModelImpl extends BaseModel implements DeviceAlarmModel {
}
