package com.parse.codec.digest;

/**
 * Stand-in for the Parse SDK's bundled codec DigestUtils, which no registry serves: hands on to
 * commons-codec's DigestUtils.
 */
public class DigestUtils {

    /** The SHA-1 digest of the data, as 40 lower-case hex digits. */
    public static String shaHex(byte[] data) {
        return org.apache.commons.codec.digest.DigestUtils.sha1Hex(data);
    }
}
