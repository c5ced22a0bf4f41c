package com.velvelix.mvpart.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.taltalia.briton.iot.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions through RxPermissions: the callback hears onGranted() when every permission
 * is held, else onDenied(the refused ones), or onNeverAskAgain(them) when the system will not ask
 * again for one of them.
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> permissions);

        void onNeverAskAgain(List<String> permissions);
    }

    /** A callback that tells the user a refusal and, when the system will not ask again, opens the app's settings. */
    public abstract static class Callback implements PermissionCallback {
        private final Activity activity;

        public Callback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onGranted() {
        }

        @Override
        public void onDenied(List<String> permissions) {
            ToastUtils.showShort(activity, R.string.request_permission_failure);
        }

        @Override
        public void onNeverAskAgain(List<String> permissions) {
            ToastUtils.showShort(activity, R.string.intent_permission_setting);
            openAppSettings(activity);
        }
    }

    /** Storage: the album, recordings and logs. */
    public static void requestPermission(PermissionCallback callback, RxPermissions rxPermissions) {
        request(callback, rxPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The microphone, for talking to a camera. */
    public static void requestPermissionWithRetry(PermissionCallback callback, RxPermissions rxPermissions) {
        request(callback, rxPermissions, Manifest.permission.RECORD_AUDIO);
    }

    public static void request(final PermissionCallback callback, RxPermissions rxPermissions, String... permissions) {
        final List<String> denied = new ArrayList<>();
        final List<String> neverAskAgain = new ArrayList<>();
        rxPermissions.requestEach(permissions).toList().subscribe(new Consumer<List<Permission>>() {
            @Override
            public void accept(List<Permission> answers) {
                for (Permission p : answers) {
                    if (!p.granted) {
                        denied.add(p.name);
                        if (!p.shouldShowRequestPermissionRationale) {
                            neverAskAgain.add(p.name);
                        }
                    }
                }
                if (denied.isEmpty()) {
                    callback.onGranted();
                } else if (!neverAskAgain.isEmpty()) {
                    callback.onNeverAskAgain(neverAskAgain);
                } else {
                    callback.onDenied(denied);
                }
            }
        });
    }

    /** Opens the system settings page of this app. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
