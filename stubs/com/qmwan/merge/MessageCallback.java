// Stand-in for the merge SDK's feed (message) ad callback (com.qmwan.merge is not served): the members AdSdk uses.
package com.qmwan.merge;

public interface MessageCallback {
    void onAdShow();

    void onFail(String errMsg);

    void onAdClicked();

    void onAdClosed();

    void onAdReward();
}
