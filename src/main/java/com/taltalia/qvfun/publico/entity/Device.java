package com.taltalia.qvfun.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.publico.support.DeviceDataDecoder;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * Fields with initializers (username, ip, status, timeZone, the -1 sharing and schedule ints, the
 * fish-eye settings) keep those values after either constructor unless a setter or the Parcel
 * replaces them.
 */
public class Device extends BaseModel implements Parcelable {
    private int id;
    private String deviceId;
    private String deviceName;
    /**
     * Default name used by getUrl and parseQvDevice until a setter or the Parcel constructor
     * replaces it; the Parcel value may be null.
     */
    private String username = "adminapp";           //用户名
    private String password;            //密码
    private String passwordExpired;     //过期密码
    /**
     * Loopback default, so getUrl still yields a well-formed host before a real address is set.
     */
    private String ip = "127.0.0.1";                //ip
    private int port;                   //端口
    private String cid;
    private int channels;               //通道个数
    private String currentChannel;      //当前通道
    private int previewSteam;           //预览码流
    private int playbackSteam;
    private String type;                //设备类型
    private String authCode;            //认证码
    private String defaultOutAuthcode;
    private String parentDid;           //父级的did
    private String alarmSet;            //报警设置
    private boolean videoSwitch;        //视频开关
    private boolean summerTime;         //夏令时
    private boolean screenFlip;         //翻转
    private String url;
    /**
     * getUrl treats 0 as the real-time form and any other value, not only 1, as the file form.
     */
    private int mode; //0实时流 1文件流
    /**
     * Starts at -1 rather than 0, so a device whose status was never assigned can be told apart
     * from status 0.
     */
    private int status = -1;            //设备状态
    private String coverPic;            //首页封面
    private int cgiPort;
    private String sdCardState;
    private String dataEncodeKey;
    /**
     * Empty rather than null by default, but the Parcel constructor can set it to null if null was
     * written.
     */
    private String timeZone = "";       //设备时区
    private int tfCardId;
    private boolean derectMode;         //是否开启局域网模式
    private boolean bingToSever;        //当前是否已绑定到服务器
    private int connectMode;            //当前连接模式
    /**
     * Both values are derived by setCid as cid plus a "0" or "1" suffix and are not written to the
     * Parcel.
     */
    private String synchronizedGetPort;
    private String synchronizedGetCGiPort;
    private boolean talkSingleMode = false;        //当前是否单通道语音模式
    /**
     * Neither fish-eye setting is parceled, so an unparcelled Device always has these two
     * defaults.
     */
    private EapilSingleFishPlayerType fishPlayerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private int fishFixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;      //竖挂还是壁挂（安装方式，FISH专用）
    private QvDeviceSummerTime qvDeviceSummerTime;  //设备夏令时/时区信息
    private List<QvDeviceVideoProgramInfo> videoProgramInfos; //视频计划
    private List<QvDeviceAlarmProgramInfo> alarmProgramInfos; //报警计划

    private String transparentBasedata;    //设备透传码
    /**
     * Cache built from transparentBasedata; it is not parceled and is rebuilt on demand by
     * getDeviceAbility.
     */
    private DeviceAbility deviceAbility;   //记录设备能力集
    private String mac;
    private String currentVersion;
    private String currentVersionReleaseTime;
    private String latestVersion;
    private String latestVersionReleaseTime;        //最新版本发布时间
    private String deviceType;
    private int upgradeStatus;
    private boolean motionDetection;
    private int motionDetectionSensitivity;     //移动侦测灵敏度
    private String motionDetectionRange;
    /**
     * This -1 value is passed unchanged to QvDevice by parseQvDevice; the field is not parceled,
     * so it returns to -1 after unparcelling.
     */
    private int isDefaultOutAuthCode = -1;      //是否使用默认的外部认证码
    private int fromShare = -1;                 //是否为共享设备
    private String accountId;                   //设备所属用户id
    private int isRead = -1;                    //是否已读
    private int shareNum = -1;                  //共享人数
    private int shareLimits = -1;               //共享上限
    private int videoProgram = -1;              //视频计划

