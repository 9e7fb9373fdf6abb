// Stand-in for the Inneractive SDK: the video content of a fullscreen ad, which earns the reward.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
}
