package com.belmevik.android.sendbird;

import androidx.appcompat.app.AlertDialog;

import com.sendbird.android.UserMessageParams;
import com.sendbird.uikit.fragments.ChannelFragment;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class CustomChannelFragment extends ChannelFragment {

    // Field to interface back to cocos
    private EpisodeSendBirdSDKProxy sendBirdSDKProxy;
    /**
     * Kept so resumeSendMessageWithResponse can send the exact message that was checked.
     */
    private UserMessageParams sendingParams;
    private boolean hasActiveMessagePending = false;

    // Resumes the user's message
    public void resumeSendMessageWithResponse(boolean isAllowed){
        // Called once the game has checked the pending message. The pending flag is cleared on
        // both paths, so the next send is accepted.
        if(isAllowed){
            // All good, run the sendMessage code from the parent class
            super.sendUserMessage(sendingParams);
        }
        else{
            // Raise the alert view
            AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxActivity.getContext(), androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
            builder.setTitle("WARNING");
            builder.setMessage("Your message cannot be sent because it may violate our community guidelines, which can be found here: https://support.example/community-guidelines.");
            builder.setPositiveButton("OK", null);
            // Create and show the alert view
            builder.create().show();
        }

        // Clear the pending flag
        hasActiveMessagePending = false;
    }

    // Set the send proxy
    public void setSendBirdSDKProxy(EpisodeSendBirdSDKProxy proxy){
        sendBirdSDKProxy = proxy;
    }

    // Override send user message so the message is checked by cocos before it is sent
    @Override
    protected void sendUserMessage(final UserMessageParams userMessageParams) {
        final String message = userMessageParams.getMessage();
        // Messages over 1000 characters are dropped without any notice.
        if(message.length() > 1000){return;}

        // Only one message is checked at a time. Sends made while a check is pending are dropped,
        // not queued.
        if (!hasActiveMessagePending){
            hasActiveMessagePending = true;
            sendingParams = userMessageParams;

            // Run on the cocos GL thread
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    sendBirdSDKProxy.checkUserSendMessage(message);
                }
            });
        }
    }
}
