/*
 * Keeps the app-wide, in-memory list of Device objects in a static list and merges incoming device
 * data into the entries already held, so existing instances keep their identity. setDeviceList and
 * updateDeviceInfo match devices by cid and hand each pair to updateDevice. updateDevice copies
 * only the source fields that carry a value into the held object. Lookup and removal also match by
 * cid, and the remove methods notify the registered OnDeviceChangedListener through onRemove. The
 * remaining methods fill in a device's connection data: P2P ports from QvJniApi, or an IP and CGI
 * port from QvDeviceCore's LAN search results.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.velvelix.mvpart.util.LogUtils;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.publico.support.ActivityUtil;
import com.taltalia.qvplayer.jni.QvJniApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备存储列表
 */

public class DeviceList {
    /**
     * setDeviceList clears and refills this same list object rather than replacing it; no lock
     * guards it.
     */
    public static List<Device> mList = new ArrayList<>();
    /**
     * Single listener slot; within this class only the remove methods call it, and only its
     * onRemove.
     */
    public static OnDeviceChangedListener deviceChangedListener;

    /**
     * For each incoming device whose cid is already held, the held object is updated from it
     * without the isNeedAll-only fields and put into the incoming list in its place, which
     * modifies the caller's list; mList then takes the incoming list's members and order. Example:
     * mList [A(cid 1)], list [B(cid 1), C(cid 2)] gives A updated from B, list [A, C], mList [A,
     * C].
     */
    public static void setDeviceList(List<Device> list) {
        // Passing mList itself would empty it, since the clear below runs before addAll copies
        // from the same list.
        if (list == mList) return;
        for (int i = 0; i < list.size(); i++)
            for (int j = 0; j < mList.size(); j++)
                if (mList.get(j).getCid().equals(list.get(i).getCid())) {
                    Device old = mList.get(j);
                    updateDevice(old, list.get(i),false);
                    list.set(i, old);
                    break;
                }
        mList.clear();
        mList.addAll(list);
    }

    /**
     * Returns the first device with that cid, or null when cid is null or nothing matches; only
     * the no-match case logs an error.
     */
    public static Device getDevice(String cid) {
        if (cid == null || mList == null) return null;
        for (Device device : mList)
            if (device.getCid().equals(cid)) return device;
        LogUtils.error("not found target device");
        return null;
    }