    private String memoName;                    //共享设备使用：自己设定的备注名
    private String powers;                      //共享设备使用：设备的权限信息
    private String userAccount;                 //共享设备使用：共享给自己的用户帐号
    private String weekdays;                    //共享时段
    private String periods;

    /**
     * Reads values in exactly the order writeToParcel wrote them; a change to either method
     * without the other shifts every later field. Fields that are never written keep their
     * initializer values: summerTime, derectMode, bingToSever, connectMode, talkSingleMode, the
     * fish settings, motionDetectionRange, isDefaultOutAuthCode, shareNum, shareLimits,
     * videoProgram, userAccount, both schedule lists and qvDeviceSummerTime.
     */
    protected Device(Parcel in) {
        id = in.readInt();
        deviceId = in.readString();
        deviceName = in.readString();
        username = in.readString();
        password = in.readString();
        passwordExpired = in.readString();
        ip = in.readString();
        port = in.readInt();
        // Assigned directly instead of through setCid, so synchronizedGetPort and
        // synchronizedGetCGiPort stay null after unparcelling.
        cid = in.readString();
        channels = in.readInt();
        currentChannel = in.readString();
        previewSteam = in.readInt();
        playbackSteam = in.readInt();
        type = in.readString();
        authCode = in.readString();
        defaultOutAuthcode = in.readString();
        parentDid = in.readString();
        alarmSet = in.readString();
        // Booleans travel as a single byte; any nonzero value reads back as true.
        videoSwitch = in.readByte() != 0;
        screenFlip = in.readByte() != 0;
        url = in.readString();
        mode = in.readInt();
        status = in.readInt();
        coverPic = in.readString();
        cgiPort = in.readInt();
        mac = in.readString();
        currentVersion = in.readString();
        currentVersionReleaseTime = in.readString();
        latestVersion = in.readString();
        latestVersionReleaseTime = in.readString();
        deviceType = in.readString();
        upgradeStatus = in.readInt();
        motionDetection = in.readByte() != 0;
        sdCardState = in.readString();
        dataEncodeKey = in.readString();
        timeZone = in.readString();
        tfCardId = in.readInt();
        // Assigned directly instead of through the setter, so no decoding happens here and
        // deviceAbility stays null until getDeviceAbility builds it.
        transparentBasedata = in.readString();
        fromShare = in.readInt();
        accountId = in.readString();
        memoName = in.readString();
        powers = in.readString();
        weekdays = in.readString();
        periods = in.readString();
        isRead = in.readInt();
        motionDetectionSensitivity = in.readInt();
    }

    /**
     * Leaves every field at its initializer value or Java default; cid and transparentBasedata
     * stay null, so no port keys or ability are derived.
     */
    public Device() {
    }

    /**
     * Sets only the four fields used to reach the device; cid stays null, so parseQvDevice passes
     * a null umid until setCid is called.
     */
    public Device(String u, String p, String ip, int port) {
        username = u;
        setPassword(p);
        this.ip = ip;
        this.port = port;
    }

