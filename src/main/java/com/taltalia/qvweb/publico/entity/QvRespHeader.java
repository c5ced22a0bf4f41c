package com.taltalia.qvweb.publico.entity;

/**
 * The header of a user/auth server answer: the command it answers, its result (0 = done) and the
 * extended code and message.
 */
public class QvRespHeader {
    private String command;
    private int result;
    private String extcode;
    private String extmsg;

    public String getCommand() {
        return command;
    }

    public int getResult() {
        return result;
    }

    public String getExtcode() {
        return extcode;
    }

    public String getExtmsg() {
        return extmsg;
    }
}
