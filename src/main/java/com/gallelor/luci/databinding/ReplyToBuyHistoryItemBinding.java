/*
 * Implements ViewBinding with a lone getRoot method that gives callers null as root.
 */
package com.gallelor.luci.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

// View binding for replyToBuyHistoryItem

public final class ReplyToBuyHistoryItemBinding implements ViewBinding {

  @Override
  public View getRoot() {
    return null;
  }
}
