/*
 * Collects typed references to the views of the fragment_reply_to_buy_stats layout, whose root is
 * a LinearLayout. Inflating goes through the two inflate overloads into bind. bind resolves each
 * child by id in declaration order and builds the binding only when all eleven are found. A
 * missing id stops the lookups at once and raises an exception carrying that id's resource name,
 * so there is never a partial result.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;

/**
 * Binding for the statistics of one live sale.
 */
public final class FragmentReplyToBuyStatsBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts to LinearLayout, so binding a root of another type throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView liveClaimedValue;

  @NonNull
  public final TextView liveNameValue;

  @NonNull
  public final TextView liveRevenueValue;

  @NonNull
  public final TextView liveSoldValue;

  @NonNull
  public final TextView liveStatus;

  /**
   * Found by id like the text views; this class only holds it and never starts or configures the
   * timer.
   */
  @NonNull
  public final Chronometer liveStatusChronometer;

  @NonNull
  public final TextView liveStatusTime;

  @NonNull
  public final TextView liveStatusTitle;

  @NonNull
  public final TextView liveStatusValue;

  @NonNull
  public final TextView liveViewersValue;

  /**
   * Only the RecyclerView itself is bound; this class sets neither an adapter nor a layout manager
   * on it.
   */
  @NonNull
  public final RecyclerView replyToBuyProductsList;

  public FragmentReplyToBuyStatsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView liveClaimedValue,
      @NonNull TextView liveNameValue,
      @NonNull TextView liveRevenueValue,
      @NonNull TextView liveSoldValue,
      @NonNull TextView liveStatus,
      @NonNull Chronometer liveStatusChronometer,
      @NonNull TextView liveStatusTime,
      @NonNull TextView liveStatusTitle,
      @NonNull TextView liveStatusValue,
      @NonNull TextView liveViewersValue,
      @NonNull RecyclerView replyToBuyProductsList) {
    this.rootView = rootView;
    this.liveClaimedValue = liveClaimedValue;
    this.liveNameValue = liveNameValue;
    this.liveRevenueValue = liveRevenueValue;
    this.liveSoldValue = liveSoldValue;
    this.liveStatus = liveStatus;
    this.liveStatusChronometer = liveStatusChronometer;
    this.liveStatusTime = liveStatusTime;
    this.liveStatusTitle = liveStatusTitle;
    this.liveStatusValue = liveStatusValue;
    this.liveViewersValue = liveViewersValue;
    this.replyToBuyProductsList = replyToBuyProductsList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplyToBuyStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the caller must add getRoot() to a container itself
    // if needed.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentReplyToBuyStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attachToRoot false lets layout params come from the
    // parent without adding the view; the manual addView then attaches it, so a true
    // attachToParent assumes parent is not null.
    View root = inflater.inflate(R.layout.fragment_reply_to_buy_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentReplyToBuyStatsBinding bind(@NonNull View rootView) {
    // Set before each lookup and read only on the failure path.
    int id;
    // Label for the single exit used by every failed lookup.
    missingId: {
      id = R.id.liveClaimedValue;
      TextView liveClaimedValue = ViewBindings.findChildViewById(rootView, id);
      if (liveClaimedValue == null) {
        break missingId;
      }

      id = R.id.liveNameValue;
      TextView liveNameValue = ViewBindings.findChildViewById(rootView, id);
      if (liveNameValue == null) {
        break missingId;
      }

      id = R.id.liveRevenueValue;
      TextView liveRevenueValue = ViewBindings.findChildViewById(rootView, id);
      if (liveRevenueValue == null) {
        break missingId;
      }

      id = R.id.liveSoldValue;
      TextView liveSoldValue = ViewBindings.findChildViewById(rootView, id);
      if (liveSoldValue == null) {
        break missingId;
      }

      id = R.id.liveStatus;
      TextView liveStatus = ViewBindings.findChildViewById(rootView, id);
      if (liveStatus == null) {
        break missingId;
      }

      id = R.id.liveStatusChronometer;
      // findChildViewById is generic, so the result is assigned to Chronometer without a visible
      // cast; a view with this id of an unrelated type would fail with ClassCastException at this
      // assignment.
      Chronometer liveStatusChronometer = ViewBindings.findChildViewById(rootView, id);
      if (liveStatusChronometer == null) {
        break missingId;
      }

      id = R.id.liveStatusTime;
      TextView liveStatusTime = ViewBindings.findChildViewById(rootView, id);
      if (liveStatusTime == null) {
        break missingId;
      }

      id = R.id.liveStatusTitle;
      TextView liveStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveStatusTitle == null) {
        break missingId;
      }

      id = R.id.liveStatusValue;
      TextView liveStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (liveStatusValue == null) {
        break missingId;
      }

      id = R.id.liveViewersValue;
      TextView liveViewersValue = ViewBindings.findChildViewById(rootView, id);
      if (liveViewersValue == null) {
        break missingId;
      }

      id = R.id.replyToBuyProductsList;
      RecyclerView replyToBuyProductsList = ViewBindings.findChildViewById(rootView, id);
      if (replyToBuyProductsList == null) {
        break missingId;
      }

      // Constructed only after every lookup succeeded, with the arguments in constructor order.
      return new FragmentReplyToBuyStatsBinding((LinearLayout) rootView, liveClaimedValue,
          liveNameValue, liveRevenueValue, liveSoldValue, liveStatus, liveStatusChronometer,
          liveStatusTime, liveStatusTitle, liveStatusValue, liveViewersValue,
          replyToBuyProductsList);
    }
    // Example: a layout lacking liveViewersValue passes the first ten checks and leaves id at
    // R.id.liveViewersValue, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
