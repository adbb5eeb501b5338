/*
 * Wraps the ad, login and analytics SDK calls behind one lazily created instance and feeds results
 * back to the game's script side. Setup runs init first, then an agreement path (onUserAgreed or
 * initAdSdk) that starts the SDKs and queries the game switch. That query either starts channel
 * login or sends the switch data to the script at once. Static flags shared across methods gate
 * behaviour: mInit guards lifecycle forwarding, mFirst enables awaken interstitials, and mJump
 * suppresses one awaken after an ad click. Reward and login outcomes go out through JSBridge
 * callbacks, while switch data goes through send2js into a script function.
 */
package demo;

import android.Manifest;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qmwan.merge.ChannelConfigCallBack;
import com.qmwan.merge.InterstitialCallback;
import com.qmwan.merge.LoginCallback;
import com.qmwan.merge.MessageCallback;
import com.qmwan.merge.RewardVideoCallback;
import com.qmwan.merge.SdkManager;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSdk {
    private static final String TAG = "SdkManager_" + AdSdk.class.getSimpleName();
    private static AdSdk mInstance;
    public static MainActivity mMainActivity = null;
    /**
     * Enables awaken interstitials. It is set by initAdSdk, by a successful login, and by
     * onUserAgreed2 when no login is needed, and nothing here clears it.
     */
    public static boolean mFirst = false;
    /**
     * Gates onResume, onPause and onActivityResult. It is set by either init or initAdSdk, so
     * lifecycle calls that come before both reach no SDK.
     */
    public static boolean mInit = false;
    /**
     * Holds "1|" followed by the switch JSON once getGameSwitch succeeds. Until then it is empty,
     * and that empty string is what a login success sends if login runs first.
     */
    public static String switchData = "";
    /**
     * Recorded by onUserAgreed2, and only read by the check in that same method.
     */
    public static boolean mNeedLogin = false;
    /**
     * Set when the user clicks an interstitial or reward ad, so the resume that follows leaving
     * the app does not fire another awaken interstitial. Reset by that skipped awaken call, and
     * each time a new ad is shown.
     */
    public static boolean mJump = false;

    /**
     * Creates the shared instance on first call, with no locking.
     */
    public static AdSdk getInstance() {
        if (mInstance == null) {
            mInstance = new AdSdk();
        }
        return mInstance;
    }

    /**
     * Must run before the banner methods, login, events and lifecycle forwarding, since all of
     * them use mMainActivity. Setting mInit here lets lifecycle forwarding start before the ad SDK
     * is set up.
     */
    public void init(MainActivity activity) {
        mMainActivity = activity;
        mInit = true;
    }

    public void initAdSdk() {
        // The order matters. Flags are set, the ad and UM SDKs start, and the Mi agreement is
        // reported; only then is the game switch queried, so any login it triggers runs after SDK
        // init.
        mFirst = true;
        mInit = true;
        SdkManager.init(mMainActivity, Constants.APP_ID, Constants.APP_CHANNEL, false);
        SdkManager.initUM(mMainActivity, Constants.UM_APP_KEY, Constants.UM_CHANNEL);
        MiCommplatform.getInstance().onUserAgreed(mMainActivity);
        getGameSwitch();
    }

    // 插屏广告
    public void showInterstitialAd(String adPositionName) {
        Log.d(TAG, "showInterstitialAd:" + adPositionName);
        // When no interstitial is loaded, the request is only logged: nothing retries and the
        // script side gets no callback.
        if (SdkManager.isInterstitialReady()) {
            Log.d(TAG, "isInterstitialReady");
            // Cleared before showing, so a stale click from an earlier ad cannot suppress the next
            // awaken; a click on this ad sets it again.
            mJump = false;
            SdkManager.showInterstitial(adPositionName, new InterstitialCallback() {
                @Override
                public void onAdShow(double i) {
                    Log.d(TAG, "InterstitialAd: onAdShow " + i);
                }

                @Override
                public void onFail(String errMsg) {
                    Log.d(TAG, "InterstitialAd: onFail " + errMsg);
                }

                @Override
                public void onAdClicked() {
                    Log.d(TAG, "InterstitialAd: onAdClicked");
                    mJump = true;
                }

                @Override
                public void onAdClosed() {
                    Log.d(TAG, "InterstitialAd: onAdClosed");
                }
            });
        } else {
            Log.d(TAG, adPositionName + ":is not InterstitialReady");
        }
    }

    // 插屏视频
    public void showInterstitialVideoAd() {
        // Only logs and makes no SDK call, so script calls through
        // JSBridge.showInterstitialVideoAd display nothing.
        Log.d(TAG, "showInterstitialVideoAd");
    }

    // 激励广告
    public void showRewardVideoAd() {
        Log.d(TAG, "showRewardVideoAd");
        // If no reward video is ready this returns silently, so the script receives neither the
        // reward code nor the failure code.
        if (SdkManager.isRewardVideoReady()) {
            mJump = false;
            SdkManager.showRewardVideo("video", new RewardVideoCallback() {
                @Override
                public void onAdShow(double i) {
                    Log.d(TAG, "RewardVideoAd: onAdShow");
                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "RewardVideoAd: onAdClose");
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "RewardVideoAd: onVideoComplete");
                }

                @Override
                public void onVideoError(int code, String errMsg) {
                    Log.d(TAG, "RewardVideoAd: onVideoError code:" + code + " code Msg:" + errMsg);
                }

                @Override
                public void onReward(String s, String s1, double v) {
                    // Sends code "4" on reward, which JSBridge wraps as {"value":"4"}. Closing,
                    // completing or a video error without a reward sends nothing.
                    Log.d(TAG, "RewardVideoAd: onReward :" + s + " :" + s1 + " :" + v);
                    // 视频播放完毕，发放奖励
                    JSBridge.rewardAsyncCallback("4");
                }

                @Override
                public void onAdClick() {
                    Log.d(TAG, "RewardVideoAd: onAdClick");
                    mJump = true;
                }

                @Override
                public void onFail(int code, String errMsg) {
                    Log.d(TAG, "RewardVideoAd: onFail code:" + code + " code Msg:" + errMsg);
                    // A failure to play reports code "2" through the same reward callback, so the
                    // script tells the two outcomes apart by code.
                    JSBridge.rewardAsyncCallback("2");
                }
            });
        }
    }



    public void showSplashAd() {
        Log.d(TAG, "splash");
        // Uses the fixed position name "splash", unlike the interstitial, banner2 and feed
        // methods, which take a name from the caller.
        SdkManager.showSplash("splash");
    }

    /**
     * Skipped before init or login has finished, and once right after the user clicked through an
     * ad.
     */
    public void showAwakenAd() {
        if (mFirst && !mJump) {
            Log.d(TAG, "awaken");
            showInterstitialAd("awaken");
        }
        // Cleared on every call, so a click suppresses only the next awaken and not later ones.
        mJump = false;
    }

    // 横幅广告
    public void showBannerAd() {
        Log.d(TAG, "showBannerAd");
        // The banner container is made visible before the SDK fills it; hideBannerAd sets it to
        // GONE so it stops taking layout space.
        mMainActivity.mBannerLayout.setVisibility(View.VISIBLE);
        SdkManager.showBanner("banner", mMainActivity.mBannerLayout);
    }

    public void showBannerAd2(String adPositionName) {
        Log.d(TAG, "showBannerAd2:" + adPositionName);
        mMainActivity.mBannerLayout.setVisibility(View.VISIBLE);
        SdkManager.showBanner(adPositionName, mMainActivity.mBannerLayout);
    }


    public void hideBannerAd() {
        mMainActivity.mBannerLayout.setVisibility(View.GONE);
        SdkManager.hideBanner();
    }

    // 关闭feed
    public void hideFeedAd() {
        Log.d(TAG, "hideFeedAd");
        // Uses the same hide call that showMessageButtonAd makes before showing its own message
        // ad.
        SdkManager.hideMessageAd();
    }

    //Feed贴边
    public void showFeedAd(String adPositionName) {
        Log.d(TAG, "showFeedAd:" + adPositionName);
        // Feed results are only logged, including onAdReward; nothing is passed back to the
        // script.
        SdkManager.showMessageAdWithDPOnBottom(adPositionName, new MessageCallback() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "FeedAd: onAdShow");
            }

            @Override
            public void onFail(String errMsg) {
                Log.d(TAG, "FeedAd: onFail Msg:" + errMsg);
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "FeedAd: onAdClick");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "FeedAd: onAdClosed");
            }

            @Override
            public void onAdReward() {
                Log.d(TAG, "FeedAd: onAdReward");
            }
        });
    }

    public void showMessageButtonAd(String adPositionName) {
        Log.d(TAG, "showMessageButtonAd:" + adPositionName);
        // 展示之前最好先隐藏
        SdkManager.hideMessageAd();
        SdkManager.showMessageButton(adPositionName, new MessageCallback() {

            @Override
            public void onAdShow() {
                Log.d(TAG, "showMessageButtonAd: onAdShow");
            }

            @Override
            public void onFail(String errMsg) {
                Log.d(TAG, "showMessageButtonAd: onFail Msg:" + errMsg);
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "showMessageButtonAd: onAdClick");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "showMessageButtonAd: onAdClosed");
            }

            @Override
            public void onAdReward() {
                Log.d(TAG, "FeedAd: onAdReward");
            }
        }, 0, 0);
    }


    public String getExtraParams(String params) {
        // Passes the query straight to the SDK and returns its answer unchanged.
        return SdkManager.getExtraParams(params);
    }

    // 登录
    public void login() {
        // On success, mFirst turns on awaken ads and the script gets "1:userId:token", e.g.
        // "1:123:abc" for user 123 with token abc. The stored switch data is sent right after.
        SdkManager.channelLogin(mMainActivity, new LoginCallback() {

            @Override
            public void onSuccess(int userId, String token) {
                mFirst = true;

                Log.d(TAG, "login success code:" + userId + " s:" + token);
                JSBridge.loginAsyncCallback("1:" + userId + ":" + token);
                send2js(switchData);
            }

            @Override
            public void onFail(int code, String errMsg) {
                Log.d(TAG, "login fail:" + code + " s:" + errMsg);
                // Code -12 closes the activity and ends the process instead of reporting. Any
                // other failure reaches the script as "-1:code:message", for example
                // "-1:5:timeout".
                if (code == -12) {
                    mMainActivity.finish();
                    mMainActivity = null;
                    System.exit(0);
                } else {
                    JSBridge.loginAsyncCallback("-1:" + code + ":" + errMsg);
                }
            }
        });
    }

    // 退出
    public void exitGame() {
        SdkManager.exitGame(mMainActivity);
    }

    /**
     * JSBridge.onEvent picks this overload when the value is non-empty, and the one-argument
     * overload below when it is empty.
     */
    public void onEvent(String key, String value) {
        MobclickAgent.onEvent(mMainActivity, key, value);
    }

    public void onEvent(String key) {
        MobclickAgent.onEvent(mMainActivity, key);
    }

    public void onUserAgreed() {
        // Reports the Mi agreement and starts UM, then calls initAdSdk, which makes both calls
        // again before initializing the ad SDK and querying the switch.
        MiCommplatform.getInstance().onUserAgreed(mMainActivity);
        //预初始化友盟SDK
        SdkManager.initUM(mMainActivity, Constants.UM_APP_KEY, Constants.UM_CHANNEL);
        ContextCompat.checkSelfPermission(mMainActivity.getApplication(),
                Manifest.permission.READ_PHONE_STATE);
        initAdSdk();
    }

    public void onUserAgreed2(boolean needLogin) {
        mNeedLogin = needLogin;
        // With no login required, awaken ads are enabled at once; otherwise this method leaves
        // mFirst for initAdSdk or a login success to set.
        if (!mNeedLogin) {
            mFirst = true;
        }
        mMainActivity.checkAndRequestSDKPermission();
    }

    public void getGameSwitch() {
        SdkManager.getGameSwitch(new ChannelConfigCallBack() {

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // Stored before parsing, so the full response with prefix "1|" is what later
                    // reaches the script, whichever branch runs.
                    switchData = "1|" + data.toString();
                    // Scans the "biz" array for the first entry whose switchCode equals "open1",
                    // ignoring case. A false switchStatus starts login, which sends switchData
                    // after success; true sends it now. For example,
                    // [{"switchCode":"OPEN1","switchStatus":false}] leads to login.
                    JSONArray array = data.getJSONArray("biz");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject json = (JSONObject) array.get(j);
                        if (json.getString("switchCode").equalsIgnoreCase("open1")) {
                            if (!json.getBoolean("switchStatus")) {
                                login();
                            } else {
                                send2js(switchData);
                            }
                            // Stops at the first match. If no entry matches, or the JSON lacks a
                            // field, nothing is sent to the script and login is not started.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errMsg) {
                // Failure sends "0|" plus the message, so the script can tell the outcome by its
                // prefix.
                send2js("0|" + errMsg);
            }
        }, false);
    }

    public static void send2js(final String json) {
        Log.d(TAG, "onGetGameSwitch:" + json);
        // 转义后放入JS模板字符串，保持原文不被解释
        String escaped = json.replace("\\", "\\\\").replace("`", "\\`").replace("${", "\\${");
        // The script side must define window.onGetGameSwitch to receive the text.
        ConchJNI.RunJS("window.onGetGameSwitch(`" + escaped + "`)");
    }

    public void onResume() {
        // Does nothing until mInit is set, so resumes before setup reach neither UM nor the float
        // window.
        if (!mInit) return;
        MobclickAgent.onResume(mMainActivity);
        SdkManager.showFloatWindow(mMainActivity);
    }

    public void onPause() {
        // Mirrors onResume with the UM pause and float window hide, under the same mInit gate.
        if (!mInit) return;
        MobclickAgent.onPause(mMainActivity);
        SdkManager.hideFloatWindow(mMainActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) return;
        // Forwarded only after setup, and passes the stored activity rather than one from the
        // caller.
        SdkManager.onActivityResult(mMainActivity, requestCode, resultCode, data);
    }

    public void onDestroy() {
    }

}
