/*
 * Exposes static entry points for the game script and returns results to it. Almost every entry
 * posts a Runnable to m_Handler, so AdSdk and splash-dialog work runs on the main thread whatever
 * thread made the call. The call returns before that work is done. Results flow back through
 * rewardAsyncCallback and loginAsyncCallback, which hand a string to
 * ExportJavaFunction.CallBackToJS under their own method names. Splash methods act on the static
 * MainActivity.mSplashDialog and the privacy page on mMainActivity, so both must exist before
 * those tasks run.
 */
package demo;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责提供给JS调用接口&回调
 */

public class JSBridge {

    /**
     * Read only by showPrivacyPolicy, so it has to hold the activity by the time that task runs.
     */
    public static MainActivity mMainActivity = null;
    /**
     * Bound to the main looper when the class loads, so posted tasks run on the UI thread in the
     * order they were posted.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    public static void doLogin() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().login();
            }
        });
    }

    public static void doPay() {

    }

    /**
     * Returns directly without posting, since a posted task could not return a value.
     */
    public static String getProjectId() {
        return Constants.APP_ID;
    }

    public static void getVerifiedInfo() {

    }

    public static void showBannerAd() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showBannerAd();
            }
        });
    }

    public static void showBannerAd2(final String adPositionName) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showBannerAd2(adPositionName);
            }
        });
    }

    public static void hideBannerAd() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().hideBannerAd();
            }
        });
    }

    public static void showInterstitialAd(final String adPositionName) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showInterstitialAd(adPositionName);
            }
        });
    }

    public static void showInterstitialVideoAd() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showInterstitialVideoAd();
            }
        });
    }

    public static void showRewardVideoAd() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showRewardVideoAd();
            }
        });
    }

    public static void showNativeAd() {
    }

    public static void showFeedAd(final String adPositionName) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showFeedAd(adPositionName);
            }
        });
    }

    /**
     * Routes to the same AdSdk.showFeedAd as showFeedAd, so the two entries behave the same.
     */
    public static void showMessageAd(final String adPositionName) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showFeedAd(adPositionName);
            }
        });
    }

    public static void showMessageButtonAd(final String adPositionName) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showMessageButtonAd(adPositionName);
            }
        });
    }

    public static void hideFeedAd() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().hideFeedAd();
            }
        });
    }

    public static void showMoreGame() {

    }

    public static void showSplashAd() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showSplashAd();
            }
        });
    }

    public static void showAwakenAd() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showAwakenAd();
            }
        });
    }

    public static void onEvent(final String key, final String value) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty value sends the key-only event; a non-empty one is sent as the event
                // value.
                if (value.isEmpty()) {
                    AdSdk.getInstance().onEvent(key);
                } else {
                    AdSdk.getInstance().onEvent(key, value);
                }
            }
        });

    }

    public static void sendRoleInfo(String roleName, String roleId, int level) {

    }

    public static void exitGame() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().exitGame();
            }
        });
    }

    public static void rewardAsyncCallback(final String json) {
        // Empty codes are dropped. Otherwise the code is wrapped in JSON, so "4" reaches the
        // script as {"value":"4"}.
        if (json.isEmpty()) return;
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject tObjReturn = new JSONObject();
                try {
                    tObjReturn.put("value", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "rewardAsyncCallback", tObjReturn.toString());
            }
        });
    }

    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    public static void setFontColor(final String color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; any other text
                // throws IllegalArgumentException inside the posted task.
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
            }
        });
    }

    //显示隐私政策
    public static void showPrivacyPolicy() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.showWebViewDialog(MainActivity.WEB_VIEW_PRIVACY_POLICY);
            }
        });
    }

    public static void setTips(final JSONArray tips) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Entries are copied into a plain array first. If any entry fails to read,
                    // setTips is never called and the dialog receives no tips from this call.
                    String[] tips_s = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++) {
                        tips_s[i] = tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(tips_s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bgColor(final String color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });
    }

    public static void loading(final double percent) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The cast truncates, so 45.9 shows as 45.
                MainActivity.mSplashDialog.setPercent((int) percent);
            }
        });
    }

    public static void showTextInfo(final boolean show) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(show);
            }
        });
    }

    public static void loginAsyncCallback(final String json) {
        // Unlike rewardAsyncCallback, the string is passed as is, with no JSON wrapper (e.g.
        // "1:123:abc"); empty strings are dropped.
        if (json.isEmpty()) return;
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                ExportJavaFunction.CallBackToJS(JSBridge.class, "loginAsyncCallback", json);
            }
        });
    }

    public static void onUserAgreed() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted like the other entries, so the agreement flow in AdSdk runs on the main
                // thread.
                AdSdk.getInstance().onUserAgreed();
            }
        });
    }

    public static void onUserAgreed2(final boolean needLogin) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().onUserAgreed2(needLogin);
            }
        });
    }
    public static void initAdSdk() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Starts the SDKs without the agreement calls of onUserAgreed, so AdSdk.init must
                // already have stored the activity.
                AdSdk.getInstance().initAdSdk();
            }
        });
    }
}
