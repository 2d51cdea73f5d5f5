package com.gallelor.luci.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding with no view fields; getRoot returns null here.
 */
public final class OrderListItemBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