    /**
     * Builds a new QvDevice on each call, so later edits to the result do not flow back into this
     * Device. cid becomes the umid, and fields such as deviceId, deviceName and channels are not
     * copied.
     */
    public QvDevice parseQvDevice() {
        QvDevice device = new QvDevice();
        device.setUsername(username);
        device.setPassword(getPassword());
        device.setIp(ip);
        device.setCgiPort(cgiPort);
        device.setPort(port);
        device.setUmid(cid);
        device.setAuthCode(getAuthCode());
        device.setDataEncodeKey(dataEncodeKey);
        device.setTransparentBasedata(transparentBasedata);
        device.setIsDefaultOutAuthcode(isDefaultOutAuthCode);
        device.setDefaultOutAuthcode(defaultOutAuthcode);
        device.setMotionDetectionSensitivity(motionDetectionSensitivity);
        device.setMotionDetectionRange(motionDetectionRange);
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUrl() {
        String p = TextUtils.isEmpty(password) ? "" : ":" + password;
        return mode == 0 ? "quii://" + username + p + "@" + ip + ":" + port + "/mode=real&idc=1&ids=" + previewSteam : "quii://" + username + p + "@" + ip + ":" + port + "/mode=file&idc=1";
    }

    /**
     * The stored value is parceled and printed by toString, but getUrl never reads it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public int getPreviewSteam() {
        return previewSteam;
    }

    public void setPreviewSteam(int previewSteam) {
        this.previewSteam = previewSteam;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public void setPasswordExpired(String passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public String getCid() {
        return cid;
    }

    /**
     * Also rewrites both synchronized port keys from the new cid, overwriting any values set
     * through their own setters. Example: cid "X9" gives "X90" and "X91", and a null cid gives
     * "null0" and "null1" through Java string concatenation.
     */
    public void setCid(String cid) {
        this.cid = cid;
        synchronizedGetPort = cid + "0";
        synchronizedGetCGiPort = cid + "1";
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(String currentChannel) {
        this.currentChannel = currentChannel;
    }

    public int getPlaybackSteam() {
        return playbackSteam;
    }

    public void setPlaybackSteam(int playbackSteam) {
        this.playbackSteam = playbackSteam;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * parseQvDevice reads this through the getter rather than the field, so an override of the
     * getter changes what QvDevice receives.
     */
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getDefaultOutAuthcode() {
        return defaultOutAuthcode;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthcode = defaultOutAuthcode;
    }

    public String getParentDid() {
        return parentDid;
    }

    public void setParentDid(String parentDid) {
        this.parentDid = parentDid;
    }

    public String getAlarmSet() {
        return alarmSet;
    }

    public void setAlarmSet(String alarmSet) {
        this.alarmSet = alarmSet;
    }

    public boolean isVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(boolean videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public boolean isSummerTime() {
        return summerTime;
    }

    public void setSummerTime(boolean summerTime) {
        this.summerTime = summerTime;
    }

    public boolean isScreenFlip() {
        return screenFlip;
    }

    public void setScreenFlip(boolean screenFlip) {
        this.screenFlip = screenFlip;
    }

    /**
     * Returns -1 until setStatus or the Parcel constructor supplies a value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCurrentVersionReleaseTime() {
        return currentVersionReleaseTime;
    }

    public void setCurrentVersionReleaseTime(String currentVersionReleaseTime) {
        this.currentVersionReleaseTime = currentVersionReleaseTime;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionReleaseTime() {
        return latestVersionReleaseTime;
    }

    public void setLatestVersionReleaseTime(String latestVersionReleaseTime) {
        this.latestVersionReleaseTime = latestVersionReleaseTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setMotionDetection(boolean motionDetection) {
        this.motionDetection = motionDetection;
    }

    public boolean isMotionDetection() {
        return motionDetection;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public String getSdCardState() {
        return sdCardState;
    }

    public void setSdCardState(String sdCardState) {
        this.sdCardState = sdCardState;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getTfCardId() {
        return tfCardId;
    }

    public void setTfCardId(int tfCardId) {
        this.tfCardId = tfCardId;
    }

    public int getIsDefaultOutAuthCode() {
        return isDefaultOutAuthCode;
    }

    public void setIsDefaultOutAuthCode(int isDefaultOutAuthCode) {
        this.isDefaultOutAuthCode = isDefaultOutAuthCode;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected
     * constructor, so the read order lives in one place.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    /**
     * Writes fields in the exact order the Parcel constructor reads them; any field added here
     * must be read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(passwordExpired);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(cid);
        dest.writeInt(channels);
        dest.writeString(currentChannel);
        dest.writeInt(previewSteam);
        dest.writeInt(playbackSteam);
        dest.writeString(type);
        dest.writeString(authCode);
        dest.writeString(defaultOutAuthcode);
        dest.writeString(parentDid);
        dest.writeString(alarmSet);
        // Encodes each boolean as byte 1 or 0, matching the readByte() != 0 checks in the
        // constructor.
        dest.writeByte((byte) (videoSwitch ? 1 : 0));
        dest.writeByte((byte) (screenFlip ? 1 : 0));
        dest.writeString(url);
        dest.writeInt(mode);
        dest.writeInt(status);
        dest.writeString(coverPic);
        dest.writeInt(cgiPort);
        dest.writeString(mac);
        dest.writeString(currentVersion);
        dest.writeString(currentVersionReleaseTime);
        dest.writeString(latestVersion);
        dest.writeString(latestVersionReleaseTime);
        dest.writeString(deviceType);
        dest.writeInt(upgradeStatus);
        // The motion flag travels as a byte, while motionDetectionRange is not written at all, so
        // only the flag and sensitivity survive a Parcel round trip.
        dest.writeByte((byte) (motionDetection ? 1 : 0));
        dest.writeString(sdCardState);
        dest.writeString(dataEncodeKey);
        dest.writeString(timeZone);
        dest.writeInt(tfCardId);
        dest.writeString(transparentBasedata);
        dest.writeInt(fromShare);
        dest.writeString(accountId);
        dest.writeString(memoName);
        dest.writeString(powers);
        dest.writeString(weekdays);
        dest.writeString(periods);
        dest.writeInt(isRead);
        dest.writeInt(motionDetectionSensitivity);
    }

    /**
     * Prints a subset of fields; the sharing fields, schedule lists, fish settings and capability
     * data are left out.
     */
    @Override
    public String toString() {
        return "Device{" +
                "id=" + id +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", passwordExpired='" + passwordExpired + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", cid='" + cid + '\'' +
                ", type='" + type + '\'' +
                ", authCode='" + authCode + '\'' +
                ", alarmSet='" + alarmSet + '\'' +
                ", videoSwitch=" + videoSwitch +
                ", screenFlip=" + screenFlip +
                ", url='" + url + '\'' +
                ", mode=" + mode +
                ", status=" + status +
                ", coverPic='" + coverPic + '\'' +
                ", cgiPort=" + cgiPort +
                ", currentVersion='" + currentVersion + '\'' +
                ", currentVersionReleaseTime='" + currentVersionReleaseTime + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", latestVersionReleaseTime='" + latestVersionReleaseTime + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                ", motionDetection=" + motionDetection +
                ", sdCardState='" + sdCardState + '\'' +
                ", dataEncodeKey='" + dataEncodeKey + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", tfCardId=" + tfCardId +
                "', bingToSever=" + bingToSever +
                "', connectMode=" + connectMode +
                '\'' +
                '}';
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    /**
     * Decodes eagerly whenever a non-null value is set, replacing any earlier ability. A null
     * argument skips decoding and leaves the previous deviceAbility object as it was.
     */
    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
        if (transparentBasedata != null) {
            // The decoded bytes go to DeviceAbility, which keeps four zero flag bytes when the
            // data is null or four bytes or shorter, so every capability then reads as
            // unsupported.
            byte[] data = DeviceDataDecoder.decode(transparentBasedata);
            deviceAbility = new DeviceAbility(data);
        }
    }

    /**
     * 获得能力集
     */
    public DeviceAbility getDeviceAbility() {
        // Lazily decodes only when no ability is cached yet, which covers instances rebuilt from a
        // Parcel; the result is null when transparentBasedata is null.
        if (deviceAbility == null && transparentBasedata != null) {
            byte[] data = DeviceDataDecoder.decode(transparentBasedata);
            deviceAbility = new DeviceAbility(data);
        }
        return deviceAbility;
    }

    /**
     * -1 until set, since the default applies after the no-arg and four-argument constructors.
     */
    public int getFromShare() {
        return fromShare;
    }

    public void setFromShare(int fromShare) {
        this.fromShare = fromShare;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    /**
     * 设备的权限信息
     */
    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    /**
     * 获取分享时段字符串的星期信息
     */
    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    /**
     * 获取分享时段字符串的时间段信息
     */
    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Not parceled, so an unparcelled Device reports -1 here and for shareLimits and videoProgram.
     */
    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getShareLimits() {
        return shareLimits;
    }

    public void setShareLimits(int shareLimits) {
        this.shareLimits = shareLimits;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    /**
     * Returns the stored list reference itself, so edits made by a caller are visible through this
     * Device.
     */
    public List<QvDeviceVideoProgramInfo> getVideoProgramInfos() {
        return videoProgramInfos;
    }

    /**
     * Keeps the caller's list reference without copying it; the list is not parceled.
     */
    public void setVideoProgramInfos(List<QvDeviceVideoProgramInfo> videoProgramInfos) {
        this.videoProgramInfos = videoProgramInfos;
    }

    public List<QvDeviceAlarmProgramInfo> getAlarmProgramInfos() {
        return alarmProgramInfos;
    }

    public void setAlarmProgramInfos(List<QvDeviceAlarmProgramInfo> alarmProgramInfos) {
        this.alarmProgramInfos = alarmProgramInfos;
    }

    public boolean isDerectMode() {
        return derectMode;
    }

    public void setDerectMode(boolean derectMode) {
        this.derectMode = derectMode;
    }

    public boolean isBingToSever() {
        return bingToSever;
    }

    /**
     * Kept only in memory; it appears in toString but not in the Parcel.
     */
    public void setBingToSever(boolean bingToSever) {
        this.bingToSever = bingToSever;
    }

    public int getConnectMode() {
        return connectMode;
    }

    public void setConnectMode(int connectMode) {
        this.connectMode = connectMode;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getSynchronizedGetPort() {
        return synchronizedGetPort;
    }

    /**
     * The next setCid call overwrites this value with cid + "0".
     */
    public void setSynchronizedGetPort(String synchronizedGetPort) {
        this.synchronizedGetPort = synchronizedGetPort;
    }

    public String getSynchronizedGetCGiPort() {
        return synchronizedGetCGiPort;
    }

    /**
     * The next setCid call overwrites this value with cid + "1".
     */
    public void setSynchronizedGetCGiPort(String synchronizedGetCGiPort) {
        this.synchronizedGetCGiPort = synchronizedGetCGiPort;
    }

    /**
     * Defaults to the ball mode and is restored to that default after unparcelling.
     */
    public EapilSingleFishPlayerType getFishPlayerType() {
        return fishPlayerType;
    }

    public void setFishPlayerType(EapilSingleFishPlayerType fishPlayerType) {
        this.fishPlayerType = fishPlayerType;
    }

    public int getFishFixType() {
        return fishFixType;
    }

    /**
     * Defaults to QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL and is not carried through a Parcel.
     */
    public void setFishFixType(int fishFixType) {
        this.fishFixType = fishFixType;
    }

    public boolean isTalkSingleMode() {
        return talkSingleMode;
    }

    /**
     * In memory only; an unparcelled Device returns false here.
     */
    public void setTalkSingleMode(boolean talkSingleMode) {
        this.talkSingleMode = talkSingleMode;
    }

    public QvDeviceSummerTime getQvDeviceSummerTime() {
        return qvDeviceSummerTime;
    }

    /**
     * Stored separately from the summerTime boolean, and setting one does not update the other;
     * neither is parceled.
     */
    public void setQvDeviceSummerTime(QvDeviceSummerTime qvDeviceSummerTime) {
        this.qvDeviceSummerTime = qvDeviceSummerTime;
    }
}
