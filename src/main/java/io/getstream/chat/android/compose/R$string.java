/*
 * Gives each string resource of the compose module an int identifier, as public static final
 * constants sorted by name. The values rise strictly along with the names and none repeats, so
 * each id stands for exactly one string. There are no methods or state; callers hand a constant to
 * a resource lookup to get the text. Because the values are constant expressions, they are
 * compiled into those callers, which must be rebuilt to see a change.
 */
package io.getstream.chat.android.compose;

/**
 * String resource identifiers of the compose module.
 */
public abstract class R$string {
    /**
     * add_answer, edit_answer and view_answers are three independent strings; editing one leaves
     * the others untouched.
     */
    public static final int stream_compose_add_answer = 2131952190;
    public static final int stream_compose_also_sent_to_channel = 2131952191;
    public static final int stream_compose_attachment_gallery_share = 2131952192;
    public static final int stream_compose_attachments = 2131952193;
    public static final int stream_compose_audio_recording_preview = 2131952194;
    public static final int stream_compose_block_user = 2131952195;
    public static final int stream_compose_cancel = 2131952196;
    public static final int stream_compose_cannot_send_messages_label = 2131952197;
    /**
     * Five entries carry the cd_ prefix and sit together by name order: message_input,
     * message_item, play_button, record_audio_message and send_button.
     */
    public static final int stream_compose_cd_message_input = 2131952200;
    public static final int stream_compose_cd_message_item = 2131952201;
    public static final int stream_compose_cd_play_button = 2131952202;
    /**
     * cd_record_audio_message is distinct from record_audio_message further down, and each has its
     * own value.
     */
    public static final int stream_compose_cd_record_audio_message = 2131952203;
    public static final int stream_compose_cd_send_button = 2131952204;
    public static final int stream_compose_confirm = 2131952209;
    public static final int stream_compose_copy_message = 2131952210;
    public static final int stream_compose_delete_message = 2131952211;
    public static final int stream_compose_disconnected = 2131952214;
    public static final int stream_compose_dismiss = 2131952215;
    public static final int stream_compose_download = 2131952216;
    public static final int stream_compose_edit_answer = 2131952217;
    public static final int stream_compose_edit_message = 2131952218;
    public static final int stream_compose_flag_message = 2131952220;
    public static final int stream_compose_image_options = 2131952225;
    public static final int stream_compose_image_order = 2131952226;
    public static final int stream_compose_image_preview_photos = 2131952228;
    public static final int stream_compose_image_preview_share = 2131952231;
    public static final int stream_compose_mark_as_unread = 2131952235;
    /**
     * The media_gallery_preview_ strings form one group: could_not_share_attachment, delete,
     * preparing, reply, save_image and show_in_chat.
     */
    public static final int stream_compose_media_gallery_preview_could_not_share_attachment = 2131952236;
    public static final int stream_compose_media_gallery_preview_delete = 2131952237;
    public static final int stream_compose_media_gallery_preview_preparing = 2131952240;
    public static final int stream_compose_media_gallery_preview_reply = 2131952241;
    public static final int stream_compose_media_gallery_preview_save_image = 2131952242;
    public static final int stream_compose_media_gallery_preview_show_in_chat = 2131952244;
    /**
     * The large-file share prompt is split into two ids, a message and a title. The title's value
     * is one above the message's.
     */
    public static final int stream_compose_media_gallery_share_large_file_prompt_message = 2131952245;
    public static final int stream_compose_media_gallery_share_large_file_prompt_title = 2131952246;
    /**
     * member_count_online is a plain string, while member_count lives in the plurals class under a
     * different id. The two cannot be swapped.
     */
    public static final int stream_compose_member_count_online = 2131952247;
    public static final int stream_compose_message_composer_command_template = 2131952248;
    /**
     * Four composer error strings follow, covering attachment count, file size, message length and
     * links that are not allowed. Nothing here records whether any of them takes format arguments.
     */
    public static final int stream_compose_message_composer_error_attachment_count = 2131952249;
    public static final int stream_compose_message_composer_error_file_size = 2131952250;
    public static final int stream_compose_message_composer_error_message_length = 2131952251;
    public static final int stream_compose_message_composer_error_sending_links_not_allowed = 2131952252;
    /**
     * The recording hints, hold_to_record and slide_to_cancel, are separate ids that sit apart
     * from each other because of name order.
     */
    public static final int stream_compose_message_composer_hold_to_record = 2131952254;
    public static final int stream_compose_message_composer_instant_commands = 2131952255;
    public static final int stream_compose_message_composer_show_in_channel = 2131952256;
    public static final int stream_compose_message_composer_slide_to_cancel = 2131952257;
    public static final int stream_compose_message_deleted = 2131952258;
    public static final int stream_compose_message_label = 2131952259;
    /**
     * Strings with the message_list_ prefix run from here to message_list_you. They include the
     * three giphy action labels (cancel, send and shuffle) plus a giphy title.
     */
    public static final int stream_compose_message_list_empty_messages = 2131952260;
    public static final int stream_compose_message_list_error_cannot_open_link = 2131952261;
    public static final int stream_compose_message_list_footnote_edited = 2131952262;
    public static final int stream_compose_message_list_giphy_cancel = 2131952263;
    public static final int stream_compose_message_list_giphy_send = 2131952264;
    public static final int stream_compose_message_list_giphy_shuffle = 2131952265;
    public static final int stream_compose_message_list_giphy_title = 2131952266;
    public static final int stream_compose_message_list_translated = 2131952269;
    public static final int stream_compose_message_list_unread_separator = 2131952270;
    public static final int stream_compose_message_list_unsupported_attachment = 2131952271;
    public static final int stream_compose_message_list_you = 2131952272;
    public static final int stream_compose_message_moderated = 2131952273;
    public static final int stream_compose_ok = 2131952277;
    public static final int stream_compose_only_visible_to_you = 2131952278;
    public static final int stream_compose_pin_message = 2131952280;
    public static final int stream_compose_pinned_to_channel_by = 2131952284;
    /**
     * The poll strings are end_vote, see_more_options, suggest_option and view_result.
     * suggest_an_option, further down, is a different constant with a different value from
     * poll_suggest_option.
     */
    public static final int stream_compose_poll_end_vote = 2131952288;
    public static final int stream_compose_poll_see_more_options = 2131952306;
    public static final int stream_compose_poll_suggest_option = 2131952307;
    public static final int stream_compose_poll_view_result = 2131952309;
    /**
     * The quoted-message tags come as a trio, file, giphy and image, with consecutive values.
     */
    public static final int stream_compose_quoted_message_file_tag = 2131952311;
    public static final int stream_compose_quoted_message_giphy_tag = 2131952312;
    public static final int stream_compose_quoted_message_image_tag = 2131952313;
    public static final int stream_compose_record_audio_message = 2131952315;
    public static final int stream_compose_remaining_media_attachments_count = 2131952317;
    public static final int stream_compose_replied_to_thread = 2131952319;
    public static final int stream_compose_reply = 2131952320;
    public static final int stream_compose_reply_to_message = 2131952321;
    public static final int stream_compose_resend_message = 2131952322;
    public static final int stream_compose_send_message = 2131952341;
    public static final int stream_compose_show_more_reactions = 2131952343;
    public static final int stream_compose_suggest_an_option = 2131952345;
    public static final int stream_compose_thread_reply = 2131952347;
    public static final int stream_compose_thread_subtitle = 2131952348;
    public static final int stream_compose_thread_title = 2131952349;
    public static final int stream_compose_unblock_user = 2131952350;
    public static final int stream_compose_unpin_message = 2131952352;
    public static final int stream_compose_upload_file_count = 2131952354;
    public static final int stream_compose_upload_progress = 2131952355;
    /**
     * The user-status strings are last_seen, last_seen_just_now and online, each with its own id.
     */
    public static final int stream_compose_user_status_last_seen = 2131952356;
    public static final int stream_compose_user_status_last_seen_just_now = 2131952357;
    public static final int stream_compose_user_status_online = 2131952358;
    public static final int stream_compose_view_answers = 2131952359;
    public static final int stream_compose_waiting_for_network = 2131952360;
    /**
     * The last six constants use the stream_ui_ prefix instead of stream_compose_, yet they belong
     * to this same class and the same rising sequence of values. Three relate to the composer's
     * audio-record permission and its settings button. The other three are message-list entries.
     */
    public static final int stream_ui_message_composer_permission_audio_record_message = 2131952372;
    public static final int stream_ui_message_composer_permission_audio_record_title = 2131952373;
    public static final int stream_ui_message_composer_permissions_setting_button = 2131952382;
    public static final int stream_ui_message_list_attachment_display_error = 2131952385;
    /**
     * This id differs from stream_compose_message_deleted above. The two names point to separate
     * string resources.
     */
    public static final int stream_ui_message_list_message_deleted = 2131952391;
    public static final int stream_ui_message_list_video_display_error = 2131952392;
}
