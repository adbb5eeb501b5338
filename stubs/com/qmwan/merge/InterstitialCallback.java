// Stand-in for the merge SDK's interstitial callback (com.qmwan.merge is not served): the members AdSdk uses.
package com.qmwan.merge;

public interface InterstitialCallback {
    void onAdShow(double ecpm);

    void onFail(String errMsg);

    void onAdClicked();

    void onAdClosed();
}
