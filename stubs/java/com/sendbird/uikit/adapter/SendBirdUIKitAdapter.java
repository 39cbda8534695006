// Stand-in for SendBird UIKit's SendBirdUIKitAdapter: what the app gives the UIKit at init.
package com.sendbird.uikit.adapter;

import com.sendbird.android.handlers.InitResultHandler;
import com.sendbird.uikit.interfaces.UserInfo;

public interface SendBirdUIKitAdapter {
    String getAppId();

    String getAccessToken();

    UserInfo getUserInfo();

    InitResultHandler getInitResultHandler();
}
