/*
 * Maps a device's type string, or its capability data when the type is empty, to an integer model,
 * protocol and category triple, and decides from OEM ids whether a device is filtered out. It also
 * converts two server response shapes into QvDeviceAttachmentInfo objects, keeps player cores to
 * notify when a device's info changes, and round-trips Hs device credentials through JSON. One
 * shared instance holds the type tables, the adjustable defaults that seed every DeviceInfo, and
 * the listener set. The filter decision is computed on first use and cached in
 * SDKVariates.isFilterOemDevice, so later calls reuse it.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QvDeviceHelper {
    /**
     * Type string to category for model 2; "PT" and "IOT" both map to 0.
     */
    private Map<String, Integer> listIOT = new HashMap<>();
    /**
     * Type string to category for model 1.
     */
    private Map<String, Integer> listVDP = new HashMap<>();
    /**
     * Type string to category for model 3, which also gets protocol 1; "UVR" and "XVR" share 5,
     * and "V-BULLET" and "IPC" share 6.
     */
    private Map<String, Integer> listVSU = new HashMap<>();
    /**
     * Starting values for every DeviceInfo built by getDeviceModel; the setters change them for
     * later calls only, not for DeviceInfo objects already returned.
     */
    private int defaultModel = 2;
    private int defaultProtocol = 0;
    private int defaultCategory = 0;
    /**
     * A HashSet, so registering the same core twice keeps a single entry and one notification per
     * matching change.
     */
    private Set<QvPlayerCore> deviceInfoChangeListeners = new HashSet<>();
    /**
     * Used only for the Hs credential JSON in generateHsDeviceDynamicPassword and
     * setHsDeviceInfoFromDynamicPassword.
     */
    private Gson gson = new Gson();

    /**
     * Private so the tables are filled once, by the holder below; lookups later match these keys
     * exactly and case-sensitively.
     */
    private QvDeviceHelper() {
        listIOT.put("PT", 0);
        listIOT.put("CARD", 1);
        listIOT.put("BULLET", 3);
        listIOT.put("VR", 4);
        listIOT.put("IOT", 0);

        listVDP.put("IDS", 2);
        listVDP.put("ODS", 13);
        listVDP.put("BOX", 12);

        listVSU.put("V-BULLET", 6);
        listVSU.put("TUBE", 7);
        listVSU.put("HEMISPHERE", 8);
        listVSU.put("CONCH", 9);
        listVSU.put("FLYSAUCER", 10);
        listVSU.put("UVR", 5);
        listVSU.put("NVR", 11);
        listVSU.put("XVR", 5);
        listVSU.put("IPC", 6);
    }

    /**
     * The holder class is loaded, and the instance built, on the first call; class initialization
     * runs the constructor only once even across threads.
     */
    public static QvDeviceHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final QvDeviceHelper instance = new QvDeviceHelper();
    }

    public void setDefaultModel(int defaultModel) {
        this.defaultModel = defaultModel;
    }

    public void setDefaultProtocol(int defaultProtocol) {
        this.defaultProtocol = defaultProtocol;
    }

    public int getDefaultModel() {
        return defaultModel;
    }

    public int getDefaultCategory() {
        return defaultCategory;
    }

    public void setDefaultCategory(int defaultCategory) {
        this.defaultCategory = defaultCategory;
    }

    /**
     * These getters return the live maps, so entries a caller adds or removes change the results
     * of getDeviceModel and getDeviceCategory.
     */
    public Map<String, Integer> getListIOT() {
        return listIOT;
    }

    public Map<String, Integer> getListVDP() {
        return listVDP;
    }

    public Map<String, Integer> getListVSU() {
        return listVSU;
    }

    /**
     * Starts from the defaults and overwrites them either from capability bits (empty type) or
     * from the type tables (non-empty type). Example: type "IPC" gives model 3, protocol 1,
     * category 6; type "BOX" gives model 1, category 12 and keeps defaultProtocol; an unknown type
     * such as "FOO" returns the defaults untouched.
     */
    public DeviceInfo getDeviceModel(String type, String transparentBasedata) {
        DeviceInfo deviceInfo = new DeviceInfo(defaultModel, defaultProtocol, defaultCategory);
        // With both type and transparentBasedata empty, the defaults come back unchanged.
        if (TextUtils.isEmpty(type)) {
            if (!TextUtils.isEmpty(transparentBasedata)) {
                try {
                    // Any exception from parsing or from a status query is logged at the catch
                    // below, and the method returns whatever fields were already set.
                    QvDeviceAbility qvDeviceAbility = new QvDeviceAbility("", transparentBasedata);
                    // In this branch the model is always 1 or 2, decided by capability 21 alone;
                    // defaultModel is replaced, while the protocol keeps its default.
                    deviceInfo.setModel(qvDeviceAbility.getSupportStatus(21) ? 1 : 2);
                    // Category follows the model: for model 2, capability 26 gives 4, else
                    // capability 3 gives 0, else 1; for model 1, capability 27 gives 12, else 2.
                    switch (deviceInfo.getModel()) {
                        case 2:
                            if (qvDeviceAbility.getSupportStatus(26)) {
                                deviceInfo.setCategory(4);
                            } else {
                                if (qvDeviceAbility.getSupportStatus(3)) {
                                    deviceInfo.setCategory(0);
                                } else {
                                    deviceInfo.setCategory(1);
                                }
                            }
                            break;
                        case 1:
                            if (qvDeviceAbility.getSupportStatus(27)) {
                                deviceInfo.setCategory(12);
                            } else {
                                deviceInfo.setCategory(2);
                            }
                            break;
                    }
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
            }
        } else {
            // Tables are checked in the order VSU, VDP, IOT, so a key present in more than one
            // (possible through the live getters) takes the first table's values.
            if (listVSU.get(type) != null) {
                deviceInfo.setModel(3);
                // Only this table sets the protocol; the other two keep defaultProtocol.
                deviceInfo.setProtocolType(1);
                deviceInfo.setCategory(listVSU.get(type));
            } else if (listVDP.get(type) != null) {
                deviceInfo.setModel(1);
                deviceInfo.setCategory(listVDP.get(type));
            } else if (listIOT.get(type) != null) {
                deviceInfo.setModel(2);
                deviceInfo.setCategory(listIOT.get(type));
            }
        }
        return deviceInfo;
    }

    /**
     * Copies the computed triple onto the device; a null device is ignored.
     */
    public void setDeviceModelInfo(QvDevice qvDevice) {
        if (qvDevice == null)
            return;
        DeviceInfo deviceInfo = getDeviceModel(qvDevice.getType(), qvDevice.getTransparentBasedata());
        qvDevice.setDeviceModel(deviceInfo.getModel());
        // An Hs device always gets protocol 1, whatever the lookup produced.
        qvDevice.setProtocolType(qvDevice.isHsDevice() ? 1 : deviceInfo.getProtocolType());
        qvDevice.setDeviceCategory(deviceInfo.getCategory());
    }

    /**
     * Same table order as getDeviceModel but category only; an unknown or null type returns -1,
     * since HashMap.get(null) finds no key here.
     */
    public int getDeviceCategory(String type) {
        if (listVSU.get(type) != null) {
            return listVSU.get(type);
        }
        if (listVDP.get(type) != null) {
            return listVDP.get(type);
        }
        if (listIOT.get(type) != null) {
            return listIOT.get(type);
        }
        return -1;
    }

    /**
     * Returns true when the device with this OEM id should be hidden. Under the old protocol
     * filtering is always on; under the new one it is on only when the app's own OEM_ID is not a
     * main OEM.
     */
    public boolean isFilterDevice(String oemId) {
        boolean isFilterDevice = true;
        // Computed on the first call only; later changes to SDKConfig or OEM_ID do not reset the
        // cached flag.
        if (SDKVariates.isFilterOemDevice == null) {
            if (!SDKConfig.NEW_ADD_DEVICE_PROTOCOL) {
                SDKVariates.isFilterOemDevice = true;
            } else {
                SDKVariates.isFilterOemDevice = !isMainOem(SDKVariates.OEM_ID);
            }
            LogUtil.i("is filter device: " + SDKVariates.isFilterOemDevice);
        }
        // When filtering is on, a device is kept only if it is a main OEM under the new protocol,
        // or if its id is one of the entries of OEM_ID. A null OEM_ID filters everything.
        if (SDKVariates.isFilterOemDevice) {
            // A main OEM device is kept outright under the new protocol; under the old protocol it
            // must still appear in the OEM_ID list.
            if (isMainOem(oemId)) {
                if (SDKConfig.NEW_ADD_DEVICE_PROTOCOL) {
                    isFilterDevice = false;
                } else {
                    if (SDKVariates.OEM_ID == null) {
                        isFilterDevice = true;
                    } else {
                        // Each comma-separated entry of OEM_ID is matched whole. For example,
                        // OEM_ID "12340000,5678" keeps "5678" but not "567".
                        isFilterDevice = !Arrays.asList(SDKVariates.OEM_ID.split(",")).contains(oemId);
                    }
                }
            } else {
                if (SDKVariates.OEM_ID == null) {
                    isFilterDevice = true;
                } else {
                    isFilterDevice = !Arrays.asList(SDKVariates.OEM_ID.split(",")).contains(oemId);
                }
            }
        } else {
            // With filtering off every device is kept, whatever its OEM id.
            isFilterDevice = false;
        }
        return isFilterDevice;
    }

    /**
     * No null check here; updateDeviceInfo skips null entries instead.
     */
    public void addDeviceInfoChangeListener(QvPlayerCore core) {
        deviceInfoChangeListeners.add(core);
    }

    public void removeDeviceInfoChangeListener(QvPlayerCore core) {
        deviceInfoChangeListeners.remove(core);
    }

    /**
     * Calls updateDeviceInfo on every registered core whose getCid equals deviceId, so several
     * players of one device are all refreshed; cores with other ids are left alone. The set is
     * iterated directly, so listeners should not be added or removed from inside a core's
     * callback.
     */
    public void updateDeviceInfo(String deviceId) {
        LogUtil.i("updateDeviceInfo: size = " + deviceInfoChangeListeners.size());
        for (QvPlayerCore core : deviceInfoChangeListeners) {
            if (core != null && core.getCid().equals(deviceId)) {
                core.updateDeviceInfo();
            }
        }
    }

    /**
     * The conversion runs on each subscription, on the subscribing thread, and re-reads the same
     * resp every time. A non-zero body error goes to onError through EmitterUtils with nothing
     * emitted; otherwise exactly one item is emitted, then completion.
     */
    public Observable<QvDeviceAttachmentInfo> getDeviceAttachmentInfo(final GetDeviceAttachmentResp resp) {
        return Observable.create(new ObservableOnSubscribe<QvDeviceAttachmentInfo>() {
            @Override
            public void subscribe(ObservableEmitter<QvDeviceAttachmentInfo> emitter) throws Exception {
                GetDeviceAttachmentResp.Body body = resp.getBody();
                if (body.getError() != 0) {
                    EmitterUtils.onError(emitter, body.getError());
                    return;
                }
                GetDeviceAttachmentResp.Content content = body.getContent();
                // Built with false here, whereas getAttachmentInfo passes true.
                QvDeviceAttachmentInfo attachmentInfo = new QvDeviceAttachmentInfo(false);
                GetDeviceAttachmentResp.ChannelInfo channelInfo = content.getChannelInfo();
                // With no channelInfo there is no profile or channel list, and switchDirect keeps
                // the value set by the constructor.
                if (channelInfo != null) {
                    if (channelInfo.getAbility() != null) {
                        attachmentInfo.setSwitchDirect(channelInfo.getAbility().getSwitchDirectly() > 0);
                    }
                    QvDeviceAttachmentInfo.Profile profile = new QvDeviceAttachmentInfo.Profile();
                    // Counts are copied straight from the response totals; no ep count is set on
                    // this path, unlike getAttachmentInfo.
                    profile.setTotalChannelNum(channelInfo.getTotalNum());
                    profile.setCamNum(channelInfo.getCamNum());
                    profile.setCctvNum(channelInfo.getCctvNum());
                    profile.setIpgNum(channelInfo.getIpgNum());
                    profile.setManageNum(channelInfo.getManagenum());
                    attachmentInfo.setProfile(profile);

                    List<QvDeviceAttachmentInfo.Channel> channelList = new ArrayList<>();
                    for (GetDeviceAttachmentResp.Channel channel : channelInfo.getChannelList()) {
                        QvDeviceAttachmentInfo.Channel newChannel = new QvDeviceAttachmentInfo.Channel();
                        // Same string-to-subType mapping as in getAttachmentInfo; any type not
                        // listed falls back to 0, the same as "cam".
                        switch (channel.getType()) {
                            case "cam":
                                newChannel.setSubType(0);
                                break;
                            case "cctv":
                                newChannel.setSubType(1);
                                break;
                            case "ipg":
                                newChannel.setSubType(2);
                                break;
                            case "manage":
                                newChannel.setSubType(3);
                                break;
                            case "ep":
                                newChannel.setSubType(4);
                                break;
                            default:
                                newChannel.setSubType(0);
                                break;
                        }
                        newChannel.setId(channel.getNum());
                        newChannel.setName(channel.getName());
                        // A missing enable flag counts as enabled; talkEnable has no such fallback
                        // and is read directly.
                        newChannel.setEnable(channel.getEnable() == null ? true : channel.getEnable() > 0);
                        newChannel.setTalkEnable(channel.getTalkEnable() > 0);
                        newChannel.setCctvType(channel.getCctvType());
                        // A missing monEnable also counts as true.
                        newChannel.setVideo(channel.getMonEnable() == null ? true : channel.getMonEnable() > 0);
                        List<QvDeviceAttachmentInfo.Lock> lockList = new ArrayList<>();
                        // Locks come nested inside their channel here, whereas getAttachmentInfo
                        // links them to channels by code.
                        for (GetDeviceAttachmentResp.Lock subLock : channel.getLockList()) {
                            QvDeviceAttachmentInfo.Lock lock = new QvDeviceAttachmentInfo.Lock();
                            lock.setId(subLock.getNum());
                            lock.setName(subLock.getName());
                            // Any non-zero value, including negatives, counts as enabled.
                            lock.setEnable(subLock.getEnable() != 0);
                            lockList.add(lock);
                        }
                        newChannel.setLockList(lockList);
                        channelList.add(newChannel);
                    }
                    attachmentInfo.setChannelList(channelList);
                }


                GetDeviceAttachmentResp.ElevatorInfo elevatorInfo = content.getElevatorInfo();
                if (elevatorInfo != null) {
                    List<QvDeviceAttachmentInfo.Elevator> elevatorList = new ArrayList<>();
                    for (GetDeviceAttachmentResp.Elevator subElevator : elevatorInfo.getElevatorlist()) {
                        QvDeviceAttachmentInfo.Elevator elevator = new QvDeviceAttachmentInfo.Elevator();
                        elevator.setEnable(subElevator.getEnable() != 0);
                        // The elevator id comes from its number field.
                        elevator.setId(subElevator.getNumber());
                        elevatorList.add(elevator);
                    }
                    attachmentInfo.setElevatorList(elevatorList);
                }

                GetDeviceAttachmentResp.Alarm alarm = content.getAlarm();
                if (alarm != null) {
                    // The single alarm object is wrapped in a one-element list so the result has
                    // the same list shape as getAttachmentInfo, which can hold several.
                    List<QvDeviceAttachmentInfo.AlarmInfo> alarmInfoList = new ArrayList<>(1);
                    QvDeviceAttachmentInfo.AlarmInfo alarmInfo = new QvDeviceAttachmentInfo.AlarmInfo();
                    alarmInfo.setEnable(alarm.getEnable() != 0);
                    alarmInfo.setMode(alarm.getMode());
                    alarmInfo.setNumbers(alarm.getNumbers());
                    alarmInfoList.add(alarmInfo);
                    attachmentInfo.setAlarmInfoList(alarmInfoList);
                }

                GetDeviceAttachmentResp.SmartSwitch smartSwitch = content.getSmartSwitch();
                if (smartSwitch != null) {
                    // Same one-element wrapping as the alarm; the switch count becomes the total.
                    List<QvDeviceAttachmentInfo.SmartSwitch> smartSwitchList = new ArrayList<>(1);
                    QvDeviceAttachmentInfo.SmartSwitch smartSwitchInfo = new QvDeviceAttachmentInfo.SmartSwitch();
                    smartSwitchInfo.setEnable(smartSwitch.getEnable() != 0);
                    smartSwitchInfo.setRoom(smartSwitch.getRoom());
                    smartSwitchInfo.setTotal(smartSwitch.getSwitchNum());
                    smartSwitchList.add(smartSwitchInfo);
                    attachmentInfo.setSmartSwitchList(smartSwitchList);
                }

                emitter.onNext(attachmentInfo);
                emitter.onComplete();
            }
        });
    }

    /**
     * Returns null when resp or its header is missing or the result code is non-zero; otherwise
     * one entry per content bean, including beans with neither profile nor sub-devices.
     */
    public List<QvDeviceAttachmentInfo> getAttachmentInfo(GetSubDeviceListResp resp) {
        List<QvDeviceAttachmentInfo> attachmentInfoList = null;
        if (resp == null || resp.getHeader() == null || resp.getHeader().getResult() != 0) {
            return null;
        }
        attachmentInfoList = new ArrayList<>();
        for (GetSubDeviceListResp.ContentBean bean : resp.getContent()) {
            QvDeviceAttachmentInfo attachmentInfo = new QvDeviceAttachmentInfo(true);
            attachmentInfo.setUid(bean.getDuid());
            attachmentInfoList.add(attachmentInfo);
            // The object is attached before its fields are filled; since the device holds this
            // same reference, it ends up seeing the complete data.
            QvDevice qvDevice = QvDeviceCore.getInstance().getDevice(bean.getDuid());
            if (qvDevice != null) qvDevice.setQvDeviceAttachmentInfo(attachmentInfo);
            // A profile is built only when the chns block exists; otherwise getProfile stays
            // unset.
            if (bean.getProfile() != null && bean.getProfile().getChns() != null) {
                GetSubDeviceListResp.ContentBean.ProfileBean.ChnsBean chnsBean = bean.getProfile().getChns();
                if (chnsBean.getAbility() != null) {
                    attachmentInfo.setSwitchDirect(chnsBean.getAbility().getSwitchdirectly() > 0);
                }
                QvDeviceAttachmentInfo.Profile profile = new QvDeviceAttachmentInfo.Profile();
                // The total comes from chns, while per-type counts come from the catalogs; unknown
                // catalog types are ignored, and a repeated type overwrites the earlier count.
                profile.setTotalChannelNum(chnsBean.getTotal());
                for (GetSubDeviceListResp.ContentBean.ProfileBean.ChnsBean.CatalogsBean catalogsBean : chnsBean.getCatalogs()) {
                    switch (catalogsBean.getType()) {
                        case "cam":
                            profile.setCamNum(catalogsBean.getTotal());
                            break;
                        case "cctv":
                            profile.setCctvNum(catalogsBean.getTotal());
                            break;
                        case "ipg":
                            profile.setIpgNum(catalogsBean.getTotal());
                            break;
                        case "manage":
                            profile.setManageNum(catalogsBean.getTotal());
                            break;
                        case "ep":
                            profile.setEpNum(catalogsBean.getTotal());
                            break;
                    }
                }
                attachmentInfo.setProfile(profile);
            }

            // Two passes over the same list: channels first, then everything else, because a lock
            // finds its parent through the channels' children maps. This makes the result
            // independent of the order of entries.
            if (bean.getSubdevlist() != null) {
                List<QvDeviceAttachmentInfo.Channel> channelList = new ArrayList<>();
                for (GetSubDeviceListResp.ContentBean.SubdevlistBean subdevlistBean : bean.getSubdevlist()) {
                    // Only "chn" entries become channels in this pass.
                    if (!subdevlistBean.getType().equals("chn")) {
                        continue;
                    }
                    if (attachmentInfo.getChannelList() == null) {
                        attachmentInfo.setChannelList(new ArrayList<>());
                    }
                    QvDeviceAttachmentInfo.Channel channel = new QvDeviceAttachmentInfo.Channel();
                    initSubDeviceData(channel, subdevlistBean);
                    channel.setTalkEnable(subdevlistBean.getTalkenable() > 0);
                    // On this path enable, talk and video flags are read directly, with no null
                    // fallback.
                    channel.setVideo(subdevlistBean.getMonenable() > 0);
                    channel.setCctvType(subdevlistBean.getCctvsrc());
                    channel.setEnable(subdevlistBean.getEnable() > 0);
                    switch (subdevlistBean.getSubtype()) {
                        case "cam":
                            channel.setSubType(0);
                            break;
                        case "cctv":
                            channel.setSubType(1);
                            break;
                        case "ipg":
                            channel.setSubType(2);
                            break;
                        case "manage":
                            channel.setSubType(3);
                            break;
                        case "ep":
                            channel.setSubType(4);
                            break;
                        default:
                            channel.setSubType(0);
                            break;
                    }
                    // Builds child code to visibility; a code repeated among the children keeps
                    // its last value.
                    if (subdevlistBean.getChildren() != null) {
                        if (channel.getChildrenVisibilityMap() == null) {
                            channel.setChildrenVisibilityMap(new HashMap<>());
                        }
                        for (GetSubDeviceListResp.ContentBean.SubdevlistBean.ChildrenBean childrenBean : subdevlistBean.getChildren()) {
                            channel.getChildrenVisibilityMap().put(childrenBean.getCode(), childrenBean.getVisible());
                        }
                    }
                    channelList.add(channel);
                }
                // attachmentInfo ends with channelList, which stays empty when the sub-device list
                // has no "chn" entries.
                attachmentInfo.setChannelList(channelList);
                // Second pass: non-channel entries; types other than the four below are ignored.
                for (GetSubDeviceListResp.ContentBean.SubdevlistBean subdevlistBean : bean.getSubdevlist()) {
                    if (subdevlistBean.getType().equals("chn"))
                        continue;
                    switch (subdevlistBean.getType()) {
                        case "lock":
                            // a lock belongs to the first channel that lists its code among its children
                            QvDeviceAttachmentInfo.Channel parentChannel = null;
                            for (QvDeviceAttachmentInfo.Channel tempChannel : channelList) {
                                if (tempChannel.getChildrenVisibilityMap() != null && tempChannel.getChildrenVisibilityMap().containsKey(subdevlistBean.getCode())) {
                                    parentChannel = tempChannel;
                                    break;
                                }
                            }
                            // A lock whose code no channel lists among its children is dropped.
                            if (parentChannel != null) {
                                if (parentChannel.getLockList() == null) {
                                    parentChannel.setLockList(new ArrayList<>(2));
                                }
                                QvDeviceAttachmentInfo.Lock lock = new QvDeviceAttachmentInfo.Lock();
                                initSubDeviceData(lock, subdevlistBean);
                                // Records the owning channel's code on the lock, so the link
                                // survives outside this list.
                                lock.setParentCode(parentChannel.getCode());
                                parentChannel.getLockList().add(lock);
                            }
                            break;
                        case "alarm":
                            if (attachmentInfo.getAlarmInfoList() == null) {
                                attachmentInfo.setAlarmInfoList(new ArrayList<>());
                            }
                            QvDeviceAttachmentInfo.AlarmInfo alarmInfo = new QvDeviceAttachmentInfo.AlarmInfo();
                            initSubDeviceData(alarmInfo, subdevlistBean);
                            // A missing mode or area count becomes 0.
                            alarmInfo.setMode(subdevlistBean.getMode() == null ? 0 : subdevlistBean.getMode());
                            alarmInfo.setNumbers(subdevlistBean.getAreaNum() == null ? 0 : subdevlistBean.getAreaNum());
                            attachmentInfo.getAlarmInfoList().add(alarmInfo);
                            break;
                        case "elevator":
                            if (attachmentInfo.getElevatorList() == null) {
                                attachmentInfo.setElevatorList(new ArrayList<>());
                            }
                            QvDeviceAttachmentInfo.Elevator elevatorInfo = new QvDeviceAttachmentInfo.Elevator();
                            initSubDeviceData(elevatorInfo, subdevlistBean);
                            attachmentInfo.getElevatorList().add(elevatorInfo);
                            break;
                        case "switchpanel":
                            if (attachmentInfo.getSmartSwitchList() == null) {
                                attachmentInfo.setSmartSwitchList(new ArrayList<>());
                            }
                            QvDeviceAttachmentInfo.SmartSwitch smartSwitchInfo = new QvDeviceAttachmentInfo.SmartSwitch();
                            initSubDeviceData(smartSwitchInfo, subdevlistBean);
                            attachmentInfo.getSmartSwitchList().add(smartSwitchInfo);
                            break;
                    }
                }
            }

        }
        return attachmentInfoList;
    }

    /**
     * Copies the fields common to all sub-devices. Enable counts as true only when positive, while
     * a missing visibility stays null rather than becoming false, so callers can tell "unset" from
     * "hidden".
     */
    private <T extends QvDeviceAttachmentInfo.SubDevice> void initSubDeviceData(T subDeviceData, GetSubDeviceListResp.ContentBean.SubdevlistBean subdevlistBean) {
        subDeviceData.setName(subdevlistBean.getName());
        subDeviceData.setCode(subdevlistBean.getCode());
        subDeviceData.setId(subdevlistBean.getId());
        subDeviceData.setEnable(subdevlistBean.getEnable() > 0);
        subDeviceData.setVisibility(subdevlistBean.getVisible() == null ? null : subdevlistBean.getVisible() > 0);
    }

    /**
     * Null or empty ids are not main. Only the first comma-separated entry is tested, so
     * "5678,12340000" is not main. The input "," splits into an empty array, and the resulting
     * index exception is caught, giving false.
     */
    private boolean isMainOem(String oemId) {
        if (TextUtils.isEmpty(oemId))
            return false;
        boolean isMainOem = false;
        String[] oemIdArray = oemId.split(",");
        try {
            String before = oemIdArray[0];
            // True only when the first entry ends with "0000", e.g. "12340000" or "100000".
            if (before.endsWith("0000")) {
                isMainOem = true;
            }
        } catch (Exception e) {
            LogUtil.i(e.toString());
        }
        return isMainOem;
    }

    /**
     * Returns the first comma-separated entry of OEM_ID, e.g. "12340000,5678" gives "12340000"; a
     * null OEM_ID gives "". An OEM_ID of "," also gives "", through the caught index exception.
     */
    public String getFirstOemId() {
        String before = "";
        if (SDKVariates.OEM_ID == null) {
            return "";
        }
        String[] oemIdArray = SDKVariates.OEM_ID.split(",");
        try {
            before = oemIdArray[0];
        } catch (Exception e) {
            LogUtil.i(e.toString());
        }
        return before;
    }

    /**
     * Packs the device's username and password into a JSON string through HsInfo;
     * setHsDeviceInfoFromDynamicPassword reads the same format back.
     */
    public String generateHsDeviceDynamicPassword(QvDevice qvDevice) {
        HsInfo hsInfo = new HsInfo(qvDevice.getUsername(), qvDevice.getPassword());
        return gson.toJson(hsInfo);
    }

    /**
     * An empty string leaves the device unchanged; malformed JSON is logged, and the device is not
     * updated.
     */
    public void setHsDeviceInfoFromDynamicPassword(QvDevice qvDevice, String dynamicPassword) {
        if (TextUtils.isEmpty(dynamicPassword)) return;
        try {
            HsInfo hsInfo = gson.fromJson(dynamicPassword, HsInfo.class);
            qvDevice.setUsername(hsInfo.getUser());
            qvDevice.setPassword(hsInfo.getPwd());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * Mutable result of getDeviceModel; only category has a public setter, while model and
     * protocol can be set only from within this package.
     */
    public static class DeviceInfo {
        private int model;
        private int protocolType;
        private int category;

        public DeviceInfo(int model, int protocolType, int category) {
            this.model = model;
            this.protocolType = protocolType;
            this.category = category;
        }

        void setModel(int model) {
            this.model = model;
        }

        void setProtocolType(int protocolType) {
            this.protocolType = protocolType;
        }

        public int getModel() {
            return model;
        }

        public int getProtocolType() {
            return protocolType;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }
    }
}
