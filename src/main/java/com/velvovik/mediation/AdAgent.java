package com.velvovik.mediation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvovik.internal.AdUtils;
import com.velvovik.internal.content.AdContent;
import com.velvovik.internal.mediation.AgentListener;
import com.velvovik.internal.mediation.AgentRegistry;
import com.velvovik.internal.services.Session;
import com.velvovik.sdk.base.SdkEvents;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import ads.AdInfo2;
import ads.AdType;
import settings.AdSettings;

/**
 * One network's ad for one placement. An adapter extends it, starts the load in {@link #requestAd}
 * (or in {@link #loadAd}, posted to the main thread by {@link #scheduleLoad}), shows it in
 * {@link #showAd} and reports what the network tells through the on... methods, which hand the
 * events to the worker thread.
 */
public class AdAgent extends MediationUnit implements AdInfo2 {
    @NonNull
    private final String placementId;
    @Nullable
    private AgentRegistry manager;
    @Nullable
    private AgentListener listener;
    @Nullable
    private AdContent content;
    @NonNull
    private AdType adType = AdType.Interstitial;
    private final AtomicBoolean readyFlag = new AtomicBoolean();
    private long requestTime = 0L;
    private int responseDuration = 0;
    private long retryAfter = 0L;
    private int pricePriority = 1;
    private int impressions = 0;
    private boolean expandable = false;
    @Nullable
    private String creativeId;
    @Nullable
    private String requestId;

    public AdAgent(@NonNull String placementId) {
        super(null);
        this.placementId = placementId;
        // Status codes follow AdapterWrapper's numbering: 0 ready, 2 loading, 3 error, 4 timeout.
        setStatus(0);
    }

    // region Identity

    @NonNull
    public String getPlacementId() {
        return placementId;
    }

    @NonNull
    @Override
    public String getAdKey() {
        return placementId;
    }

    @NonNull
    @Override
    public String getNetwork() {
        return getIdentifier();
    }

    @NonNull
    @Override
    public AdType getAdType() {
        return adType;
    }

    protected void setAdType(@NonNull AdType adType) {
        this.adType = adType;
    }

    @Override
    public int getCount() {
        return impressions;
    }

    @Override
    public double getBidPrice() {
        // Only a precisely priced agent (priority 0) reports its CPM as a bid; any other reports
        // 0.0.
        return pricePriority == 0 ? getCpm() : 0.0;
    }

    @Nullable
    @Override
    public String getCreative() {
        return creativeId;
    }

    /** The creative id the network gave for the loaded ad. */
    public void setAdId(@Nullable String id) {
        creativeId = id;
    }

    /** The network's id of the request that loaded the ad, as the network gave it. */
    @Nullable
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(@Nullable String requestId) {
        this.requestId = requestId;
    }

    @Override
    public int getPriority() {
        return pricePriority;
    }

    @Override
    public boolean isImpression() {
        return impressions > 0;
    }

    public int getResponseDuration() {
        return responseDuration;
    }

    // endregion

    // region Manager

    /** Joins the agent to the waterfall or auction that loads it, with the unit's price. */
    public void initManager(@Nullable AgentRegistry registry, double cpm, @NonNull MediationCallback info) {
        setNetworkInfo(info);
        setCpm(cpm);
        setManager(registry);
    }

    public void setManager(@Nullable AgentRegistry registry) {
        manager = registry;
        // The registry's ad type replaces the one the agent was built with.
        if (registry != null) adType = registry.getAdType();
    }

    /** The waterfall or auction that loaded the agent. */
    @Nullable
    public AgentRegistry getLoadManager() {
        return manager;
    }

    /** An auction's winner is priced by its bid, a waterfall unit by its config. */
    public void setPricePrecise(boolean precise) {
        pricePriority = precise ? 0 : 1;
    }

    public void setAgentListener(@Nullable AgentListener listener) {
        this.listener = listener;
    }

    public void attachContent(@Nullable AdContent content) {
        this.content = content;
    }

    /** The content that shows this agent, while it is shown. */
    @Nullable
    public AdContent getShownContent() {
        return content;
    }

    /** The app's settings for the library, such as {@code isMuted}. */
    @NonNull
    public AdSettings getSettings() {
        return AdSettings.INSTANCE;
    }

