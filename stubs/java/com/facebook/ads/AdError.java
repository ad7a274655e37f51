package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's AdError: every load fails with NO_FILL.
 */
public class AdError {
    /**
     * The only value; it carries no code or message, unlike the library's AdError.
     */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
