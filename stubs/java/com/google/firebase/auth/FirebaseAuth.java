// Stand-in for Firebase Auth: signs in with the credential it is given (no server checks it),
// keeps that user as the current one until signOut. Like Firebase, it needs the default
// FirebaseApp. No user is signed in at first.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

public class FirebaseAuth {

    private static FirebaseAuth sInstance = null;

    private FirebaseUser currentUser = null;

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp.getInstance();
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = new FirebaseUser(credential);
        synchronized (this) {
            currentUser = user;
        }
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        // The returned task is already complete, so its listeners run at once; Firebase completes
        // it only after its server answers.
        source.setResult(new AuthResult());
        return source.getTask();
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
