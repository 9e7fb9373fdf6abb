// Stand-in for the Unity Ads SDK: the error kinds of a banner load.
package com.unity3d.services.banners;

public enum BannerErrorCode { NO_FILL }
