package com.taltalia.qvfun.me.model;

import java.io.Serializable;

/** Something recorded on a day; RecordTimeComparator puts the latest day first. */
public class RecordItem implements Serializable {
    /** The day, "yyyy-MM-dd". */
    protected String time;

    public String getTime() {
        return time;
    }
}
