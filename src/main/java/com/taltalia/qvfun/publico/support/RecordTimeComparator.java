/*
 * Raw Comparator that sorts RecordItem objects newest first by comparing their times in reverse;
 * any other element type fails the cast.
 */
package com.taltalia.qvfun.publico.support;

import com.taltalia.qvfun.me.model.RecordItem;

import java.util.Comparator;

public class RecordTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        RecordItem item1 = (RecordItem)o1;
        RecordItem item2 = (RecordItem)o2;
        return compareByTime(item1,item2);
    }

    /** 降序比较	 */
    public int compareByTime(RecordItem item1, RecordItem item2) {
        return item2.getTime().compareTo(item1.getTime());
    }
}