    @NonNull
    public Context getContext() {
        AgentRegistry registry = manager;
        Context context = registry == null ? null : registry.getContext();
        // Without a registry context this falls back to the session's context. That call throws
        // IllegalStateException before the manager is built.
        return context == null ? Session.INSTANCE.getContextService().getContext() : context;
    }

    /** The Activity to load or show on; throws ActivityNotFoundException while there is none. */
    @NonNull
    public Activity findActivity() {
        Context context = getContext();
        // A context that is itself an Activity is used even when it is not the one in front.
        if (context instanceof Activity) return (Activity) context;
        Activity activity = Session.INSTANCE.getContextService().getActivityOrNull();
        if (activity == null) throw new ActivityNotFoundException("No Activity to present ads");
        return activity;
    }

    // endregion

    // region Load

    @NonNull
    public AtomicBoolean getReadyFlag() {
        return readyFlag;
    }

    @Override
    public boolean isAdCached() {
        return readyFlag.get();
    }

    /** A loading agent, or one still inside the delay of its last failure, takes no request. */
    public boolean isRequestAllowed() {
        // retryAfter starts at 0, so an agent that is not loading may be requested at once until a
        // failure sets a delay.
        return getStatus() != 2 && SystemClock.elapsedRealtime() >= retryAfter;
    }

    /** Whether a loaded ad may be shown while the device is offline. */
    public boolean isShowWithoutNetwork() {
        return false;
    }

    /** Begins a load: the agent is marked loading and {@link #requestAd} runs on the main thread. */
    public final void load() {
        // Loading is marked before the main-thread call, so isRequestAllowed turns down a second
        // request meanwhile.
        setStatus(2);
        setError(null);
        readyFlag.set(false);
        // The start of the load, from which responseDuration is measured.
        requestTime = SystemClock.elapsedRealtime();
        SdkEvents.MainExecutor.INSTANCE.execute(() -> {
            try {
                requestAd();
            } catch (Throwable t) {
                // A throw from requestAd becomes a failure with a 360000 ms (6 minute) retry
                // delay.
                onRequestFailed(t.toString(), 0, 360000);
            }
        });
    }

    /** Starts the network's load; by default {@link #loadAd} is posted to the main thread. */
    @MainThread
    public void requestAd() {
        scheduleLoad();
    }

    public final void scheduleLoad() {
        SdkEvents.MainExecutor.INSTANCE.post(() -> {
            try {
                loadAd();
            } catch (Throwable t) {
                onRequestFailed(t.toString(), 0, 360000);
            }
        });
    }

    /** The network's load itself. */
    @MainThread
    protected void loadAd() {
        // Code 6 means not supported; the failure carries no retry delay.
        onAdFailedWithMessage("Load is not supported", 6);
    }

    /** A cached agent that is requested again reports loaded at once. */
    public void onRequestSuccess() {
        // Tells the listener only; the status and ready flag stay as they are.
        AgentListener listener = this.listener;
        if (listener != null) listener.onAgentFinished(this);
    }

    public void onAdLoaded() {
        SdkEvents.post(() -> {
            // The duration is measured only while the agent is still loading, so a repeated or
            // late report keeps the earlier value.
            if (getStatus() == 2) responseDuration = (int) (SystemClock.elapsedRealtime() - requestTime);
            setStatus(0);
            setError(null);
            readyFlag.set(true);
            log("Loaded", false);
            AgentListener listener = this.listener;
            if (listener != null) listener.onAgentFinished(this);
        });
    }

    public void onAdFailedToLoad(int code) {
        onAdFailedWithMessage(AdUtils.errorMessage(code), code);
    }

    public void onAdFailedWithMessage(@Nullable String message) {
        onAdFailedWithMessage(message, 0);
    }

    public void onAdFailedWithMessage(@Nullable String message, int code) {
        onRequestFailed(message, code, 0);
    }

    /** The load failed; no new request is taken before delay ms have passed. */
    public void onRequestFailed(@Nullable String message, int code, int delay) {
        SdkEvents.post(() -> {
            responseDuration = (int) (SystemClock.elapsedRealtime() - requestTime);
            readyFlag.set(false);
            // Code 4 keeps the timeout status; every other code becomes the error status 3.
            setStatus(code == 4 ? 4 : 3);
            setError(message == null ? AdUtils.errorMessage(code) : message);
            // A delay of 0 lets the next request in as soon as the agent is no longer loading.
            retryAfter = SystemClock.elapsedRealtime() + delay;
            logWarning("Load failed: " + getErrorMessage());
            AgentListener listener = this.listener;
            // A failure reaches the listener through onAgentClosed, not onAgentFinished.
            if (listener != null) listener.onAgentClosed(this);
        });
    }

