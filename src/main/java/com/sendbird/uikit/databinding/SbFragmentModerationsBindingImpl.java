/*
 * Binds a moderation menu layout to a header bar, four single menu item views and its LinearLayout
 * root, all held as base class fields. The public constructor maps the view tree into six slots,
 * and the private one casts them into the base constructor. A single dirty bit, set by
 * invalidateAll and cleared by executeBindings, drives hasPendingBindings.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.R;
import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.SingleMenuItemView;

public class SbFragmentModerationsBindingImpl extends SbFragmentModerationsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 holds the root, so the header and the four menu items take slots 1 to 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.abSettingsHeader, 1);
    sViewsWithIds.put(R.id.operatorsItem, 2);
    sViewsWithIds.put(R.id.mutedMembersItem, 3);
    sViewsWithIds.put(R.id.bannedMembersItem, 4);
    sViewsWithIds.put(R.id.freezeChannelItem, 5);
  }

  private long mDirtyFlags = -1L;

  public SbFragmentModerationsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private SbFragmentModerationsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed in the order 1, 4, 5, 3, 2, 0 rather than by number; per the static block,
    // that gives the header, then the banned members, freeze channel, muted members and operators
    // items, then the root.
    super(bindingComponent, root, 0, (AppBarView) bindings[1], (SingleMenuItemView) bindings[4],
        (SingleMenuItemView) bindings[5], (SingleMenuItemView) bindings[3], (SingleMenuItemView) bindings[2],
        (LinearLayout) bindings[0]);
    // Clears the tag on the base field vgContent, then tags the root so the binding can be found
    // from it.
    this.vgContent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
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
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }
}
