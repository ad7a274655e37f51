package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's AdSettings: registering a test device does nothing.
 */
public class AdSettings {
    /**
     * Empty body: unlike the library, it registers no test device.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
