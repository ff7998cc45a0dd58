package com.facebook.share;

/** Stand-in for the Facebook SDK (not served whole): a share's outcome. */
public interface Sharer {
    class Result {
    }
}
