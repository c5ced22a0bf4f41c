/*
 * Fills the alarm playback activity's view fields from the layout when constructed and clears them
 * again in unbind. Each required lookup throws, naming the field, when the id is missing or the
 * view has another type. The play and sound views are also kept here, so unbind can remove their
 * click listeners. The base binding handles the title bar views.
 */
package com.taltalia.qvfun.playback.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class AlarmVideoPlaybackActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Null after unbind, so a second unbind throws.
     */
    private AlarmVideoPlaybackActivity target;
    /**
     * These two views are kept only so unbind can detach their listeners.
     */
    private View ivPlayView;
    private View ivVoiceView;

    @UiThread
    public AlarmVideoPlaybackActivity_ViewBinding(final AlarmVideoPlaybackActivity target, View source) {
        // The base binding runs first, for the title bar views.
        super(target, source);
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", MyGLSurfaceView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        View view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        ivPlayView = view;
        // After one click is accepted, DebouncingOnClickListener drops further clicks until the
        // main thread's next pass, so a double tap does not toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both play and sound reach onViewClicked, which tells them apart by id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
        target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        ivVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    }

    @Override
    public void unbind() {
        AlarmVideoPlaybackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeat call fails at the check above.
        this.target = null;

        target.videoView = null;
        target.pbLoading = null;
        target.ivPlay = null;
        target.ivVoice = null;
        target.sbProgress = null;
        target.tvCurrentTime = null;
        target.tvEndTime = null;

        // Listeners are removed so the views stop calling into the activity.
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
        ivVoiceView.setOnClickListener(null);
        ivVoiceView = null;

        // The base binding's views are cleared last.
        super.unbind();
    }
}
