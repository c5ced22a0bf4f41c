/*
 * Fills the about screen with the app version and a fixed date, and packages the device log for
 * sharing. uploadLog asks for permissions. Then, on the IO scheduler, prepareLogFiles picks the
 * log directory and a timestamped pair of names, and collectLogcat dumps logcat into the text file
 * and zips it. Completion on the main thread hides the loading view, and shareLogs offers the zip
 * through a send intent. logDir, logFileName and zipFileName are the state these steps share, and
 * deleteLogs removes that directory only once an upload has set it.
 */
package com.taltalia.qvfun.me.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.util.FileStorage;
import com.velvelix.mvpart.util.PermissionUtils;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.me.contract.AboutContract.AboutModel;
import com.taltalia.qvfun.me.contract.AboutContract.AboutPresenterContract;
import com.taltalia.qvfun.me.contract.AboutContract.AboutView;
import com.taltalia.qvfun.publico.support.FileHelper;
import com.taltalia.qvfun.publico.support.ZipUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackPresenter extends BasePresenter<AboutModel, AboutView> implements AboutPresenterContract {

    /**
     * Null until prepareLogFiles runs, then kept for later sharing and deleting.
     */
    private String logDir;
    private String logFileName;
    private String zipFileName;

    public FeedbackPresenter(AboutModel model, AboutView view) {
        super(model, view);
    }

    @Override
    public void showAppVersion() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String version = "";

        // Any failure, such as the package not being found, is only printed. The view then gets
        // neither version nor date, as both setters run after the lookup.
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            // Fixed date displayed next to the version
            Date date = new Date(1601901310491L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String update = sdf.format(date);
            getView().setVersionName(version);
            getView().setDate(update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadLog() {
        // The context must be an Activity for this cast.
        RxPermissions permissions = new RxPermissions((Activity) context);
        PermissionUtils.requestPermission(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                getView().showLoading();
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        // prepareLogFiles must run first, because collectLogcat builds its paths
                        // from the fields it sets.
                        prepareLogFiles();
                        collectLogcat();
                        // Nothing is emitted; completion alone triggers the share, and any
                        // exception thrown here arrives in onError instead.
                        e.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object o) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                getView().hideLoading();
                                // A failure hides the loading view and shows the exception text,
                                // with no share.
                                getView().showMessage(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                getView().hideLoading();
                                shareLogs();
                            }
                        });
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                getView().showMessage(context.getString(R.string.request_permission_failure));
                // Both refusal paths differ only in the message, and each sends the user to the
                // app settings.
                PermissionUtils.openAppSettings(getView().getActivity2());
            }

            @Override
            public void onNeverAskAgain(List<String> deniedPermissions) {
                getView().showMessage(context.getString(R.string.intent_permission_setting));
                PermissionUtils.openAppSettings(getView().getActivity2());
            }
        }, permissions);
    }

    @Override
    public void deleteLogs() {
        // Before any upload logDir is null, so this does nothing.
        if (!TextUtils.isEmpty(logDir)) {
            FileHelper.deleteDir(logDir);
        }
    }

    private void prepareLogFiles() {
        // The path ends with '/', so collectLogcat appends file names to it directly.
        logDir = FileStorage.getStoragePath() + "/" + context.getString(com.taltalia.p2pv1.R.string.app_name) + "/log/";
        FileHelper.createDir(logDir);
        // One stamp names both files, so logcat_<stamp>.txt is zipped into logcat_<stamp>.zip; the
        // pattern has no ':' characters.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String timeStamp = sdf.format(new Date());
        logFileName = "logcat_" + timeStamp + ".txt";
        zipFileName = "logcat_" + timeStamp + ".zip";
    }

    private void collectLogcat() throws Exception {
        List<String> commandLine = new ArrayList<>();
        commandLine.add("logcat");
        // -d dumps the current log buffer and exits, so the read loop below ends; -v time puts a
        // timestamp on each line.
        commandLine.add("-d");
        commandLine.add("-v");
        commandLine.add("time");
        String[] command = commandLine.toArray(new String[commandLine.size()]);
        Process proc = Runtime.getRuntime().exec(command);// 启动logcat
        BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
        StringBuffer stringBuffer = new StringBuffer();
        String line;
        // The whole dump is held in memory before one write to the file.
        while ((line = reader.readLine()) != null) {
            stringBuffer.append(line + "\n");
        }
        File file = new File(logDir + logFileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        // Opened in append mode, so two uploads within the same second add to the same text file.
        FileOutputStream outputStream = new FileOutputStream(file, true);
        outputStream.write(stringBuffer.toString().getBytes());
        outputStream.close();
        reader.close();
        // The zip path built here is the one shareLogs and its file check look for.
        ZipUtils.zip(logDir + logFileName, logDir + zipFileName);
    }

    private void shareLogs() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        // Dropping the last four characters removes ".zip", so the subject and text read "<app
        // name>-logcat_<stamp>".
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(com.taltalia.p2pv1.R.string.app_name) + "-" + zipFileName.substring(0, zipFileName.length() - 4));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(com.taltalia.p2pv1.R.string.app_name) + "-" + zipFileName.substring(0, zipFileName.length() - 4));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File logFile = new File(logDir + "/" + zipFileName);
            if (!logFile.exists()) {
                getView().showMessage("file not found");
                return;
            }
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string has to match a FileProvider registered for the app, or
            // getUriForFile throws.
            Uri logUri = FileProvider.getUriForFile(context, "com.taltalia.briton.iot.file_provider", logFile);
            intent.putExtra(Intent.EXTRA_STREAM, logUri);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + logDir + "/" + zipFileName));
        }
        getView().startActivity(intent);
    }

}
