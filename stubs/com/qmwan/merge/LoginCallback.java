// Stand-in for the merge SDK's channel login callback (com.qmwan.merge is not served): the members AdSdk uses.
package com.qmwan.merge;

public interface LoginCallback {
    void onSuccess(int userId, String token);

    void onFail(int code, String errMsg);
}
