package com.velvovik.internal.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.velvovik.internal.bidding.BiddingManager;
import com.velvovik.internal.content.FullscreenAdContent;
import com.velvovik.internal.impl.AdUnitController;
import com.velvovik.internal.services.Session;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.MediationUnit;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.SdkEvents;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import ads.AdCallback;
import ads.AdSize;
import ads.AdType;

/**
 * Loads and shows one ad type: a waterfall of network units and an auction of bidders run side by
 * side, and the best ready agent of either is shown.
 */
public final class MediationController {
    @NonNull
    private final AdType adType;
    @Nullable
    private final AdUnitController manager;
    @Nullable
    private final AdSize adSize;
    @NonNull
    private final Context appContext;
    @NonNull
    private WeakReference<Activity> activity = new WeakReference<>(null);
    @NonNull
    private final Waterfall waterfall;
    @NonNull
    private final BiddingManager bidding;
    @Nullable
    private final Runnable onReady;
    private volatile double floorCpm = 0.0;
    private volatile double loadedCpm = 0.0;

    /**
     * @param units   the waterfall units of the config, in any order
     * @param onReady run on the worker thread each time an ad is ready
     */
    public MediationController(@NonNull AdType adType, @Nullable AdUnitController manager,
                               @NonNull Context context, @Nullable AdSize adSize,
                               @NonNull MediationUnit[] units, @NonNull BiddingUnit[] bidders,
                               @Nullable Runnable onReady) {
        this.adType = adType;
        this.manager = manager;
        // The given context is used when it has no application context.
        this.appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // The Activity is held weakly so the controller does not keep it alive.
        if (context instanceof Activity) activity = new WeakReference<>((Activity) context);
        this.adSize = adSize;
        this.onReady = onReady;
        // The waterfall walks its units from the highest CPM down, and its first pass runs at
        // the highest network priority.
        MediationUnit[] sorted = units.clone();
        // Sorted by CPM from high to low: 3.0, 1.0, 2.0 become 3.0, 2.0, 1.0. Equal CPMs keep
        // their order, since Arrays.sort on objects is stable.
        Arrays.sort(sorted, (a, b) -> Double.compare(b.getCpm(), a.getCpm()));
        // The highest priority of all units, never below 0.
        int priority = 0;
        for (MediationUnit unit : sorted) {
            priority = Math.max(priority, unit.getNetworkInfo().getPriority());
        }
        waterfall = new Waterfall(adType, sorted, priority, this);
        bidding = new BiddingManager(adType, bidders, this);
    }

    @NonNull
    public AdType getAdType() {
        return adType;
    }

    @Nullable
    public AdUnitController getManager() {
        return manager;
    }

    @NonNull
    public String getLogTag() {
        return adType.name();
    }

    @Nullable
    public AdSize getAdSize() {
        return adSize;
    }

    /** The Activity the ads were last shown on, or the application's context. */
    @NonNull
    public Context getContext() {
        Activity current = activity.get();
        // A finishing Activity is passed over in favour of the application context.
        return current != null && !current.isFinishing() ? current : appContext;
    }

    public void bindActivity(@NonNull Activity activity) {
        this.activity = new WeakReference<>(activity);
        Session.INSTANCE.getContextService().setActivity(activity);
    }

    @NonNull
    public Waterfall getWaterfall() {
        return waterfall;
    }

    @NonNull
    public BiddingManager getBidding() {
        return bidding;
    }

    // region Load

    /** Starts the waterfall and the auction on the worker thread. */
    public void load() {
        // On the worker thread, the waterfall starts before the auction.
        SdkEvents.post(() -> {
            waterfall.start(this);
            bidding.startRequest(this);
        });
    }

    /** Whether an ad is ready to show. */
    public boolean isReady() {
        // checkOnly keeps this check from logging a selection.
        return findReadyAgent(true) != null;
    }

    /** The ready agent with the highest price of the waterfall and the auction. */
    @Nullable
    public AdAgent findReadyAgent(boolean checkOnly) {
        AdAgent agent = waterfall.findReadyAgent();
        BiddingUnit unit = bidding.findReadyUnit();
        AdAgent bidAgent = unit == null ? null : unit.getAdAgent();
        // A bid wins only when its clearing price is strictly above the waterfall agent's CPM, and
        // a tie goes to the waterfall. For example, a waterfall agent at 2.0 against a bid
        // clearing at 2.5 gives the bid.
        if (bidAgent != null && (agent == null || unit.getClearingPrice() > agent.getCpm())) {
            agent = bidAgent;
        }
        if (!checkOnly && agent != null && Session.INSTANCE.isDebugMode()) {
            Log.println(Log.DEBUG, "CAS.AI", getLogTag() + " [" + agent.getIdentifier() + "] Selected to show");
        }
        return agent;
    }

