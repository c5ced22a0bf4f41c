/*
 * Robolectric tests that check the preview windows and the album by driving the app's own classes
 * on one test activity. PreviewGridAdapter lays out a PlayWindowView in four-window and one-window
 * pages, and taps reach a recording OnItemActionListener. PreviewModel's timer is stopped by
 * onDestroy. MediaListModel, AlbumAdapter and AlbumPresenter2 run over files written into the
 * album and video folders. Small helpers turn touches, file names, cell positions and results from
 * worker threads into plain values for the asserts.
 */
package com.taltalia.qvfun.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.taltalia.briton.iot.devtools.RealSleepSystemClock;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.me.adapter.AlbumAdapter;
import com.taltalia.qvfun.me.contract.AlbumContract2;
import com.taltalia.qvfun.me.model.AlbumItem;
import com.taltalia.qvfun.me.model.EditMode;
import com.taltalia.qvfun.me.model.MediaListModel;
import com.taltalia.qvfun.me.presenter.AlbumPresenter2;
import com.taltalia.qvfun.preview.adapter.PreviewGridAdapter;
import com.taltalia.qvfun.preview.data.PreviewModel;
import com.taltalia.qvfun.preview.model.PlayItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.widget.playwindow.PlayWindowView;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the preview windows and the album: split, window places and taps, window pollers, days, filters, selection, deletion. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {
    /**
     * Milliseconds in one day, 86,400,000. The album test uses it to date one file two days back,
     * so that file falls into a second day section.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * JUnit makes a new test instance for each test method, so each test gets a freshly set-up
     * activity to use as the context of every view it builds.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void windowsSplitInFourAroundAnEmptyFirstOneOrShowOnePage() {
        // Slots 0 and 2 stay empty (null). Slots 1 and 3 get a device and a player surface, so the
        // grid has both empty and filled windows.
        ArrayList<PlayItem> windows = new ArrayList<>(Arrays.asList(null, new PlayItem(), null, new PlayItem()));
        for (PlayItem item : windows) {
            if (item != null) {
                item.setDevice(new Device());
                item.setPlayerView(new MyGLSurfaceView(activity));
            }
        }
        PlayWindowView view = new PlayWindowView(activity, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        PreviewGridAdapter four = new PreviewGridAdapter(activity, 4, windows);
        // Page 0 of a four-per-page grid. The asserts expect the following: two children; page 0,
        // slot 3 maps to window 3; the add icon shows on empty window 0 but not on filled window
        // 3; window 1 is half as wide as getItemWidth(0).
        view.setProvider(four, 0);
        assertEquals(2, view.getChildCount());
        assertEquals(3, four.getItem(0, 3));
        assertEquals(View.VISIBLE, view.getWindowView(0).findViewById(com.taltalia.briton.iot.R.id.iv_item_add).getVisibility());
        assertEquals(View.GONE, view.getWindowView(3).findViewById(com.taltalia.briton.iot.R.id.iv_item_add).getVisibility());
        assertEquals(four.getItemWidth(0) / 2, view.getWindowView(1).getLayoutParams().width);

        PreviewGridAdapter one = new PreviewGridAdapter(activity, 1, windows);
        // Switching the same view to one window per page, on page 3, leaves window 0 unbuilt. It
        // also moves item 3's player surface into window 3 at the full item width.
        view.setProvider(one, 3);
        assertNull(view.getWindowView(0));
        assertEquals(windows.get(3).getPlayerView().getParent(), view.getWindowView(3));
        assertEquals(one.getItemWidth(3), view.getWindowView(3).getLayoutParams().width);
    }

    /** What the grid tells its screen, one line an event. */
    private static class Told implements PreviewGridAdapter.OnItemActionListener {
        final List<String> events = new ArrayList<>();

        public void onSelectionChanged(int oldIndex, int newIndex) { }

        public void onPlayClick(int index) { }

        public void onAddClick(int index) { }

        public void onRefreshClick(int index) { }

        public void onItemClick(int index) {
            events.add("press " + index);
        }

        public void onDoubleTap(int index) {
            events.add("double tap " + index);
        }

        public void onItemSelected(int index) { }
    }

    @Test
    public void theSecondPageOfFourHoldsWindowsFourToSeven() {
        // Eight empty items at four per page: page 1 holds windows 4 to 7. Window 3 is on page 0
        // and so is not built here. A click on window 7 reports the list index 7, not the slot 3.
        PreviewGridAdapter four = new PreviewGridAdapter(activity, 4, new ArrayList<PlayItem>(Arrays.asList(new PlayItem[8])));
        Told told = new Told();
        four.setOnItemActionListener(told);
        PlayWindowView view = new PlayWindowView(activity, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        view.setProvider(four, 1);
        assertNull(view.getWindowView(3));
        view.getWindowView(7).performClick();
        assertEquals(Arrays.asList("press 7"), told.events);
    }

    /** A finger down and up on the window at once. */
    private static void tap(View window) {
        // Down and up share one timestamp, so the up follows the down with no delay, at point (1,
        // 1) with no meta state.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
            window.dispatchTouchEvent(event);
            // The event is recycled as soon as it has been dispatched, because MotionEvent.obtain
            // takes it from a shared pool.
            event.recycle();
        }
    }

    @Test
    public void oneTapOnTheSelectedWindowIsNoDoubleTap() {
        // The window for page 0, slot 0 is built straight from the adapter, without a
        // PlayWindowView. The first tap reports nothing, and the second tap is reported as a
        // double tap on window 0.
        PreviewGridAdapter four = new PreviewGridAdapter(activity, 4, new ArrayList<PlayItem>(Arrays.asList(new PlayItem[4])));
        Told told = new Told();
        four.setOnItemActionListener(told);
        View window = four.getItemView(0, 0);
        tap(window);
        assertTrue(told.events.isEmpty());
        tap(window);
        assertEquals(Arrays.asList("double tap 0"), told.events);
    }

    @Test
    @Config(shadows = RealSleepSystemClock.class)
    public void windowPollersEndWithTheScreen() throws Exception {
        // A one-slot array, so the anonymous Handler below can raise the count from inside the
        // inner class.
        final int[] polls = new int[1];
        PreviewModel model = new PreviewModel(activity);
        // The handler runs on the main looper, so its messages are counted only when the test
        // idles that looper.
        model.startTimer(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                polls[0]++;
            }
        }, 0);
        // Destroying right after the start leaves at most a pass already under way. The count
        // after the first idle is the baseline, and a further 1.2 s must not add to it.
        model.onDestroy();
        Thread.sleep(700); // a pass under way still posts its state
        ShadowLooper.idleMainLooper();
        int polled = polls[0];
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        assertEquals(polled, polls[0]);
    }

    private static File file(String dir, long millis, String cid, String ext) throws Exception {
        // A name in the form millis_cid<cid>_stream2_nameCam.<ext>. For example, millis 1000, cid
        // "A" and "jpg" give "1000_cidA_stream2_nameCam.jpg".
        File file = new File(dir, millis + "_cid" + cid + "_stream2_nameCam." + ext);
        // Creates the folder before the empty file, so the file can be made even when the folder
        // does not exist yet.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void albumGroupsDaysLatestFirstFiltersSelectsAndDeletes() throws Exception {
        // Both folders are emptied first, so the listing holds only the four files made below.
        for (String dir : new String[]{SDKVariates.ALBUM_PATH, SDKVariates.VIDEO_PATH}) {
            for (File old : new File(dir).listFiles()) {
                old.delete();
            }
        }
        long now = System.currentTimeMillis();
        // Camera A gets pictures from two days ago and one minute ago. Camera B gets a video from
        // two minutes ago and a picture from now.
        file(SDKVariates.ALBUM_PATH, now - 2 * DAY, "A", "jpg");
        file(SDKVariates.ALBUM_PATH, now - 60000, "A", "jpg");
        File video = file(SDKVariates.VIDEO_PATH, now - 120000, "B", "mp4");
        File picture = file(SDKVariates.ALBUM_PATH, now, "B", "jpg");
        List<AlbumItem> items = new MediaListModel().loadMediaList().blockingFirst();
        assertEquals(Arrays.asList(video.getPath(), picture.getPath()), Arrays.asList(items.get(0).getPath(), items.get(1).getPath()));
        // Items 0 and 2 are expected in section 1, and item 3, the file from two days ago, in
        // section 2.
        assertEquals(Arrays.asList(1, 1, 1, 2), Arrays.asList(items.get(0).getSection(), items.get(2).getSection(),
                items.get(2).getSection(), items.get(3).getSection()));

        StickyGridHeadersGridView grid = new StickyGridHeadersGridView(activity, null);
        grid.setNumColumns(3);
        AlbumAdapter adapter = new AlbumAdapter(activity, items, grid, EditMode.Edit);
        // With three columns, the expected list puts one -2 and two -1 before each section's
        // items. That gives -2,-1,-1,0,1,2 for the three recent files, then -2,-1,-1,3 for the old
        // one.
        assertEquals(Arrays.asList(-2, -1, -1, 0, 1, 2, -2, -1, -1, 3), cells(adapter));
        // Here false selects all four files and true clears the selection.
        adapter.toggleSelectAll(false);
        assertEquals(4, adapter.getSelectedItems().size());
        adapter.toggleSelectAll(true);
        assertTrue(adapter.getSelectedItems().isEmpty());

        final List<List<AlbumItem>> shown = new ArrayList<>();
        // A one-slot array lets refreshList call back into the presenter, which is not yet
        // assigned while its own view is being built.
        final AlbumPresenter2[] presenter = new AlbumPresenter2[1];
        presenter[0] = new AlbumPresenter2(activity, new AlbumContract2.AlbumView() {
            @Override
            public void showFiles(List<AlbumItem> files, EditMode editMode) {
                shown.add(files);
            }

            @Override
            public void refreshList() {
                // A refresh reloads with no device, type or date filter. After the delete, this
                // reload produces the fourth list shown.
                presenter[0].loadFiles(null, null, null);
            }

            public void showMessage(int res) { }

            public void showMessage(String msg) { }

            public void showLoading() { }

            public void hideLoading() { }

            public Activity getActivity2() {
                return activity;
            }
        });
        Device cameraB = new Device();
        cameraB.setCid("B");
        // Camera B's pictures give only the newest picture. Videos from any device give only the
        // video. The date two days back gives the one old file.
        presenter[0].loadFiles(cameraB, "Pictures", null);
        assertEquals(Arrays.asList(picture.getPath()), paths(await(shown, 1)));
        presenter[0].loadFiles(null, "Videos", null);
        assertEquals(Arrays.asList(video.getPath()), paths(await(shown, 2)));
        presenter[0].loadFiles(null, null, new java.text.SimpleDateFormat("yyyy-MM-dd").format(now - 2 * DAY));
        assertEquals(1, await(shown, 3).size());
        // Deleting the first two items removes the video and the picture from disk. The reload
        // after the refresh then shows the other two files.
        presenter[0].deleteFiles(items.subList(0, 2));
        assertFalse(video.exists() || picture.exists());
        assertEquals(2, await(shown, 4).size());
    }

    /** The n-th files shown (the album loads on a worker thread). */
    private static List<AlbumItem> await(List<List<AlbumItem>> shown, int n) throws Exception {
        // Polls for up to 500 × 10 ms, about 5 s, idling the main looper so results posted from
        // the worker reach showFiles. If fewer than n lists arrive, get(n - 1) throws.
        for (int i = 0; i < 500 && shown.size() < n; i++) {
            Thread.sleep(10);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        return shown.get(n - 1);
    }

    /**
     * Maps each adapter position to its getItemPosition value, giving the cell layout as one list.
     */
    private static List<Integer> cells(AlbumAdapter adapter) {
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            cells.add(adapter.getItemPosition(i));
        }
        return cells;
    }

    private static List<String> paths(List<AlbumItem> items) {
        List<String> paths = new ArrayList<>();
        for (AlbumItem item : items) {
            paths.add(item.getPath());
        }
        return paths;
    }
}
