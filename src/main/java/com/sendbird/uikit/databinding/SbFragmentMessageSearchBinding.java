/*
 * Holds typed references to a message search screen's search bar, paged result list and status
 * frame. A subclass finds the views and hands them to the protected constructor, which passes
 * binding setup to ViewDataBinding and stores each view in a final field.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.PagerRecyclerView;
import com.sendbird.uikit.widgets.SearchBarView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class SbFragmentMessageSearchBinding extends ViewDataBinding {
  @NonNull
  public final SearchBarView searchBar;

  @NonNull
  public final PagerRecyclerView searchResultList;

  @NonNull
  public final StatusFrameView statusFrame;

  protected SbFragmentMessageSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SearchBarView searchBar, PagerRecyclerView searchResultList,
      StatusFrameView statusFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchBar = searchBar;
    this.searchResultList = searchResultList;
    this.statusFrame = statusFrame;
  }
}
