/*
 * Model for the device info contract that adds no members of its own to BaseModel.
 */
package com.taltalia.qvfun.deviceManage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.deviceManage.contract.DeviceInfoContract.DeviceInfoModel;

public class DeviceInfoModelImpl extends BaseModel implements DeviceInfoModel {
}
