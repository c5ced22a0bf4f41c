package com.taltalia.qvfun.device.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.contract.QrCodeContract;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * Model for the QR-code add flow. It registers or binds the device and assembles the QR payload
 * text.
 */
public class QrCodeDeviceModel extends BaseModel implements QrCodeContract.Model {

    @Override
    public Observable<Boolean> createWithoutWifi(Context context, DeviceAddInfo deviceAddInfo) {
        // Registers without Wi-Fi and always inserts the result locally. Only onError signals
        // failure, since the mapped value is always true.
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
                // Because insert runs in map, a database exception becomes onError.
                device.insert();
                return true;
            }
        });
    }

    @Override
    public Observable<Boolean> createWithWifi(Context context, DeviceAddInfo deviceAddInfo) {
        return DeviceAddModel2.getInstance().bindDevice2(context, deviceAddInfo).map(new Function<QvDevice, Boolean>() {
            @Override
            public Boolean apply(@NonNull QvDevice qvDevice) throws Exception {
                // The local row is written only without account login. true is emitted regardless.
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
     * Callers always receive null from this method. Only the payload text is assembled.
     */
    @Override
    public Bitmap createQrCode(DeviceAddInfo bean, String deviceId, String password) {
        // 拼接二维码信息（不生成二维码图片）
        StringBuilder builder = new StringBuilder();
        // The payload is tagged lines joined by newlines. For example, deviceId "A1" and password
        // "p" give "RID+A1\nRPD+p\nUID+…\nVID+…\nDID+…". A null value is appended as the text
        // "null".
        builder.append("RID+")
                .append(deviceId)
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
        return null;
    }
}
