// Stand-in for the Yandex Mobile Ads SDK: a banner's size in dp.
package com.yandex.mobile.ads.banner;

public final class BannerAdSize {
    final int width;
    final int height;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
