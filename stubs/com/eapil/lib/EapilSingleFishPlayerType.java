package com.eapil.lib;

/** Stand-in for the Eapil fish-eye renderer's library (not served): its display modes. */
public enum EapilSingleFishPlayerType {
    SINGLEFISH_BALL_MODE,
    SINGLEFISH_ONE_TO_ONE_MODE,
    SINGLEFISH_FOUR_TO_ONE_MODE,
    SINGLEFISH_BOWL_MODE,
    SINGLEFISH_FOURSCREEN_MODE,
    SINGLEFISH_FOURSCREEN_H_MODE,
    SINGLEFISH_MIX_THREESCREEN_MODE,
    SINGLEFISH_MIX_SIXSCREEN_MODE
}
