package com.velvovik.mediation.bidding;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvovik.internal.bidding.BiddingManager;
import com.velvovik.internal.mediation.AgentListener;
import com.velvovik.internal.mediation.AgentRegistry;
import com.velvovik.internal.services.Session;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.MediationCallback;
import com.velvovik.mediation.MediationUnit;
import com.velvovik.sdk.base.SdkEvents;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import settings.AdSettings;

/**
 * One network's bidder in the auction of one ad type. A network extends it, asks for a bid in
 * {@link #onRequest}, reports it with {@link #setBid} and {@link #notifyBidReady} or
 * {@link #onBidFailed}, and creates the agent that loads a won bid's content in
 * {@link #createAgent}.
 */
public abstract class BiddingUnit extends MediationUnit implements AgentListener {
    private final int adType;
    @NonNull
    private final String placementId;
    @Nullable
    private BiddingManager manager;
    @Nullable
    private AdAgent adAgent;
    @Nullable
    private BidRequestFormatter formatter;
    @Nullable
    private String requestId;
    @Nullable
    private BidPrice bid;
    @Nullable
    private String bidMarkup;
    /**
     * Volatile because isReceived may be read off the thread the posted tasks run on.
     */
    private volatile boolean received = false;
    /**
     * An elapsedRealtime time in ms. 0 lets a new unit request at once.
     */
    private long retryAfter = 0L;
    @Nullable
    private String networkName;
    private int priceSource = 0;

    public BiddingUnit(int adType, @NonNull MediationCallback data, @NonNull String placementId) {
        super(data);
        this.adType = adType;
        this.placementId = placementId;
        // Unlike a plain unit, which starts at 1 (not created), a bidder starts at 0.
        setStatus(0);
    }

    /** The ad type flag: 1 banner, 2 interstitial, 4 rewarded. */
    public int getAdType() {
        return adType;
    }

    @NonNull
    public String getPlacementId() {
        return placementId;
    }

    @Nullable
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(@Nullable String requestId) {
        this.requestId = requestId;
    }

    @Nullable
    public BidRequestFormatter getFormatter() {
        return formatter;
    }

    @NonNull
    public String getNetworkName() {
        String name = networkName;
        return name == null ? getIdentifier() : name;
    }

    public void setNetworkName(@Nullable String networkName) {
        this.networkName = networkName;
    }

    @NonNull
    public String logName() {
        return getNetworkName();
    }

    // region Bid

    /** Whether the unit holds a bid of this round. */
    public boolean isReceived() {
        return received;
    }

    @Nullable
    public BidPrice getBid() {
        return bid;
    }

    public void setBid(@Nullable BidPrice bid) {
        this.bid = bid;
    }

    /** Where the bid's price came from: 0 the bid, 1 the revenue the network reported, 2 an estimate. */
    public int getPriceSource() {
        return priceSource;
    }

    public void setPriceSource(int priceSource) {
        this.priceSource = priceSource;
    }

    /** The price of a bid whose network gave none: the config unit's CPM. */
    public double getDefaultPrice() {
        return getNetworkInfo().getCpm();
    }

    /**
     * Estimates a network's CPM for the ad type flag: the highest CPM of that network's waterfall
     * units beside this auction, else {@link #getDefaultPrice}, else 0.001.
     */
    public double calculatePrice(@NonNull String network, int adType) {
        double price = 0.0;
        BiddingManager manager = this.manager;
        // Only a manager of the same ad type flag lends its waterfall for the estimate.
        if (manager != null && manager.getAdType().toFlag() == adType) {
            for (MediationUnit unit : manager.getController().getWaterfall().getUnits()) {
                // Only units of this network count. For example, its units at 0.8 and 1.2 give
                // 1.2.
                if (network.equals(unit.getIdentifier())) price = Math.max(price, unit.getCpm());
            }
        }
        if (price <= 0.0) price = getDefaultPrice();
        // With no matching unit and a config CPM of 0, the estimate is 0.001, so it is never 0.
        return price > 0.0 ? price : 0.001;
    }

    public double getClearingPrice() {
        BidPrice bid = this.bid;
        // 0 until this round's bid is received, even after setBid.
        return received && bid != null ? bid.getPrice() : 0.0;
    }

    /** A unit whose last failure asked for a delay is not ready before the delay has passed. */
    public boolean isReady() {
        // elapsedRealtime keeps counting in deep sleep and is not moved by wall-clock changes.
        return SystemClock.elapsedRealtime() >= retryAfter;
    }

    /** In test ad mode the auction is a demo: the winner loads without a notice. */
    public boolean isDemo() {
        return Boolean.TRUE.equals(Session.INSTANCE.getTestAdMode());
    }

