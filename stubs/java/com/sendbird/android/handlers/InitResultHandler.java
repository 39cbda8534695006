// Stand-in for SendBird Chat's InitResultHandler: how SendBird.init ends.
package com.sendbird.android.handlers;

import com.sendbird.android.SendBirdException;

public interface InitResultHandler {
    void onMigrationStarted();

    void onInitFailed(SendBirdException e);

    void onInitSucceed();
}
