/*
 * Declares a binding base for an open channel screen that keeps only the ConstraintLayout root as
 * a public field. The protected constructor takes the back button, header, message list, status
 * frame, text and input views along with the root, passes setup to ViewDataBinding and stores just
 * the root.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.MessageInputView;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class SbFragmentOpenChannelBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  protected SbFragmentOpenChannelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnMentionBack, AppBarView chvChannel,
      MessageRecyclerView mrvMessageList, ConstraintLayout root, StatusFrameView statusFrame,
      AppCompatTextView tvInformation, MessageInputView vgInputBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }
}
