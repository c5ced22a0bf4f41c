/*
 * Turns an invitation link into four values kept in fields, shows the device and owner on the
 * view, and later sends all four to QvUserAuthCore to accept the shared device. parseInviteUrl
 * must run first and succeed, because acceptInvitation returns silently while any of the four is
 * empty. The accept callback closes the activity on a zero result, and otherwise shows a failure
 * text with the code appended.
 */
package com.taltalia.qvfun.share.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.qvfun.share.contract.AcceptInviteContract;
import com.taltalia.qvfun.share.model.AcceptInviteModel;

public class AcceptInvitePresenter extends BasePresenter<AcceptInviteContract.AcceptInviteModelContract, AcceptInviteContract.AcceptInviteView> implements AcceptInviteContract.AcceptInvitePresenter {

    /**
     * These stay null until a parse finds all four parameters; a parse that gives up early leaves
     * values from an earlier successful parse in place.
     */
    private String inviteCode;
    private String ownerId;
    private String deviceId;
    private String fromSource;

    public AcceptInvitePresenter(AcceptInviteContract.AcceptInviteView view) {
        super(new AcceptInviteModel(), view);
    }

    @Override
    public void parseInviteUrl(String url) {
        String codeStr = "";
        String ownerStr = "";
        String deviceStr = "";
        String fromStr = "";
        // Keeps only the text after the first "?", so "p?a=1&b=2" becomes "a=1&b=2"; with no "?"
        // indexOf gives -1 and the whole string is kept.
        url = url.substring(url.indexOf("?") + 1);
        // An empty or single-character query is ignored and no field changes.
        if (url.length() <= 1) {
            return;
        }
        String[] params = url.split("&");
        // Fewer than six "&"-separated parameters ends the parse with nothing set; links built by
        // ShareMorePresenter carry exactly six.
        if (params.length >= 6) {
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                // Matching is by substring, so a later matching parameter overwrites an earlier
                // one; the DeviceId test has no "=", so any parameter containing that text is
                // taken.
                if (param.contains("OwnerId=")) {
                    ownerStr = param;
                }
                if (param.contains("InviteCode=")) {
                    codeStr = param;
                }
                if (param.contains("DeviceId")) {
                    deviceStr = param;
                }
                if (param.contains("From=")) {
                    fromStr = param;
                }
            }
            if (TextUtils.isEmpty(codeStr) || TextUtils.isEmpty(ownerStr)
                    || TextUtils.isEmpty(deviceStr) || TextUtils.isEmpty(fromStr)) {
                return;
            }
            // Each value is the text between the first and second "=" of its parameter; it is
            // empty when nothing follows the key's "=".
            inviteCode = codeStr.split("=", -1)[1];
            ownerId = ownerStr.split("=", -1)[1];
            deviceId = deviceStr.split("=", -1)[1];
            fromSource = fromStr.split("=", -1)[1];
            // Only device and owner are shown; the code and source are kept for acceptInvitation.
            getView().showDeviceId(deviceId);
            getView().showOwnerId(ownerId);
        }
    }

    @Override
    public void acceptInvitation() {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(inviteCode) || TextUtils.isEmpty(fromSource)) {
            return;
        }

        getView().showLoading();
        QvUserAuthCore.getInstance().shareDeviceAcceptInvitationCode(deviceId, ownerId, inviteCode, fromSource, new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int errRet) {
                // The reply can arrive after the view is detached, so the view is not touched
                // then.
                if (!isViewAttached()) return;

                getView().hideLoading();
                // Zero means accepted; any other value is appended to the failure text, so 5 shows
                // the text followed by "5".
                if (errRet == 0) {
                    getView().showMessage(getView().getActivity2().getString(R.string.key_share_accept_success));
                    getView().getActivity2().finish();

                } else {
                    getView().showMessage(getView().getActivity2().getString(R.string.key_add_device_add_failure) + errRet);
                }
            }

            @Override
            public void onFail(int code) {
                if (!isViewAttached()) return;
                getView().hideLoading();
                getView().showMessage(getView().getActivity2().getString(R.string.key_add_device_add_failure) + code);
            }
        });
    }
}
