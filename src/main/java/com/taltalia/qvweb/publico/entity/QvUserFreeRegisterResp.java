package com.taltalia.qvweb.publico.entity;

/**
 * A free registration: the account the server made for the device, and the device as bound to it.
 */
public class QvUserFreeRegisterResp extends QvDevBindResp {
    private String accountName;

    public String getAccountName() {
        return accountName;
    }
}
