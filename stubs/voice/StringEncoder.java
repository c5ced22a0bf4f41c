package voice;

/**
 * Stand-in for the string coder interface of the sound-wave library (a vendor library no registry
 * serves): how text becomes the bytes that are played, and back.
 */
public interface StringEncoder {
    byte[] string2Bytes(String str);

    String bytes2String(byte[] raw, int offset, int count);
}
