/*
 * Requests an invitation code for a device from QvUserAuthCore and builds a link from the returned
 * page and fields. The view gets that link as text and as a QR code, and also gets the expiry
 * time. AcceptInvitePresenter.parseInviteUrl reads this link format back. copyInvitationLink puts
 * a given link on the system clipboard.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.share.contract.ShareMoreContract;
import com.taltalia.qvfun.share.model.ShareMoreModel;
import com.taltalia.qvfun.share.view.ShareMoreActivity;

public class ShareMorePresenter extends BasePresenter<ShareMoreModel, ShareMoreActivity> implements ShareMoreContract {

	public ShareMorePresenter(ShareMoreActivity activity) {
		super(new ShareMoreModel(), activity);
	}

	// 获取邀请码和邀请页，然后显示邀请链接、二维码和有效期
	@Override
	public void fetchInvitationCode(final String deviceId) {
		getView().showLoading();
		QvUserAuthCore.getInstance().shareDeviceGetInvitationCode(deviceId, new QvUserAuthCore.DeviceResponseCallBack() {
			
			@Override
			public void onResult(QvDevice device) {
				// Used as the version if the package lookup throws.
				String appVersion = "1";
				try {
					appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				String inviteUrl = device.getInvitePage();

				// Six parameters in this order, the first after "?" and the rest after "&", give
				// the shape the accept side needs: at least six parameters, each key followed by
				// "=".
				inviteUrl += "?InviteCode=" + device.getInviteCode();
				inviteUrl += "&OwnerId=" + device.getAccountId();
				inviteUrl += "&OemId=A0005";
				inviteUrl += "&AppVersion=" + appVersion;
				inviteUrl += "&DeviceId=" + device.getUmid();
				inviteUrl += "&From=MsgInvite";

                // The link is built before this check; once the view is detached, only the view
                // updates are skipped.
                if (!isViewAttached()) return;

                getView().showInviteUrl(inviteUrl);
                getView().showQrCode(inviteUrl);
                getView().hideLoading();
                getView().showExpireMinutes(device.getExpireMinutes());
			}

			@Override
			public void onFail(int code) {
                if (!isViewAttached()) return;
                getView().hideLoading();
			}
		});
	}

    @Override
    public void copyInvitationLink(String url) {
        ClipboardManager cm = (ClipboardManager) getView().getActivity2().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, url));
    }
}
