/*
 * Empty model that only lets the playback presenter satisfy BaseModel and its model contract.
 */
package com.taltalia.qvfun.me.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.me.contract.PlaybackContract.PlaybackModelContract;

public class PlaybackModel extends BaseModel implements PlaybackModelContract {
}
