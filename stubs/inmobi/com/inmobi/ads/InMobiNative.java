// Stand-in for the InMobi SDK: a native ad of a placement, loaded from a bid's markup.
package com.inmobi.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.inmobi.ads.listeners.NativeAdEventListener;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The markup is a JSON object: "crid", "title", "description", "cta", "icon" (URL), "landing"
 * (URL), "video", "media" {"w", "h"} and "custom" (the custom ad content). The first resume after
 * the load counts the impression; a click opens the landing page.
 */
public class InMobiNative {
    private final Context context;
    private final long placementId;
    private final NativeAdEventListener listener;
    private Map<String, String> extras;
    private JSONObject markup;
    private boolean impression = false;
    private boolean paused = false;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    /** Loads the ad of a bid response: its markup, as bytes. */
    public void load(byte[] response) {
        AdUnit.main.post(() -> {
            InMobiAdRequestStatus error = AdUnit.check(placementId);
            JSONObject ad = null;
            if (error == null) try {
                ad = new JSONObject(new String(response, StandardCharsets.UTF_8));
            } catch (Exception e) {
                error = new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "Bad markup: " + e);
            }
            if (error != null) {
                listener.onAdLoadFailed(this, error);
                return;
            }
            markup = ad;
            impression = false;
            AdMetaInfo served = AdUnit.serve(placementId, extras);
            listener.onAdLoadSucceeded(this, new AdMetaInfo(ad.optString("crid", served.getCreativeID()), 0.0, served.getBidInfo()));
        });
    }

    private String text(String key) {
        return markup == null || !markup.has(key) ? null : markup.optString(key);
    }

    public String getAdTitle() {
        return text("title");
    }

    public String getAdDescription() {
        return text("description");
    }

    public String getAdCtaText() {
        return text("cta");
    }

    public String getAdIconUrl() {
        return text("icon");
    }

    public Boolean isVideo() {
        return markup == null ? null : markup.optBoolean("video");
    }

    public JSONObject getCustomAdContent() {
        return markup == null ? null : markup.optJSONObject("custom");
    }

    /** The ad's media, as wide as asked and as high as the media's aspect ratio makes it. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (markup == null) return null;
        JSONObject media = markup.optJSONObject("media");
        int w = media == null ? 16 : media.optInt("w", 16);
        int h = media == null ? 9 : media.optInt("h", 9);
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getAdTitle());
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new FrameLayout.LayoutParams(width, w > 0 ? width * h / w : width));
        return view;
    }

    /** The ad is on screen: its first resume after the load counts the impression. */
    public void resume() {
        paused = false;
        if (markup != null && !impression) {
            impression = true;
            listener.onAdImpression(this);
        }
    }

    public void pause() {
        paused = true;
    }

    /** The user clicked the ad: the click is told and the landing page opens. */
    public void reportAdClickAndOpenLandingPage() {
        if (markup == null || paused) return;
        listener.onAdClicked(this);
        String landing = text("landing");
        if (landing == null) return;
        listener.onUserWillLeaveApplication(this);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landing)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void destroy() {
        markup = null;
    }
}