    /** Waterfall units under the best bid are not loaded. */
    public double getFloorCpm() {
        return floorCpm;
    }

    /** A bid has arrived; the waterfall's floor rises to it. */
    public void registerBid(double price) {
        // The floor only rises; it returns to 0 only in resetAfterShow.
        if (price > floorCpm) floorCpm = price;
    }

    /** A waterfall agent has loaded at this CPM; bids must beat it. */
    public void updateLoadedCpm(double cpm) {
        // Only rises, like floorCpm.
        if (cpm > loadedCpm) loadedCpm = cpm;
    }

    /** The floor of the next bid requests. */
    public double getBidFloor() {
        // Bid requests are floored at the best loaded waterfall CPM, not at floorCpm.
        return loadedCpm;
    }

    @WorkerThread
    public void notifyAdReady() {
        if (Session.INSTANCE.isDebugMode()) {
            Log.println(Log.DEBUG, "CAS.AI", getLogTag() + " Ad ready to present");
        }
        // Interstitial and rewarded controllers have no onReady; a BannerContainer passes one.
        if (onReady != null) onReady.run();
    }

    /** The waterfall has ended; the ad is ready when the auction has one, else it failed. */
    @WorkerThread
    public void notifyAdFailed() {
        // A ready auction ad still makes the type ready after the waterfall ends empty.
        if (findReadyAgent(true) != null) {
            notifyAdReady();
        } else if (bidding.isIdle() && Session.INSTANCE.isDebugMode()) {
            Log.println(Log.DEBUG, "CAS.AI", getLogTag() + " Ad failed to load: No Fill");
        }
    }

    /** The auction has ended: its best bid wins, cleared at the next waterfall price under it. */
    @WorkerThread
    public void onRequestFinished() {
        BiddingUnit best = bidding.findBestUnit();
        if (best != null) {
            // The winner is notified with the waterfall's next price under its clearing price.
            bidding.sendWinNotice(best, waterfall.findNextPrice(best.getClearingPrice()));
        } else {
            // With no bid, the outcome is decided as at the waterfall's end.
            notifyAdFailed();
        }
    }

    /** Asks the bidders again after the winner's content failed. */
    @WorkerThread
    public void startAutoRequest() {
        bidding.startRequest(this);
    }

    /** A unit of the waterfall (source 2) or of the auction (source 1) has a new state. */
    public void onUnitUpdated(@NonNull MediationUnit unit, int source) {
        String error = unit.getErrorMessage();
        // Logged only in debug mode, for a status above 2 that carries an error message.
        if (error != null && unit.getStatus() > 2 && Session.INSTANCE.isDebugMode()) {
            Log.println(Log.VERBOSE, "CAS.AI", getLogTag() + (source == 1 ? " Bidding [" : " Waterfall [")
                    + unit.getIdentifier() + "] " + error);
        }
    }

    /** A waterfall unit handed its turn to the auction. */
    @WorkerThread
    public void onUnitForwarded() {
        bidding.startRequest(this);
    }

    // endregion

    // region Show

    /** Shows the best ready ad on the Activity, or reports why not through the callback. */
    public void show(@Nullable Activity activity, @Nullable AdCallback callback) {
        SdkEvents.post(() -> {
            FullscreenAdContent content = new FullscreenAdContent(this, callback);
            // Only interstitials must pass canShow before presenting; rewarded ads are presented
            // directly.
            if (adType != AdType.Interstitial || content.canShow()) content.present(activity);
        });
    }

    /** A shown ad's bids are spent: the auction starts anew. */
    @WorkerThread
    public void resetAfterShow() {
        // Bids and both floors are cleared, so the next auction is not bound by the spent ad's
        // prices.
        bidding.reset();
        floorCpm = 0.0;
        loadedCpm = 0.0;
    }

    @WorkerThread
    public void loadNext() {
        // The next ad loads the same way as a first load, on the worker thread.
        load();
    }

    /** In manual loading mode nothing loads after a show until the app asks. */
    @WorkerThread
    public void onShowEnded() {
        // Only logs; nothing is loaded here.
        if (Session.INSTANCE.isDebugMode()) {
            Log.println(Log.DEBUG, "CAS.AI", getLogTag() + " Show ended, waiting for a manual load");
        }
    }

    // endregion
}
