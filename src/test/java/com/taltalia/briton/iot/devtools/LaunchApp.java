package com.taltalia.briton.iot.devtools;

import android.graphics.Bitmap;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test of the suite (Surefire's patterns skip the name): AppLauncher runs it. It starts the
 * stand-ins, opens the manifest's launcher (or app.activity with app.extras "k=v,k2=v2"), walks
 * app.steps and prints what the screen shows; app.screenshot names a PNG to write at the end;
 * app.settings "k=v,k2=v2" become system properties first (README, Settings; "k=a,b" keeps a list).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RealSleepSystemClock.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Native graphics looks its java.nio classes up once, on the first thread that needs them, through a
        // JNIEnv kept in one shared field: when two of the app's threads (image loader, players) come first at
        // once, one looks them up with the other's JNIEnv, fails ("JniConstants: Class not found") and aborts
        // the JVM. Copying pixels to a buffer makes that lookup here, on this thread, before any of them.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        String key = null;
        for (String pair : System.getProperty("app.settings", "").split(",")) {
            if (pair.contains("=")) {
                key = pair.substring(0, pair.indexOf('=')).trim();
                System.setProperty(key, pair.substring(pair.indexOf('=') + 1));
            } else if (key != null) {
                // a part without '=' goes on with the value before it (a list: camera.ids=A,B)
                System.setProperty(key, System.getProperty(key) + "," + pair);
            }
        }
        AppDriver driver = AppDriver.start(System.getProperty("app.activity", ""),
                System.getProperty("app.extras", ""), System.out);
        driver.run(System.getProperty("app.steps", ""));
        driver.printTree();
        String shot = System.getProperty("app.screenshot", "");
        if (!shot.isEmpty()) {
            driver.screenshot(shot);
        }
    }
}
