/*
 * Model for the device search contract that adds nothing to BaseModel.
 */
package com.taltalia.qvfun.device.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.device.contract.DeviceSearchContract;

public class DeviceSearchModel extends BaseModel implements DeviceSearchContract.Model {
}
