/*
 * View binding for horizontal_date_order_filter_chip_group: a HorizontalScrollView root containing
 * one ChipGroup. The inflate overloads build the tree, attach it only on request, and pass it to
 * bind, which resolves the ChipGroup or throws naming its id.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.chip.ChipGroup;

public final class HorizontalDateOrderFilterChipGroupBinding implements ViewBinding {
  @NonNull
  public final HorizontalScrollView rootView;

  @NonNull
  public final ChipGroup chipGroup;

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

  @NonNull
  public static HorizontalDateOrderFilterChipGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the result is not attached.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static HorizontalDateOrderFilterChipGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only supplies layout params during inflation. The addView below
    // performs the attachment and needs a non-null parent.
    View root = inflater.inflate(R.layout.horizontal_date_order_filter_chip_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static HorizontalDateOrderFilterChipGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      // Reached only when the ChipGroup exists; the root must be a HorizontalScrollView or the
      // cast throws ClassCastException.
      return new HorizontalDateOrderFilterChipGroupBinding((HorizontalScrollView) rootView,
          chipGroup);
    }
    // id is still the chipGroup id here, so the message names that missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
