// Stand-in for Firebase Instance ID: hands out this app instance's registration token, which is
// the same token Firebase Messaging keeps (no server issues it here).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance = null;

    public static synchronized FirebaseInstanceId getInstance() {
        FirebaseApp.getInstance();
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        // The token's task is already complete, so the returned task is too; Firebase Instance ID
        // completes it later.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                source.setResult(new InstanceIdResult(task.getResult()));
            } else {
                source.setException(task.getException());
            }
        });
        return source.getTask();
    }
}
