package com.taltalia.qvfun.me.model;

import com.taltalia.qvfun.me.contract.AboutContract;
import com.velvelix.mvpart.mvp.BaseModel;

/** The about screen reads nothing of its own: the version comes from the package manager. */
public class AboutModelImpl extends BaseModel implements AboutContract.AboutModel {
}
