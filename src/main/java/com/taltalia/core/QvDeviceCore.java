package com.taltalia.core;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.HttpDeviceManager.CgiException;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The cameras: their state through the native P2P layer (QvJniApi) and their settings through
 * their CGI (HttpDeviceManager; the paths are in the README). The Observables run on the io
 * scheduler; an Integer result is 0, and an error carries the code as its message (401 = login
 * refused, -1 = no answer, else the device's error, e.g. -24 = wrong old auth code).
 */
public class QvDeviceCore {
    /** The most recordings getRecord asks a device for at once. */
    private static final int RECORD_PAGE = 100;
    private static final QvDeviceCore instance = new QvDeviceCore();
    private final HttpDeviceManager http = HttpDeviceManager.getInstance();
    private final Gson gson = new Gson();
    /** The devices last seen, by umid. */
    private final Map<String, QvDevice> devices = new HashMap<>();

    public static QvDeviceCore getInstance() {
        return instance;
    }

    /** The device with this umid as a LAN search or a call last saw it, or null. */
    public synchronized QvDevice getDevice(String umid) {
        return devices.get(umid);
    }

    private synchronized QvDevice remember(QvDevice device) {
        if (device.getUmid() != null) {
            devices.put(device.getUmid(), device);
        }
        return device;
    }

    private <T> Observable<T> cgi(QvDevice device, String path, Map<String, String> query, Object body, Class<T> type) {
        return http.request(remember(device), path, query, body, type);
    }

    private Observable<Integer> set(QvDevice device, String path, Object... keysAndValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return cgi(device, path, null, body, Integer.class);
    }

    /** The devices that answer a search of the LAN. */
    public List<QvDevice> getLanSearchDevices() {
        List<QvDevice> found = QvJniApi.getLanSearchDevices();
        for (QvDevice device : found) {
            remember(device);
        }
        return found;
    }

    /** 1 when the device is online, as its P2P server knows it. */
    public Observable<Integer> getDeviceStatus(final String cid) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                emitter.onNext(QvJniApi.getDevState(cid));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /** All settings in one call; the recording plan's times as "HH:mm". */
    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device) {
        return cgi(device, "/cgi/info", null, null, QvDeviceAllInfo.class).map(new Function<QvDeviceAllInfo, QvDeviceAllInfo>() {
            @Override
            public QvDeviceAllInfo apply(QvDeviceAllInfo info) {
                for (QvDeviceVideoProgramInfo program : info.getVideoProgramInfos()) {
                    program.setStartTime(program.getStartTime().substring(0, 5));
                    program.setEndTime(program.getEndTime().substring(0, 5));
                }
                return info;
            }
        });
    }

    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device) {
        return cgi(device, "/cgi/upgrade/latest", null, null, QvDeviceLatestVersionInfo.class);
    }

    /** Status 0 up to date, 1 checking, 2 upgrading, 4 a newer version is available. */
    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        return cgi(device, "/cgi/upgrade", null, null, QvDeviceUpgradeStatusInfo.class);
    }

    /** Starts the upgrade to the latest version. */
    public Observable<Integer> setDeviceUpgrade(QvDevice device) {
        return set(device, "/cgi/upgrade/start");
    }

    /** Waits for the upgrade's progress: 0 to 100 while it runs, -2 once it is done, else the error code. */
    public int getDeviceUpgradeDirectProcess(QvDevice device) {
        try {
            JsonObject answer = http.call(remember(device), "/cgi/upgrade/progress", null, null);
            return answer.has("done") ? -2 : answer.get("progress").getAsInt();
        } catch (CgiException e) {
            return e.getCode();
        }
    }

    public Observable<QvDeviceTfCardInfo> getDeviceTfCardInfo(QvDevice device) {
        return cgi(device, "/cgi/tfcard", null, null, QvDeviceTfCardInfo.class);
    }

    /** Starts formatting the card. */
    public Observable<Integer> setDeviceTfCardFormat(QvDevice device, int cardId) {
        return set(device, "/cgi/tfcard/format", "id", cardId);
    }

    /** Waits for the format's state: 100 while it runs, 101 once it is done, else the error code. */
    public int getTfCardFormatProcess(QvDevice device, int cardId) {
        Map<String, String> query = new HashMap<>();
        query.put("id", String.valueOf(cardId));
        try {
            return http.call(remember(device), "/cgi/tfcard/progress", query, null).get("formatting").getAsBoolean() ? 100 : 101;
        } catch (CgiException e) {
            return e.getCode();
        }
    }

    /** Where the device draws its time title in each stream. */
    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device) {
        return cgi(device, "/cgi/timetitle", null, null, JsonObject.class).map(new Function<JsonObject, List<QvDeviceTimeTitleInfo>>() {
            @Override
            public List<QvDeviceTimeTitleInfo> apply(JsonObject answer) {
                return gson.fromJson(answer.get("titles"), new TypeToken<List<QvDeviceTimeTitleInfo>>() {
                }.getType());
            }
        });
    }

    /**
     * The recordings of the search, in pages of RECORD_PAGE from its index on, at most
     * SDKConfig.SEARCH_MEDIA_COUNT_LIMIT; each with the device's address and login for the player.
     */
    public Observable<QvSearchMedia> getRecord(final QvDevice device, final QvSearchParam param) {
        remember(device);
        return Observable.create(new ObservableOnSubscribe<QvSearchMedia>() {
            @Override
            public void subscribe(ObservableEmitter<QvSearchMedia> emitter) {
                List<QvMediaFile> files = new ArrayList<>();
                Map<String, String> query = new HashMap<>();
                query.put("channel", String.valueOf(param.getChannel()));
                query.put("type", String.valueOf(param.getType()));
                query.put("start", param.getStartTime().toString());
                query.put("end", param.getEndTime().toString());
                int index = param.getIndex();
                try {
                    while (files.size() < SDKConfig.SEARCH_MEDIA_COUNT_LIMIT) {
                        query.put("index", String.valueOf(index));
                        query.put("count", String.valueOf(Math.min(RECORD_PAGE, SDKConfig.SEARCH_MEDIA_COUNT_LIMIT - files.size())));
                        JsonObject answer = http.call(device, "/cgi/records", query, null);
                        JsonArray page = answer.getAsJsonArray("files");
                        for (JsonElement element : page) {
                            JsonObject file = element.getAsJsonObject();
                            files.add(new QvMediaFile(file.get("type").getAsInt(), new QvDateTime(file.get("start").getAsString()),
                                    new QvDateTime(file.get("end").getAsString()), device.getIp(), device.getPort(),
                                    device.getUsername(), device.getPassword()));
                        }
                        index += page.size();
                        if (page.size() == 0 || index >= answer.get("total").getAsInt()) {
                            break;
                        }
                    }
                } catch (CgiException e) {
                    EmitterUtils.onError(emitter, e.getCode());
                    return;
                }
                emitter.onNext(new QvSearchMedia(files));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Changes the device's auth code (both in PasswordEncryptor form when encrypted); gives the
     * device with its new stream key.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(final QvDevice device, String user, String oldPwd, String newPwd, boolean encrypted) {
        JsonObject body = new JsonObject();
        body.addProperty("user", user);
        body.addProperty("oldPwd", oldPwd);
        body.addProperty("newPwd", newPwd);
        body.addProperty("encrypted", encrypted);
        return cgi(device, "/cgi/authcode", null, body, JsonObject.class).map(new Function<JsonObject, QvDevice>() {
            @Override
            public QvDevice apply(JsonObject answer) {
                device.setDataEncodeKey(answer.get("dataEncodeKey").getAsString());
                return device;
            }
        });
    }

    /** 0 through its server, 1 stand-alone (direct, on the LAN only). */
    public Observable<Integer> setDeviceConnectMode(QvDevice device, int mode) {
        return set(device, "/cgi/connectmode", "mode", mode);
    }

    /** The Wi-Fi the device joins; ssid and pwd are already in DeviceDataDecoder's text form. */
    public Observable<Integer> setDeviceWifiInfo(QvDevice device, byte[] ssid, byte[] pwd) {
        return set(device, "/cgi/wifi", "ssid", new String(ssid, StandardCharsets.US_ASCII),
                "password", new String(pwd, StandardCharsets.US_ASCII));
    }

    public Observable<Integer> setMotionDetectionState(QvDevice device, int channel, boolean enabled) {
        return set(device, "/cgi/motion", "channel", channel, "enabled", enabled);
    }

    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, int channel, boolean enabled, int sensitivity) {
        return set(device, "/cgi/motion", "channel", channel, "enabled", enabled, "sensitivity", sensitivity);
    }

    public Observable<Integer> setScreenFlipState(QvDevice device, int state) {
        return set(device, "/cgi/flip", "state", state);
    }

    public Observable<Integer> setVideoSwitchState(QvDevice device, int state) {
        return set(device, "/cgi/videoswitch", "state", state);
    }

    /** Sets the time zone, or the clock ("yyyy-MM-ddtHH:mm:ssz"); the other one is "". */
    public Observable<Integer> setTimeZone(QvDevice device, String timeZone, String time) {
        return set(device, "/cgi/time", "timeZone", timeZone, "time", time);
    }

    /** The alarm schedule, one entry a weekday (day 0 to 6). */
    public Observable<List<QvDeviceAlarmProgramInfo>> getDeviceAlarmProgram(QvDevice device) {
        return cgi(device, "/cgi/alarmprogram", null, null, JsonObject.class).map(new Function<JsonObject, List<QvDeviceAlarmProgramInfo>>() {
            @Override
            public List<QvDeviceAlarmProgramInfo> apply(JsonObject answer) {
                return gson.fromJson(answer.get("programs"), new TypeToken<List<QvDeviceAlarmProgramInfo>>() {
                }.getType());
            }
        });
    }

    public Observable<Integer> setDeviceAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> programs) {
        return set(device, "/cgi/alarmprogram", "programs", programs);
    }

    /** The device's IP settings (dhcp, ipAddress, submask, gateway), on the device given. */
    public Observable<QvDevice> getDeviceIpConfig(final QvDevice device) {
        return cgi(device, "/cgi/ip", null, null, JsonObject.class).map(new Function<JsonObject, QvDevice>() {
            @Override
            public QvDevice apply(JsonObject answer) {
                device.setDhcp(answer.get("dhcp").getAsBoolean());
                device.setIpAddress(answer.get("ipAddress").getAsString());
                device.setSubmask(answer.get("submask").getAsString());
                device.setGateway(answer.get("gateway").getAsString());
                return device;
            }
        });
    }

    /** Sets DHCP, or the static address of the device's ipAddress, submask and gateway. */
    public Observable<Integer> setDeviceIpConfig(QvDevice device) {
        return set(device, "/cgi/ip", "dhcp", device.isDhcp(), "ipAddress", device.getIpAddress(),
                "submask", device.getSubmask(), "gateway", device.getGateway());
    }

    public Observable<Integer> setDeviceSummerTime(QvDevice device, QvDeviceSummerTime summerTime) {
        return cgi(device, "/cgi/summertime", null, summerTime, Integer.class);
    }
}
