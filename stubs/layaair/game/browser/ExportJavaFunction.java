// Stand-in for the LayaAir engine (not rebuilt): logs the callback and value that would reach the game's JS.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> owner, String method, Object value) {
        Log.i("ExportJavaFunction", method + ":" + value);
    }
}
