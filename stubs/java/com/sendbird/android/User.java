// Stand-in for SendBird Chat's User: a user id with the nickname and profile picture URL.
package com.sendbird.android;

public class User {

    private final String userId;
    String nickname = "";
    String profileUrl = "";

    User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileUrl() {
        return profileUrl;
    }
}
