/*
 * Implements the ViewBinding interface with just getRoot, which returns null as the root view.
 */
package com.gallelor.luci.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

// View binding for preferenceWidgetPropayStatus

public final class PreferenceWidgetPropayStatusBinding implements ViewBinding {

  @Override
  public View getRoot() {
    return null;
  }
}
