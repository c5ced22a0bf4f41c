/*
 * Shares a device through an invitation: initData asks ShareMorePresenter for the invitation of
 * the "deviceId" extra, and the three public show methods fill in the link, its QR code and its
 * validity in minutes; they are not called from this class. The copy button works only after
 * showInviteUrl has stored a link.
 */
package com.taltalia.qvfun.share.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.share.presenter.ShareMorePresenter;

/**
 * Shares the device of the extra "deviceId" with whoever gets its invitation: the link, the link
 * as a QR code to scan, how long it is valid, and a button that copies the link.
 */
public class ShareMoreActivity extends TitlebarBaseActivity {
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_expire_minutes)
    TextView tvExpireMinutes;
    @BindView(R.id.tv_invite_url)
    TextView tvInviteUrl;
    @BindView(R.id.bt_copy)
    Button btCopy;

    /**
     * Null until showInviteUrl runs; while it is null the copy button does nothing.
     */
    private String inviteUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_more;
    }

    @Override
    public ShareMorePresenter createPresenter() {
        return new ShareMorePresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.key_share_more));
    }

    @Override
    public void setListener() {
        btCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteUrl == null) return;
                ((ShareMorePresenter) getPresenter()).copyInvitationLink(inviteUrl);
                showMessage(R.string.key_share_more_copied);
            }
        });
    }

    @Override
    public void initData() {
        ((ShareMorePresenter) getPresenter()).fetchInvitationCode(getIntent().getStringExtra("deviceId"));
    }

    public void showInviteUrl(String url) {
        inviteUrl = url;
        tvInviteUrl.setText(url);
    }

    public void showQrCode(String url) {
        try {
            // Asks for a 400 by 400 matrix; the loops read the returned width and height rather
            // than assuming them.
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 400, 400);
            // RGB_565 has no alpha channel, which is enough for pure black and white pixels.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    // Each set cell becomes a black pixel and each clear cell a white one, one
                    // pixel per cell.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ivQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // A link that cannot be encoded leaves the previous image and shows the encoder's
            // message instead.
            showMessage(e.getMessage());
        }
    }

    public void showExpireMinutes(String minutes) {
        // The minutes text is the format argument of the resource string.
        tvExpireMinutes.setText(getString(R.string.key_share_more_expire, minutes));
    }
}
