package com.gallelor.luci.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding with no bound views; getRoot returns null.
 */
public final class InventoryFilterItemBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
