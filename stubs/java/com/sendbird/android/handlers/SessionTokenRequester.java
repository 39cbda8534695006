// Stand-in for SendBird Chat's SessionTokenRequester: hands a new session token back to SendBird.
package com.sendbird.android.handlers;

public interface SessionTokenRequester {
    void onSuccess(String accessToken);

    void onFail();
}
