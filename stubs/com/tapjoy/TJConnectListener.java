package com.tapjoy;

/** Stand-in for the Tapjoy SDK (not served): the connect outcome. */
public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
