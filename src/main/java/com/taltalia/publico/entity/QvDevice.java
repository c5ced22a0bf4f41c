/*
 * Carries one device's connection and account data: login name and password, CGI address and
 * ports, identifiers, sharing and invite details, network settings and motion detection settings.
 * It only stores values; every getter and setter reads or writes one field with no checks, and
 * fields not passed to a constructor keep their initial values. It does not override equals or
 * hashCode, so two instances holding the same data still compare as different objects.
 */
package com.taltalia.publico.entity;

import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

public class QvDevice {
    /**
     * Initial value matches SDKConst.CGI_DEVICE_SECURITY, and username below matches
     * CGI_DEVICE_USERNAME, so a device built without setters carries those strings.
     */
    private String security = "username";

    /**
     * 设备接收login CGI默认用户名。
     */
    private String username = "adminapp";

    /**
     * 设备接收login CGI密码。
     */
    private String password;

    /**
     * 连接设备时CGI接口所使用的IP地址。
     */
    private String ip = "127.0.0.1";

    /**
     * Separate from cgiPort below; the four-argument and nine-argument constructors set only
     * cgiPort, leaving this at 0.
     */
    private int port;

    /**
     * 连接设备时CGI接口所使用的端口。
     */
    private int cgiPort;

    /**
     * umid and accountId are plain strings; umid can come from the nine-argument constructor,
     * accountId only from its setter.
     */
    private String umid;
    private String accountId;

    private String devName;

    private String authCode;

    private String transparentBasedata;

    /**
     * Held as a String, not a number, so callers must parse it before doing arithmetic;
     * pwdExpiredTime below is likewise a String.
     */
    private String expireMinutes;

    private String inviteCode;

    private String invitePage;

    private String pwdExpiredTime;

    /**
     * Filled by the nine-argument constructor or setDataEncodeKey and held as given, null until
     * then.
     */
    private String dataEncodeKey;

    /**
     * An int counterpart to the String defaultOutAuthcode below; the two are set independently and
     * nothing keeps them consistent.
     */
    private int isDefaultOutAuthcode;

    /**
     * Starts at -1, as does shareLimits, so an unset value reads -1 rather than the 0 other int
     * fields give.
     */
    private int shareNum = -1;

    private int shareLimits = -1;

    private int state;

    private String defaultOutAuthcode;

    private String memoName;

    /**
     * powers, weekdays and periods are kept as raw strings with no parsing or validation here.
     */
    private String powers;

    private String weekdays;

    private String periods;

    /**
     * Stored as an int rather than a boolean, default 0.
     */
    private int isRead;

    /**
     * Read by isShareDevice: any value above 0 marks the device as shared.
     */
    private int fromShare;

    //移动侦测灵敏度
    private int motionDetectionSensitivity;

    // 移动侦测范围
    private String motionDetectionRange;

    private String oemid;

    /**
     * gateway, ipAddress, submask and dhcp form a second address group kept apart from ip and the
     * ports; changing them does not touch ip.
     */
    private String gateway;

    private String ipAddress;

    private String submask;

    private boolean dhcp;

    private boolean derectMode; // 判断是否直连模式

    /**
     * typeOfPwdEncrypted and passwordSHA256 are plain int codes initialised to 0; nothing in this
     * class interprets them.
     */
    private int typeOfPwdEncrypted = 0;

    private int passwordSHA256 = 0;

    private int chNo;

    /** Type name ("IPC", "NVR"...) and what QvDeviceHelper derives from it. */
    private String type;

    private boolean hsDevice;

    private int deviceModel;

    private int protocolType;

    private int deviceCategory;

    private QvDeviceAttachmentInfo qvDeviceAttachmentInfo;

    /**
     * Leaves every field at its declared default: security and username as above, the loopback ip,
     * ports 0, share counters -1.
     */
    public QvDevice() {
    }

    /**
     * Overwrites the default username and ip with the arguments even when they are null, and
     * leaves port at 0; e.g. passing cgiPort 80 gives getCgiPort() 80 and getPort() 0.
     */
    public QvDevice(String username, String password, String ip, int cgiPort) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.cgiPort = cgiPort;
    }

    /**
     * Same as the four-argument form but also fills port, so both ports come from arguments.
     */
    public QvDevice(String username, String password, String ip, int port, int cgiPort) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.port = port;
        this.cgiPort = cgiPort;
    }

    /**
     * Also fills umid, devName, authCode, dataEncodeKey and pwdExpiredTime, but not port, which
     * stays 0; security keeps its default.
     */
    public QvDevice(String username, String password, String ip, int cgiPort, String umid, String devName, String authCode, String dataEncodeKey, String pwdExpiredTime) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.cgiPort = cgiPort;
        this.umid = umid;
        this.devName = devName;
        this.authCode = authCode;
        this.dataEncodeKey = dataEncodeKey;
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public void setInvitePage(String invitePage) {
        this.invitePage = invitePage;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the password exactly as stored; no hashing happens here, whatever typeOfPwdEncrypted
     * holds.
     */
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

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPwdExpiredTime() {
        return pwdExpiredTime;
    }

    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public int getIsDefaultOutAuthcode() {
        return isDefaultOutAuthcode;
    }

    public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
        this.isDefaultOutAuthcode = isDefaultOutAuthcode;
    }

    public String getDefaultOutAuthcode() {
        return defaultOutAuthcode;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthcode = defaultOutAuthcode;
    }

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

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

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

    public String getOemid() {
        return oemid;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(String expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    public String getInvitePage() {
        return invitePage;
    }

    public boolean isDerectMode() {
        return derectMode;
    }

    public void setDerectMode(boolean derectMode) {
        this.derectMode = derectMode;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getSubmask() {
        return submask;
    }

    public void setSubmask(String submask) {
        this.submask = submask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getTypeOfPwdEncrypted() {
        return typeOfPwdEncrypted;
    }

    public void setTypeOfPwdEncrypted(int typeOfPwdEncrypted) {
        this.typeOfPwdEncrypted = typeOfPwdEncrypted;
    }

    public int getPasswordSHA256() {
        return passwordSHA256;
    }

    public void setPasswordSHA256(int passwordSHA256) {
        this.passwordSHA256 = passwordSHA256;
    }

    /**
     * True only when fromShare is positive; 0, the default, and negative values both mean not
     * shared, e.g. fromShare 1 gives true, 0 or -1 gives false.
     */
    public boolean isShareDevice() {
        return getFromShare() > 0;
    }

    public int getChNo() {
        return chNo;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHsDevice() {
        return hsDevice;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public void setQvDeviceAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
        this.qvDeviceAttachmentInfo = qvDeviceAttachmentInfo;
    }
}