    // endregion

    // region Show

    @MainThread
    public void showAd(@NonNull Activity activity) {
        onShowError("Show is not supported");
    }

    /** Whether the network's ad may expand past its place, as a rich media banner does. */
    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void onAdShown() {
        postToContent(c -> c.trackShown(this));
    }

    public void onAdImpression() {
        postToContent(c -> c.trackImpression(this));
    }

    /** Reports the impression's revenue as the network measured it, with its accuracy. */
    public void setRevenue(double revenue, int priority) {
        postToContent(c -> c.reportImpression(this, revenue, priority));
    }

    /** Reports the impression without a known revenue. */
    public void resetRevenue() {
        // Revenue 0 with accuracy 2 marks the impression as having no known revenue.
        setRevenue(0.0, 2);
    }

    /** True when the impression comes later than onShown, through setRevenue. */
    public boolean hasDelayedImpression() {
        return false;
    }

    /** Called once the impression is counted. */
    @CallSuper
    public void onImpressionRegistered() {
        // Overrides must call super, or the count stays unchanged and isImpression stays false.
        impressions++;
    }

    public void onAdClicked() {
        postToContent(c -> c.onClick(this));
    }

    /** The user earned the reward. */
    public void onAdCompleted() {
        postToContent(c -> c.markCompleted());
    }

    public void onAdClosed() {
        // A closed ad cannot be shown again, so it is no longer ready, even before the content
        // hears of it.
        readyFlag.set(false);
        postToContent(c -> c.onPrepared(this));
    }

    public void onShowError(@NonNull String message) {
        readyFlag.set(false);
        postToContent(c -> c.onError(this, message));
    }

    /** Hands an event to the shown content on the worker thread. */
    private void postToContent(@NonNull Consumer<AdContent> event) {
        SdkEvents.post(() -> {
            // The content is read when the event runs, not when it was raised. Events that run
            // after destroy find null and are dropped.
            AdContent content = this.content;
            if (content != null) event.accept(content);
        });
    }

    public void onAdNotReadyToShow() {
        onShowError(AdUtils.errorMessage(1001));
    }

    // endregion

    // region Dispose

    /** Frees the network's ad; adapters free theirs and call super. */
    @CallSuper
    public void disposeAd() {
        readyFlag.set(false);
    }

    /** The full tear-down: the agent lets go of its content and listener and frees its ad. */
    public void destroy() {
        // Cleared before disposeAd, so events the network raises while freeing the ad reach
        // neither the content nor the listener.
        content = null;
        listener = null;
        try {
            // A failing dispose is logged and never thrown to the caller.
            disposeAd();
        } catch (Throwable t) {
            logWarning("Dispose failed: " + t);
        }
    }

    /** Frees a network object of this agent through {@link #onDestroyTarget}. */
    public final void destroyTarget(@Nullable Object target) {
        if (target == null) return;
        try {
            onDestroyTarget(target);
        } catch (Throwable t) {
            logWarning("Destroy failed: " + t);
        }
    }

    protected void onDestroyTarget(@NonNull Object target) {
    }

    // endregion

    // region Log

    public void log(@NonNull String message, boolean verbose) {
        AgentRegistry registry = manager;
        // With a registry, logs go through it; without one, they are printed only in debug mode.
        // Warnings are always printed.
        if (registry != null) registry.logUnit(message, this, verbose);
        else if (Session.INSTANCE.isDebugMode()) {
            Log.println(verbose ? Log.VERBOSE : Log.DEBUG, "CAS.AI", "[" + getIdentifier() + "] " + message);
        }
    }

    public void logDebug(@NonNull String message) {
        log(message, false);
    }

    public void logWarning(@NonNull String message) {
        AgentRegistry registry = manager;
        if (registry != null) registry.logWarning(message, this);
        else Log.w("CAS.AI", "[" + getIdentifier() + "] " + message);
    }

    // endregion
}
