/*
 * Shows the cameras of a live preview and hands every user action to the presenter, always naming
 * the window it targets, usually selectedIndex. The cid from the intent picks the first device,
 * which initData passes to the presenter. The presenter answers through setDevices or
 * refreshWindows, and both rebuild the play-window area through showWindows. Overlay states are
 * kept per window, so a rebuilt grid shows the same state again. The network receiver and the
 * lifecycle methods tell the presenter when to stop or resume playback.
 */
package com.taltalia.qvfun.preview.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.preview.adapter.DeviceListAdapter;
import com.taltalia.qvfun.preview.adapter.PreviewGridAdapter;
import com.taltalia.qvfun.preview.contract.PreviewContract;
import com.taltalia.qvfun.preview.model.PlayItem;
import com.taltalia.qvfun.preview.presenter.PreviewPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.support.AuthCodeHelper;
import com.taltalia.qvfun.publico.support.ScreenUtils;
import com.taltalia.qvfun.publico.widget.playwindow.PlayWindowView;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.velvelix.mvpart.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Live preview of up to four cameras (extra "device": the cid of the first). The presenter owns
 * the windows; this screen shows them in the play-window area (one or four at a time), keeps each
 * window's state for its overlay (2 connecting, 3 failed, 4 playing, 5 stopped) and asks for the
 * auth code when a camera needs one.
 */
public class PreviewActivity extends TitlebarBaseActivity implements PreviewContract.PreviewView {
    private PlayWindowView playWindow;
    private ListView deviceListView;
    private TextView tvStream;
    private TextView tvVoice;
    private TextView tvTalk;
    private TextView tvRecord;
    private View llFishFunc;

