package com.velvovik.mediation;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.SdkEvents;

import java.util.ArrayList;

import ads.AdSize;

/**
 * One network's adapter: it starts the network's SDK and creates the network's agents and bidding
 * units. State: 0 ready, 1 pending, 2 loading, 3 error, 4 timeout, 5 init failed, 6 not
 * supported, 7 ignored, 8 skipped.
 */
public abstract class AdapterWrapper {
    /**
     * Starts as 1 (pending), the only state from which initialize starts the SDK.
     */
    private volatile int state = 1;
    @Nullable
    private String errorMessage;
    private final ArrayList<WaterfallListener> waiting = new ArrayList<>();

    public boolean isInitialized() {
        return state == 0;
    }

    public int getState() {
        return state;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    /** Starts the SDK once; the listener is told when it has finished. */
    public void initialize(@NonNull WaterfallListener listener) {
        synchronized (waiting) {
            // The listener is added before the state check, so one that arrives while the SDK is
            // starting is still told. The same listener is kept once.
            if (!waiting.contains(listener)) waiting.add(listener);
            if (state != 1) return;
            // Moved to loading under the lock, so two callers can never both start the SDK.
            state = 2;
        }
        SdkEvents.MainExecutor.INSTANCE.execute(() -> {
            try {
                initMain();
            } catch (Throwable t) {
                // A throw from initMain ends the start as 5 (init failed), with the throwable's
                // text as the error.
                onInitialized(5, t.toString());
            }
        });
    }

    /** Starts the network's SDK and then reports through {@link #onInitialized}. */
    @MainThread
    protected abstract void initMain();

    /** The SDK has finished starting with the given state (0 ready) and error. */
    protected final void onInitialized(int state, @Nullable String error) {
        // The error is written before the volatile state, so a reader that sees the new state also
        // sees its error.
        this.errorMessage = error;
        this.state = state;
        SdkEvents.post(() -> {
            ArrayList<WaterfallListener> listeners;
            synchronized (waiting) {
                // The listeners are copied and cleared under the lock but told outside it, so they
                // run without holding the lock.
                listeners = new ArrayList<>(waiting);
                waiting.clear();
            }
            for (WaterfallListener listener : listeners) listener.onAdapterReady(this);
        });
    }

    @NonNull
    public BannerAgent initBanner(@NonNull MediationCallback info, @NonNull AdSize size) {
        throw new UnsupportedOperationException("Banner is not supported");
    }

    @NonNull
    public AdAgent initInterstitial(@NonNull MediationCallback info) {
        throw new UnsupportedOperationException("Interstitial is not supported");
    }

    @NonNull
    public AdAgent initRewarded(@NonNull MediationCallback info) {
        throw new UnsupportedOperationException("Rewarded is not supported");
    }

    /** The network's bidding unit for the ad type flag, or null when it doesn't bid. */
    @Nullable
    public BiddingUnit initBidding(int adType, @NonNull MediationCallback info, @Nullable AdSize size) {
        return null;
    }
}
