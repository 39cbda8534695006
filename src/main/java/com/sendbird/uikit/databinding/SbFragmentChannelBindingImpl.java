/*
 * Binds the channel screen layout to its view fields. The public constructor has the data binding
 * library walk the inflated tree and collect the root and five child views into an array indexed
 * by the slots in sViewsWithIds. The private constructor then casts each slot into the superclass
 * fields. mDirtyFlags tracks pending work: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is nonzero.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;
import com.sendbird.uikit.R;
import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.MessageInputView;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public class SbFragmentChannelBindingImpl extends SbFragmentChannelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array; slot 0 holds the root layout, so
    // numbering starts at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.chvChannelHeader, 1);
    sViewsWithIds.put(R.id.mrvMessageList, 2);
    sViewsWithIds.put(R.id.statusFrame, 3);
    sViewsWithIds.put(R.id.vgInputBox, 4);
    sViewsWithIds.put(R.id.tvInformation, 5);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public SbFragmentChannelBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: the root at index 0 plus the five ids mapped in the static block.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private SbFragmentChannelBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed in field order, not slot order, so the text view comes from slot 5 and the
    // input box from slot 4.
    super(bindingComponent, root, 0, (AppBarView) bindings[1], (MessageRecyclerView) bindings[2],
        (StatusFrameView) bindings[3], (AppCompatTextView) bindings[5], (MessageInputView) bindings[4]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value makes hasPendingBindings return true until executeBindings resets the
      // flags to 0.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((com.sendbird.uikit.vm.ChannelViewModel) variable);
      variableSet = true;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable com.sendbird.uikit.vm.ChannelViewModel Vm) {
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
