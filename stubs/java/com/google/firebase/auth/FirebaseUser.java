// Stand-in for Firebase Auth's FirebaseUser: the user a credential signed in, whose ID token is
// that credential's token (no Firebase server here to mint one). A credential carries no
// profile, so the display name and email stay null.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseUser {

    private final AuthCredential credential;

    FirebaseUser(AuthCredential credential) {
        this.credential = credential;
    }

    public String getDisplayName() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        TaskCompletionSource<GetTokenResult> source = new TaskCompletionSource<>();
        // forceRefresh is ignored; Firebase fetches a new token when it is true.
        source.setResult(new GetTokenResult(credential.token));
        return source.getTask();
    }
}
