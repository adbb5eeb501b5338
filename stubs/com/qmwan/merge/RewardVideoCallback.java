// Stand-in for the merge SDK's reward video callback (com.qmwan.merge is not served): the members AdSdk uses.
package com.qmwan.merge;

public interface RewardVideoCallback {
    void onAdShow(double ecpm);

    void onAdClose();

    void onVideoComplete();

    void onVideoError(int code, String errMsg);

    void onReward(String name, String type, double value);

    void onAdClick();

    void onFail(int code, String errMsg);
}
