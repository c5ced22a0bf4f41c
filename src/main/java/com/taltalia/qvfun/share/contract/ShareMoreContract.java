package com.taltalia.qvfun.share.contract;

/**
 * Presenter of the invitation screen: shares a device with anyone who gets the link.
 */
public interface ShareMoreContract {
    void fetchInvitationCode(String deviceId);

    void copyInvitationLink(String url);
}
