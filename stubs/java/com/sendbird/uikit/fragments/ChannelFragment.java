// Stand-in for SendBird UIKit's ChannelFragment: a channel's messages, oldest first, over an input
// and its send button. Sending goes through sendUserMessage, which subclasses may override.
package com.sendbird.uikit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;

public class ChannelFragment extends Fragment {

    private static final String KEY_CHANNEL_URL = "KEY_CHANNEL_URL";
    private static final String KEY_USE_INPUT_LEFT_BUTTON = "KEY_USE_INPUT_LEFT_BUTTON";

    private GroupChannel channel;
    private LinearLayout messageList;

    public static class Builder {
        private final Bundle args = new Bundle();
        private ChannelFragment customFragment = null;

        public Builder(String channelUrl) {
            args.putString(KEY_CHANNEL_URL, channelUrl);
        }

        public Builder setCustomChannelFragment(ChannelFragment fragment) {
            customFragment = fragment;
            return this;
        }

        /** The left button of the input (attachments) is shown only when used. */
        public Builder setUseInputLeftButton(boolean useInputLeftButton) {
            args.putBoolean(KEY_USE_INPUT_LEFT_BUTTON, useInputLeftButton);
            return this;
        }

        public ChannelFragment build() {
            ChannelFragment fragment = customFragment != null ? customFragment : new ChannelFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(requireContext());
        messageList = new LinearLayout(requireContext());
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(requireContext());
        // This stub gives the left button no click handler, so it does nothing when tapped, unlike
        // SendBird UIKit's channel screen, where it opens the attachment options.
        Button leftButton = new Button(requireContext());
        leftButton.setText("+");
        leftButton.setVisibility(requireArguments().getBoolean(KEY_USE_INPUT_LEFT_BUTTON, true) ? View.VISIBLE : View.GONE);
        EditText input = new EditText(requireContext());
        Button send = new Button(requireContext());
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                input.setText("");
                sendUserMessage(new UserMessageParams(text));
            }
        });
        inputBar.addView(leftButton);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        root.addView(inputBar);

        GroupChannel.getChannel(requireArguments().getString(KEY_CHANNEL_URL), (groupChannel, e) -> {
            channel = groupChannel;
            showMessages();
        });
        return root;
    }

    /**
     * This stub rebuilds the list only when the channel first loads and after this fragment's own
     * send, so other users' messages never appear until the view is recreated. SendBird UIKit's
     * list updates live as messages arrive.
     */
    private void showMessages() {
        if (channel == null || messageList == null) return;
        messageList.removeAllViews();
        for (BaseMessage message : channel.getMessages()) {
            TextView line = new TextView(requireContext());
            String sender = message instanceof UserMessage ? ((UserMessage) message).getSender().getNickname() : "";
            if (sender.isEmpty() && message instanceof UserMessage) {
                sender = ((UserMessage) message).getSender().getUserId();
            }
            line.setText(sender + ": " + message.getMessage());
            messageList.addView(line);
        }
    }

    protected void sendUserMessage(UserMessageParams userMessageParams) {
        if (channel == null) return;
        channel.sendUserMessage(userMessageParams, (userMessage, e) -> showMessages());
    }
}