    public void startRequest(@Nullable BiddingManager manager) {
        // Clears the last round before the status turns to loading (2). retryAfter is kept.
        this.manager = manager;
        received = false;
        bid = null;
        bidMarkup = null;
        priceSource = 0;
        setError(null);
        setStatus(2);
    }

    /** Hands the request's formatter to the unit, which then asks its network for a bid. */
    public void setFormatter(@Nullable BidRequestFormatter formatter) {
        this.formatter = formatter;
        if (formatter == null) return;
        // onRequest runs on the main thread, as its @MainThread requires. A throw fails the bid.
        SdkEvents.MainExecutor.INSTANCE.post(() -> {
            try {
                onRequest(formatter);
            } catch (Throwable t) {
                // A throwing request keeps the unit from being ready for 360000 ms, i.e. 6
                // minutes.
                onBidFailed(t.toString(), 0, 360000);
            }
        });
    }

    @MainThread
    public abstract void onRequest(@NonNull BidRequestFormatter request);

    /** The bid set by {@link #setBid} has arrived. */
    public void notifyBidReady() {
        // The bid is read when the posted task runs, not when this is called.
        SdkEvents.post(() -> {
            // A report without a bid counts as no fill (3), with no delay.
            if (bid == null) {
                onBidFailed("Bid is empty", 3, 0);
                return;
            }
            // Set before the CPM, since getClearingPrice gives 0 until received is true.
            received = true;
            setStatus(0);
            setCpm(getClearingPrice());
            BiddingManager manager = this.manager;
            if (manager != null) manager.onBidReceived(this);
        });
    }

    /** No bid this round; no new request is made before delay ms have passed. */
    public void onBidFailed(@Nullable String message, int code, int delay) {
        SdkEvents.post(() -> {
            received = false;
            // Only code 4 shows as timeout. Every other code, network errors included, shows as
            // failed (3).
            setStatus(code == 4 ? 4 : 3);
            setError(message);
            // Replaces any earlier delay. For example, a delay of 60000 keeps isReady false for
            // one minute, and 0 makes the unit ready at once.
            retryAfter = SystemClock.elapsedRealtime() + delay;
            BiddingManager manager = this.manager;
            if (manager != null) {
                manager.logWarning("Bid failed: " + message, this);
                manager.onUnitDeclined(this);
            }
        });
    }

    /** No bid this round, for the network's reason. */
    public void onBidFailed(@NonNull BiddingError error) {
        // Failures given as a BiddingError never delay the next request.
        onBidFailed(error.getMessage(), error.getCode(), 0);
    }

    /**
     * The network's bid has arrived: its price becomes this unit's bid, which is then reported. The
     * auction counts in USD, so a bid in another currency is refused.
     */
    public void onBidSuccess(@NonNull BidResult result) {
        String currency = result.getCurrency();
        // A null or empty currency counts as USD. Case is ignored, so "usd" passes.
        if (currency != null && !currency.isEmpty() && !"USD".equalsIgnoreCase(currency)) {
            onBidFailed("Bid currency is not USD: " + currency, 0, 0);
            return;
        }
        // The price is taken as given, with no conversion.
        setBid(new BidPrice(result.getPriceInAdCurrency()));
        notifyBidReady();
    }

    /** The network answered a bid that cannot take part (no price, no markup): no bid this round. */
    public void lossBidError(@NonNull String message) {
        onBidFailed(message, 0, 0);
    }

    /** The bidder declined to bid under the floor. */
    public void onLowerFloorRejected(@NonNull String message) {
        onBidFailed(message, 3, 0);
    }

    /** The request could not be made now. */
    public void onRequestFailed(@Nullable String message) {
        // Unlike onBidFailed, this runs at once on the caller's thread, keeps retryAfter and does
        // not tell the manager.
        setError(message);
        setStatus(3);
    }

    /** Clears the bid of the last round. */
    public void onClear() {
        // bidMarkup and priceSource stay until the next startRequest.
        received = false;
        bid = null;
        formatter = null;
        requestId = null;
        setStatus(0);
    }

    /** The markup of the bid that {@link #sendRequest} took, which the won ad loads from. */
    @Nullable
    public String getBidMarkup() {
        return bidMarkup;
    }

