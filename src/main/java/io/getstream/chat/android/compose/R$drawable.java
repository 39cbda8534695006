/*
 * Lists the int identifiers of the compose module's drawable resources as public static final
 * constants. They are ordered by name, with values that rise strictly and never repeat. The class
 * has no logic and no state; its fields are only read. Because the values are constant
 * expressions, each class that uses one gets the number fixed in at its own compile time. Editing
 * a value here does not change callers until they are rebuilt.
 */
package io.getstream.chat.android.compose;

/**
 * Drawable resource identifiers of the compose module.
 */
public abstract class R$drawable {
    /**
     * Four entries lack the ic_ infix: this one, message_seen, message_sent and preview_avatar.
     * Every other name here begins with stream_compose_ic_.
     */
    public static final int stream_compose_giphy_label = 2131231501;
    public static final int stream_compose_ic_add = 2131231502;
    /**
     * There are three separate arrow icons: arrow_back, arrow_down and arrow_left_black. Each has
     * its own id, so swapping one for another means changing the constant a caller names.
     */
    public static final int stream_compose_ic_arrow_back = 2131231504;
    public static final int stream_compose_ic_arrow_down = 2131231505;
    public static final int stream_compose_ic_arrow_left_black = 2131231506;
    public static final int stream_compose_ic_check_circle = 2131231510;
    public static final int stream_compose_ic_checkmark = 2131231511;
    public static final int stream_compose_ic_clear = 2131231514;
    public static final int stream_compose_ic_clock = 2131231515;
    public static final int stream_compose_ic_close = 2131231516;
    public static final int stream_compose_ic_command = 2131231517;
    public static final int stream_compose_ic_copy = 2131231518;
    public static final int stream_compose_ic_delete = 2131231519;
    public static final int stream_compose_ic_download = 2131231521;
    public static final int stream_compose_ic_edit = 2131231523;
    public static final int stream_compose_ic_error = 2131231524;
    /**
     * From here through ic_file_zip, most icons are keyed by a file extension, such as 7z, pdf or
     * xlsx. Three broader entries are named alongside them: audio_generic, video_generic and plain
     * generic. The constants themselves record no mapping from extension to icon.
     */
    public static final int stream_compose_ic_file_7z = 2131231525;
    public static final int stream_compose_ic_file_aac = 2131231526;
    public static final int stream_compose_ic_file_audio_generic = 2131231528;
    public static final int stream_compose_ic_file_csv = 2131231529;
    public static final int stream_compose_ic_file_doc = 2131231530;
    public static final int stream_compose_ic_file_docx = 2131231531;
    /**
     * file_download sits between file_docx and file_generic only because of name order. Unlike
     * most of its neighbours, it names no file extension.
     */
    public static final int stream_compose_ic_file_download = 2131231532;
    public static final int stream_compose_ic_file_generic = 2131231533;
    public static final int stream_compose_ic_file_html = 2131231534;
    public static final int stream_compose_ic_file_m4a = 2131231535;
    public static final int stream_compose_ic_file_md = 2131231536;
    public static final int stream_compose_ic_file_mov = 2131231537;
    public static final int stream_compose_ic_file_mp3 = 2131231538;
    public static final int stream_compose_ic_file_mp4 = 2131231539;
    public static final int stream_compose_ic_file_odt = 2131231540;
    public static final int stream_compose_ic_file_pdf = 2131231541;
    /**
     * ppt and pptx are separate constants with separate values, and so are doc/docx and xls/xlsx.
     * A caller choosing an icon must pick the exact one.
     */
    public static final int stream_compose_ic_file_ppt = 2131231543;
    public static final int stream_compose_ic_file_pptx = 2131231544;
    public static final int stream_compose_ic_file_rar = 2131231545;
    public static final int stream_compose_ic_file_rtf = 2131231546;
    public static final int stream_compose_ic_file_tar = 2131231547;
    public static final int stream_compose_ic_file_txt = 2131231549;
    public static final int stream_compose_ic_file_video_generic = 2131231550;
    public static final int stream_compose_ic_file_xls = 2131231551;
    public static final int stream_compose_ic_file_xlsx = 2131231552;
    /**
     * zip ends the file group. The next entry, ic_flag, starts the remaining icons, which are
     * named after actions or states.
     */
    public static final int stream_compose_ic_file_zip = 2131231553;
    public static final int stream_compose_ic_flag = 2131231554;
    public static final int stream_compose_ic_gallery = 2131231555;
    public static final int stream_compose_ic_giphy = 2131231556;
    public static final int stream_compose_ic_image_picker = 2131231557;
    public static final int stream_compose_ic_mark_as_unread = 2131231559;
    public static final int stream_compose_ic_mention = 2131231561;
    public static final int stream_compose_ic_menu_vertical = 2131231562;
    public static final int stream_compose_ic_message_pinned = 2131231563;
    /**
     * The microphone has four icons, mic, mic_active, mic_lock and mic_locked, whose values come
     * one after another.
     */
    public static final int stream_compose_ic_mic = 2131231564;
    public static final int stream_compose_ic_mic_active = 2131231565;
    public static final int stream_compose_ic_mic_lock = 2131231566;
    public static final int stream_compose_ic_mic_locked = 2131231567;
    public static final int stream_compose_ic_more = 2131231568;
    /**
     * pause and play are separate drawables with separate ids; neither constant toggles into the
     * other.
     */
    public static final int stream_compose_ic_pause = 2131231573;
    /**
     * pin and unpin are independent entries, and message_pinned is a third, distinct icon.
     */
    public static final int stream_compose_ic_pin = 2131231576;
    public static final int stream_compose_ic_play = 2131231578;
    /**
     * Each of the five reactions, lol, love, thumbs_down, thumbs_up and wut, has a plain icon and
     * a _selected icon. The _selected value is always exactly one above its plain partner, for
     * example 2131231580 and 2131231581 for lol.
     */
    public static final int stream_compose_ic_reaction_lol = 2131231580;
    public static final int stream_compose_ic_reaction_lol_selected = 2131231581;
    public static final int stream_compose_ic_reaction_love = 2131231582;
    public static final int stream_compose_ic_reaction_love_selected = 2131231583;
    public static final int stream_compose_ic_reaction_thumbs_down = 2131231584;
    public static final int stream_compose_ic_reaction_thumbs_down_selected = 2131231585;
    public static final int stream_compose_ic_reaction_thumbs_up = 2131231586;
    public static final int stream_compose_ic_reaction_thumbs_up_selected = 2131231587;
    public static final int stream_compose_ic_reaction_wut = 2131231588;
    public static final int stream_compose_ic_reaction_wut_selected = 2131231589;
    public static final int stream_compose_ic_reply = 2131231590;
    public static final int stream_compose_ic_resend = 2131231591;
    public static final int stream_compose_ic_send = 2131231593;
    public static final int stream_compose_ic_share = 2131231594;
    public static final int stream_compose_ic_show_in_chat = 2131231595;
    public static final int stream_compose_ic_stop_circle = 2131231596;
    public static final int stream_compose_ic_thread = 2131231597;
    public static final int stream_compose_ic_unpin = 2131231602;
    public static final int stream_compose_ic_visible_to_you = 2131231604;
    /**
     * message_seen and message_sent have consecutive values but are two separate resources.
     */
    public static final int stream_compose_message_seen = 2131231605;
    public static final int stream_compose_message_sent = 2131231606;
    public static final int stream_compose_preview_avatar = 2131231607;
}
