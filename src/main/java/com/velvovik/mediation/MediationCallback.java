package com.velvovik.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * One network unit of the mediation config: the network, its placement, the CPM it is ranked by,
 * the pass priority of the network, and the unit's extra settings.
 */
public class MediationCallback {
    @NonNull
    private final String network;
    @NonNull
    private final String identifier;
    private final double cpm;
    private final int priority;
    @NonNull
    private final JSONObject settings;

    public MediationCallback(@NonNull String network, @NonNull String identifier, double cpm,
                             int priority, @Nullable JSONObject settings) {
        this.network = network;
        this.identifier = identifier;
        this.cpm = cpm;
        this.priority = priority;
        // A null settings becomes an empty object, so getSettings never returns null.
        this.settings = settings == null ? new JSONObject() : settings;
    }

    /** Reads a unit of the config: {"net": "...", "id": "...", "cpm": 1.0, "priority": 0, ...}. */
    @NonNull
    public static MediationCallback fromJson(@NonNull JSONObject json) {
        // The whole unit object is kept as the settings, so they also hold net, id, cpm and
        // priority. Missing keys give an empty network and id, CPM 0 and priority 0.
        return new MediationCallback(json.optString("net"), json.optString("id"),
                json.optDouble("cpm", 0.0), json.optInt("priority", 0), json);
    }

    /** The network's name, under which AdapterRegistry finds its adapter. */
    @NonNull
    public String getNetwork() {
        return network;
    }

    /** The network's placement id of this unit. */
    @NonNull
    public String getIdentifier() {
        return identifier;
    }

    public double getCpm() {
        return cpm;
    }

    public int getPriority() {
        return priority;
    }

    @NonNull
    public JSONObject getSettings() {
        return settings;
    }
}
