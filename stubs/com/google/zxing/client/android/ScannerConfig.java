package com.google.zxing.client.android;

/**
 * Stand-in for the settings of the ZXing Android scanner (a fork no registry serves): whether a
 * decoded code also vibrates and beeps. The stand-in CaptureActivity has neither.
 */
public class ScannerConfig {
    public static boolean IS_VIBRATE;
    public static boolean IS_PLAY_BEEP;
}
