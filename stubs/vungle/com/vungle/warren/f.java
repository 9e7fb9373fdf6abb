// Stand-in for the Vungle SDK: f, a banner's config: the size it is loaded and shown at.
package com.vungle.warren;

public class f {
    final AdConfig.AdSize size;

    public f(AdConfig.AdSize size) {
        this.size = size;
    }
}
