// Stand-in for SendBird UIKit's SendBirdUIKit: initialises SendBird Chat with the app's adapter's
// app id and result handler, and updates the current user's nickname and picture.
package com.sendbird.uikit;

import android.content.Context;

import com.sendbird.android.SendBird;
import com.sendbird.uikit.adapter.SendBirdUIKitAdapter;

public class SendBirdUIKit {

    public static void init(SendBirdUIKitAdapter adapter, Context context) {
        SendBird.init(adapter.getAppId(), context, true, adapter.getInitResultHandler());
    }

    public static void updateUserInfo(String nickname, String profileUrl, SendBird.UserInfoUpdateHandler handler) {
        SendBird.updateCurrentUserInfo(nickname, profileUrl, handler);
    }
}
