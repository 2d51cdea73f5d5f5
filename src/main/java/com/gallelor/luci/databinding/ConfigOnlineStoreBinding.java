package com.gallelor.luci.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding that holds a card root and the single button the layout exposes.
 */
public final class ConfigOnlineStoreBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final MaterialButton button;

  /**
   * Both views are required. getRoot() returns the card passed in here.
   */
  public ConfigOnlineStoreBinding(@NonNull CardView rootView, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
