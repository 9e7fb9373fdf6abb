// Stand-in for the Tapjoy SDK: an action a placement asks the app to take (purchase or reward).
package com.tapjoy;

public interface TJActionRequest {
}
