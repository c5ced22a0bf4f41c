/*
 * Thin adapter that exposes the shared PlaybackVideoPlayer's per-window state code and playback
 * time through PlayerStateSource. init must run first to fetch the player, and each ID passed in
 * is used as the player's window index.
 */
package com.taltalia.qvfun.playback.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.playback.contract.PlaybackSearchContract;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;

public class PlayerStateModel extends BaseModel implements PlaybackSearchContract.PlayerStateSource {
    private PlaybackVideoPlayer player;

    @Override
    public void init() {
        super.init();
        player = PlaybackVideoPlayer.getInstance();
    }

    @Override
    public int getPlayerState(int onePlayID) {
        return player.getPlayerState(onePlayID);
    }

    @Override
    public QvDateTime getPlaybackTime(int onePlayID) {
        return player.getPlaybackTime(onePlayID);
    }
}
