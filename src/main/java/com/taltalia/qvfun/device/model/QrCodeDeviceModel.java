/*
 * Registers devices with or without Wi-Fi and builds a provisioning QR code. createWithoutWifi and
 * createWithWifi register through DeviceAddModel2 and turn the resulting QvDevice into a local
 * Device row, the Wi-Fi path only when no account is logged in, and both emit true. createQrCode
 * is synchronous and independent of them. It joins the Wi-Fi credentials and the DeviceAddInfo ids
 * into tagged text, encodes it with ZXing and paints a square bitmap.
 */
package com.taltalia.qvfun.device.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.contract.QrCodeContract;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class QrCodeDeviceModel extends BaseModel implements QrCodeContract.Model {
    /**
     * Side length in pixels of both the encoded matrix and the bitmap, so each call allocates 400
     * × 400 = 160000 ints.
     */
    private static final int QR_SIZE = 400;

    @Override
    public Observable<Boolean> createWithoutWifi(Context context, DeviceAddInfo deviceAddInfo) {
        // The Device row is inserted only after registration emits. An exception from either step
        // becomes onError, and no value is emitted.
        return DeviceAddModel2.getInstance().freeRegisterDevice(context, deviceAddInfo).map(new Function<QvDevice, Boolean>() {
            @Override
            public Boolean apply(@NonNull QvDevice qvDevice) throws Exception {
                Device device = new Device();
                device.setCid(qvDevice.getUmid());
                device.setDeviceName(qvDevice.getDevName());
                device.setPassword(qvDevice.getPassword());
                device.setDataEncodeKey(qvDevice.getDataEncodeKey());
                device.setAuthCode(qvDevice.getAuthCode());
                device.setPasswordExpired(qvDevice.getPwdExpiredTime());
                device.setTransparentBasedata(qvDevice.getTransparentBasedata());
                device.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
                device.setDefaultOutAuthcode(qvDevice.getDefaultOutAuthcode());
                device.insert();
                return true;
            }
        });
    }

    @Override
    public Observable<Boolean> createWithWifi(Context context, DeviceAddInfo deviceAddInfo) {
        return DeviceAddModel2.getInstance().bindDevice(context, deviceAddInfo).map(new Function<QvDevice, Boolean>() {
            @Override
            public Boolean apply(@NonNull QvDevice qvDevice) throws Exception {
                // No local row is written when an account is logged in, but true is emitted in
                // both cases.
                if (!SDKConfig.isAccountLogin) {
                    Device device = new Device();
                    device.setCid(qvDevice.getUmid());
                    device.setDeviceName(qvDevice.getDevName());
                    device.setPassword(qvDevice.getPassword());
                    device.setDataEncodeKey(qvDevice.getDataEncodeKey());
                    device.setTransparentBasedata(qvDevice.getTransparentBasedata());
                    device.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
                    device.setDefaultOutAuthcode(qvDevice.getDefaultOutAuthcode());
                    device.setAuthCode(qvDevice.getAuthCode());
                    device.setPasswordExpired(qvDevice.getPwdExpiredTime());
                    device.insert();
                }
                return true;
            }
        });
    }

    /**
     * Draws the payload as a black-on-white QR code of QR_SIZE pixels; null if it cannot be
     * encoded.
     */
    @Override
    public Bitmap createQrCode(DeviceAddInfo bean, String ssid, String password) {
        // 拼接二维码信息
        StringBuilder builder = new StringBuilder();
        // The payload is tagged lines joined by newlines. For example, ssid "A1" and password
        // "p" give "RID+A1\nRPD+p\nUID+…\nVID+…\nDID+…". A null value is appended as the text
        // "null".
        builder.append("RID+")
                .append(ssid)
                .append("\n")
                .append("RPD+")
                .append(password)
                .append("\n")
                .append("UID+")
                .append(bean.getUid())
                .append("\n")
                .append("VID+")
                .append(bean.getVid())
                .append("\n")
                .append("DID+")
                .append(bean.getDid());
        try {
            // ZXing returns a matrix at least QR_SIZE wide in each direction, so every get in the
            // loops below stays in range.
            BitMatrix matrix = new QRCodeWriter().encode(builder.toString(), BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            // One ARGB int per pixel, filled row by row before the bitmap is created from it.
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Row-major layout puts pixel (x, y) at index y * QR_SIZE + x. For example, x
                    // = 5 and y = 2 gives 805, the order createBitmap reads with a stride of
                    // QR_SIZE.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
