package com.taltalia.qvfun.share.model;

import com.taltalia.qvfun.share.contract.AcceptInviteContract;
import com.velvelix.mvpart.mvp.BaseModel;

/**
 * Model of the invitation screen; AcceptInvitePresenter calls the cloud itself.
 */
public class AcceptInviteModel extends BaseModel implements AcceptInviteContract.AcceptInviteModelContract {
}
