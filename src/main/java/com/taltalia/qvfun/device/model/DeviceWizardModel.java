/*
 * Model for the device wizard contract that adds nothing to BaseModel.
 */
package com.taltalia.qvfun.device.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.device.contract.DeviceWizardContract;

public class DeviceWizardModel extends BaseModel implements DeviceWizardContract.Model {
}
