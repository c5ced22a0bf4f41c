/*
 * Model for the QR scan contract that adds nothing to BaseModel.
 */
package com.taltalia.qvfun.device.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.device.contract.QrScanContract;

public class QrScanModel extends BaseModel implements QrScanContract.Model {
}
