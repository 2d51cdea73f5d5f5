/*
 * Gives typed, final references to the eleven child views of the fragment_reply_to_buy_settings
 * layout plus its FrameLayout root. The inflate overloads create the layout, optionally add it to
 * a parent, and pass the root to bind. bind looks up each child by id in a fixed order. It either
 * returns a complete binding or throws naming the first id it could not find. Unlike the hub
 * binding, every child here is a plain view, with no nested binding classes.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the Facebook settings of Reply to Buy.
 */
public final class FragmentReplyToBuySettingsBinding implements ViewBinding {
  /**
   * bind casts its argument to FrameLayout when building this field, so only a FrameLayout root
   * can be bound.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView claimKeyword;

  @NonNull
  public final LinearLayout claimKeywordSection;

  @NonNull
  public final MaterialButton connectButton;

  @NonNull
  public final MaterialButton disconnectButton;

  @NonNull
  public final TextView expiredTokenNote;

  @NonNull
  public final LinearLayout facebookLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView pageConnectedNote;

  @NonNull
  public final TextView pageStatus;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final ImageView profileImage;

  public FragmentReplyToBuySettingsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView claimKeyword,
      @NonNull LinearLayout claimKeywordSection,
      @NonNull MaterialButton connectButton,
      @NonNull MaterialButton disconnectButton,
      @NonNull TextView expiredTokenNote,
      @NonNull LinearLayout facebookLayout,
      @NonNull ProgressBar loading,
      @NonNull TextView pageConnectedNote,
      @NonNull TextView pageStatus,
      @NonNull TextView pageTitle,
      @NonNull ImageView profileImage) {
    this.rootView = rootView;
    this.claimKeyword = claimKeyword;
    this.claimKeywordSection = claimKeywordSection;
    this.connectButton = connectButton;
    this.disconnectButton = disconnectButton;
    this.expiredTokenNote = expiredTokenNote;
    this.facebookLayout = facebookLayout;
    this.loading = loading;
    this.pageConnectedNote = pageConnectedNote;
    this.pageStatus = pageStatus;
    this.pageTitle = pageTitle;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplyToBuySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is detached and built with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentReplyToBuySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: parent only supplies layout params
    // here, and addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reply_to_buy_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentReplyToBuySettingsBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path can report which id failed.
    int id;
    // A break from this block jumps straight to the error code after it; control never falls off
    // the block's end because it ends with a return.
    missingId: {
      id = R.id.claimKeyword;
      TextView claimKeyword = ViewBindings.findChildViewById(rootView, id);
      if (claimKeyword == null) {
        break missingId;
      }

      id = R.id.claimKeywordSection;
      LinearLayout claimKeywordSection = ViewBindings.findChildViewById(rootView, id);
      if (claimKeywordSection == null) {
        break missingId;
      }

      id = R.id.connectButton;
      MaterialButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.disconnectButton;
      MaterialButton disconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.expiredTokenNote;
      TextView expiredTokenNote = ViewBindings.findChildViewById(rootView, id);
      if (expiredTokenNote == null) {
        break missingId;
      }

      id = R.id.facebookLayout;
      LinearLayout facebookLayout = ViewBindings.findChildViewById(rootView, id);
      if (facebookLayout == null) {
        break missingId;
      }

      // The id loading is also used by the hub and returns layouts; the lookup is scoped to
      // rootView, so only this tree's view is found.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pageConnectedNote;
      TextView pageConnectedNote = ViewBindings.findChildViewById(rootView, id);
      if (pageConnectedNote == null) {
        break missingId;
      }

      id = R.id.pageStatus;
      TextView pageStatus = ViewBindings.findChildViewById(rootView, id);
      if (pageStatus == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // All eleven lookups succeeded when this runs; the views are passed in the same order as the
      // constructor's parameters.
      return new FragmentReplyToBuySettingsBinding((FrameLayout) rootView, claimKeyword,
          claimKeywordSection, connectButton, disconnectButton, expiredTokenNote, facebookLayout,
          loading, pageConnectedNote, pageStatus, pageTitle, profileImage);
    }
    // Example: if connectButton is found but disconnectButton is not, id still equals
    // R.id.disconnectButton here and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so a missing child never yields a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
