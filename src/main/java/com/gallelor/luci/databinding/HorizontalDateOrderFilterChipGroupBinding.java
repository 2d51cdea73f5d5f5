package com.gallelor.luci.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;

/**
 * Binding for a horizontally scrolling row that contains a chip group.
 */
public final class HorizontalDateOrderFilterChipGroupBinding implements ViewBinding {
  @NonNull
  public final HorizontalScrollView rootView;

  @NonNull
  public final ChipGroup chipGroup;

  /**
   * Both views are required. getRoot() returns the scroll view.
   */
  public HorizontalDateOrderFilterChipGroupBinding(@NonNull HorizontalScrollView rootView,
      @NonNull ChipGroup chipGroup) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
