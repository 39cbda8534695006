/*
 * Holds typed references to the five child views of a channel screen layout: a header bar, a
 * message list, a status frame, an information text view and a message input box. A subclass finds
 * the views and passes them to the protected constructor, which stores each one in a final field
 * so callers reach them without looking them up.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.MessageInputView;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class SbFragmentChannelBinding extends ViewDataBinding {
  @NonNull
  public final AppBarView chvChannelHeader;

  @NonNull
  public final MessageRecyclerView mrvMessageList;

  @NonNull
  public final StatusFrameView statusFrame;

  @NonNull
  public final AppCompatTextView tvInformation;

  @NonNull
  public final MessageInputView vgInputBox;

  protected SbFragmentChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarView chvChannelHeader, MessageRecyclerView mrvMessageList,
      StatusFrameView statusFrame, AppCompatTextView tvInformation, MessageInputView vgInputBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chvChannelHeader = chvChannelHeader;
    this.mrvMessageList = mrvMessageList;
    this.statusFrame = statusFrame;
    this.tvInformation = tvInformation;
    this.vgInputBox = vgInputBox;
  }
}
