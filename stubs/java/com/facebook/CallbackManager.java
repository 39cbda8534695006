// Stand-in for the Facebook SDK's CallbackManager: hands an activity result to the callback
// registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Callbacks of the SDK's own screens, by request code. */
    interface ResultCallback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    void registerCallback(int requestCode, ResultCallback callback);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, ResultCallback> callbacks = new HashMap<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only this manager's own callbacks are searched here. The Facebook SDK's
                    // manager also tries callbacks registered SDK-wide for the request code.
                    ResultCallback callback = callbacks.get(requestCode);
                    return callback != null && callback.onActivityResult(resultCode, data);
                }

                @Override
                public void registerCallback(int requestCode, ResultCallback callback) {
                    callbacks.put(requestCode, callback);
                }
            };
        }
    }
}
