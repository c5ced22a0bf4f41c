/*
 * Keeps its own stack of ActivityControllers for the activities it opens, and each step acts on a
 * view found by id name before settle() runs the main looper and brings the stack up to date.
 * follow() turns every activity the app started into open(), pops finishing screens and hands
 * their results to the screen below, and network() feeds the phone's Wi-Fi state to the app.
 * report() then prints each toast, dialog and notification that is new since the last report.
 * start() creates drivers and records them in a static list shared by all of them, so closeAll()
 * can destroy every screen they opened at the end of a test.
 */
package com.taltalia.briton.iot.devtools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taltalia.standin.Cameras;
import com.taltalia.standin.camera.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app as a person would, inside Robolectric: an activity stack fed by the activities the
 * app starts, steps by view id name, and a print of what is visible. Used by the start command and
 * by the tests that walk a job from the start.
 *
 * Steps, separated by ';': "open CLASS [k=v,...]" (starts a declared activity, as app.activity does),
 * "type ID TEXT", "click ID[#N]", "longclick ID[#N]", "item ID POSITION", "drag ID DY", "back", "wait MS",
 * "tree", "shot FILE", "fcm k=v,k2=v2" (a push, or "fcm token=T", as FCM would hand it), "notification"
 * (taps the latest notification), and for the phone's devices "wifi SSID" (the phone joins that Wi-Fi, which stays in its scan),
 * "allow" (the user allows the permissions the app asked for last), "pick FILE" (the other app the app
 * opened, a gallery, returns that file) and "showqr" (the screen is held up to the
 * stand-in cameras' lenses). ID is a view id name of the app or of android (button1), or the simple
 * class name of a view without one (EditText);
 * #N picks the N-th match (from 0). Dialogs that are showing are searched before the activity.
 */
public final class AppDriver {

    /**
     * Every driver that start() created since the last closeAll(), which empties it.
     */
    private static final List<AppDriver> started = new ArrayList<>();
    /**
     * Bottom to top: open() pushes, follow() and open() remove; the last entry is the screen top()
     * returns.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final PrintStream out;
    /**
     * report() compares with this and lastDialog so a toast or dialog is printed once, when it
     * first appears.
     */
    private String lastToast;
    private Dialog lastDialog;
    /**
     * An empty SSID means no Wi-Fi is joined; network() then tells no callback anything.
     */
    private String wifiSsid = "";
    /**
     * Every Wi-Fi joined so far; it only grows, so a network joined earlier stays in the scan
     * results after the phone joins another.
     */
    private final List<android.net.wifi.ScanResult> inRange = new ArrayList<>();
    /**
     * The last intent with no component; "pick" answers it as the result of that request.
     */
    private Intent otherApp;
    /**
     * The last enabled-network pair already joined, compared by identity in network().
     */
    private android.util.Pair<Integer, Boolean> lastEnabled;
    /**
     * Network callbacks already told that the current Wi-Fi is available; cleared on each join so
     * all of them hear it again.
     */
    private final java.util.Set<ConnectivityManager.NetworkCallback> told = new java.util.HashSet<>();
    /**
     * Compared by identity, so a Notification object is printed only once, however often it is
     * listed again.
     */
    private final java.util.Set<Notification> shownNotifications = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Notification, Boolean>());

    private AppDriver(PrintStream out) {
        this.out = out;
    }

    /** Starts the stand-ins, then the launcher activity, or activityName with "k=v,k2=v2" string extras. */
    public static AppDriver start(String activityName, String extras, PrintStream out) throws Exception {
        com.taltalia.standin.StandIns.start();
        AppDriver driver = new AppDriver(out);
        // Recorded before the first screen opens, so closeAll() can still reach this driver if
        // open() throws.
        started.add(driver);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // With no name given, the manifest's launcher intent is used, and a manifest without one
        // fails at once.
        if (activityName == null || activityName.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            }
        } else {
            intent = new Intent().setClassName(app, activityName);
        }
        // settle(0) lets the first screen run its startup, opens any activity it starts at once,
        // and prints what it shows.
        driver.open(withExtras(intent, extras));
        driver.settle(0);
        return driver;
    }

    /** Puts "k=v,k2=v2" into the intent as string extras. */
    private static Intent withExtras(Intent intent, String extras) {
        // Each pair splits at its first '=': the key is trimmed and the value keeps the rest as
        // is, so "id=a=b, name= x" gives id "a=b" and name " x". A pair without '=' throws
        // StringIndexOutOfBoundsException.
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /**
     * Null when no screen is open; most steps call methods on it without a check.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Steps are split on ';', so no step argument can contain one; empty steps such as a trailing
     * ';' are skipped.
     */
    public void run(String steps) throws Exception {
        if (steps == null) {
            return;
        }
        for (String step : steps.split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                step(step);
            }
        }
    }

    /**
     * Prints the step, performs it on the top screen, dialog or popup, and then, for every step
     * that acts, settles and reports.
     */
    public void step(String step) throws Exception {
        out.println("> " + step);
        // At most three parts, so spaces inside the last part survive: "type et_name Ann Lee"
        // types "Ann Lee", and the extras of "open" stay in one piece.
        String[] p = step.split("\\s+", 3);
        switch (p[0]) {
            case "open":
                open(withExtras(new Intent().setClassName(RuntimeEnvironment.getApplication(), p[1]), p.length > 2 ? p[2] : ""));
                break;
            case "type":
                // The view must be an EditText, or the cast throws ClassCastException.
                View v = shown(p[1]);
                ((EditText) v).setText(p.length > 2 ? p[2] : "");
                break;
            case "click":
                shown(p[1]).performClick();
                break;
            case "longclick":
                shown(p[1]).performLongClick();
                break;
            case "item":
                AdapterView<?> list = (AdapterView<?>) shown(p[1]);
                int pos = Integer.parseInt(p[2]);
                // getChildAt counts only the rows laid out, so the position is shifted by the
                // first visible one: position 12 with row 10 first gives child 2. The row is null
                // when the position is not laid out.
                View row = list.getChildAt(pos - list.getFirstVisiblePosition());
                if (row != null && row.hasOnClickListeners()) {
                    row.performClick(); // a row that takes its own taps
                } else {
                    // Calls the list's item click listener with the adapter position and its item
                    // id.
                    list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                }
                break;
            case "drag":
                drag(shown(p[1]), Float.parseFloat(p[2]));
                break;
            case "fcm":
                // split() gave at most three parts, so a value containing spaces is rejoined here
                // with a single space.
                deliverFcm(p.length > 2 ? p[1] + " " + p[2] : p[1]);
                break;
            case "notification":
                List<Notification> posted = notifications();
                // The last notification the manager lists is taken and its content PendingIntent
                // sent; with none posted, get(-1) throws.
                posted.get(posted.size() - 1).contentIntent.send();
                break;
            case "back":
                Dialog d = showingDialog();
                if (d != null) {
                    // A showing dialog takes the Back key before the screen behind it.
                    d.onBackPressed();
                } else { // the Back key, as the phone hands it to the screen
                    // Both the down and the up event are sent, since an Activity acts on the Back
                    // key when it comes up after a down it tracked.
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wifi":
                joinWifi(p.length > 1 ? p[1] : "");
                break;
            case "allow":
                // Grants the application every permission of the activity's last request; this
                // throws if the activity asked for none.
                ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                break;
            case "pick":
                // The file comes back as RESULT_OK data of the intent open() stored when the app
                // started the other app.
                shadowOf(top()).receiveResult(otherApp, Activity.RESULT_OK,
                        new Intent().setData(android.net.Uri.fromFile(new File(p[1]))));
                break;
            case "showqr":
                showQrCode();
                break;
            case "wait":
                // wait settles for itself, while tree and shot only read the screen, so these
                // three skip the settle(0) below.
                settle(Long.parseLong(p[1]));
                return;
            case "tree":
                printTree();
                return;
            case "shot":
                screenshot(p[1]);
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        // Each acting step ends here, so activities it started are opened and its toasts, dialogs
        // and notifications are printed right after it.
        settle(0);
    }

    /**
     * Hands the app what FCM would: "token=T" a new token, else a data message "k=v,k2=v2". As FCM
     * does, it broadcasts to the manifest's FirebaseInstanceIdReceiver, which binds to the app's
     * messaging service and passes it on (the service runs it on its own thread); returns once the
     * receiver's broadcast is finished, which it is when the service has handled the message.
     */
    public static void deliverFcm(String data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Pairs parse as in withExtras: the key is trimmed, the value keeps everything after the
        // first '='.
        for (String pair : data.split(",")) {
            int eq = pair.indexOf('=');
            intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1));
        }
        // A token extra switches the broadcast to the new-token action; any other push gets a
        // fresh message id from nanoTime.
        if (intent.hasExtra("token")) {
            intent.setAction("com.google.firebase.messaging.NEW_TOKEN");
        } else {
            intent.putExtra("google.message_id", "m" + System.nanoTime());
        }
        // The app's messaging service is the one its manifest declares for MESSAGING_EVENT; if
        // none is declared, resolveService returns null and this throws.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ComponentName service = new ComponentName(app, app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // The service is created here and its binder registered for its component, so when the
        // receiver binds to that service it gets this instance.
        Service messaging = Robolectric.buildService(Class.forName(service.getClassName()).asSubclass(Service.class)).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(service, messaging.onBind(event));
        String name = "com.google.firebase.iid.FirebaseInstanceIdReceiver";
        BroadcastReceiver receiver = null;
        // Looks the receiver up among the registered ones by class name; if several match, the
        // last one wins.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver().getClass().getName().equals(name)) {
                receiver = w.getBroadcastReceiver();
            }
        }
        // Kept so that a pending result left by an earlier push is not taken for this one.
        BroadcastReceiver.PendingResult before = shadowOf(receiver).getOriginalPendingResult();
        app.sendBroadcast(intent.setComponent(new ComponentName(app, name)));
        // Up to 1000 rounds of 10 ms sleep, about 10 s: each round runs the main looper so the
        // receiver's main-thread work moves on, and the loop ends once a new pending result's
        // future is done.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            BroadcastReceiver.PendingResult result = shadowOf(receiver).getOriginalPendingResult();
            if (result != null && result != before && shadowOf(result).getFuture().isDone()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new IllegalStateException("the messaging service did not handle the push in 10 s: " + data);
    }

    /** A finger down at the view's middle, moved by dy pixels (down when positive) in 10 steps, and up. */
    private static void drag(View v, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // Twelve events 10 ms apart: down at i 0, moves at i 1 to 10, up at i 11. With dy 200 the
        // moves reach y+20, y+40 up to y+200, and the up stays at y+200 because Math.min caps i at
        // 10.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, x, y + dy * Math.min(i, 10) / 10, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Runs the main looper for ms of real and app time (background work gets to finish), then follows the stack. */
    public void settle(long ms) throws Exception {
        // With ms 0 the loop runs once, since the deadline is already reached. With ms 100 each
        // round moves the looper's clock by 50 ms and sleeps 50 ms of real time, so both clocks
        // advance by about 100 ms.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms == 0 ? 0 : 50));
            follow();
            if (ms > 0) {
                Thread.sleep(50);
            }
        } while (System.currentTimeMillis() < end);
        // A last idle runs whatever is due now before the stack is followed and the new toasts,
        // dialogs and notifications are reported.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        report();
    }

    /**
     * The phone's Wi-Fi: it joins ssid ("" = none); a Wi-Fi the app enables is joined as well, and
     * a network request the Wi-Fi satisfies hears that it is available.
     */
    private void joinWifi(String ssid) {
        // A fresh WifiInfo each call; with an empty SSID it is left blank, so the phone is on no
        // Wi-Fi.
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (!ssid.isEmpty()) {
            shadowOf(info).setSSID(ssid);
            // Each network gets a BSSID made from its place in the list, a -40 dBm signal and 2412
            // MHz, a 2.4 GHz channel-1 frequency.
            inRange.add(org.robolectric.shadows.ShadowScanResult.newInstance(ssid, "02:00:00:00:00:0" + inRange.size(), "", -40, 2412));
            // The scan gets a copy, so later joins do not change a list the app already holds.
            shadowOf(wifiManager()).setScanResults(new ArrayList<>(inRange));
        }
        shadowOf(wifiManager()).setConnectionInfo(info);
        wifiSsid = ssid;
        // Clearing told makes network() tell every registered callback again about the new
        // network.
        told.clear();
    }

    private static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
    }

    /**
     * Joins any Wi-Fi the app enabled since the last call, then tells each network callback not
     * yet told that the current Wi-Fi is available.
     */
    private void network() {
        // The pair holds the network id the app last enabled; it is compared by identity with the
        // last pair handled, so each one is joined once.
        android.util.Pair<Integer, Boolean> enabled = shadowOf(wifiManager()).getLastEnabledNetwork();
        if (enabled != null && enabled != lastEnabled) {
            lastEnabled = enabled;
            // Configured SSIDs are quoted, so "\"Cam\"" is joined as Cam.
            String ssid = shadowOf(wifiManager()).getWifiConfiguration(enabled.first).SSID;
            joinWifi(ssid.replace("\"", ""));
        }
        if (wifiSsid.isEmpty()) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Iterates a copy, so a callback that registers or unregisters during onAvailable does not
        // disturb the loop.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            // told.add is true only the first time, so each callback hears onAvailable once for
            // each join, always with network 1.
            if (told.add(callback)) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            }
        }
    }

    /** The screen held up to the cameras: a QR code on it is read by each stand-in camera. */
    private void showQrCode() throws Exception {
        List<View> images = new ArrayList<>();
        // collect matches the exact simple class name, not subclasses, so both image view classes
        // are gathered.
        collect(top().getWindow().getDecorView(), "AppCompatImageView", images);
        collect(top().getWindow().getDecorView(), "ImageView", images);
        String text = null;
        // Only BitmapDrawables are read, and the first one that decodes wins; once text is set the
        // rest are skipped.
        for (View v : images) { // the picture each image view shows, pixel for pixel
            android.graphics.drawable.Drawable drawable = ((android.widget.ImageView) v).getDrawable();
            if (text == null && drawable instanceof android.graphics.drawable.BitmapDrawable) {
                Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
                // ARGB ints, one row after another, with a stride of the bitmap's width.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                try {
                    text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
                } catch (com.google.zxing.ReaderException e) {
                    // not a QR code
                }
            }
        }
        if (text == null) {
            throw new IllegalStateException("no QR code on " + top().getClass().getName());
        }
        out.println("  the cameras read \"" + text.replace("\n", "\\n") + "\"");
        // Every camera Cameras.all() returns reads the same text.
        for (Camera camera : Cameras.all()) {
            camera.readQrCode(text);
        }
    }

    /**
     * Brings the stack in line with the app: it opens the activities started, removes the ones
     * finishing, and repeats until a pass changes nothing.
     */
    private void follow() {
        // Wi-Fi first, so a network the app enabled is joined before its screens react.
        network();
        boolean changed = true;
        // Each pass idles the main looper, and the lifecycle calls it makes may start or finish
        // more activities, hence the loop.
        while (changed) {
            changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                // Scans from the top down; only removing the top screen brings the one below back
                // to the front.
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    // A screen already destroyed is only dropped; one that is finishing goes
                    // through pause, stop and destroy first.
                    if (!c.get().isDestroyed()) {
                        c.pause().stop().destroy();
                    }
                    if (wasTop && !stack.isEmpty()) {
                        ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
                        Intent request = c.get().getIntent();
                        // A result is delivered only when one was set: RESULT_CANCELED is 0, so a
                        // plain finish, or setResult(RESULT_CANCELED) with no data, delivers
                        // nothing.
                        if (shadowOf(c.get()).getResultIntent() != null || shadowOf(c.get()).getResultCode() != 0) {
                            shadowOf(prev.get()).receiveResult(
                                    request, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                        }
                        // The screen below comes back through restart, start and resume, as on a
                        // phone.
                        prev.restart().start().resume();
                    }
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Puts the activity an intent names on top of the stack, following its launch mode and the
     * clear flags, or records an intent without a component as a start of another app.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        // An intent with no component, such as a gallery pick, is not opened but kept in otherApp
        // for a later "pick".
        if (cn == null) {
            out.println("  (intent for another app: " + intent + ")");
            otherApp = intent;
            return;
        }
        ActivityInfo info;
        try {
            // The manifest entry gives the launch mode, and an activity it does not declare fails
            // here.
            info = app.getPackageManager().getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("activity not in the manifest: " + cn.getClassName());
        }
        // CLEAR_TASK empties the whole stack; singleTask or CLEAR_TOP pops screens from the top
        // until one of the same class, which gets the intent through onNewIntent and resumes. With
        // A, B, C open and B started with CLEAR_TOP, C is destroyed and B reused.
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        for (int i = stack.size() - 1; i >= 0 && (clearTask || reuse); i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!clearTask && c.get().getClass().getName().equals(cn.getClassName())) {
                c.newIntent(intent).resume();
                out.println("  activity " + cn.getShortClassName() + " (again)");
                return;
            }
            stack.remove(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // The screen being covered is paused and stopped before the new one is set up.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            // setup() takes the new activity through create, start, post-create, resume and
            // visible.
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        out.println("  activity " + cn.getClassName());
    }

    /**
     * Prints only what is new since the last report: notifications not seen before, a toast text
     * different from the last one, and a dialog that was not the showing one.
     */
    private void report() {
        for (Notification n : notifications()) {
            // add() is false for a notification already printed.
            if (!shownNotifications.add(n)) {
                continue;
            }
            out.println("  notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // The same text raised twice in a row prints once, since only a change from lastToast is
        // printed.
        if (toast != null && !toast.equals(lastToast)) {
            out.println("  toast \"" + toast + "\"");
        }
        lastToast = toast;
        Dialog d = showingDialog();
        // A dialog is printed with its view tree when it first becomes the showing one.
        if (d != null && d != lastDialog) {
            out.println("  dialog " + d.getClass().getName());
            dump(d.getWindow().getDecorView(), 2);
        }
        lastDialog = d;
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // All notifications the shadow manager holds as posted.
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * The most recent dialog that is still showing, or null; the shown list also keeps dismissed
     * dialogs, hence the isShowing check.
     */
    public Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Closes every screen the drivers of this test opened, as leaving the app does. Their pollers end
     * with them (the settings screen's clock runs while its view is attached): left open, they
     * outlive the test and spin in the next one, whose clock does not sleep. Screens of earlier
     * tests (another app instance) are only forgotten.
     */
    public static void closeAll() {
        for (AppDriver driver : started) {
            for (int i = driver.stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = driver.stack.remove(i);
                // Only screens of the current application are destroyed; those of an earlier
                // application are just removed.
                if (!c.get().isDestroyed() && c.get().getApplication() == RuntimeEnvironment.getApplication()) {
                    c.pause().stop().destroy();
                }
            }
        }
        started.clear();
    }

    /** Runs the steps, then lets the app work until check holds (at most 10 s); fails, printing the screen, if it does not. */
    public void until(String steps, Callable<Boolean> check) throws Exception {
        until(steps, 10, check);
    }

    /**
     * Polls check between settle(100) calls, seconds × 10 rounds of at least 100 ms each, then
     * tries once more before printing the screen and failing.
     */
    public void until(String steps, int seconds, Callable<Boolean> check) throws Exception {
        run(steps);
        for (int i = 0; i < seconds * 10 && !holds(check); i++) {
            settle(100);
        }
        if (!holds(check)) {
            printTree();
            throw new AssertionError("not reached after '" + steps + "'");
        }
    }

    private static boolean holds(Callable<Boolean> check) {
        try {
            return check.call();
        } catch (Exception | AssertionError e) { // a view not shown yet
            return false;
        }
    }

    /** A loading dialog (ProgressDialog) is up. */
    public static boolean loading() {
        // True when any showing dialog is a ProgressDialog, wherever it sits in the shown list.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The view a step acts on: the app gets up to 10 s to show it (a screen may still be finishing). */
    private View shown(String spec) throws Exception {
        // Up to 100 tries with settle(100) between them; the last find() lets its
        // IllegalArgumentException through with the message.
        for (int i = 0; i < 100; i++) {
            try {
                return find(spec);
            } catch (IllegalArgumentException e) {
                settle(100);
            }
        }
        return find(spec);
    }

    /**
     * Finds the N-th visible view matching the spec, searching the showing popups, then the
     * dialog, then the top screen, and stopping at the first of these with a match.
     */
    public View find(String spec) {
        // The "android:" prefix is dropped because collect compares entry names without package,
        // so "android:button1" and "button1" match the same views.
        String name = spec.startsWith("android:") ? spec.substring(8) : spec;
        int index = 0;
        // "android:button1#1" gives name button1 and index 1; a spec that starts with '#' is not
        // split, since hash must be above 0.
        int hash = spec.indexOf('#');
        if (hash > 0) {
            name = name.substring(0, name.indexOf('#'));
            index = Integer.parseInt(spec.substring(hash + 1));
        }
        List<View> found = new ArrayList<>();
        // A dialog is searched only when no popup matched, and the screen only when neither
        // matched, so a dialog hides matches on the screen behind it.
        for (View popup : popups()) {
            collect(popup, name, found);
        }
        Dialog d = showingDialog();
        if (d != null && found.isEmpty()) {
            collect(d.getWindow().getDecorView(), name, found);
        }
        if (found.isEmpty()) {
            collect(top().getWindow().getDecorView(), name, found);
        }
        // Too few matches throws IllegalArgumentException, the exception shown() waits and retries
        // on.
        if (found.size() <= index) {
            throw new IllegalArgumentException("no visible view " + spec + " on " + top().getClass().getName());
        }
        return found.get(index);
    }

    private static void collect(View v, String name, List<View> found) {
        // An invisible or gone view is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Matches by id entry name when the view has an id, or by exact simple class name. The
        // walk is depth first, parent before children, which is the order #N counts in.
        if (v.getId() != View.NO_ID && name.equals(idName(v, false)) || name.equals(v.getClass().getSimpleName())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), name, found);
            }
        }
    }

    /**
     * Prints the top screen's view tree, then the showing dialog, then each showing popup.
     */
    public void printTree() {
        Activity a = top();
        if (a == null) {
            out.println("no activity is open");
            return;
        }
        out.println("screen " + a.getClass().getName());
        dump(a.getWindow().getDecorView(), 1);
        Dialog d = showingDialog();
        if (d != null) {
            out.println("dialog " + d.getClass().getName());
            dump(d.getWindow().getDecorView(), 1);
        }
        for (View popup : popups()) {
            out.println("popup");
            dump(popup, 1);
        }
    }

    /** The windows of the PopupWindows showing (a menu), latest first. */
    private static List<View> popups() {
        List<View> popups = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object v : (List<?>) views.get(global.getMethod("getInstance").invoke(null))) {
                // WindowManagerGlobal.mViews lists the root view of every window added; a
                // PopupWindow's root has a class name ending in PopupDecorView, and add(0) puts
                // the latest first.
                if (v.getClass().getName().endsWith("PopupDecorView") && ((View) v).isShown()) {
                    popups.add(0, (View) v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return popups;
    }

    /**
     * One line per visible view, indented two spaces per level, with class, id, text or else hint,
     * and its checked, selected and disabled state.
     */
    private void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            line.append(" #").append(idName(v, true));
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
            line.append(" hint \"").append(((TextView) v).getHint()).append('"');
        }
        if (v instanceof Checkable) {
            line.append(((Checkable) v).isChecked() ? " [on]" : " [off]");
        }
        if (v.isSelected()) {
            line.append(" [selected]");
        }
        if (!v.isEnabled()) {
            line.append(" [disabled]");
        }
        out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }

    private static String idName(View v, boolean withPackage) {
        try {
            Resources r = v.getResources();
            String entry = r.getResourceEntryName(v.getId());
            // Only ids of the android package get the "android:" prefix, and only when withPackage
            // is set.
            return withPackage && "android".equals(r.getResourcePackageName(v.getId())) ? "android:" + entry : entry;
        } catch (Resources.NotFoundException e) {
            // An id with no resource entry, such as one from View.generateViewId, prints as hex.
            return "0x" + Integer.toHexString(v.getId());
        }
    }

    public void screenshot(String path) throws Exception {
        View root = top().getWindow().getDecorView();
        // The decor view must already be laid out, since a bitmap of width or height 0 cannot be
        // created.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog d = showingDialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            Canvas c = new Canvas(bitmap);
            // The dialog is drawn centred on the screen: a 1080×1920 screen with an 800×600 dialog
            // shifts it by 140 and 660.
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        File file = new File(path).getAbsoluteFile();
        // Missing parent folders are created; the quality of 100 does not matter for PNG, which is
        // lossless.
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.println("screenshot " + file + " (" + file.length() + " bytes)");
    }
}
