/*
 * Offers a static setHost entry point taking a host string; its body performs no action.
 */
package com.parse;

public class ParseProxy {
    public static void setHost(String host) {
    }
}
