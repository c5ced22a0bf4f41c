package com.taltalia.qvplayer.publico.data;

/** Play types of a video window and the mounting of a fish-eye camera. */
public class QvPlayParams {
    public static final int PLAYTYPEOFCOMMON = 0;
    public static final int PLAYTYPEOFFISHEYES = 1;

    public static final int PLAYFIXTYPEOFWALLINSTALL = 0;
    public static final int PLAYFIXTYPEOFUPSIDEDOWNINSTALL = 1;
    public static final int PLAYFIXTYPEOFPOSITIVEINSTALL = 2;
}