    /**
     * Matches by cid, not by object identity, so a different instance with the same cid counts as
     * contained; device must not be null.
     */
    public static boolean contains(Device device) {
        boolean isContain = false;
        for (int i = 0; i < mList.size(); i++) {
            String temp = mList.get(i).getCid();
            if (temp.equals(device.getCid())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * A null cid returns false, since String.equals(null) is false.
     */
    public static boolean contains(String cid) {
        boolean isContain = false;
        for (int i = 0; i < mList.size(); i++) {
            String temp = mList.get(i).getCid();
            if (temp.equals(cid)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * 查询并添加端口
     */
    public static void getDevPort(Device device) {
        // Values below 1 count as "no port yet"; checking inside the device's own lock means only
        // the first of several concurrent callers calls addPortByP2P, and later callers see the
        // port already set.
        if (device == null) return;
        synchronized (device.getSynchronizedGetPort()) {
            if (device.getPort() < 1)
                device.setPort(QvJniApi.addPortByP2P(device.getCid(), 0, 0));
        }
    }

    /**
     * Same pattern as getDevPort, but it calls addPortByP2P with second argument 1 and takes a
     * separate lock, so the port and CGI port lookups do not block each other.
     */
    public static void getDevCgiPort(Device device) {
        if (device == null) return;
        synchronized (device.getSynchronizedGetCGiPort()) {
            if (device.getCgiPort() < 1)
                device.setCgiPort(QvJniApi.addPortByP2P(device.getCid(), 1, 0));
        }
    }

    /**
     * 局域网设备获取连接地址
     */
    public static void getStandAloneDevice(Device device) {
        // Runs only while no CGI port is set; device must not be null.
        synchronized (device.getCid()) {
            if (device.getCgiPort() < 1) {
                List<QvDevice> lanSearchDevices = QvDeviceCore.getInstance().getLanSearchDevices();
                for (int i = 0; i < lanSearchDevices.size(); i++) {
                    QvDevice lanSearchDevice = lanSearchDevices.get(i);
                    String oemid = lanSearchDevice.getOemid();
                    String umid = lanSearchDevice.getUmid();
                    boolean derectMode = lanSearchDevice.isDerectMode();
                    // A LAN result is applied only when its OEM id is "A0005", it is in direct
                    // mode, its umid passes isValidCid and equals this cid. The loop keeps going
                    // after a match, so a later matching entry overwrites the earlier one, and
                    // each match is saved.
                    if (oemid.equals("A0005") && derectMode
                            && ActivityUtil.isValidCid(umid)
                            && umid.equals(device.getCid())) {
                        device.setIp(lanSearchDevice.getIp());
                        device.setCgiPort(lanSearchDevice.getCgiPort());
                        device.setDerectMode(true);
                        device.save();
                    }
                }
            }
        }
    }

    /**
     * 更新设备信息
     */
    public static void updateDeviceInfo(Device src, boolean isNeedAll) {
        // Merges src into the held device with the same cid; if none is held, src is not added and
        // nothing changes.
        if (mList == null) return;
        for (int i = 0; i < mList.size(); i++) {
            Device old = mList.get(i);
            if (old.getCid().equals(src.getCid())) {
                updateDevice(old, src, isNeedAll);
                LogUtils.info("update device " + src.getDeviceName());
                break;
            }
        }
    }

    /**
     * Copies a field from src only when src holds a value: non-empty strings, -1 meaning "unset"
     * for the flag-like ints, and values above 0 for ports, upgrade status and TF card id.
     * Example: src status -1 keeps old's status, while src status 0 sets it to 0.
     */
    private static void updateDevice(Device old, Device src, boolean isNeedAll) {
        String deviceName = src.getDeviceName();
        if (deviceName != null && deviceName.length() > 0)
            old.setDeviceName(src.getDeviceName());

        String password = src.getPassword();
        if (password != null && password.length() > 0)
            old.setPassword(src.getPassword());

        String passwordExpired = src.getPasswordExpired();
        if (passwordExpired != null && passwordExpired.length() > 0)
            old.setPasswordExpired(src.getPasswordExpired());

        String username = src.getUsername();
        if (username != null && username.length() > 0)
            old.setUsername(src.getUsername());

        String dataEncodeKey = src.getDataEncodeKey();
        if (dataEncodeKey != null && dataEncodeKey.length() > 0)
            old.setDataEncodeKey(src.getDataEncodeKey());

        String transparentBasedata = src.getTransparentBasedata();
        if (transparentBasedata != null && transparentBasedata.length() > 0)
            old.setTransparentBasedata(transparentBasedata);

        int isDefaultOutAuthCode = src.getIsDefaultOutAuthCode();
        if (isDefaultOutAuthCode != -1)
            old.setIsDefaultOutAuthCode(isDefaultOutAuthCode);

        // Only null is skipped here, so an empty string does overwrite.
        String defaultOutAuthcode = src.getDefaultOutAuthcode();
        if (defaultOutAuthcode != null)
            old.setDefaultOutAuthcode(defaultOutAuthcode);

        int status = src.getStatus();
        if (status != -1)
            old.setStatus(status);

        String ip = src.getIp();
        if (ip != null && ip.length() > 0)
            old.setIp(ip);

        String authCode = src.getAuthCode();
        if (authCode != null && authCode.length() > 0)
            old.setAuthCode(authCode);

        int fromShare = src.getFromShare();
        if (fromShare != -1)
            old.setFromShare(fromShare);

        String memoName = src.getMemoName();
        if (!TextUtils.isEmpty(memoName))
            old.setMemoName(memoName);

        String periods = src.getPeriods();
        if (!TextUtils.isEmpty(periods))
            old.setPeriods(periods);

        String powers = src.getPowers();
        if (!TextUtils.isEmpty(powers))
            old.setPowers(powers);

        String weekdays = src.getWeekdays();
        if (!TextUtils.isEmpty(weekdays))
            old.setWeekdays(weekdays);

        int isRead = src.getIsRead();
        if (isRead != -1)
            old.setIsRead(isRead);

        // Share number and limits have no check and are always overwritten with src's values.
        old.setShareNum(src.getShareNum());
        old.setShareLimits(src.getShareLimits());

        // With isNeedAll false, as setDeviceList passes, the ports, MAC, version, type, switch, SD
        // card, time zone and TF card fields below stay untouched.
        if (!isNeedAll) return;

        int port = src.getPort();
        if (port > 0)
            old.setPort(port);

        int cgiPort = src.getCgiPort();
        if (cgiPort > 0)
            old.setCgiPort(cgiPort);

        String mac = src.getMac();
        if (mac != null && mac.length() > 0)
            old.setMac(mac);

        String currentVersionReleaseTime = src.getCurrentVersionReleaseTime();
        if (currentVersionReleaseTime != null && currentVersionReleaseTime.length() > 0)
            old.setCurrentVersionReleaseTime(currentVersionReleaseTime);

        String latestVersionReleaseTime = src.getLatestVersionReleaseTime();
        if (latestVersionReleaseTime != null && latestVersionReleaseTime.length() > 0)
            old.setLatestVersionReleaseTime(latestVersionReleaseTime);

        String latestVersion = src.getLatestVersion();
        if (latestVersion != null && latestVersion.length() > 0)
            old.setLatestVersion(latestVersion);

        String deviceType = src.getDeviceType();
        if (deviceType != null && deviceType.length() > 0)
            old.setDeviceType(deviceType);

        int upgradeStatus = src.getUpgradeStatus();
        if (upgradeStatus > 0)
            old.setUpgradeStatus(upgradeStatus);

        // These booleans have no "unset" value and are always copied.
        old.setVideoSwitch(src.isVideoSwitch());
        old.setScreenFlip(src.isScreenFlip());
        old.setMotionDetection(src.isMotionDetection());

        String sdCardState = src.getSdCardState();
        if (sdCardState != null && sdCardState.length() > 0)
            old.setSdCardState(sdCardState);

        String timeZone = src.getTimeZone();
        if (timeZone != null && timeZone.length() > 0)
            old.setTimeZone(timeZone);

        int tfCardId = src.getTfCardId();
        if (tfCardId > 0) {
            old.setTfCardId(tfCardId);
        }
        old.setMotionDetection(src.isMotionDetection());
    }

    /**
     * onRemove fires only after contains finds a cid match.
     */
    public static void deviceRemove(Device device) {
        if (contains(device)) {
            mList.remove(device);
            if (deviceChangedListener != null)
                deviceChangedListener.onRemove();
        }
    }

    /**
     * Looks up the held instance by cid and removes that exact object before notifying.
     */
    public static void deviceRemove(String cid) {
        if (contains(cid)) {
            mList.remove(getDevice(cid));
            if (deviceChangedListener != null)
                deviceChangedListener.onRemove();
        }
    }

    /**
     * 设备改变监听
     */
    public interface OnDeviceChangedListener {
        /**
         * Not called within this class; only onRemove is.
         */
        void onAdd();

        void onRemove();

        void onChanged();
    }

}
