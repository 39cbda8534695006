// Stand-in for SendBird UIKit's SendBirdUIKit: keeps the app's adapter, initialises SendBird Chat
// with its app id and result handler, and updates the current user's nickname and picture.
package com.sendbird.uikit;

import android.content.Context;

import com.sendbird.android.SendBird;
import com.sendbird.uikit.adapter.SendBirdUIKitAdapter;

public class SendBirdUIKit {

    private static SendBirdUIKitAdapter adapter = null;

    public static void init(SendBirdUIKitAdapter adapter, Context context) {
        SendBirdUIKit.adapter = adapter;
        SendBird.init(adapter.getAppId(), context, true, adapter.getInitResultHandler());
    }

    public static SendBirdUIKitAdapter getAdapter() {
        return adapter;
    }

    public static void updateUserInfo(String nickname, String profileUrl, SendBird.UserInfoUpdateHandler handler) {
        SendBird.updateCurrentUserInfo(nickname, profileUrl, handler);
    }
}
