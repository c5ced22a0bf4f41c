package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

/**
 * One recording on a device's TF card, with the address the player reaches it at (ip and media
 * port) and the login it uses there.
 */
public class QvMediaFile implements Serializable {
    private final int type;
    private final QvDateTime startTime;
    private final QvDateTime endTime;
    private final String ip;
    private int port;
    private final String username;
    private final String password;

    public QvMediaFile(int type, QvDateTime startTime, QvDateTime endTime, String ip, int port, String username, String password) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.ip = ip;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
