/*
 * Robolectric tests that build MainActivity, drive it through JSBridge's static calls, and check
 * the effects in four places: view state, the static callbacks SdkManager keeps, and log lines
 * captured by ShadowLog under the SdkManager, ConchJNI, ExportJavaFunction and MiCommplatform
 * tags. setUp clears the static flags of AdSdk and SdkManager before each activity is built,
 * because those statics would otherwise carry one test's state into the next. Each test answers
 * the SDK by invoking a held callback directly, then idles the main looper so that work posted to
 * it runs before the asserts.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qmwan.merge.SdkManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Each job started as the game starts it: a JSBridge call, then the main looper idled. Answers
 * come through the SDK stand-in's kept callbacks; results are read from what reached the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Reset before setup(), because onCreate calls AdSdk.init and reads this state.
        AdSdk.mFirst = false;
        AdSdk.mInit = false;
        AdSdk.mJump = false;
        AdSdk.mNeedLogin = false;
        AdSdk.switchData = "";
        // Null callbacks let a test use assertNull to prove that a call never reached the SDK.
        SdkManager.sInitialized = false;
        SdkManager.sInterstitialCallback = null;
        SdkManager.sRewardVideoCallback = null;
        SdkManager.sLoginCallback = null;
        SdkManager.sChannelConfigCallBack = null;
        // setup() runs create, start and resume, so the splash is already showing and JSBridge
        // already holds the activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        // Runs every task posted to the main looper up to now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog gathers every Log call made during the test by tag, so these lists only grow.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String last(String tag) {
        List<String> messages = logs(tag);
        // Gives null when nothing was logged under the tag.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    private void startSdk() {
        JSBridge.initAdSdk();
        idle();
    }

    @Test
    public void startShowsSplashAndForwardsLifecycle() {
        assertSame(activity, JSBridge.mMainActivity);
        assertSame(activity, AdSdk.mMainActivity);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertEquals(View.GONE, activity.mBannerLayout.getVisibility());
        // showFloatWindow comes from the resume step of setup(). After pause, hideFloatWindow must
        // be the last SdkManager line.
        assertTrue(logs("SdkManager").contains("showFloatWindow"));
        controller.pause();
        assertEquals("hideFloatWindow", last("SdkManager"));
    }

    @Test
    public void consentWithPermissionStartsSdkAndAsksSwitch() {
        // With the permission granted first, checkSelfPermission takes the granted branch, so the
        // SDK starts without a request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JSBridge.onUserAgreed2(false);
        idle();
        assertTrue(SdkManager.sInitialized);
        assertTrue(logs("SdkManager").contains("initUM YOUR_UM_APP_KEY xiaomi"));
        assertTrue(logs("MiCommplatform").contains("onUserAgreed"));
        assertNotNull(SdkManager.sChannelConfigCallBack);
        assertTrue(AdSdk.mFirst);
    }

    @Test
    public void consentWithoutPermissionAsksThenStartsSdk() {
        // No permission is granted here, so the call only requests READ_PHONE_STATE and nothing
        // starts yet.
        JSBridge.onUserAgreed2(true);
        idle();
        assertFalse(SdkManager.sInitialized);
        assertFalse(AdSdk.mFirst);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Feeds back the activity's own request code with DENIED. The SDK still starts, because
        // the handler ignores grantResults.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(SdkManager.sInitialized);
        assertNotNull(SdkManager.sChannelConfigCallBack);
    }

    @Test
    public void userAgreedStartsSdk() {
        JSBridge.onUserAgreed();
        idle();
        assertTrue(SdkManager.sInitialized);
        assertNotNull(SdkManager.sChannelConfigCallBack);
    }

    /**
     * Builds a "biz" array holding an unrelated switch plus OPEN1. Only OPEN1's status decides the
     * outcome: true sends the data to the game, false asks for a login.
     */
    private static JSONObject switchData(boolean open1) throws Exception {
        JSONObject other = new JSONObject().put("switchCode", "other").put("switchStatus", false);
        JSONObject open = new JSONObject().put("switchCode", "OPEN1").put("switchStatus", open1);
        return new JSONObject().put("biz", new JSONArray().put(other).put(open));
    }

    @Test
    public void gameSwitchSendsDataOrAsksLoginOrFails() throws Exception {
        startSdk();
        JSONObject on = switchData(true);
        // With OPEN1 true, the script carries "1|" plus the JSON and no login is requested.
        SdkManager.sChannelConfigCallBack.onSuccess(on);
        assertEquals("window.onGetGameSwitch(`1|" + on + "`)", last("ConchJNI"));
        assertNull(SdkManager.sLoginCallback);

        // With OPEN1 false, a login is requested instead and no new script runs, so the ConchJNI
        // count stays at 1.
        SdkManager.sChannelConfigCallBack.onSuccess(switchData(false));
        assertNotNull(SdkManager.sLoginCallback);
        assertEquals(1, logs("ConchJNI").size());

        // The failure text is escaped for a JS template literal. For a\b`c${d}, the backslash
        // doubles and the backtick and ${ get a backslash each, giving a\\b\`c\${d} after "0|".
        SdkManager.sChannelConfigCallBack.onFail("a\\b`c${d}");
        assertEquals("window.onGetGameSwitch(`0|a\\\\b\\`c\\${d}`)", last("ConchJNI"));
    }

    @Test
    public void loginAnswersGameAndReplaysSwitch() throws Exception {
        startSdk();
        JSONObject off = switchData(false);
        SdkManager.sChannelConfigCallBack.onSuccess(off);
        // A successful login answers the game with 1:userId:token, and the held switch data is
        // then replayed with "1|".
        SdkManager.sLoginCallback.onSuccess(7, "tok");
        idle();
        assertEquals("loginAsyncCallback:1:7:tok", last("ExportJavaFunction"));
        assertEquals("window.onGetGameSwitch(`1|" + off + "`)", last("ConchJNI"));

        // doLogin starts a second login. Its failure answers -1:code:message.
        JSBridge.doLogin();
        idle();
        SdkManager.sLoginCallback.onFail(3, "msg");
        idle();
        assertEquals("loginAsyncCallback:-1:3:msg", last("ExportJavaFunction"));
    }

    @Test
    public void rewardVideoAnswersRewardOrFailure() {
        startSdk();
        JSBridge.showRewardVideoAd();
        idle();
        // A reward answers with value "4". A failure answers with value "2".
        SdkManager.sRewardVideoCallback.onReward("coin", "1", 1);
        idle();
        assertEquals("rewardAsyncCallback:{\"value\":\"4\"}", last("ExportJavaFunction"));
        SdkManager.sRewardVideoCallback.onFail(1, "no fill");
        idle();
        assertEquals("rewardAsyncCallback:{\"value\":\"2\"}", last("ExportJavaFunction"));
    }

    @Test
    public void awakenAdWaitsForFirstAndSkipsAfterClick() {
        // The SDK is marked ready but initAdSdk has not run, so AdSdk.mFirst stays false and the
        // awaken ad never reaches showInterstitial.
        SdkManager.sInitialized = true;
        JSBridge.showAwakenAd();
        idle();
        assertNull(SdkManager.sInterstitialCallback);

        startSdk();
        JSBridge.showInterstitialAd("level");
        idle();
        assertEquals("showInterstitial level", last("SdkManager"));
        // After a click, the next awaken ad is skipped, so the last log line is still the level
        // interstitial.
        SdkManager.sInterstitialCallback.onAdClicked();
        JSBridge.showAwakenAd();
        idle();
        assertEquals("showInterstitial level", last("SdkManager"));

        // Showing another interstitial clears the click skip, so the awaken ad then shows under
        // the position name "awaken".
        JSBridge.showInterstitialAd("pause");
        JSBridge.showAwakenAd();
        idle();
        assertEquals("showInterstitial awaken", last("SdkManager"));
    }

    @Test
    public void bannerShowsAndHidesContainer() {
        // Works without startSdk. showBannerAd uses the position name "banner", and showBannerAd2
        // passes its own.
        JSBridge.showBannerAd();
        idle();
        assertEquals(View.VISIBLE, activity.mBannerLayout.getVisibility());
        assertEquals("showBanner banner", last("SdkManager"));
        JSBridge.hideBannerAd();
        idle();
        assertEquals(View.GONE, activity.mBannerLayout.getVisibility());
        JSBridge.showBannerAd2("bottom");
        idle();
        assertEquals(View.VISIBLE, activity.mBannerLayout.getVisibility());
        assertEquals("showBanner bottom", last("SdkManager"));
    }

    @Test
    public void feedAndMessageAdsAskSdkWithPositionName() {
        JSBridge.showFeedAd("feed");
        idle();
        assertEquals("showMessageAdWithDPOnBottom feed", last("SdkManager"));
        JSBridge.showMessageAd("message");
        idle();
        assertEquals("showMessageAdWithDPOnBottom message", last("SdkManager"));
        JSBridge.showMessageButtonAd("button");
        idle();
        // The message button is placed at 0, 0.
        assertEquals("showMessageButton button 0 0", last("SdkManager"));
        JSBridge.hideFeedAd();
        idle();
        assertEquals("hideMessageAd", last("SdkManager"));
    }

    @Test
    public void splashAdAsksSdk() {
        JSBridge.showSplashAd();
        idle();
        assertEquals("showSplash splash", last("SdkManager"));
    }

    @Test
    public void exitGameFinishesActivity() {
        JSBridge.exitGame();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void projectIdAndExtraParams() {
        assertEquals(Constants.APP_ID, JSBridge.getProjectId());
        // getExtraParams passes the key to SdkManager and returns its answer unchanged, here an
        // empty string.
        assertEquals("", AdSdk.getInstance().getExtraParams("uid"));
        assertEquals("getExtraParams uid", last("SdkManager"));
    }

    @Test
    public void splashScreenFollowsGame() throws Exception {
        SplashDialog splash = MainActivity.mSplashDialog;
        // The dialog's content view holds mLayout as its first child. Its children are the percent
        // text and then the tips text, in the order the constructor added them.
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        TextView percent = (TextView) layout.getChildAt(0);
        TextView tips = (TextView) layout.getChildAt(1);
        JSBridge.bgColor("#112233");
        JSBridge.setFontColor("#ffeedd");
        // 42.9 must show as "42%", so the fraction is dropped, not rounded.
        JSBridge.loading(42.9);
        JSBridge.setTips(new JSONArray().put("first").put("second"));
        idle();
        // "#112233" parses to the opaque colour 0xff112233, because the alpha defaults to ff.
        assertEquals(0xff112233, ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(0xffffeedd, percent.getCurrentTextColor());
        assertEquals(0xffffeedd, tips.getCurrentTextColor());
        assertEquals("42%", percent.getText().toString());
        assertEquals("first", tips.getText().toString());
        // Advancing the clock by TIP_INTERVAL_MS (3 s) fires the queued tip, moving to the second
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("second", tips.getText().toString());

        JSBridge.showTextInfo(false);
        idle();
        assertEquals(View.GONE, percent.getVisibility());
        assertEquals(View.GONE, tips.getVisibility());
        JSBridge.hideSplash();
        idle();
        assertFalse(splash.isShowing());
    }

    @Test
    public void privacyPolicyOpensPrivacyPage() throws Exception {
        JSBridge.showPrivacyPolicy();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The WebView is the first child of the dialog's content view, as set by setContentView.
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView).getLastLoadedUrl());
        // open throws if the asset is missing, so this proves the loaded URL points at a bundled
        // file.
        assertNotNull(activity.getAssets().open("privacy.html"));
    }
}
