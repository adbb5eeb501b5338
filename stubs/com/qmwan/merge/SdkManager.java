// Stand-in for the merge ad, channel login and switch SDK (com.qmwan.merge is not served). Each call
// logs what reached the SDK. Callbacks are kept in public fields: whoever plays the ad network or
// the channel account answers through them; nothing is answered here.
package com.qmwan.merge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.umeng.commonsdk.UMConfigure;

public class SdkManager {
    private static final String TAG = "SdkManager";
    public static boolean sInitialized;
    public static InterstitialCallback sInterstitialCallback;
    public static RewardVideoCallback sRewardVideoCallback;
    public static MessageCallback sMessageCallback;
    public static LoginCallback sLoginCallback;
    public static ChannelConfigCallBack sChannelConfigCallBack;

    public static void init(Activity activity, String appId, String channel, boolean debug) {
        Log.i(TAG, "init " + appId + " " + channel + " " + debug);
        sInitialized = true;
    }

    public static void initUM(Context context, String appKey, String channel) {
        Log.i(TAG, "initUM " + appKey + " " + channel);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static boolean isInterstitialReady() {
        return sInitialized;
    }

    public static boolean isRewardVideoReady() {
        return sInitialized;
    }

    public static void showInterstitial(String positionName, InterstitialCallback callback) {
        Log.i(TAG, "showInterstitial " + positionName);
        sInterstitialCallback = callback;
        callback.onAdShow(0);
    }

    public static void showRewardVideo(String positionName, RewardVideoCallback callback) {
        Log.i(TAG, "showRewardVideo " + positionName);
        sRewardVideoCallback = callback;
        callback.onAdShow(0);
    }

    public static void showSplash(String positionName) {
        Log.i(TAG, "showSplash " + positionName);
    }

    public static void showBanner(String positionName, ViewGroup container) {
        Log.i(TAG, "showBanner " + positionName);
    }

    public static void hideBanner() {
        Log.i(TAG, "hideBanner");
    }

    public static void showMessageAdWithDPOnBottom(String positionName, MessageCallback callback) {
        Log.i(TAG, "showMessageAdWithDPOnBottom " + positionName);
        sMessageCallback = callback;
        callback.onAdShow();
    }

    public static void showMessageButton(String positionName, MessageCallback callback, int x, int y) {
        Log.i(TAG, "showMessageButton " + positionName + " " + x + " " + y);
        sMessageCallback = callback;
        callback.onAdShow();
    }

    public static void hideMessageAd() {
        Log.i(TAG, "hideMessageAd");
    }

    public static String getExtraParams(String params) {
        Log.i(TAG, "getExtraParams " + params);
        return "";
    }

    public static void channelLogin(Activity activity, LoginCallback callback) {
        Log.i(TAG, "channelLogin");
        sLoginCallback = callback;
    }

    public static void getGameSwitch(ChannelConfigCallBack callback, boolean debug) {
        Log.i(TAG, "getGameSwitch " + debug);
        sChannelConfigCallBack = callback;
    }

    public static void exitGame(Activity activity) {
        Log.i(TAG, "exitGame");
        activity.finish();
    }

    public static void showFloatWindow(Activity activity) {
        Log.i(TAG, "showFloatWindow");
    }

    public static void hideFloatWindow(Activity activity) {
        Log.i(TAG, "hideFloatWindow");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
