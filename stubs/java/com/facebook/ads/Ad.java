package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's Ad: an ad unit.
 */
public interface Ad {
    void destroy();
}
