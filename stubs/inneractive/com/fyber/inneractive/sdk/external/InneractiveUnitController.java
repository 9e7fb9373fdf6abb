// Stand-in for the Inneractive SDK: the part of a spot that shows its ad.
package com.fyber.inneractive.sdk.external;

public abstract class InneractiveUnitController {

    /** Why a loaded ad could not be shown. */
    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }

    /** The spot that took this controller. */
    InneractiveAdSpot spot;

    /** The spot while it is alive, else null: a destroyed spot reports nothing more. */
    InneractiveAdSpot liveSpot() {
        InneractiveAdSpot spot = this.spot;
        return spot == null || spot.isDestroyed() ? null : spot;
    }
}
