// Stand-in for the Inneractive SDK: the events of a banner (ad view) ad.
package com.fyber.inneractive.sdk.external;

/**
 * The stub's view controller fires only the click, error and two-argument impression events, while
 * the SDK also reports the others.
 */
public interface InneractiveAdViewEventsListenerWithImpressionData {
    void onAdClicked(InneractiveAdSpot spot);

    void onAdCollapsed(InneractiveAdSpot spot);

    void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError error);

    void onAdExpanded(InneractiveAdSpot spot);

    void onAdImpression(InneractiveAdSpot spot);

    void onAdImpression(InneractiveAdSpot spot, ImpressionData impression);

    void onAdResized(InneractiveAdSpot spot);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot spot);

    void onAdWillOpenExternalApp(InneractiveAdSpot spot);
}
