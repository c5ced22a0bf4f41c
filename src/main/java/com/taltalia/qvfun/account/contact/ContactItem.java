/*
 * Wraps a contact's name and code as a side-bar entry. Its sort key is derived once, in the
 * constructor, from the pinyin string PinyinUtils returns for the name. The first letter of that
 * string becomes the index letter, and any start outside A-Z is mapped to "#". Ordering puts every
 * "#" entry after the lettered ones, then compares the pinyin strings ignoring case.
 */
package com.taltalia.qvfun.account.contact;

import android.support.annotation.NonNull;

import com.taltalia.qvfun.publico.widget.sidebar.PinyinUtils;
import com.taltalia.qvfun.publico.widget.sidebar.SideBarItem;

/**
 * compareTo casts its argument to ContactItem, so sorting a collection that mixes in other types
 * throws ClassCastException.
 */
public class ContactItem extends SideBarItem implements Comparable {

      private String name;
      private String code;

      @Override
      public int compareTo(@NonNull Object o) {
            return compareSortKey((ContactItem) o);
      }

      public ContactItem(String name, String code) {
            setName(name);
            setCode(code);
            // pinyin and firstLetter are inherited from SideBarItem and are set only here, so a
            // later setName leaves the sort key unchanged. The substring call needs a non-empty
            // pinyin result or it throws.
            pinyin = PinyinUtils.toPinyin(name);
            firstLetter = pinyin.substring(0, 1).toUpperCase();
            if (!firstLetter.matches("[A-Z]"))// 不是英文的话定义为#,排在z后面
                  firstLetter = "#";
      }

      public String getName() {
            return name;
      }

      public void setName(String name) {
            this.name = name;
      }

      public void setCode(String code) {
            this.code = code;
      }

      public String getCode() {
            return code;
      }

      public String getPinyin() {
            return pinyin;
      }

      public String getFirstLetter() {
            return firstLetter;
      }

      /**
       * Example: "#" against "B" gives 1 and "B" against "#" gives -1. Two "#" items, or two
       * lettered items, fall through to the full pinyin comparison, so "ann" against "Bob" is
       * negative.
       */
      public int compareSortKey(@NonNull ContactItem another) {
            if (this.getFirstLetter().equals("#") && !another.getFirstLetter().equals("#")) {
                  return 1;
            } else if (!this.getFirstLetter().equals("#") && another.getFirstLetter().equals("#")) {
                  return -1;
            } else {
                  return this.getPinyin().compareToIgnoreCase(another.getPinyin());
            }
      }
}
