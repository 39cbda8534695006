/*
 * Holds the int identifiers of four plurals resources. Passing one of them, with a count, to
 * Android's quantity-string lookup picks the wording that fits that count.
 */
package io.getstream.chat.android.compose;

/**
 * Plurals resource identifiers of the compose module.
 */
public abstract class R$plurals {
    public static final int stream_compose_member_count = 2131820547;
    public static final int stream_compose_message_list_header_typing_users = 2131820548;
    public static final int stream_compose_message_list_thread_footnote = 2131820549;
    public static final int stream_compose_message_list_thread_separator = 2131820550;
}