    private PreviewGridAdapter gridAdapter;
    private DeviceListAdapter deviceAdapter;
    /**
     * Replaced by the list the presenter gives to setDevices. A slot may be null for an empty
     * window, which is why most readers check the entry before using it.
     */
    private ArrayList<PlayItem> windows = new ArrayList<>();
    private List<Device> unboundDevices = new ArrayList<>();
    /**
     * The PlayItem each window showed at the last rebuild, compared by identity to spot a window
     * whose item has changed.
     */
    private final PlayItem[] shownItems = new PlayItem[4];
    /**
     * The last overlay state of each window, applied again whenever showWindows builds new window
     * views.
     */
    private final int[] windowStates = new int[4];
    /**
     * 1 shows only the page of the selected window; any other value starts the play-window area at
     * window 0.
     */
    private int splitMode = 1;
    private int selectedIndex = 0;
    /**
     * Set by onAddClick before the device list opens, and read when a device is picked from that
     * list.
     */
    private int addingIndex = 0;
    /**
     * Toggled between 0 and 1 by the show-mode button and passed to the presenter as it stands.
     */
    private int showMode = 0;
    private Device device;
    private BroadcastReceiver networkReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new PreviewPresenter(this, this);
    }

    private PreviewPresenter presenter() {
        return (PreviewPresenter) getPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        playWindow = findViewById(R.id.play_window);
        deviceListView = findViewById(R.id.lv_devices);
        tvStream = findViewById(R.id.tv_stream);
        tvVoice = findViewById(R.id.tv_voice);
        tvTalk = findViewById(R.id.tv_talk);
        tvRecord = findViewById(R.id.tv_record);
        llFishFunc = findViewById(R.id.ll_fish_func);
        deviceAdapter = new DeviceListAdapter(this, unboundDevices);
        deviceListView.setAdapter(deviceAdapter);
        device = DeviceList.getDevice(getIntent().getStringExtra("device"));
        // finish() only schedules the close and does not leave this method, so initData checks
        // device for null again.
        if (device == null) {
            finish();
        }
    }

    @Override
    public void setListener() {
        int[] buttons = {R.id.tv_split, R.id.tv_stream, R.id.tv_voice, R.id.tv_talk, R.id.tv_snapshot,
                R.id.tv_record, R.id.tv_close, R.id.tv_fish, R.id.tv_install, R.id.tv_show_mode,
                R.id.tv_settings, R.id.tv_playback};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuClick(v.getId());
                }
            });
        }
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is hidden first, and the picked device goes into the window stored in
                // addingIndex. Position indexes unboundDevices, which setDevices keeps in step
                // with the adapter's list.
                deviceListView.setVisibility(View.GONE);
                presenter().addDevice(addingIndex, unboundDevices.get(position));
            }
        });
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // Only a lost or absent connection acts here; when the network comes back nothing
                // restarts from this receiver.
                if (network == null || !network.isConnected()) {
                    presenter().stopDisconnected();
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void initData() {
        // Skipped when the extra named no known device and the screen is already finishing.
        if (device != null) {
            presenter().showDevice(selectedIndex, device);
            presenter().updateTitle(selectedIndex);
        }
    }

    private void onMenuClick(int id) {
        switch (id) {
            case R.id.tv_split:
                presenter().toggleSplit(selectedIndex);
                break;
            case R.id.tv_stream:
                presenter().changeStreamType(selectedIndex);
                break;
            case R.id.tv_voice:
                presenter().toggleAudio(selectedIndex, true);
                break;
            case R.id.tv_talk:
                presenter().toggleVoiceTalk(selectedIndex);
                break;
            case R.id.tv_snapshot:
                presenter().takeSnapshot(selectedIndex);
                break;
            case R.id.tv_record:
                presenter().toggleRecord(selectedIndex, "");
                break;
            case R.id.tv_close:
                // The window is removed, the title is set again, then the grid is rebuilt from the
                // fields as they stand so the closed window shows empty.
                presenter().removeWindow(selectedIndex);
                presenter().updateTitle(selectedIndex);
                setDevices(windows, splitMode, unboundDevices);
                break;
            case R.id.tv_fish:
                PlayItem item = windows.get(selectedIndex);
                if (item != null) {
                    EapilSingleFishPlayerType type = item.getDevice().getFishPlayerType();
                    // Steps to the next fisheye type and wraps around; a null type starts at the
                    // first. With N types, ordinal N-1 gives (N-1+1) % N = 0. The button label
                    // then shows ordinal + 1, so the first type reads 1.
                    int next = type == null ? 0 : (type.ordinal() + 1) % EapilSingleFishPlayerType.values().length;
                    presenter().setFishPlayerType(selectedIndex, EapilSingleFishPlayerType.values()[next]);
                    setFishEyeType(EapilSingleFishPlayerType.values()[next]);
                }
                break;
            case R.id.tv_install:
                if (windows.get(selectedIndex) != null) {
                    int fixType = windows.get(selectedIndex).getDevice().getFishFixType();
                    // PLAYFIXTYPEOFPOSITIVEINSTALL goes to PLAYFIXTYPEOFWALLINSTALL, and any other
                    // value goes up by one.
                    presenter().setFishFixType(selectedIndex, fixType == QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL
                            ? QvPlayParams.PLAYFIXTYPEOFWALLINSTALL : fixType + 1);
                }
                break;
            case R.id.tv_show_mode:
                showMode = showMode == 0 ? 1 : 0;
                presenter().setShowMode(showMode);
                break;
            case R.id.tv_settings:
                presenter().openDeviceConfig(selectedIndex);
                break;
            case R.id.tv_playback:
                presenter().openPlayback(selectedIndex);
                break;
            default:
                break;
        }
    }

    private final PreviewGridAdapter.OnItemActionListener windowListener = new PreviewGridAdapter.OnItemActionListener() {
        @Override
        public void onSelectionChanged(int oldIndex, int newIndex) {
            // Selecting the window that is already selected does not call the presenter again.
            if (newIndex != selectedIndex) {
                selectedIndex = newIndex;
                presenter().selectWindow(newIndex);
            }
        }

        @Override
        public void onPlayClick(int index) {
            presenter().togglePlay(index, "");
        }

        @Override
        public void onAddClick(int index) {
            // Remembered here because the device-list click listener needs to know which window it
            // fills.
            addingIndex = index;
            deviceListView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRefreshClick(int index) {
            // Refresh only reopens a window that holds a device; an empty window is ignored.
            if (windows.get(index) != null) {
                presenter().reopenDevice(index, windows.get(index).getDevice());
            }
        }

        @Override
        public void onItemClick(int index) {
            gridAdapter.setSelectedIndex(index);
        }

        @Override
        public void onDoubleTap(int index) {
            presenter().toggleSplit(index);
        }

        @Override
        public void onItemSelected(int index) {
        }
    };

    /** Builds the play-window area again from the windows: the page of the selected one, or all four. */
    private void showWindows() {
        // A new adapter is built on each rebuild, so the listener and the selection have to be set
        // on it again.
        gridAdapter = new PreviewGridAdapter(this, splitMode, windows);
        gridAdapter.setOnItemActionListener(windowListener);
        gridAdapter.setSelectedIndex(selectedIndex);
        // In split mode 1 the area opens on the selected window's page.
        playWindow.setProvider(gridAdapter, splitMode == 1 ? selectedIndex : 0);
        for (int i = 0; i < windows.size(); i++) {
            // A different item in a window starts again at state 2 (connecting), while an
            // unchanged item keeps its stored state. For example, if window 1 held item A at state
            // 4 and the presenter puts item B there, window 1 shows the progress bar.
            if (windows.get(i) != shownItems[i]) {
                shownItems[i] = windows.get(i);
                windowStates[i] = 2;
            }
            showWindowState(i, windowStates[i]);
        }
        PlayItem item = windows.get(selectedIndex);
        // The fisheye buttons are shown only when the selected window plays the fisheye type.
        llFishFunc.setVisibility(presenter().getPlayType(item) == QvPlayParams.PLAYTYPEOFFISHEYES ? View.VISIBLE : View.GONE);
    }

    /** The overlay of window index: progress while connecting, refresh after a failure, play when stopped. */
    private void showWindowState(int index, int state) {
        // The state is stored before the view checks, so a window that is not built yet still gets
        // it at the next showWindows.
        windowStates[index] = state;
        View window = playWindow.getWindowView(index);
        // No view exists for windows off the shown page, and an empty window takes no overlay.
        if (window == null || windows.get(index) == null) {
            return;
        }
        // At most one overlay is visible at a time, and state 4 (playing) hides all three.
        window.findViewById(R.id.progressbar).setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        window.findViewById(R.id.iv_item_refresh).setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        window.findViewById(R.id.iv_item_play).setVisibility(state == 5 ? View.VISIBLE : View.GONE);
    }

    private int indexOf(Device device) {
        for (int i = 0; i < windows.size(); i++) {
            // Devices are matched by reference, not by cid. A device found in no window falls back
            // to the selected window.
            if (windows.get(i) != null && windows.get(i).getDevice() == device) {
                return i;
            }
        }
        return selectedIndex;
    }

    /** Asks for the camera's auth code: a stand-alone camera takes it for its stream key, else the cloud binds with it. */
    private void askAuthCode(final int index) {
        AuthCodeHelper.getInstance().requestAuthCode(this, new AuthCodeHelper.AuthCodeCallback() {
            @Override
            public void onAuthCode(String authCode) {
                PlayItem item = windows.get(index);
                // A window in connect mode 1 gets a data key from the auth code. Any other mode,
                // and an empty window, sends the code to bindDevice.
                if (item != null && item.getDevice().getConnectMode() == 1) {
                    presenter().fetchDataKey(index, authCode);
                } else {
                    presenter().bindDevice(index, authCode);
                }
            }
        });
    }

    @Override
    public void requestAuthCode(Device device) {
        askAuthCode(indexOf(device));
    }

    @Override
    public void refreshWindows(PlayItem item) {
        showWindows();
    }

    @Override
    public void setDevices(ArrayList<PlayItem> items, int splitMode, List<Device> unboundDevices) {
        // The lists given by the presenter are kept as they are, so later changes the presenter
        // makes to them show up at the next rebuild.
        this.windows = items;
        this.splitMode = splitMode;
        this.unboundDevices = unboundDevices;
        deviceAdapter.setDevices(unboundDevices);
        showWindows();
    }

    /** The grid puts the new player view into its window. */
    @Override
    public void bindSurface(MyGLSurfaceView playerView) {
    }

    /** True: the sound of the selected window is off. */
    @Override
    public void setMuted(boolean muted) {
        // The button is selected while sound is on, which is the opposite of muted.
        tvVoice.setSelected(!muted);
    }

    /** Pan-tilt is not offered on this screen. */
    @Override
    public void setPtzAvailable(boolean ptzSupported) {
    }

    /** Pan-tilt is not offered on this screen. */
    @Override
    public void setPtzSupported(boolean ptzSupported) {
    }

    /** Whether the selected window is being recorded. */
    @Override
    public void setRecording(boolean recording) {
        tvRecord.setSelected(recording);
    }

    /** Whether the phone's voice goes to the selected camera. */
    @Override
    public void setTalking(boolean talking) {
        tvTalk.setSelected(talking);
    }

    /** A recording of window index started or ended. */
    @Override
    public void setWindowRecording(int index, boolean recording) {
        // The record button shows only the selected window, so changes in other windows leave it
        // as it is.
        if (index == selectedIndex) {
            setRecording(recording);
        }
    }

    /** Window index failed (lost, or the stream refused). */
    @Override
    public void showWindowFailed(int index, int code) {
        showWindowState(index, 3);
    }

    /** The stream of the selected window: 1, 2 or 3. */
    @Override
    public void setStreamType(int stream) {
        tvStream.setText(getString(R.string.key_preview_stream, stream));
    }

    /** Window index is connecting. */
    @Override
    public void showWindowConnecting(int index) {
        showWindowState(index, 2);
    }

    /** Window index is stopped. */
    @Override
    public void showWindowStopped(int index) {
        showWindowState(index, 5);
    }

    /** Window index needs the camera's password (its auth code). */
    @Override
    public void requestAuthCode(int index) {
        askAuthCode(index);
    }

    @Override
    public void showTitle(String title) {
        setTitleText(title);
    }

    /** Window index plays. */
    @Override
    public void showWindowPlaying(int index) {
        showWindowState(index, 4);
    }

    /**
     * The label number is the type's ordinal plus one, so it matches the cycling in onMenuClick.
     */
    @Override
    public void setFishEyeType(EapilSingleFishPlayerType type) {
        ((TextView) findViewById(R.id.tv_fish)).setText(getString(R.string.key_preview_fisheye) + " " + (type.ordinal() + 1));
    }

    /** A stand-alone camera in window index has no password yet. */
    @Override
    public void requestStandAloneAuthCode(int index) {
        askAuthCode(index);
    }

    /** Full screen: the time titles are sized for the whole width. */
    @Override
    public boolean isLandscape() {
        // Read from the current configuration each time it is called, so it follows rotation
        // without any stored field.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A snapshot went to the album. */
    @Override
    public void showSnapshotSaved() {
        showMessage(R.string.key_preview_snapshot_saved);
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public void pausePreview() {
    }

    @Override
    public void showTalkStopped() {
        setTalking(false);
    }

    /** The width of the play windows in full screen. */
    @Override
    public int getFullScreenWidth() {
        // Returns the same screen width that getPortraitWidth returns.
        return ScreenUtils.getScreenWidth(this);
    }

    /** The width of the play windows on the portrait screen. */
    @Override
    public int getPortraitWidth() {
        return ScreenUtils.getScreenWidth(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called each time the screen comes back, including the first start.
        presenter().resumePlay();
    }

    @Override
    protected void onPause() {
        // Stops all playback with true while the views still exist. Only the selected window's
        // listening is cleared, using the index at the moment of pausing.
        presenter().stopAll(true);
        presenter().clearListening(selectedIndex);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so a connectivity broadcast cannot reach the presenter after
        // stopAll(false) has run.
        unregisterReceiver(networkReceiver);
        presenter().stopAll(false);
        super.onDestroy();
    }
}
