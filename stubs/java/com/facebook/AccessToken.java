// Stand-in for the Facebook SDK's AccessToken: a user's token with its expiry, and the current one
// (none until a login sets it, or a test sets one; logOut clears it).
package com.facebook;

import java.util.Date;

public class AccessToken {

    private static AccessToken sCurrent = null;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    /**
     * Here the token is only held in memory, so it is lost when the process ends. The Facebook SDK
     * also caches it across restarts.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
