package com.taltalia.qvfun.publico.entity;

/** A day the message list can be filtered by: its label and its value "yyyy-M-d". */
public class MsgFilterDate {
    private String dateName;
    private String date;

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
