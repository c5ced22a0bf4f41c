/*
 * Model for the add-device navigation contract that adds nothing to BaseModel.
 */
package com.taltalia.qvfun.device.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.device.contract.DeviceAddNavigationContract;

public class DeviceAddNavigationModel extends BaseModel implements DeviceAddNavigationContract.Model {
}
