// Stand-in for the merge SDK's switch callback (com.qmwan.merge is not served): the members AdSdk uses.
package com.qmwan.merge;

import org.json.JSONObject;

public interface ChannelConfigCallBack {
    void onSuccess(JSONObject data);

    void onFail(String errMsg);
}