    /**
     * Posts the OpenRTB request to the bid server ({@code AdSettings.bidServerUrl} in place of the
     * url when set) on a thread of its own and takes the first bid of the answer: its price as the
     * bid, its markup as {@link #getBidMarkup()}. No bid, an HTTP error, an answer to another
     * request or impression, or a bid without markup fails the bid.
     */
    public void sendRequest(@NonNull String url, @NonNull String json) {
        // The server setting is read when this is called, not on the request thread.
        String server = AdSettings.getBidServerUrl();
        String target = server == null ? url : server;
        // Captured now, so the answer is matched against the round that sent it.
        String sentRequestId = requestId;
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                // A connect or read timeout throws, which fails the bid with code 2, not with the
                // timeout status.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("x-openrtb-version", "2.5");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // A 204 goes on with an empty body, which counts as no bid below.
                if (code != 200 && code != 204) {
                    onBidFailed("Bid server answered HTTP " + code, 2, 0);
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                }
                // HTTP 204, an empty body or no seat bid is OpenRTB's "no bid".
                JSONObject response = body.size() == 0 ? new JSONObject() : new JSONObject(body.toString("UTF-8"));
                JSONArray seats = response.optJSONArray("seatbid");
                // Only the first seat's first bid is used. Other seats and bids are ignored.
                JSONArray bids = seats == null || seats.length() == 0 ? null : seats.getJSONObject(0).optJSONArray("bid");
                if (bids == null || bids.length() == 0) {
                    onBidFailed("No bid", 3, 0);
                    return;
                }
                JSONObject item = bids.getJSONObject(0);
                String markup = item.optString("adm");
                // Without a request id there is no check. Otherwise both the response id and the
                // bid's impid must equal it.
                if (sentRequestId != null && !(sentRequestId.equals(response.optString("id")) && sentRequestId.equals(item.optString("impid")))) {
                    onBidFailed("The bid answers another request", 0, 0);
                } else if (markup.isEmpty()) {
                    onBidFailed("The bid has no markup", 0, 0);
                } else {
                    // A missing or non-numeric price throws, which fails the bid with code 2.
                    double price = item.getDouble("price");
                    SdkEvents.post(() -> {
                        // A round begun since then has its own request.
                        if (!Objects.equals(sentRequestId, requestId)) return;
                        bidMarkup = markup;
                        setBid(new BidPrice(price));
                        notifyBidReady();
                    });
                }
            } catch (Throwable t) {
                // Any throw here, bad JSON included, counts as a network error (2) with no delay.
                onBidFailed("Bid request: " + t, 2, 0);
            }
        }, "CAS.AI bid");
        // A daemon thread does not keep the process alive while it waits on the server.
        thread.setDaemon(true);
        thread.start();
    }

    // endregion

    // region Notices

    public boolean needsLossNotice() {
        // Only a bidder that holds this round's bid gets a loss notice.
        return isReceived();
    }

    /** Tells the bidder the outcome; a bidder without a notice of its own completes at once. */
    public void sendNotice(@NonNull BiddingNotice notice) {
        notice.sendWinNotice(null);
    }

    // endregion

    // region Content

    @Nullable
    public AdAgent getAdAgent() {
        return adAgent;
    }

    public void setAdAgent(@Nullable AdAgent agent) {
        adAgent = agent;
    }

    /** Joins an agent whose load is the bid itself: it loads for this auction and reports to this unit. */
    public void addAgent(@NonNull AdAgent agent) {
        // Priced by the unit's CPM, which notifyBidReady set to the clearing price. The manager is
        // null before the first startRequest.
        agent.initManager(manager, getCpm(), getNetworkInfo());
        agent.setAgentListener(this);
    }

    /** Offers a unit of another mediation to this bidder; true when the bidder takes it. */
    public boolean addCandidate(@NonNull String mediation, @NonNull MediationCallback data) {
        return false;
    }

    /** Creates the agent that loads the won bid's content. */
    @NonNull
    public abstract AdAgent createAgent();

    /** Hands the agent to the registry that loads it, priced by the bid. */
    public void transfer(@NonNull AdAgent agent, @Nullable AgentRegistry registry) {
        adAgent = agent;
        // Priced by the clearing price, which is 0 when no bid was received this round.
        agent.initManager(registry, getClearingPrice(), getNetworkInfo());
        // Only an estimated price (2) is marked as not precise. A bid or reported revenue counts
        // as precise.
        agent.setPricePrecise(priceSource != 2);
    }

    /** The content outlived its load timeout: the unit waits for it and keeps its bid. */
    public void onLoaded() {
        setStatus(0);
        if (Session.INSTANCE.isDebugMode()) {
            Log.println(Log.VERBOSE, "CAS.AI", "[" + logName() + "] Wait of late content");
        }
    }

    @Override
    public void onAgentFinished(@NonNull AdAgent agent) {
        BiddingManager manager = this.manager;
        if (manager != null) manager.onAgentFinished(agent);
    }

    @Override
    public void onAgentClosed(@NonNull AdAgent agent) {
        // The listener is cleared first, so the closed agent reports nothing more to this unit.
        // The round then fails with no delay.
        agent.setAgentListener(null);
        onBidFailed(agent.getErrorMessage(), 0, 0);
    }

    // endregion
}
