package com.taltalia.qvfun.publico.widget.sidebar;

/** Told which letter of the SideBar the finger is on: its index and the letter. */
public interface OnStrSelectCallBack {
    void onStrSelect(int position, String letter);
}
