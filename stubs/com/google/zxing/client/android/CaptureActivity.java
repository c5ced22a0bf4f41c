package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the scanner screen of the ZXing Android scanner (a fork no registry serves). The
 * phone's camera is a device: here its preview "sees" the text of the system property
 * scanner.text (set by a run's app.settings or by a test) and hands it to onDecode once each time
 * the preview starts, that is when the screen resumes and at restartPreviewAfterDelay. Without the
 * property it sees no code.
 */
public abstract class CaptureActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable preview = new Runnable() {
        @Override
        public void run() {
            String text = System.getProperty("scanner.text");
            if (text != null && !isFinishing()) {
                onDecode(text);
            }
        }
    };

    /** The sound played on a decode (none here). */
    public void setBeepManageRes(int beepRes) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        restartPreviewAfterDelay(0);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(preview);
        super.onPause();
    }

    /** Starts the preview again after delayMs; it decodes what it sees once. */
    public void restartPreviewAfterDelay(long delayMs) {
        handler.removeCallbacks(preview);
        handler.postDelayed(preview, delayMs);
    }

    protected abstract int getContentViewId();

    protected abstract int getPreviewViewId();

    protected abstract int getViewfinderViewId();

    protected abstract void onDecode(String text);
}
