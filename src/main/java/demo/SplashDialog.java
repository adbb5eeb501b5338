/*
 * Builds a vertical layout with the percent text above the tips text, gathered at the bottom
 * centre, under a full-screen theme with no title bar. The constructor applies the defaults
 * through the same setters the game uses: black background and white text. Tips rotate through
 * mNextTip, which reposts itself on a main-looper Handler every three seconds and wraps back to
 * the first tip. setTips and dismissSplash both remove the pending post first, so at most one
 * rotation chain is queued.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-screen loading screen over the game, driven from JS through JSBridge: loading percent and
 * rotating tips, in colours the game chooses.
 */
public class SplashDialog extends Dialog {
    private static final long TIP_INTERVAL_MS = 3000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinearLayout mLayout;
    private final TextView mPercentView;
    private final TextView mTipsView;
    /**
     * Starts empty, so no rotation runs until setTips supplies tips.
     */
    private String[] mTips = new String[0];
    private int mTipIndex;

    private final Runnable mNextTip = new Runnable() {
        @Override
        public void run() {
            // Runs only with a non-empty mTips, so the modulo never divides by zero. With two tips
            // the index goes 0, 1, 0, and so on.
            mTipsView.setText(mTips[mTipIndex]);
            mTipIndex = (mTipIndex + 1) % mTips.length;
            // Reposting itself keeps the rotation going until removeCallbacks stops it.
            mHandler.postDelayed(this, TIP_INTERVAL_MS);
        }
    };

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mPercentView = new TextView(context);
        mTipsView = new TextView(context);
        mLayout.addView(mPercentView);
        mLayout.addView(mTipsView);
        setBackgroundColor(Color.BLACK);
        setFontColor(Color.WHITE);
        setContentView(mLayout);
    }

    public void dismissSplash() {
        mHandler.removeCallbacks(mNextTip);
        dismiss();
    }

    public void setFontColor(int color) {
        mPercentView.setTextColor(color);
        mTipsView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public void setTips(String[] tips) {
        // Dropping the queued tip first stops a second chain from running beside the new one.
        mHandler.removeCallbacks(mNextTip);
        mTips = tips;
        mTipIndex = 0;
        if (tips.length > 0) {
            // Shows the first tip at once. Later tips follow every TIP_INTERVAL_MS.
            mNextTip.run();
        }
    }

    public void setPercent(int percent) {
        // No clamping is done: the value is shown as given with a percent sign, so 42 gives "42%".
        mPercentView.setText(percent + "%");
    }

    public void showTextInfo(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mPercentView.setVisibility(visibility);
        mTipsView.setVisibility(visibility);
    }
}
