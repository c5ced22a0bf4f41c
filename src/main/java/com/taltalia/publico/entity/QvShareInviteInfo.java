/*
 * Holds one share invitation, its page, code and owner id, with plain accessors, and moves it
 * between Android components as a Parcelable.
 */
package com.taltalia.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvShareInviteInfo implements Parcelable {
    private String invitePage;
    private String inviteCode;
    private String ownerId;

    public QvShareInviteInfo() {
    }

    /**
     * Arguments are stored as given, nulls included, with no validation.
     */
    public QvShareInviteInfo(String invitePage, String inviteCode, String ownerId) {
        this.invitePage = invitePage;
        this.inviteCode = inviteCode;
        this.ownerId = ownerId;
    }

    public String getInvitePage() {
        return invitePage;
    }

    public void setInvitePage(String invitePage) {
        this.invitePage = invitePage;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public String toString() {
        return "QvShareInviteInfo{" +
                "invitePage='" + invitePage + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", ownerId='" + ownerId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors in the parcel, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // invitePage, inviteCode, ownerId is the wire order; the Parcel constructor reads the same
        // three strings in the same order, and swapping either side would put the code into the
        // page field.
        dest.writeString(this.invitePage);
        dest.writeString(this.inviteCode);
        dest.writeString(this.ownerId);
    }

    protected QvShareInviteInfo(Parcel in) {
        this.invitePage = in.readString();
        this.inviteCode = in.readString();
        this.ownerId = in.readString();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor; newArray gives an array of
     * nulls.
     */
    public static final Creator<QvShareInviteInfo> CREATOR = new Creator<QvShareInviteInfo>() {
        @Override
        public QvShareInviteInfo createFromParcel(Parcel source) {
            return new QvShareInviteInfo(source);
        }

        @Override
        public QvShareInviteInfo[] newArray(int size) {
            return new QvShareInviteInfo[size];
        }
    };
}
