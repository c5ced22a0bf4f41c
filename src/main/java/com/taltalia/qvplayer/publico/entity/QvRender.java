package com.taltalia.qvplayer.publico.entity;

/** The renderer of a video window; it tells when the stream it shows changes. */
public class QvRender {

    public interface OnStreamChangedListener {
        void onChanged();
    }
}
