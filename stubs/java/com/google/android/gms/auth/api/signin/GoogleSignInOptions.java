// Stand-in for Google Sign-In's GoogleSignInOptions: what a sign-in asks for (id, email, profile,
// an ID token for a server client id).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(true, false, true, null);

    private final boolean id;
    private final boolean email;
    private final boolean profile;
    private final String serverClientId;

    private GoogleSignInOptions(boolean id, boolean email, boolean profile, String serverClientId) {
        this.id = id;
        this.email = email;
        this.profile = profile;
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        private boolean id;
        private boolean email;
        private boolean profile;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            id = options.id;
            email = options.email;
            profile = options.profile;
            serverClientId = options.serverClientId;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(id, email, profile, serverClientId);
        }
    }
}
