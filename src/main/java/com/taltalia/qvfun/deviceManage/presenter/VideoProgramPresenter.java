/*
 * Edits a device's recording schedule. loadVideoProgram stores the device, shows its program and
 * fills the per-day list with default entries where needed. saveVideoProgram turns a program
 * number and a day list into a VideoProgramContent request and sends it on the io scheduler; on
 * success it records the program on the device and closes the screen. saveVideoProgram reads the
 * device field, so loadVideoProgram must run first.
 */
package com.taltalia.qvfun.deviceManage.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.deviceManage.contract.VideoProgramContract.VideoProgramPresenterContract;
import com.taltalia.qvfun.deviceManage.contract.VideoProgramContract.VideoProgramView;
import com.taltalia.qvfun.deviceManage.model.DeviceInfoModelImpl;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoProgramPresenter extends BasePresenter<DeviceInfoModelImpl, VideoProgramView> implements VideoProgramPresenterContract {
    private Device device;
    private List<QvDeviceVideoProgramInfo> videoProgramInfos;

    public VideoProgramPresenter(VideoProgramView view) {
        // The presenter builds its own model instance rather than taking one from the caller.
        super(new DeviceInfoModelImpl(), view);
    }

    public void loadVideoProgram(Device device) {
        this.device = device;
        int videoProgram = device.getVideoProgram();
        getView().showVideoProgram(videoProgram);
        videoProgramInfos = device.getVideoProgramInfos();
        // With no list on the device, seven defaults are built for days 1 to 7, each of type 2
        // running 00:00 to 00:00, and the new list is set on the device.
        if (videoProgramInfos == null) {
            videoProgramInfos = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                QvDeviceVideoProgramInfo videoProgramInfo = new QvDeviceVideoProgramInfo();
                videoProgramInfo.setType(2);
                videoProgramInfo.setStartTime("00:00");
                videoProgramInfo.setEndTime("00:00");
                videoProgramInfo.setDay(i + 1);
                videoProgramInfos.add(videoProgramInfo);
            }
            device.setVideoProgramInfos(videoProgramInfos);
        } else {
            // An existing list keeps its length; only null slots are replaced, with the same
            // defaults and day set to index plus 1, so a null at index 2 becomes day 3.
            for (int i = 0; i < videoProgramInfos.size(); i++) {
                QvDeviceVideoProgramInfo videoProgramInfo = videoProgramInfos.get(i);
                if (videoProgramInfo == null) {
                    videoProgramInfo = new QvDeviceVideoProgramInfo();
                    videoProgramInfo.setType(2);
                    videoProgramInfo.setStartTime("00:00");
                    videoProgramInfo.setEndTime("00:00");
                    videoProgramInfo.setDay(i + 1);
                    videoProgramInfos.set(i, videoProgramInfo);
                }
            }
        }

        getView().showVideoProgramInfos(videoProgramInfos);
    }

    /**
     * The videoProgramInfos parameter hides the field of the same name, so the list passed in is
     * what gets sent.
     */
    public void saveVideoProgram(final int videoProgram, List<QvDeviceVideoProgramInfo> videoProgramInfos) {
        getView().showLoading();
        VideoProgramContent mVideoProgramContent = new VideoProgramContent();
        VideoProgramContent.Channel channel = new VideoProgramContent.Channel();
        mVideoProgramContent.setChannel(channel);
        VideoProgramContent.Recordconfig recordconfig = new VideoProgramContent.Recordconfig();
        channel.setRecordconfig(recordconfig);
        // Program 0 sends manual control with no schedule at all, ignoring the list.
        if (videoProgram == 0) {
            recordconfig.setRecordcontrol("manual");
        } else {
            recordconfig.setRecordcontrol("schedule");
            VideoProgramContent.Schedule schedule = new VideoProgramContent.Schedule();
            recordconfig.setSchedule(schedule);
            // One time entry is built per non-null item; null items are skipped and leave that day
            // out of the schedule.
            for (int i = 0; i < videoProgramInfos.size(); i++) {
                QvDeviceVideoProgramInfo videoProgramInfo = videoProgramInfos.get(i);
                if (videoProgramInfo != null) {
                    VideoProgramContent.VideoTime videoTime = new VideoProgramContent.VideoTime();
                    // Program 1 maps to "md,alarm" and 2 to "standard"; any other non-zero program
                    // still sends a schedule but leaves the type unset.
                    if (videoProgram == 1) {
                        videoTime.setType("md,alarm");
                    } else if (videoProgram == 2) {
                        videoTime.setType("standard");
                    }
                    // Times are held as hours and minutes, so seconds are appended: start "08:00"
                    // becomes "08:00:00".
                    videoTime.setStart(videoProgramInfo.getStartTime() + ":00");
                    String end = videoProgramInfo.getEndTime();
                    // An end of "23:59" becomes "23:59:59" so the slot reaches the end of the day;
                    // "18:30" becomes "18:30:00".
                    if (end.equals("23:59")) {
                        end += ":59";
                    } else {
                        end += ":00";
                    }
                    videoTime.setEnd(end);
                    int day = videoProgramInfo.getDay();
                    // Days 1 to 7 map to Monday through Sunday; any other day value is dropped,
                    // and a later item with the same day replaces the earlier one.
                    if (day == 1) {
                        VideoProgramContent.Monday monday = new VideoProgramContent.Monday();
                        monday.setTime(videoTime);
                        schedule.setMonday(monday);
                    } else if (day == 2) {
                        VideoProgramContent.Tuesday tuesday = new VideoProgramContent.Tuesday();
                        tuesday.setTime(videoTime);
                        schedule.setTuesday(tuesday);
                    } else if (day == 3) {
                        VideoProgramContent.Wednesday wednesday = new VideoProgramContent.Wednesday();
                        wednesday.setTime(videoTime);
                        schedule.setWednesday(wednesday);
                    } else if (day == 4) {
                        VideoProgramContent.Thursday thursday = new VideoProgramContent.Thursday();
                        thursday.setTime(videoTime);
                        schedule.setThursday(thursday);
                    } else if (day == 5) {
                        VideoProgramContent.Friday friday = new VideoProgramContent.Friday();
                        friday.setTime(videoTime);
                        schedule.setFriday(friday);
                    } else if (day == 6) {
                        VideoProgramContent.Saturday saturday = new VideoProgramContent.Saturday();
                        saturday.setTime(videoTime);
                        schedule.setSaturday(saturday);
                    } else if (day == 7) {
                        VideoProgramContent.Sunday sunday = new VideoProgramContent.Sunday();
                        sunday.setTime(videoTime);
                        schedule.setSunday(sunday);
                    }
                }
            }
        }

        HttpDeviceManager.getInstance().setVideoProgram(device.parseQvDevice(), mVideoProgramContent)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Integer result) {
                handleSaveResult(result);
            }

            // Any emitted result counts as success; its value is not checked.
            private void handleSaveResult(@NonNull Integer result) {
                // The device update and the closing of the screen both happen only while the view
                // is attached, so a result arriving after the screen has gone leaves the device's
                // program unchanged.
                if (isViewAttached()) {
                    getView().hideLoading();
                    device.setVideoProgram(videoProgram);
                    getView().getActivity2().finish();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                // On failure the device is left unchanged and the localized failure text is shown
                // with the exception's message.
                getView().showMessage(getView().getActivity2().getString(R.string.key_me_modify_fail) + ":" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
