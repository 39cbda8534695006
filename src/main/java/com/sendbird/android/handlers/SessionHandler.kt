package com.sendbird.android.handlers

import com.sendbird.android.SendBirdException

/**
 * Session lifecycle callbacks; subclasses must implement all four. A new token is handed back
 * through the given SessionTokenRequester.
 */
abstract class SessionHandler {
    /**
     * This event fires when the SDK client successfully renews your session key.
     *
     */
    abstract fun onSessionRefreshed()

    /**
     * This event fires when session is closed because of session error.
     */
    abstract fun onSessionClosed()

    /**
     * This event fires when an error occurs with the session.
     *
     * @param e Session exception with error details.
     */
    abstract fun onSessionError(e: SendBirdException)
    /**
     * This event fires when a new session token is required.
     *
     * @param requester Used to hand over the new token.
     */
    abstract fun onSessionTokenRequired(requester: SessionTokenRequester)
}
