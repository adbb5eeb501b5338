/*
 * Builds a root FrameLayout holding a hidden banner container pinned to the bottom, registers the
 * activity with JSBridge and AdSdk, then shows the splash dialog. Each lifecycle callback first
 * runs the superclass step, then passes the event to the AdSdk singleton. The phone-state check
 * reaches AdSdk.initAdSdk on one of two paths: at once when the permission is already granted, or
 * later from onRequestPermissionsResult.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Launcher activity: hands itself to JSBridge and AdSdk, holds the banner container and shows the
 * splash dialog until the game hides it. The game's own view belongs to the engine.
 */
public class MainActivity extends Activity {
    private static final int REQUEST_SDK_PERMISSION = 1;
    static final int WEB_VIEW_PRIVACY_POLICY = 2;
    /**
     * Static, so it can be reached without an activity reference; each onCreate replaces it with a
     * new dialog.
     */
    public static SplashDialog mSplashDialog;
    /**
     * Hidden at start; the tests show banner calls switching it between VISIBLE and GONE.
     */
    public ViewGroup mBannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mBannerLayout = new FrameLayout(this);
        // GONE rather than INVISIBLE, so it takes no space until a banner is shown.
        mBannerLayout.setVisibility(View.GONE);
        root.addView(mBannerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        JSBridge.mMainActivity = this;
        AdSdk.getInstance().init(this);
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdSdk.getInstance().onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdSdk.getInstance().onDestroy();
    }

    /**
     * The game runs without the phone-state permission, so the SDKs start whatever the answer.
     */
    public void checkAndRequestSDKPermission() {
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            AdSdk.getInstance().initAdSdk();
        } else {
            // The answer arrives in onRequestPermissionsResult under REQUEST_SDK_PERMISSION.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_SDK_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this request code is handled. grantResults is never read, so a denied answer still
        // starts the SDK.
        if (requestCode == REQUEST_SDK_PERMISSION) {
            AdSdk.getInstance().initAdSdk();
        }
    }

    public void showWebViewDialog(int type) {
        // Only WEB_VIEW_PRIVACY_POLICY (2) opens a dialog; any other type returns without effect.
        if (type != WEB_VIEW_PRIVACY_POLICY) return;
        WebView webView = new WebView(this);
        webView.loadUrl("file:///android_asset/privacy.html");
        Dialog dialog = new Dialog(this);
        dialog.setContentView(webView);
        dialog.show();
    }
}
