package com.taltalia.qvfun.me.model;

/** Whether a list shows its items (Normal) or lets the user select them (Edit). */
public enum EditMode {
    Normal, Edit
}
