/*
 * Maps Android data binding layout resource ids and root-view tags to the binding class for each
 * of 78 layouts, and answers the reverse lookups that the data binding runtime asks of a mapper. A
 * layout id first passes through INTERNAL_LAYOUT_ID_LOOKUP to a dense local number from 1 to 78.
 * getDataBinder then checks the root view's tag against the one expected string for that layout
 * and builds the matching binding; local numbers above 37 go to one of two helpers, picked by
 * dividing by 50. getLayoutId and convertBrIdToString read two lazily built static tables, and
 * collectDependencies names one more mapper. All tables are filled in static initializers, and
 * this code only reads them after that.
 */
package com.sendbird.uikit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.databinding.SbFragmentChannelBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentChannelListBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentChannelSettingsBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentMessageSearchBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentModerationsBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentOpenChannelBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentOpenChannelSettingsBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentPhotoViewBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentSelectUsersBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentUserListBindingImpl;
import com.sendbird.uikit.databinding.SbFragmentUserTypeListBindingImpl;
import com.sendbird.uikit.databinding.SbViewAdminMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewAdminMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewAppBarBindingImpl;
import com.sendbird.uikit.databinding.SbViewChannelCoverBindingImpl;
import com.sendbird.uikit.databinding.SbViewChannelPreviewBindingImpl;
import com.sendbird.uikit.databinding.SbViewChannelSettingsBindingImpl;
import com.sendbird.uikit.databinding.SbViewDialogBindingImpl;
import com.sendbird.uikit.databinding.SbViewDialogListItemBindingImpl;
import com.sendbird.uikit.databinding.SbViewEmojiBindingImpl;
import com.sendbird.uikit.databinding.SbViewEmojiComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewEmojiListBindingImpl;
import com.sendbird.uikit.databinding.SbViewEmojiReactionBindingImpl;
import com.sendbird.uikit.databinding.SbViewEmojiReactionComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewEmojiReactionCountBindingImpl;
import com.sendbird.uikit.databinding.SbViewEmojiReactionCountComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewEmojiReactionListBindingImpl;
import com.sendbird.uikit.databinding.SbViewEmojiReactionUserBindingImpl;
import com.sendbird.uikit.databinding.SbViewEmojiReactionUserComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewEmojiReactionUserListBindingImpl;
import com.sendbird.uikit.databinding.SbViewMemberListItemBindingImpl;
import com.sendbird.uikit.databinding.SbViewMemberPreviewBindingImpl;
import com.sendbird.uikit.databinding.SbViewMessageInputBindingImpl;
import com.sendbird.uikit.databinding.SbViewMessagePreviewBindingImpl;
import com.sendbird.uikit.databinding.SbViewMessageRecyclerViewBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyFileImageMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyFileImageMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyFileMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyFileMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyFileVideoMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyFileVideoMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyMessageStatusBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyQuotedMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyUserMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewMyUserMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOgtagBindingImpl;
import com.sendbird.uikit.databinding.SbViewOpenChannelAdminMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOpenChannelAdminMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOpenChannelFileImageMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOpenChannelFileImageMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOpenChannelFileMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOpenChannelFileMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOpenChannelFileVideoMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOpenChannelFileVideoMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOpenChannelOgtagBindingImpl;
import com.sendbird.uikit.databinding.SbViewOpenChannelSettingsBindingImpl;
import com.sendbird.uikit.databinding.SbViewOpenChannelUserMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOpenChannelUserMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherFileImageMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherFileImageMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherFileMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherFileMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherFileVideoMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherFileVideoMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherQuotedMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherUserMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewOtherUserMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewSearchBarBindingImpl;
import com.sendbird.uikit.databinding.SbViewSearchResultPreviewBindingImpl;
import com.sendbird.uikit.databinding.SbViewSelectChannelTypeBindingImpl;
import com.sendbird.uikit.databinding.SbViewSingleMenuItemBindingImpl;
import com.sendbird.uikit.databinding.SbViewStatusFrameBindingImpl;
import com.sendbird.uikit.databinding.SbViewTimeLineMessageBindingImpl;
import com.sendbird.uikit.databinding.SbViewTimeLineMessageComponentBindingImpl;
import com.sendbird.uikit.databinding.SbViewToastBindingImpl;
import com.sendbird.uikit.databinding.SbViewUserListItemBindingImpl;
import com.sendbird.uikit.databinding.SbViewUserPreviewBindingImpl;
import com.sendbird.uikit.databinding.SbViewUserProfileBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves a binding in two steps: a table lookup turns the resource id into a local number, then
 * a switch on that number builds the binding. The local constants, the puts into
 * INTERNAL_LAYOUT_ID_LOOKUP, the cases in the three switches and the tag strings in
 * InnerLayoutIdLookup must stay in step. A layout needs a constant, a put, a case in the switch
 * its number's block reaches, and a tag entry; if any of these is missing, some lookup yields null
 * or 0 for it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 78 with no gaps. This lets 0 mean absent when read back from the
   * SparseIntArray, and lets the block arithmetic in getDataBinder, (n - 1) / 50, split them into
   * 1 to 50 and 51 to 78. In this table the numbering follows the alphabetical order of the layout
   * names.
   */
  private static final int LAYOUT_SBFRAGMENTCHANNEL = 1;

  private static final int LAYOUT_SBFRAGMENTCHANNELLIST = 2;

  private static final int LAYOUT_SBFRAGMENTCHANNELSETTINGS = 3;

  private static final int LAYOUT_SBFRAGMENTMESSAGESEARCH = 4;

  private static final int LAYOUT_SBFRAGMENTMODERATIONS = 5;

  private static final int LAYOUT_SBFRAGMENTOPENCHANNEL = 6;

  private static final int LAYOUT_SBFRAGMENTOPENCHANNELSETTINGS = 7;

  private static final int LAYOUT_SBFRAGMENTPHOTOVIEW = 8;

  private static final int LAYOUT_SBFRAGMENTSELECTUSERS = 9;

  private static final int LAYOUT_SBFRAGMENTUSERLIST = 10;

  private static final int LAYOUT_SBFRAGMENTUSERTYPELIST = 11;

  /**
   * Numbers 1 to 11 are the sb_fragment layouts and 12 starts the sb_view layouts. That grouping
   * has no effect on dispatch, which depends only on the number's value.
   */
  private static final int LAYOUT_SBVIEWADMINMESSAGE = 12;

  private static final int LAYOUT_SBVIEWADMINMESSAGECOMPONENT = 13;

  private static final int LAYOUT_SBVIEWAPPBAR = 14;

  private static final int LAYOUT_SBVIEWCHANNELCOVER = 15;

  private static final int LAYOUT_SBVIEWCHANNELPREVIEW = 16;

  private static final int LAYOUT_SBVIEWCHANNELSETTINGS = 17;

  private static final int LAYOUT_SBVIEWDIALOG = 18;

  private static final int LAYOUT_SBVIEWDIALOGLISTITEM = 19;

  private static final int LAYOUT_SBVIEWEMOJI = 20;

  private static final int LAYOUT_SBVIEWEMOJICOMPONENT = 21;

  private static final int LAYOUT_SBVIEWEMOJILIST = 22;

  private static final int LAYOUT_SBVIEWEMOJIREACTION = 23;

  private static final int LAYOUT_SBVIEWEMOJIREACTIONCOMPONENT = 24;

  private static final int LAYOUT_SBVIEWEMOJIREACTIONCOUNT = 25;

  private static final int LAYOUT_SBVIEWEMOJIREACTIONCOUNTCOMPONENT = 26;

  private static final int LAYOUT_SBVIEWEMOJIREACTIONLIST = 27;

  private static final int LAYOUT_SBVIEWEMOJIREACTIONUSER = 28;

  private static final int LAYOUT_SBVIEWEMOJIREACTIONUSERCOMPONENT = 29;

  private static final int LAYOUT_SBVIEWEMOJIREACTIONUSERLIST = 30;

  private static final int LAYOUT_SBVIEWMEMBERLISTITEM = 31;

  private static final int LAYOUT_SBVIEWMEMBERPREVIEW = 32;

  private static final int LAYOUT_SBVIEWMESSAGEINPUT = 33;

  private static final int LAYOUT_SBVIEWMESSAGEPREVIEW = 34;

  private static final int LAYOUT_SBVIEWMESSAGERECYCLERVIEW = 35;

  private static final int LAYOUT_SBVIEWMYFILEIMAGEMESSAGE = 36;

  /**
   * 37 is the highest local number handled directly in getDataBinder's first switch. Every number
   * from 1 up to here must have a case there, because a number at or below 50 that misses the
   * first switch is sent to internalGetViewDataBinding0, which holds only 38 to 50.
   */
  private static final int LAYOUT_SBVIEWMYFILEIMAGEMESSAGECOMPONENT = 37;

  /**
   * 38 opens the range internalGetViewDataBinding0 handles: (38 - 1) / 50 = 0, so MYFILEMESSAGE
   * reaches that helper.
   */
  private static final int LAYOUT_SBVIEWMYFILEMESSAGE = 38;

  private static final int LAYOUT_SBVIEWMYFILEMESSAGECOMPONENT = 39;

  private static final int LAYOUT_SBVIEWMYFILEVIDEOMESSAGE = 40;

  private static final int LAYOUT_SBVIEWMYFILEVIDEOMESSAGECOMPONENT = 41;

  private static final int LAYOUT_SBVIEWMYMESSAGESTATUS = 42;

  private static final int LAYOUT_SBVIEWMYQUOTEDMESSAGE = 43;

  private static final int LAYOUT_SBVIEWMYUSERMESSAGE = 44;

  private static final int LAYOUT_SBVIEWMYUSERMESSAGECOMPONENT = 45;

  private static final int LAYOUT_SBVIEWOGTAG = 46;

  private static final int LAYOUT_SBVIEWOPENCHANNELADMINMESSAGE = 47;

  private static final int LAYOUT_SBVIEWOPENCHANNELADMINMESSAGECOMPONENT = 48;

  private static final int LAYOUT_SBVIEWOPENCHANNELFILEIMAGEMESSAGE = 49;

  /**
   * 50 is the last number in block 0, since (50 - 1) / 50 = 0, while 51 gives (51 - 1) / 50 = 1.
   * Moving a layout across this boundary therefore also means moving its case to the other helper.
   */
  private static final int LAYOUT_SBVIEWOPENCHANNELFILEIMAGEMESSAGECOMPONENT = 50;

  /**
   * 51 starts internalGetViewDataBinding1's share. That share runs to 78 in this table, and the
   * arithmetic would keep sending numbers up to 100 to the same helper.
   */
  private static final int LAYOUT_SBVIEWOPENCHANNELFILEMESSAGE = 51;

  private static final int LAYOUT_SBVIEWOPENCHANNELFILEMESSAGECOMPONENT = 52;

  private static final int LAYOUT_SBVIEWOPENCHANNELFILEVIDEOMESSAGE = 53;

  private static final int LAYOUT_SBVIEWOPENCHANNELFILEVIDEOMESSAGECOMPONENT = 54;

  private static final int LAYOUT_SBVIEWOPENCHANNELOGTAG = 55;

  private static final int LAYOUT_SBVIEWOPENCHANNELSETTINGS = 56;

  private static final int LAYOUT_SBVIEWOPENCHANNELUSERMESSAGE = 57;

  private static final int LAYOUT_SBVIEWOPENCHANNELUSERMESSAGECOMPONENT = 58;

  private static final int LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGE = 59;

  private static final int LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGECOMPONENT = 60;

  private static final int LAYOUT_SBVIEWOTHERFILEMESSAGE = 61;

  private static final int LAYOUT_SBVIEWOTHERFILEMESSAGECOMPONENT = 62;

  private static final int LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGE = 63;

  private static final int LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGECOMPONENT = 64;

  private static final int LAYOUT_SBVIEWOTHERQUOTEDMESSAGE = 65;

  private static final int LAYOUT_SBVIEWOTHERUSERMESSAGE = 66;

  private static final int LAYOUT_SBVIEWOTHERUSERMESSAGECOMPONENT = 67;

  private static final int LAYOUT_SBVIEWSEARCHBAR = 68;

  private static final int LAYOUT_SBVIEWSEARCHRESULTPREVIEW = 69;

  private static final int LAYOUT_SBVIEWSELECTCHANNELTYPE = 70;

  private static final int LAYOUT_SBVIEWSINGLEMENUITEM = 71;

  private static final int LAYOUT_SBVIEWSTATUSFRAME = 72;

  private static final int LAYOUT_SBVIEWTIMELINEMESSAGE = 73;

  private static final int LAYOUT_SBVIEWTIMELINEMESSAGECOMPONENT = 74;

  private static final int LAYOUT_SBVIEWTOAST = 75;

  private static final int LAYOUT_SBVIEWUSERLISTITEM = 76;

  private static final int LAYOUT_SBVIEWUSERPREVIEW = 77;

  /**
   * 78 is the highest local number and matches the initial capacity given to both lookup tables. A
   * 79th layout would still land in block 1, since (79 - 1) / 50 = 1.
   */
  private static final int LAYOUT_SBVIEWUSERPROFILE = 78;

  /**
   * Keyed by R.layout resource ids, valued by the local numbers above. SparseIntArray.get returns
   * 0 for a key that was never put, and both getDataBinder overloads read that as a layout this
   * mapper does not know. The initial capacity of 78 equals the number of puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(78);

  static {
    // Each put pairs a layout resource with its local constant. A layout whose put is left out is
    // treated as unknown, so both getDataBinder overloads return null for it even if its switch
    // case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_channel, LAYOUT_SBFRAGMENTCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_channel_list, LAYOUT_SBFRAGMENTCHANNELLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_channel_settings, LAYOUT_SBFRAGMENTCHANNELSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_message_search, LAYOUT_SBFRAGMENTMESSAGESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_moderations, LAYOUT_SBFRAGMENTMODERATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_open_channel, LAYOUT_SBFRAGMENTOPENCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_open_channel_settings, LAYOUT_SBFRAGMENTOPENCHANNELSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_photo_view, LAYOUT_SBFRAGMENTPHOTOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_select_users, LAYOUT_SBFRAGMENTSELECTUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_user_list, LAYOUT_SBFRAGMENTUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_fragment_user_type_list, LAYOUT_SBFRAGMENTUSERTYPELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_admin_message, LAYOUT_SBVIEWADMINMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_admin_message_component, LAYOUT_SBVIEWADMINMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_app_bar, LAYOUT_SBVIEWAPPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_channel_cover, LAYOUT_SBVIEWCHANNELCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_channel_preview, LAYOUT_SBVIEWCHANNELPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_channel_settings, LAYOUT_SBVIEWCHANNELSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_dialog, LAYOUT_SBVIEWDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_dialog_list_item, LAYOUT_SBVIEWDIALOGLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_emoji, LAYOUT_SBVIEWEMOJI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_emoji_component, LAYOUT_SBVIEWEMOJICOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_emoji_list, LAYOUT_SBVIEWEMOJILIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_emoji_reaction, LAYOUT_SBVIEWEMOJIREACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_emoji_reaction_component, LAYOUT_SBVIEWEMOJIREACTIONCOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_emoji_reaction_count, LAYOUT_SBVIEWEMOJIREACTIONCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_emoji_reaction_count_component, LAYOUT_SBVIEWEMOJIREACTIONCOUNTCOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_emoji_reaction_list, LAYOUT_SBVIEWEMOJIREACTIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_emoji_reaction_user, LAYOUT_SBVIEWEMOJIREACTIONUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_emoji_reaction_user_component, LAYOUT_SBVIEWEMOJIREACTIONUSERCOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_emoji_reaction_user_list, LAYOUT_SBVIEWEMOJIREACTIONUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_member_list_item, LAYOUT_SBVIEWMEMBERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_member_preview, LAYOUT_SBVIEWMEMBERPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_message_input, LAYOUT_SBVIEWMESSAGEINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_message_preview, LAYOUT_SBVIEWMESSAGEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_message_recycler_view, LAYOUT_SBVIEWMESSAGERECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_file_image_message, LAYOUT_SBVIEWMYFILEIMAGEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_file_image_message_component, LAYOUT_SBVIEWMYFILEIMAGEMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_file_message, LAYOUT_SBVIEWMYFILEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_file_message_component, LAYOUT_SBVIEWMYFILEMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_file_video_message, LAYOUT_SBVIEWMYFILEVIDEOMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_file_video_message_component, LAYOUT_SBVIEWMYFILEVIDEOMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_message_status, LAYOUT_SBVIEWMYMESSAGESTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_quoted_message, LAYOUT_SBVIEWMYQUOTEDMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_user_message, LAYOUT_SBVIEWMYUSERMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_my_user_message_component, LAYOUT_SBVIEWMYUSERMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_ogtag, LAYOUT_SBVIEWOGTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_open_channel_admin_message, LAYOUT_SBVIEWOPENCHANNELADMINMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_open_channel_admin_message_component, LAYOUT_SBVIEWOPENCHANNELADMINMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_open_channel_file_image_message, LAYOUT_SBVIEWOPENCHANNELFILEIMAGEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_open_channel_file_image_message_component, LAYOUT_SBVIEWOPENCHANNELFILEIMAGEMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_open_channel_file_message, LAYOUT_SBVIEWOPENCHANNELFILEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_open_channel_file_message_component, LAYOUT_SBVIEWOPENCHANNELFILEMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_open_channel_file_video_message, LAYOUT_SBVIEWOPENCHANNELFILEVIDEOMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_open_channel_file_video_message_component, LAYOUT_SBVIEWOPENCHANNELFILEVIDEOMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_open_channel_ogtag, LAYOUT_SBVIEWOPENCHANNELOGTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_open_channel_settings, LAYOUT_SBVIEWOPENCHANNELSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_open_channel_user_message, LAYOUT_SBVIEWOPENCHANNELUSERMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_open_channel_user_message_component, LAYOUT_SBVIEWOPENCHANNELUSERMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_file_image_message, LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_file_image_message_component, LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_file_message, LAYOUT_SBVIEWOTHERFILEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_file_message_component, LAYOUT_SBVIEWOTHERFILEMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_file_video_message, LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_file_video_message_component, LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_quoted_message, LAYOUT_SBVIEWOTHERQUOTEDMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_user_message, LAYOUT_SBVIEWOTHERUSERMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_other_user_message_component, LAYOUT_SBVIEWOTHERUSERMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_search_bar, LAYOUT_SBVIEWSEARCHBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_search_result_preview, LAYOUT_SBVIEWSEARCHRESULTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_select_channel_type, LAYOUT_SBVIEWSELECTCHANNELTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_single_menu_item, LAYOUT_SBVIEWSINGLEMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_status_frame, LAYOUT_SBVIEWSTATUSFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_time_line_message, LAYOUT_SBVIEWTIMELINEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_time_line_message_component, LAYOUT_SBVIEWTIMELINEMESSAGECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_toast, LAYOUT_SBVIEWTOAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_user_list_item, LAYOUT_SBVIEWUSERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_user_preview, LAYOUT_SBVIEWUSERPREVIEW);
    // Last of the 78 puts. The static block runs once at class initialization, before any
    // getDataBinder call can read the table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sb_view_user_profile, LAYOUT_SBVIEWUSERPROFILE);
  }

  /**
   * Builds the binding for a single-root layout. An unknown resource id yields null without
   * touching the view. For a known id, the root view's tag must be non-null and equal the exact
   * string for that layout; otherwise an exception is thrown rather than null returned. Example:
   * R.layout.sb_view_toast maps to 75, which has no case in the first switch; (75 - 1) / 50 = 1
   * sends it to internalGetViewDataBinding1, where only the tag "layout/sb_view_toast_0" yields
   * SbViewToastBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // localizedLayoutId is in 1 to 78 for a known layout and 0 otherwise, so the > 0 test below is
    // the known-layout check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is found in the table, so views of unknown layouts are
      // never required to carry a tag.
      final Object tag = view.getTag();
      // A known layout whose root has no tag is an error here, not a null result. The message does
      // not name the layout, unlike the per-case exceptions below.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Handles local numbers 1 to 37 inline. Every case either returns a new binding or throws,
      // so control leaves this switch without a result only for numbers 38 and up.
      switch(localizedLayoutId) {
        // The tag is compared by calling equals on the string literal. A tag of any non-String
        // type therefore never matches and leads to the throw, and the earlier null check keeps a
        // null tag from reaching here.
        case  LAYOUT_SBFRAGMENTCHANNEL: {
          if ("layout/sb_fragment_channel_0".equals(tag)) {
            // A new binding object is built on every call; nothing in this mapper caches one or
            // reuses it for the same view.
            return new SbFragmentChannelBindingImpl(component, view);
          }
          // The received tag is appended to the message. A tag from another layout, such as
          // "layout/sb_fragment_channel_list_0" reaching this case, shows up in the error text.
          throw new IllegalArgumentException("The tag for sb_fragment_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTCHANNELLIST: {
          if ("layout/sb_fragment_channel_list_0".equals(tag)) {
            return new SbFragmentChannelListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_channel_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTCHANNELSETTINGS: {
          if ("layout/sb_fragment_channel_settings_0".equals(tag)) {
            return new SbFragmentChannelSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_channel_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTMESSAGESEARCH: {
          if ("layout/sb_fragment_message_search_0".equals(tag)) {
            return new SbFragmentMessageSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_message_search is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTMODERATIONS: {
          if ("layout/sb_fragment_moderations_0".equals(tag)) {
            return new SbFragmentModerationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_moderations is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTOPENCHANNEL: {
          if ("layout/sb_fragment_open_channel_0".equals(tag)) {
            return new SbFragmentOpenChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_open_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTOPENCHANNELSETTINGS: {
          if ("layout/sb_fragment_open_channel_settings_0".equals(tag)) {
            return new SbFragmentOpenChannelSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_open_channel_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTPHOTOVIEW: {
          if ("layout/sb_fragment_photo_view_0".equals(tag)) {
            return new SbFragmentPhotoViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_photo_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTSELECTUSERS: {
          if ("layout/sb_fragment_select_users_0".equals(tag)) {
            return new SbFragmentSelectUsersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_select_users is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTUSERLIST: {
          if ("layout/sb_fragment_user_list_0".equals(tag)) {
            return new SbFragmentUserListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_user_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SBFRAGMENTUSERTYPELIST: {
          if ("layout/sb_fragment_user_type_list_0".equals(tag)) {
            return new SbFragmentUserTypeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_fragment_user_type_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWADMINMESSAGE: {
          if ("layout/sb_view_admin_message_0".equals(tag)) {
            return new SbViewAdminMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_admin_message is invalid. Received: " + tag);
        }
        // Plain and component layouts have separate tags that differ only by "_component". Because
        // matching is exact, "layout/sb_view_admin_message_component_0" satisfies only this case
        // (13), and a view carrying it but looked up as sb_view_admin_message (12) throws.
        case  LAYOUT_SBVIEWADMINMESSAGECOMPONENT: {
          if ("layout/sb_view_admin_message_component_0".equals(tag)) {
            return new SbViewAdminMessageComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_admin_message_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWAPPBAR: {
          if ("layout/sb_view_app_bar_0".equals(tag)) {
            return new SbViewAppBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_app_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWCHANNELCOVER: {
          if ("layout/sb_view_channel_cover_0".equals(tag)) {
            return new SbViewChannelCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_channel_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWCHANNELPREVIEW: {
          if ("layout/sb_view_channel_preview_0".equals(tag)) {
            return new SbViewChannelPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_channel_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWCHANNELSETTINGS: {
          if ("layout/sb_view_channel_settings_0".equals(tag)) {
            return new SbViewChannelSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_channel_settings is invalid. Received: " + tag);
        }
        // sb_view_dialog and sb_view_dialog_list_item share a prefix, but their full tags differ,
        // so only "layout/sb_view_dialog_0" passes here and a list-item root looked up under this
        // id throws.
        case  LAYOUT_SBVIEWDIALOG: {
          if ("layout/sb_view_dialog_0".equals(tag)) {
            return new SbViewDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWDIALOGLISTITEM: {
          if ("layout/sb_view_dialog_list_item_0".equals(tag)) {
            return new SbViewDialogListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_dialog_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWEMOJI: {
          if ("layout/sb_view_emoji_0".equals(tag)) {
            return new SbViewEmojiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_emoji is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWEMOJICOMPONENT: {
          if ("layout/sb_view_emoji_component_0".equals(tag)) {
            return new SbViewEmojiComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_emoji_component is invalid. Received: " + tag);
        }
        // Neighbouring layouts such as emoji (20), emoji_component (21) and emoji_list (22) have
        // consecutive numbers. Each case is independent, so the order of cases inside the switch
        // does not change any result.
        case  LAYOUT_SBVIEWEMOJILIST: {
          if ("layout/sb_view_emoji_list_0".equals(tag)) {
            return new SbViewEmojiListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_emoji_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWEMOJIREACTION: {
          if ("layout/sb_view_emoji_reaction_0".equals(tag)) {
            return new SbViewEmojiReactionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_emoji_reaction is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWEMOJIREACTIONCOMPONENT: {
          if ("layout/sb_view_emoji_reaction_component_0".equals(tag)) {
            return new SbViewEmojiReactionComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWEMOJIREACTIONCOUNT: {
          if ("layout/sb_view_emoji_reaction_count_0".equals(tag)) {
            return new SbViewEmojiReactionCountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_count is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWEMOJIREACTIONCOUNTCOMPONENT: {
          if ("layout/sb_view_emoji_reaction_count_component_0".equals(tag)) {
            return new SbViewEmojiReactionCountComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_count_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWEMOJIREACTIONLIST: {
          if ("layout/sb_view_emoji_reaction_list_0".equals(tag)) {
            return new SbViewEmojiReactionListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWEMOJIREACTIONUSER: {
          if ("layout/sb_view_emoji_reaction_user_0".equals(tag)) {
            return new SbViewEmojiReactionUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_user is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWEMOJIREACTIONUSERCOMPONENT: {
          if ("layout/sb_view_emoji_reaction_user_component_0".equals(tag)) {
            return new SbViewEmojiReactionUserComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_user_component is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWEMOJIREACTIONUSERLIST: {
          if ("layout/sb_view_emoji_reaction_user_list_0".equals(tag)) {
            return new SbViewEmojiReactionUserListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_emoji_reaction_user_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMEMBERLISTITEM: {
          if ("layout/sb_view_member_list_item_0".equals(tag)) {
            return new SbViewMemberListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_member_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMEMBERPREVIEW: {
          if ("layout/sb_view_member_preview_0".equals(tag)) {
            return new SbViewMemberPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_member_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMESSAGEINPUT: {
          if ("layout/sb_view_message_input_0".equals(tag)) {
            return new SbViewMessageInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_message_input is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMESSAGEPREVIEW: {
          if ("layout/sb_view_message_preview_0".equals(tag)) {
            return new SbViewMessagePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_message_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMESSAGERECYCLERVIEW: {
          if ("layout/sb_view_message_recycler_view_0".equals(tag)) {
            return new SbViewMessageRecyclerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_message_recycler_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMYFILEIMAGEMESSAGE: {
          if ("layout/sb_view_my_file_image_message_0".equals(tag)) {
            return new SbViewMyFileImageMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sb_view_my_file_image_message is invalid. Received: " + tag);
        }
        case  LAYOUT_SBVIEWMYFILEIMAGEMESSAGECOMPONENT: {
          if ("layout/sb_view_my_file_image_message_component_0".equals(tag)) {
            return new SbViewMyFileImageMessageComponentBindingImpl(component, view);
          }
          // Case 37 is the last one inline. Number 38 and above find no case in this switch and go
          // on to the block arithmetic below.
          throw new IllegalArgumentException("The tag for sb_view_my_file_image_message_component is invalid. Received: " + tag);
        }
      }
      // The remaining layouts are handled by the helpers, in blocks of 50 ids
      int index = (localizedLayoutId - 1) / 50;
      // Worked numbers: 38 gives (38 - 1) / 50 = 0 and 50 gives 49 / 50 = 0, both going to
      // internalGetViewDataBinding0; 51 gives 50 / 50 = 1 and 78 gives 77 / 50 = 1, both going to
      // internalGetViewDataBinding1. localizedLayoutId is at least 1 here, so index is never
      // negative.
      switch(index) {
        // By the arithmetic, block 0 also covers 1 to 37. Those numbers never get here, because
        // the switch above returns or throws for each of them.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Block 1 takes numbers 51 to 100, and only 51 to 78 have cases in that helper.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Null comes back for an unknown resource id, for a block index with no case (numbers above
    // 100), and whenever a helper itself returns null.
    return null;
  }

  /**
   * Holds the cases for local numbers 38 to 50, 13 layouts in all, each checking the tag and then
   * building the binding or throwing. It relies on getDataBinder's earlier null check: given a
   * null tag directly, every case would fail equals and throw IllegalArgumentException with
   * "Received: null".
   */
  private  ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Switches on the local number passed in; a number outside 38 to 50 matches no case and falls
    // through to the null return.
    switch(localizedLayoutId) {
      // 38 is the first number past the inline switch, and (38 - 1) / 50 = 0 routes it here.
      case  LAYOUT_SBVIEWMYFILEMESSAGE: {
        if ("layout/sb_view_my_file_message_0".equals(tag)) {
          return new SbViewMyFileMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYFILEMESSAGECOMPONENT: {
        if ("layout/sb_view_my_file_message_component_0".equals(tag)) {
          return new SbViewMyFileMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYFILEVIDEOMESSAGE: {
        if ("layout/sb_view_my_file_video_message_0".equals(tag)) {
          return new SbViewMyFileVideoMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_video_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYFILEVIDEOMESSAGECOMPONENT: {
        if ("layout/sb_view_my_file_video_message_component_0".equals(tag)) {
          return new SbViewMyFileVideoMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_file_video_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYMESSAGESTATUS: {
        if ("layout/sb_view_my_message_status_0".equals(tag)) {
          return new SbViewMyMessageStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_message_status is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYQUOTEDMESSAGE: {
        if ("layout/sb_view_my_quoted_message_0".equals(tag)) {
          return new SbViewMyQuotedMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_quoted_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYUSERMESSAGE: {
        if ("layout/sb_view_my_user_message_0".equals(tag)) {
          return new SbViewMyUserMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_user_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWMYUSERMESSAGECOMPONENT: {
        if ("layout/sb_view_my_user_message_component_0".equals(tag)) {
          return new SbViewMyUserMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_my_user_message_component is invalid. Received: " + tag);
      }
      // OGTAG is 46, and (46 - 1) / 50 = 0 puts it in this helper, while the open channel ogtag
      // layout (55) lands in the next one.
      case  LAYOUT_SBVIEWOGTAG: {
        if ("layout/sb_view_ogtag_0".equals(tag)) {
          return new SbViewOgtagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_ogtag is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELADMINMESSAGE: {
        if ("layout/sb_view_open_channel_admin_message_0".equals(tag)) {
          return new SbViewOpenChannelAdminMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_admin_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELADMINMESSAGECOMPONENT: {
        if ("layout/sb_view_open_channel_admin_message_component_0".equals(tag)) {
          return new SbViewOpenChannelAdminMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_admin_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELFILEIMAGEMESSAGE: {
        if ("layout/sb_view_open_channel_file_image_message_0".equals(tag)) {
          return new SbViewOpenChannelFileImageMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_image_message is invalid. Received: " + tag);
      }
      // 50 is the last number this helper serves. The next local number, 51, computes index 1 and
      // goes to internalGetViewDataBinding1.
      case  LAYOUT_SBVIEWOPENCHANNELFILEIMAGEMESSAGECOMPONENT: {
        if ("layout/sb_view_open_channel_file_image_message_component_0".equals(tag)) {
          return new SbViewOpenChannelFileImageMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_image_message_component is invalid. Received: " + tag);
      }
    }
    // From getDataBinder only numbers 38 to 50 arrive here, and each has a case above. This null
    // therefore appears only if the cases and the constants fall out of step.
    return null;
  }

  /**
   * Holds the cases for local numbers 51 to 78, 28 layouts, reached when (n - 1) / 50 = 1. It
   * follows the same tag matching and exception rules as internalGetViewDataBinding0.
   */
  private  ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Numbers 79 to 100 would also be routed here by the arithmetic, but they have no case, so
    // they fall through to null.
    switch(localizedLayoutId) {
      // 51 is the first number of block 1: (51 - 1) / 50 = 1.
      case  LAYOUT_SBVIEWOPENCHANNELFILEMESSAGE: {
        if ("layout/sb_view_open_channel_file_message_0".equals(tag)) {
          return new SbViewOpenChannelFileMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELFILEMESSAGECOMPONENT: {
        if ("layout/sb_view_open_channel_file_message_component_0".equals(tag)) {
          return new SbViewOpenChannelFileMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELFILEVIDEOMESSAGE: {
        if ("layout/sb_view_open_channel_file_video_message_0".equals(tag)) {
          return new SbViewOpenChannelFileVideoMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_video_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELFILEVIDEOMESSAGECOMPONENT: {
        if ("layout/sb_view_open_channel_file_video_message_component_0".equals(tag)) {
          return new SbViewOpenChannelFileVideoMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_file_video_message_component is invalid. Received: " + tag);
      }
      // OPENCHANNELOGTAG is 55, and its tag "layout/sb_view_open_channel_ogtag_0" differs from the
      // "layout/sb_view_ogtag_0" expected by case 46, so each of the two layouts accepts only its
      // own tag.
      case  LAYOUT_SBVIEWOPENCHANNELOGTAG: {
        if ("layout/sb_view_open_channel_ogtag_0".equals(tag)) {
          return new SbViewOpenChannelOgtagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_ogtag is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELSETTINGS: {
        if ("layout/sb_view_open_channel_settings_0".equals(tag)) {
          return new SbViewOpenChannelSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELUSERMESSAGE: {
        if ("layout/sb_view_open_channel_user_message_0".equals(tag)) {
          return new SbViewOpenChannelUserMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_user_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOPENCHANNELUSERMESSAGECOMPONENT: {
        if ("layout/sb_view_open_channel_user_message_component_0".equals(tag)) {
          return new SbViewOpenChannelUserMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_open_channel_user_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGE: {
        if ("layout/sb_view_other_file_image_message_0".equals(tag)) {
          return new SbViewOtherFileImageMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_image_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERFILEIMAGEMESSAGECOMPONENT: {
        if ("layout/sb_view_other_file_image_message_component_0".equals(tag)) {
          return new SbViewOtherFileImageMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_image_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERFILEMESSAGE: {
        if ("layout/sb_view_other_file_message_0".equals(tag)) {
          return new SbViewOtherFileMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERFILEMESSAGECOMPONENT: {
        if ("layout/sb_view_other_file_message_component_0".equals(tag)) {
          return new SbViewOtherFileMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGE: {
        if ("layout/sb_view_other_file_video_message_0".equals(tag)) {
          return new SbViewOtherFileVideoMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_video_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERFILEVIDEOMESSAGECOMPONENT: {
        if ("layout/sb_view_other_file_video_message_component_0".equals(tag)) {
          return new SbViewOtherFileVideoMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_file_video_message_component is invalid. Received: " + tag);
      }
      // Related layouts can sit in different helpers: MYQUOTEDMESSAGE is 43, in block 0, and
      // OTHERQUOTEDMESSAGE is 65, here. Placement follows the number alone.
      case  LAYOUT_SBVIEWOTHERQUOTEDMESSAGE: {
        if ("layout/sb_view_other_quoted_message_0".equals(tag)) {
          return new SbViewOtherQuotedMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_quoted_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERUSERMESSAGE: {
        if ("layout/sb_view_other_user_message_0".equals(tag)) {
          return new SbViewOtherUserMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_user_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWOTHERUSERMESSAGECOMPONENT: {
        if ("layout/sb_view_other_user_message_component_0".equals(tag)) {
          return new SbViewOtherUserMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_other_user_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWSEARCHBAR: {
        if ("layout/sb_view_search_bar_0".equals(tag)) {
          return new SbViewSearchBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_search_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWSEARCHRESULTPREVIEW: {
        if ("layout/sb_view_search_result_preview_0".equals(tag)) {
          return new SbViewSearchResultPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_search_result_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWSELECTCHANNELTYPE: {
        if ("layout/sb_view_select_channel_type_0".equals(tag)) {
          return new SbViewSelectChannelTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_select_channel_type is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWSINGLEMENUITEM: {
        if ("layout/sb_view_single_menu_item_0".equals(tag)) {
          return new SbViewSingleMenuItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_single_menu_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWSTATUSFRAME: {
        if ("layout/sb_view_status_frame_0".equals(tag)) {
          return new SbViewStatusFrameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_status_frame is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWTIMELINEMESSAGE: {
        if ("layout/sb_view_time_line_message_0".equals(tag)) {
          return new SbViewTimeLineMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_time_line_message is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWTIMELINEMESSAGECOMPONENT: {
        if ("layout/sb_view_time_line_message_component_0".equals(tag)) {
          return new SbViewTimeLineMessageComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_time_line_message_component is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWTOAST: {
        if ("layout/sb_view_toast_0".equals(tag)) {
          return new SbViewToastBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_toast is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWUSERLISTITEM: {
        if ("layout/sb_view_user_list_item_0".equals(tag)) {
          return new SbViewUserListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_user_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SBVIEWUSERPREVIEW: {
        if ("layout/sb_view_user_preview_0".equals(tag)) {
          return new SbViewUserPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_user_preview is invalid. Received: " + tag);
      }
      // USERPROFILE is 78, the largest local number. (78 - 1) / 50 = 1 routes it here, and its tag
      // must be "layout/sb_view_user_profile_0".
      case  LAYOUT_SBVIEWUSERPROFILE: {
        if ("layout/sb_view_user_profile_0".equals(tag)) {
          return new SbViewUserProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sb_view_user_profile is invalid. Received: " + tag);
      }
    }
    // Reached for any local number with no case here, such as 79 to 100 if one were ever put into
    // the lookup without a matching case.
    return null;
  }

  /**
   * Overload for bindings whose layout spans several root views. A null or empty array gives null
   * before any lookup, an unknown id gives null, and a known id requires a tag on the first root
   * or a RuntimeException is thrown. The switch below has no cases, so a known layout that passes
   * the tag check also reaches the null return; bindings for these 78 layouts are built only by
   * the single-view overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length check comes before views[0] is read, so an empty array cannot cause an
    // ArrayIndexOutOfBoundsException below.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same table as the single-view overload, giving 0 for an unknown resource id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is consulted and the other entries in views are not read. A null
      // first entry would throw NullPointerException here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    // Every path through this overload that does not throw ends here with null.
    return null;
  }

  /**
   * Reverse lookup from a root tag string to the R.layout resource id, not to the local number.
   * For example, "layout/sb_view_toast_0" yields R.layout.sb_view_toast, and null or an
   * unrecognized tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null gives 0 directly, the same answer that a map miss gives below.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys initializes that holder class. Its 78 puts
    // therefore run on the first getLayoutId call rather than when this mapper class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A miss returns a null Integer, which would throw NullPointerException if unboxed directly,
    // so it is turned into 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a local binding-property index into its name using InnerBrLookup. Indices 0 to 12 are
   * filled; any other index yields null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call here triggers InnerBrLookup's static block, so the 13 names are built only
    // when first needed.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Reports the mappers this one depends on: a single mapper from the androidx.databinding base
   * adapters library. A new list and a new mapper instance are created on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single entry added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static block fills the property-name table only when convertBrIdToString
   * first reads it. The JVM runs that block once, under class-initialization locking, so
   * concurrent first calls all see the filled table.
   */
  private static class InnerBrLookup {
    /**
     * Keys 0 to 12 with no gaps, and a capacity of 13 to match. After key 0, the names run in
     * alphabetical order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      // Key 0 holds "_all", and keys 1 to 12 hold the named properties.
      sKeys.put(0, "_all");
      sKeys.put(1, "channel");
      sKeys.put(2, "emoji");
      sKeys.put(3, "enabled");
      sKeys.put(4, "highlightInfo");
      sKeys.put(5, "message");
      sKeys.put(6, "messageGroupType");
      sKeys.put(7, "messageList");
      sKeys.put(8, "reaction");
      sKeys.put(9, "selected");
      sKeys.put(10, "user");
      sKeys.put(11, "userInfo");
      // "vm" at 12 is the last key, so convertBrIdToString(13) or any higher index returns null.
      sKeys.put(12, "vm");
    }
  }

  /**
   * Holder for the tag-to-resource map used by getLayoutId, initialized on that method's first
   * read. Its keys must be the same strings the getDataBinder cases compare against; otherwise
   * getLayoutId and getDataBinder would disagree about which tags are valid.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 78 makes HashMap size its table to 128 buckets, with a resize
     * threshold of 96 at the default 0.75 load factor. The 78 puts below therefore fit without
     * rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(78);

    static {
      // Each key is the root tag string for one layout, of the form "layout/<name>_0", mapped to
      // the full R.layout id. The layout's local number is not stored here.
      sKeys.put("layout/sb_fragment_channel_0", com.sendbird.uikit.R.layout.sb_fragment_channel);
      sKeys.put("layout/sb_fragment_channel_list_0", com.sendbird.uikit.R.layout.sb_fragment_channel_list);
      sKeys.put("layout/sb_fragment_channel_settings_0", com.sendbird.uikit.R.layout.sb_fragment_channel_settings);
      sKeys.put("layout/sb_fragment_message_search_0", com.sendbird.uikit.R.layout.sb_fragment_message_search);
      sKeys.put("layout/sb_fragment_moderations_0", com.sendbird.uikit.R.layout.sb_fragment_moderations);
      sKeys.put("layout/sb_fragment_open_channel_0", com.sendbird.uikit.R.layout.sb_fragment_open_channel);
      sKeys.put("layout/sb_fragment_open_channel_settings_0", com.sendbird.uikit.R.layout.sb_fragment_open_channel_settings);
      sKeys.put("layout/sb_fragment_photo_view_0", com.sendbird.uikit.R.layout.sb_fragment_photo_view);
      sKeys.put("layout/sb_fragment_select_users_0", com.sendbird.uikit.R.layout.sb_fragment_select_users);
      sKeys.put("layout/sb_fragment_user_list_0", com.sendbird.uikit.R.layout.sb_fragment_user_list);
      sKeys.put("layout/sb_fragment_user_type_list_0", com.sendbird.uikit.R.layout.sb_fragment_user_type_list);
      sKeys.put("layout/sb_view_admin_message_0", com.sendbird.uikit.R.layout.sb_view_admin_message);
      sKeys.put("layout/sb_view_admin_message_component_0", com.sendbird.uikit.R.layout.sb_view_admin_message_component);
      sKeys.put("layout/sb_view_app_bar_0", com.sendbird.uikit.R.layout.sb_view_app_bar);
      sKeys.put("layout/sb_view_channel_cover_0", com.sendbird.uikit.R.layout.sb_view_channel_cover);
      sKeys.put("layout/sb_view_channel_preview_0", com.sendbird.uikit.R.layout.sb_view_channel_preview);
      sKeys.put("layout/sb_view_channel_settings_0", com.sendbird.uikit.R.layout.sb_view_channel_settings);
      sKeys.put("layout/sb_view_dialog_0", com.sendbird.uikit.R.layout.sb_view_dialog);
      sKeys.put("layout/sb_view_dialog_list_item_0", com.sendbird.uikit.R.layout.sb_view_dialog_list_item);
      sKeys.put("layout/sb_view_emoji_0", com.sendbird.uikit.R.layout.sb_view_emoji);
      sKeys.put("layout/sb_view_emoji_component_0", com.sendbird.uikit.R.layout.sb_view_emoji_component);
      sKeys.put("layout/sb_view_emoji_list_0", com.sendbird.uikit.R.layout.sb_view_emoji_list);
      sKeys.put("layout/sb_view_emoji_reaction_0", com.sendbird.uikit.R.layout.sb_view_emoji_reaction);
      sKeys.put("layout/sb_view_emoji_reaction_component_0", com.sendbird.uikit.R.layout.sb_view_emoji_reaction_component);
      sKeys.put("layout/sb_view_emoji_reaction_count_0", com.sendbird.uikit.R.layout.sb_view_emoji_reaction_count);
      sKeys.put("layout/sb_view_emoji_reaction_count_component_0", com.sendbird.uikit.R.layout.sb_view_emoji_reaction_count_component);
      sKeys.put("layout/sb_view_emoji_reaction_list_0", com.sendbird.uikit.R.layout.sb_view_emoji_reaction_list);
      sKeys.put("layout/sb_view_emoji_reaction_user_0", com.sendbird.uikit.R.layout.sb_view_emoji_reaction_user);
      sKeys.put("layout/sb_view_emoji_reaction_user_component_0", com.sendbird.uikit.R.layout.sb_view_emoji_reaction_user_component);
      sKeys.put("layout/sb_view_emoji_reaction_user_list_0", com.sendbird.uikit.R.layout.sb_view_emoji_reaction_user_list);
      sKeys.put("layout/sb_view_member_list_item_0", com.sendbird.uikit.R.layout.sb_view_member_list_item);
      sKeys.put("layout/sb_view_member_preview_0", com.sendbird.uikit.R.layout.sb_view_member_preview);
      sKeys.put("layout/sb_view_message_input_0", com.sendbird.uikit.R.layout.sb_view_message_input);
      sKeys.put("layout/sb_view_message_preview_0", com.sendbird.uikit.R.layout.sb_view_message_preview);
      sKeys.put("layout/sb_view_message_recycler_view_0", com.sendbird.uikit.R.layout.sb_view_message_recycler_view);
      sKeys.put("layout/sb_view_my_file_image_message_0", com.sendbird.uikit.R.layout.sb_view_my_file_image_message);
      sKeys.put("layout/sb_view_my_file_image_message_component_0", com.sendbird.uikit.R.layout.sb_view_my_file_image_message_component);
      sKeys.put("layout/sb_view_my_file_message_0", com.sendbird.uikit.R.layout.sb_view_my_file_message);
      sKeys.put("layout/sb_view_my_file_message_component_0", com.sendbird.uikit.R.layout.sb_view_my_file_message_component);
      sKeys.put("layout/sb_view_my_file_video_message_0", com.sendbird.uikit.R.layout.sb_view_my_file_video_message);
      sKeys.put("layout/sb_view_my_file_video_message_component_0", com.sendbird.uikit.R.layout.sb_view_my_file_video_message_component);
      sKeys.put("layout/sb_view_my_message_status_0", com.sendbird.uikit.R.layout.sb_view_my_message_status);
      sKeys.put("layout/sb_view_my_quoted_message_0", com.sendbird.uikit.R.layout.sb_view_my_quoted_message);
      sKeys.put("layout/sb_view_my_user_message_0", com.sendbird.uikit.R.layout.sb_view_my_user_message);
      sKeys.put("layout/sb_view_my_user_message_component_0", com.sendbird.uikit.R.layout.sb_view_my_user_message_component);
      sKeys.put("layout/sb_view_ogtag_0", com.sendbird.uikit.R.layout.sb_view_ogtag);
      sKeys.put("layout/sb_view_open_channel_admin_message_0", com.sendbird.uikit.R.layout.sb_view_open_channel_admin_message);
      sKeys.put("layout/sb_view_open_channel_admin_message_component_0", com.sendbird.uikit.R.layout.sb_view_open_channel_admin_message_component);
      sKeys.put("layout/sb_view_open_channel_file_image_message_0", com.sendbird.uikit.R.layout.sb_view_open_channel_file_image_message);
      sKeys.put("layout/sb_view_open_channel_file_image_message_component_0", com.sendbird.uikit.R.layout.sb_view_open_channel_file_image_message_component);
      sKeys.put("layout/sb_view_open_channel_file_message_0", com.sendbird.uikit.R.layout.sb_view_open_channel_file_message);
      sKeys.put("layout/sb_view_open_channel_file_message_component_0", com.sendbird.uikit.R.layout.sb_view_open_channel_file_message_component);
      sKeys.put("layout/sb_view_open_channel_file_video_message_0", com.sendbird.uikit.R.layout.sb_view_open_channel_file_video_message);
      sKeys.put("layout/sb_view_open_channel_file_video_message_component_0", com.sendbird.uikit.R.layout.sb_view_open_channel_file_video_message_component);
      sKeys.put("layout/sb_view_open_channel_ogtag_0", com.sendbird.uikit.R.layout.sb_view_open_channel_ogtag);
      sKeys.put("layout/sb_view_open_channel_settings_0", com.sendbird.uikit.R.layout.sb_view_open_channel_settings);
      sKeys.put("layout/sb_view_open_channel_user_message_0", com.sendbird.uikit.R.layout.sb_view_open_channel_user_message);
      sKeys.put("layout/sb_view_open_channel_user_message_component_0", com.sendbird.uikit.R.layout.sb_view_open_channel_user_message_component);
      sKeys.put("layout/sb_view_other_file_image_message_0", com.sendbird.uikit.R.layout.sb_view_other_file_image_message);
      sKeys.put("layout/sb_view_other_file_image_message_component_0", com.sendbird.uikit.R.layout.sb_view_other_file_image_message_component);
      sKeys.put("layout/sb_view_other_file_message_0", com.sendbird.uikit.R.layout.sb_view_other_file_message);
      sKeys.put("layout/sb_view_other_file_message_component_0", com.sendbird.uikit.R.layout.sb_view_other_file_message_component);
      sKeys.put("layout/sb_view_other_file_video_message_0", com.sendbird.uikit.R.layout.sb_view_other_file_video_message);
      sKeys.put("layout/sb_view_other_file_video_message_component_0", com.sendbird.uikit.R.layout.sb_view_other_file_video_message_component);
      sKeys.put("layout/sb_view_other_quoted_message_0", com.sendbird.uikit.R.layout.sb_view_other_quoted_message);
      sKeys.put("layout/sb_view_other_user_message_0", com.sendbird.uikit.R.layout.sb_view_other_user_message);
      sKeys.put("layout/sb_view_other_user_message_component_0", com.sendbird.uikit.R.layout.sb_view_other_user_message_component);
      sKeys.put("layout/sb_view_search_bar_0", com.sendbird.uikit.R.layout.sb_view_search_bar);
      sKeys.put("layout/sb_view_search_result_preview_0", com.sendbird.uikit.R.layout.sb_view_search_result_preview);
      sKeys.put("layout/sb_view_select_channel_type_0", com.sendbird.uikit.R.layout.sb_view_select_channel_type);
      sKeys.put("layout/sb_view_single_menu_item_0", com.sendbird.uikit.R.layout.sb_view_single_menu_item);
      sKeys.put("layout/sb_view_status_frame_0", com.sendbird.uikit.R.layout.sb_view_status_frame);
      sKeys.put("layout/sb_view_time_line_message_0", com.sendbird.uikit.R.layout.sb_view_time_line_message);
      sKeys.put("layout/sb_view_time_line_message_component_0", com.sendbird.uikit.R.layout.sb_view_time_line_message_component);
      sKeys.put("layout/sb_view_toast_0", com.sendbird.uikit.R.layout.sb_view_toast);
      sKeys.put("layout/sb_view_user_list_item_0", com.sendbird.uikit.R.layout.sb_view_user_list_item);
      sKeys.put("layout/sb_view_user_preview_0", com.sendbird.uikit.R.layout.sb_view_user_preview);
      // Last of 78 entries, one per layout in INTERNAL_LAYOUT_ID_LOOKUP. A layout added there
      // without an entry here still binds through getDataBinder but gets 0 from getLayoutId.
      sKeys.put("layout/sb_view_user_profile_0", com.sendbird.uikit.R.layout.sb_view_user_profile);
    }
  }
}
