/*
 * Device list model with no members beyond those BaseModel supplies.
 */
package com.taltalia.qvfun.device.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.device.contract.DeviceListContract;

public class DeviceModel extends BaseModel implements DeviceListContract.Model {
    
}
