/*
 * Holds the app id, channel, UM key and UM channel that AdSdk passes to SdkManager.init and
 * SdkManager.initUM, plus the app id that JSBridge returns as the project id.
 */
package demo;

/**
 * Constants 游戏参数配置类
 */

public final class Constants {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_CHANNEL = "xiaomi";

    public static final String MI_APP_ID = "YOUR_MI_APP_ID";
    public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

    public static final String UM_APP_KEY = "YOUR_UM_APP_KEY";
    public static final String UM_CHANNEL = "xiaomi";

}
