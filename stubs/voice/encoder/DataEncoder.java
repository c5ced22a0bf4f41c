package voice.encoder;

import voice.StringEncoder;

import java.util.Arrays;

/**
 * Stand-in for the data coder of the sound-wave library (a vendor library no registry serves):
 * the Wi-Fi settings as the bytes the tones carry, here the SSID's bytes, a 0 byte, then the
 * password's bytes, each through the StringEncoder set.
 */
public class DataEncoder {
    private static StringEncoder stringEncoder;

    public static void setStringEncoder(StringEncoder encoder) {
        stringEncoder = encoder;
    }

    public static byte[] encodeSSIDWiFi(String ssid, String password) {
        byte[] name = stringEncoder.string2Bytes(ssid);
        byte[] pwd = stringEncoder.string2Bytes(password);
        byte[] data = Arrays.copyOf(name, name.length + 1 + pwd.length);
        System.arraycopy(pwd, 0, data, name.length + 1, pwd.length);
        return data;
    }

    /** What a listening camera makes of the data: {ssid, password}. */
    static String[] decodeSSIDWiFi(byte[] data) {
        int zero = 0;
        while (data[zero] != 0) {
            zero++;
        }
        return new String[]{stringEncoder.bytes2String(data, 0, zero),
                stringEncoder.bytes2String(data, zero + 1, data.length - zero - 1)};
    }
}
