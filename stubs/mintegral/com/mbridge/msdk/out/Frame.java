// Stand-in for the Mintegral SDK: a frame of native campaigns (not served by this stand-in).
package com.mbridge.msdk.out;

public class Frame {
}
