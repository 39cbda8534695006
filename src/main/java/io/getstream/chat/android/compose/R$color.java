/*
 * Holds the int identifiers of the compose module's color resources, one public constant per
 * color, with no methods or state. Callers pass a constant to a resource lookup to get the color
 * itself. Each field is a static final int set from a literal, so Java copies the value into every
 * class that reads it when that class is compiled. A changed value therefore reaches those callers
 * only after they are recompiled as well.
 */
package io.getstream.chat.android.compose;

/**
 * Color resource identifiers of the compose module.
 */
public abstract class R$color {
    /**
     * Most colors come in pairs, where the second name adds a _dark suffix to the first, as with
     * app_background and app_background_dark. Only black_85, grey_gainsboro and white_85 have no
     * such partner.
     */
    public static final int stream_compose_app_background = 2131100583;
    public static final int stream_compose_app_background_dark = 2131100584;
    public static final int stream_compose_bars_background = 2131100591;
    public static final int stream_compose_bars_background_dark = 2131100592;
    public static final int stream_compose_black_85 = 2131100595;
    public static final int stream_compose_borders = 2131100597;
    public static final int stream_compose_borders_dark = 2131100598;
    public static final int stream_compose_disabled = 2131100599;
    public static final int stream_compose_disabled_dark = 2131100600;
    public static final int stream_compose_error_accent = 2131100601;
    public static final int stream_compose_error_accent_dark = 2131100602;
    public static final int stream_compose_grey_gainsboro = 2131100604;
    public static final int stream_compose_highlight = 2131100606;
    public static final int stream_compose_highlight_dark = 2131100607;
    public static final int stream_compose_info_accent = 2131100608;
    public static final int stream_compose_info_accent_dark = 2131100609;
    public static final int stream_compose_input_background = 2131100610;
    public static final int stream_compose_input_background_dark = 2131100611;
    public static final int stream_compose_link_background = 2131100612;
    public static final int stream_compose_link_background_dark = 2131100613;
    /**
     * The same suffix rule produces overlay_dark_dark: it is the _dark partner of overlay_dark,
     * not a typo, and each of the two has its own value.
     */
    public static final int stream_compose_overlay_dark = 2131100614;
    public static final int stream_compose_overlay_dark_dark = 2131100615;
    public static final int stream_compose_overlay_regular = 2131100616;
    public static final int stream_compose_overlay_regular_dark = 2131100617;
    public static final int stream_compose_primary_accent = 2131100618;
    public static final int stream_compose_primary_accent_dark = 2131100619;
    public static final int stream_compose_show_more_overlay = 2131100620;
    public static final int stream_compose_show_more_overlay_dark = 2131100621;
    public static final int stream_compose_show_more_text = 2131100622;
    public static final int stream_compose_show_more_text_dark = 2131100623;
    public static final int stream_compose_text_high_emphasis = 2131100624;
    public static final int stream_compose_text_high_emphasis_dark = 2131100625;
    /**
     * The inverse high-emphasis text color is a separate pair from text_high_emphasis, with its
     * own ids for both variants.
     */
    public static final int stream_compose_text_high_emphasis_inverse = 2131100626;
    public static final int stream_compose_text_high_emphasis_inverse_dark = 2131100627;
    public static final int stream_compose_text_low_emphasis = 2131100628;
    public static final int stream_compose_text_low_emphasis_dark = 2131100629;
    /**
     * Fields run in name order, and their values rise in that same order. Every value is distinct,
     * and some neighbours have gaps between them.
     */
    public static final int stream_compose_white_85 = 2131100631;
}
