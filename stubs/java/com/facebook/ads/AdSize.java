package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's AdSize: the banner size the app asks for.
 */
public class AdSize {
    /**
     * Carries no width or height, unlike the library's size.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
