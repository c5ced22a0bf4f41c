package com.taltalia.qvfun.publico.widget.sidebar;

/** An entry of a list indexed by the side bar: its pinyin and the letter it is filed under. */
public class SideBarItem {
    protected String pinyin;
    protected String firstLetter;
}
