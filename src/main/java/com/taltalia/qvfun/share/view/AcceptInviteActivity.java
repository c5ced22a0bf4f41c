/*
 * Shows a device share invitation and lets the user accept it. initData hands the link to
 * AcceptInvitePresenter, showDeviceId and showOwnerId fill the two labels, and the accept button
 * asks the same presenter to accept. Each use casts getPresenter to AcceptInvitePresenter, so
 * createPresenter must keep returning that type.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.share.contract.AcceptInviteContract;
import com.taltalia.qvfun.share.presenter.AcceptInvitePresenter;

/**
 * Takes a device share from an invitation link (the intent's data, or the extra "url"): shows the
 * device and who shares it, and accepts it.
 */
public class AcceptInviteActivity extends TitlebarBaseActivity implements AcceptInviteContract.AcceptInviteView {
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.tv_owner_id)
    TextView tvOwnerId;
    @BindView(R.id.bt_accept)
    Button btAccept;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accept_invite;
    }

    @Override
    public AcceptInvitePresenter createPresenter() {
        return new AcceptInvitePresenter(this);
    }

    @Override
    public void setListener() {
        setTitleText(getString(R.string.key_share_accept));
        btAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AcceptInvitePresenter) getPresenter()).acceptInvitation();
            }
        });
    }

    @Override
    public void initData() {
        // A link that opened the screen arrives as intent data; the "url" extra is read only when
        // there is none, and with neither the presenter gets no link and the labels keep their
        // layout text.
        String url = getIntent().getDataString();
        if (url == null) url = getIntent().getStringExtra("url");
        if (url != null) ((AcceptInvitePresenter) getPresenter()).parseInviteUrl(url);
    }

    @Override
    public void showDeviceId(String deviceId) {
        // The device id is the format argument of the resource text; showOwnerId works the same
        // way.
        tvDeviceId.setText(getString(R.string.key_share_accept_device, deviceId));
    }

    @Override
    public void showOwnerId(String ownerId) {
        tvOwnerId.setText(getString(R.string.key_share_accept_owner, ownerId));
    }
}
