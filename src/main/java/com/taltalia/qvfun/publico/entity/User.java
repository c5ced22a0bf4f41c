package com.taltalia.qvfun.publico.entity;

import com.taltalia.qvfun.publico.widget.sidebar.PinyinUtils;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvfun.publico.widget.sidebar.SideBarItem;

/**
 * An account: the user of this session (account, password, id, nick, device count) or a friend
 * in the friend lists (memo name, status, share powers and times). Friends sort in the side bar by
 * the first letter of their memo name.
 */
public class User extends SideBarItem {
    private String id;
    private String account;
    private String password;
    private String authCode;
    private int type;
    private String nick;
    private int deviceCount;
    private String memoName;
    private int status;
    private String avatar;
    private String powers;
    private String weekdays;
    private String periods;
    private String msg;
    private int isRead;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /** The name shown for this user: the nick, else the account. */
    public String getName() {
        return nick == null || nick.isEmpty() ? account : nick;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public String getMemoName() {
        return memoName;
    }

    /** Also sets the side-bar letter: the first letter of the memo name's pinyin, "#" if it is no letter. */
    public void setMemoName(String memoName) {
        this.memoName = memoName;
        pinyin = memoName == null ? "" : PinyinUtils.toPinyin(memoName);
        firstLetter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        if (!firstLetter.matches("[A-Z]")) {
            firstLetter = "#";
        }
    }

    public String getFirstLetter() {
        return firstLetter == null ? "#" : firstLetter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /** The SDK's form of this user: account, password, auth code, id and nick. */
    public QvUser toQvUser() {
        QvUser user = new QvUser();
        user.setAccount(account);
        user.setPwd(password);
        user.setAuthCode(authCode);
        user.setId(id);
        user.setNick(nick);
        return user;
    }
}
