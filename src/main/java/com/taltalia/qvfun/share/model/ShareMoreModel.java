package com.taltalia.qvfun.share.model;

import com.velvelix.mvpart.mvp.BaseModel;

/**
 * Model of the share-by-invitation screen; ShareMorePresenter calls the cloud itself.
 */
public class ShareMoreModel extends BaseModel {
}
