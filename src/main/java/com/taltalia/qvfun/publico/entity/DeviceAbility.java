package com.taltalia.qvfun.publico.entity;

import com.taltalia.qvfun.publico.support.BitFlagUtils;
import com.velvelix.mvpart.util.LogUtils;

import java.util.Arrays;

/**
 * Capability flags decoded from the device data. Byte 0 is the command, byte 1 is the length, and
 * the remaining bytes are bit fields read by toBits.
 */
public class DeviceAbility {

    /**
     * Keeps this four-byte zero array when the input is rejected, so every flag then reads as
     * unset.
     */
    public byte[] result = new byte[4];

    private byte command; //命令字
    public byte length; //长度

    public DeviceAbility(byte[] data) {
        // At least five bytes are needed, a two-byte header plus at least three flag bytes.
        // Anything shorter is only logged and leaves all fields at their defaults.
        if (data == null || data.length <= 4) {
            LogUtils.error("format error");
            return;
        }
        try {
            command = data[0];
            length = data[1];
            // The payload starts after the two header bytes. The header length byte is stored but
            // not compared with the actual size. A payload shorter than the four flag bytes read
            // below is padded with zero bytes (unset flags).
            result = Arrays.copyOfRange(data, 2, Math.max(data.length, 6));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否支持视频输入
    public boolean isSupportVideoIn() {
        return BitFlagUtils.toBits(result[0])[0] == 1;
    }

    //是否支持语音输出
    public boolean isSupportAudioOut() {
        return BitFlagUtils.toBits(result[0])[1] == 1;
    }

    //是否支持语音输入
    public boolean isSupportAudioIn() {
        return BitFlagUtils.toBits(result[0])[2] == 1;
    }

    //是否支持云台
    public boolean isSupportPtz() {
        return BitFlagUtils.toBits(result[0])[3] == 1;
    }

    //是否支持云存储
    public boolean isSupportCloudStorge() {
        return BitFlagUtils.toBits(result[0])[4] == 1;
    }

    //是否TF卡
    public boolean isSupportTfCard() {
        return BitFlagUtils.toBits(result[0])[5] == 1;
    }

    //是否支持wifi
    public boolean isSupportWifi() {
        return BitFlagUtils.toBits(result[0])[6] == 1;
    }

    //是否支持lan
    public boolean isSupportLan() {
        return BitFlagUtils.toBits(result[0])[7] == 1;
    }

    //是否支持移动侦测
    public boolean isSupportMotion() {
        return BitFlagUtils.toBits(result[1])[0] == 1;
    }

    //是否支持抓图
    public boolean isSupportPicture() {
        return BitFlagUtils.toBits(result[1])[1] == 1;
    }

    //是否支持录像
    public boolean isSupportRecord() {
        return BitFlagUtils.toBits(result[1])[2] == 1;
    }

    //是否支持认证码长度
    public boolean isSupportAuthCodeLength() {
        return BitFlagUtils.toBits(result[1])[3] == 1;
    }

    //是否支持分享权限
    public boolean isSupportSharePermission() {
        return BitFlagUtils.toBits(result[1])[4] == 1;
    }

    //是否支持视频计划
    public boolean isSupportVideoPlan() {
        return BitFlagUtils.toBits(result[1])[5] == 1;
    }

    //是否支持移动侦测灵敏度
    public boolean isSupportMotionDetectionSensitivity() {
        return BitFlagUtils.toBits(result[1])[6] == 1;
    }

    //是否支持夏令时
    public boolean isSupportSummerTime() {
        return BitFlagUtils.toBits(result[1])[7] == 1;
    }

    //是否支持双向语音
    public boolean isSupportTwoWayTalk() {
        return BitFlagUtils.toBits(result[2])[4] == 1;
    }

    //是否支持静态IP配置
    public boolean isSupportStaticIp() {
        return BitFlagUtils.toBits(result[2])[6] == 1;
    }

    //是否直连模式
    public boolean isSupportDirectMode() {
        return BitFlagUtils.toBits(result[2])[7] == 1;
    }

    //是否能修改密码为SHA256加密
    public boolean isSupportPasswordSHA256() {
        return BitFlagUtils.toBits(result[3])[0] == 1;
    }

    //是否支持视图旋转
    public boolean isSupportScreenRotate() {
        return BitFlagUtils.toBits(result[3])[1] == 1;
    }

    //是否能支持鱼眼
    public boolean isSupportFishEyes() {
        return BitFlagUtils.toBits(result[3])[2] == 1;
    }
}
