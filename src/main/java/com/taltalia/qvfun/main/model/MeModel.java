package com.taltalia.qvfun.main.model;

import com.taltalia.qvfun.main.contract.UserInfoContract;
import com.velvelix.mvpart.mvp.BaseModel;

/** The model of the Me tab: its state lives in SessionManager and AppConfig. */
public class MeModel extends BaseModel implements UserInfoContract.UserInfoModel {
}
