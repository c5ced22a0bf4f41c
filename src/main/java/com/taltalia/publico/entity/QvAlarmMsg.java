package com.taltalia.publico.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of alarm messages, newest first, and the cursor of the next page: maxId, the id of the
 * last message here ("0" asks for the first page).
 */
public class QvAlarmMsg {
    private String maxId = "0";
    private List<QvAlarmMsgItem> list = new ArrayList<>();

    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public List<QvAlarmMsgItem> getList() {
        return list;
    }
}
