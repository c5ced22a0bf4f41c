package com.taltalia.qvfun.main.model;

import com.taltalia.qvfun.main.contract.MainContract;
import com.velvelix.mvpart.mvp.BaseModel;

/** The model of the pushed device passwords: the SDK delivers them, nothing is read here. */
public class MainModel extends BaseModel implements MainContract.DevicePwdModel {
}
