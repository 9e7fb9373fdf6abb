// Stand-in for the Mintegral SDK: one native campaign's assets.
package com.mbridge.msdk.out;

import android.graphics.drawable.Drawable;

public class Campaign {
    private final String appName;
    private final String appDesc;
    private final String adCall;
    private final double rating;
    private final int numberRating;
    private final Drawable iconDrawable;
    private final String iconUrl;
    private final Drawable bigDrawable;
    private final String imageUrl;
    private final String packageName;

    public Campaign(String appName, String appDesc, String adCall, double rating, int numberRating,
                    Drawable iconDrawable, String iconUrl, Drawable bigDrawable, String imageUrl,
                    String packageName) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
        this.rating = rating;
        this.numberRating = numberRating;
        this.iconDrawable = iconDrawable;
        this.iconUrl = iconUrl;
        this.bigDrawable = bigDrawable;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }

    public double getRating() {
        return rating;
    }

    public int getNumberRating() {
        return numberRating;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Drawable getBigDrawable() {
        return bigDrawable;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
