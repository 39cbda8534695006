// Stand-in for SendBird UIKit's UserInfo: who the UIKit's user is.
package com.sendbird.uikit.interfaces;

public interface UserInfo {
    String getUserId();

    String getNickname();

    String getProfileUrl();
}
