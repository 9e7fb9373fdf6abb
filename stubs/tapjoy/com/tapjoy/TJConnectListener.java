// Stand-in for the Tapjoy SDK: told whether Tapjoy.connect succeeded.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure(int code, String message);
}
