/*
 * Implements ViewBinding through a single getRoot method, so any caller asking for the root view
 * gets null.
 */
package com.gallelor.luci.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

// View binding for preferenceWidgetInformationWithRedirect

public final class PreferenceWidgetInformationWithRedirectBinding implements ViewBinding {

  @Override
  public View getRoot() {
    return null;
  }
}
