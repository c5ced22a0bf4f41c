/*
 * Sends Wi-Fi credentials to a camera through the model's voice configuration and, in parallel,
 * watches the local network for that camera. addCloudDeviceWithAuth stores the device info, SSID
 * and password that start later reads, so it must be called first. addCloudDevice polls on a
 * pooled thread until the device's cid appears. stop ends both the polling and the voice
 * configuration.
 */
package com.taltalia.qvfun.device.presenter;

import android.os.SystemClock;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.contract.AddDeviceCloudContract;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.support.ThreadPoolManager;
import com.taltalia.qvplayer.jni.QvJniApi;

public class SsidPasswordPresenter extends BasePresenter<AddDeviceCloudContract.Model, AddDeviceCloudContract.View>
        implements AddDeviceCloudContract.Presenter {
    private String ssid;
    private String password;
    /**
     * Set by addCloudDevice, cleared when the device is found or on stop.
     */
    private volatile boolean searching = true;

    private DeviceAddInfo deviceAddInfo;

    public SsidPasswordPresenter(AddDeviceCloudContract.Model model, AddDeviceCloudContract.View view) {
        super(model, view);
    }

    @Override
    public void addCloudDeviceWithAuth(DeviceAddInfo info, final String ssid, final String password) {
        // 记录添加的设备
        this.deviceAddInfo = info;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public void addCloudDevice(final DeviceAddInfo info) {
        searching = true;
        ThreadPoolManager.getInstance().getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                // Checks once a second. The loop ends when a LAN entry's umid equals the cid, or
                // when stop clears the flag; in the latter case it ends after up to one more
                // sleep.
                while (searching) {
                    for (QvDevice d : QvJniApi.getLanSearchDevices()) {
                        if (d.getUmid().equals(info.getCid())) {
                            searching = false;
                            if (isViewAttached()) {
                                getView().showDeviceOnline();
                            }
                            return;
                        }
                    }
                    SystemClock.sleep(1000);
                }
            }
        });
    }

    @Override
    public void start() {
        // 获取用户输入的wifi名称和密码，发送到摄像机
        String cid = deviceAddInfo.getCid();
        // 获取CID的后四位，拼接在输入的密码前面，作为真正发送到摄像机的密码
        String endStr = cid.substring(cid.length() - 4);
        // For example, cid "XYZ0001234" with password "secret" sends "1234secret"; a cid shorter
        // than four characters makes substring throw.
        String sendPassword = endStr + password;
        LogUtils.info("发送ssid: " + ssid);
        getModel().startVoiceConfig(ssid, sendPassword, new AddDeviceCloudContract.VoiceConfigCallback() {
            @Override
            public void onFinished() {
                if (getView() != null) {
                    getView().showVoiceFinished();
                }
            }
        });
    }

    @Override
    public void stop() {
        searching = false;
        getModel().stopVoiceConfig();
    }
}
