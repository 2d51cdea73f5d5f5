/*
 * View binding for fragment_my_story_settings: a ConstraintLayout root with a LinearLayout and an
 * AppCompatImageView below it. inflate creates the tree, optionally attaches it, and passes it to
 * bind, which resolves both children before constructing the binding.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;

public final class FragmentMyStorySettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Only rootView, main and imageView are stored as fields.
   */
  public FragmentMyStorySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout main, @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.main = main;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyStorySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentMyStorySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params during inflation because attach is false. Attaching is done
    // by addView below, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_my_story_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentMyStorySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imageView is looked up before main, although the constructor takes main first. So when
      // both are absent the error names imageView.
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // Runs only after both lookups succeed; the root must be a ConstraintLayout for the cast to
      // hold.
      return new FragmentMyStorySettingsBinding((ConstraintLayout) rootView, main, imageView);
    }
    // id holds whichever lookup failed, turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
