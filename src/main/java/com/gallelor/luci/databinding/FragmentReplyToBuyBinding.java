/*
 * Holds typed references to the views of the fragment_reply_to_buy layout so callers reach them
 * without repeated lookups. Either inflate overload creates the layout and hands its root to bind.
 * bind finds each required child by id, wraps three included sections in their own binding
 * classes, and builds the instance. bind can also be called directly on a root that is already
 * inflated. All references are final and set once in the constructor, and getRoot returns the
 * FrameLayout root.
 */
package com.gallelor.luci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelor.wayroo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the Reply to Buy hub.
 */
public final class FragmentReplyToBuyBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to FrameLayout, so a root of any
   * other type fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final MaterialButton isLiveButton;

  @NonNull
  public final ProgressBar loading;

  /**
   * Nested binding made by passing the included view with id onlineStoreCard to
   * ConfigOnlineStoreBinding.bind, so that section's children are reached through this object, not
   * as direct fields here.
   */
  @NonNull
  public final ConfigOnlineStoreBinding onlineStoreCard;

  /**
   * The ConstraintLayout with id parent inside this layout, not the ViewGroup passed to inflate.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final ProductsClaimCodeBinding productsClaimCode;

  @NonNull
  public final ConfigReplyToBuyBinding replyToBuyCard;

  @NonNull
  public final RecyclerView replyToBuyHistoryList;

  @NonNull
  public final TextView replyToBuyStatsEmpty;

  @NonNull
  public final MaterialButton startLiveButton;

  public FragmentReplyToBuyBinding(@NonNull FrameLayout rootView,
      @NonNull TextView historyTitle,
      @NonNull MaterialButton isLiveButton,
      @NonNull ProgressBar loading,
      @NonNull ConfigOnlineStoreBinding onlineStoreCard,
      @NonNull ConstraintLayout parent,
      @NonNull ProductsClaimCodeBinding productsClaimCode,
      @NonNull ConfigReplyToBuyBinding replyToBuyCard,
      @NonNull RecyclerView replyToBuyHistoryList,
      @NonNull TextView replyToBuyStatsEmpty,
      @NonNull MaterialButton startLiveButton) {
    this.rootView = rootView;
    this.historyTitle = historyTitle;
    this.isLiveButton = isLiveButton;
    this.loading = loading;
    this.onlineStoreCard = onlineStoreCard;
    this.parent = parent;
    this.productsClaimCode = productsClaimCode;
    this.replyToBuyCard = replyToBuyCard;
    this.replyToBuyHistoryList = replyToBuyHistoryList;
    this.replyToBuyStatsEmpty = replyToBuyStatsEmpty;
    this.startLiveButton = startLiveButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplyToBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * The view is attached to parent only when attachToParent is true.
   */
  @NonNull
  public static FragmentReplyToBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // stays false and attaching is done by hand below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_reply_to_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object points into the same view tree that
    // was added to parent.
    return bind(root);
  }

  /**
   * Looks up every child the binding holds; the first missing one fails with its resource name.
   */
  @NonNull
  public static FragmentReplyToBuyBinding bind(@NonNull View rootView) {
    // Always holds the id currently being looked up, so after a break it names the first view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw below; lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.historyTitle;
      // ViewBindings.findChildViewById searches below rootView and returns null when nothing
      // matches, which is the only failure checked here.
      TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      id = R.id.isLiveButton;
      MaterialButton isLiveButton = ViewBindings.findChildViewById(rootView, id);
      if (isLiveButton == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.onlineStoreCard;
      // Included sections are first found as plain views, and only after the null check are they
      // handed to their own binding's bind.
      View onlineStoreCard = ViewBindings.findChildViewById(rootView, id);
      if (onlineStoreCard == null) {
        break missingId;
      }
      ConfigOnlineStoreBinding binding_onlineStoreCard = ConfigOnlineStoreBinding.bind(onlineStoreCard);

      id = R.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.productsClaimCode;
      View productsClaimCode = ViewBindings.findChildViewById(rootView, id);
      if (productsClaimCode == null) {
        break missingId;
      }
      ProductsClaimCodeBinding binding_productsClaimCode = ProductsClaimCodeBinding.bind(productsClaimCode);

      id = R.id.replyToBuyCard;
      View replyToBuyCard = ViewBindings.findChildViewById(rootView, id);
      if (replyToBuyCard == null) {
        break missingId;
      }
      ConfigReplyToBuyBinding binding_replyToBuyCard = ConfigReplyToBuyBinding.bind(replyToBuyCard);

      id = R.id.replyToBuyHistoryList;
      RecyclerView replyToBuyHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (replyToBuyHistoryList == null) {
        break missingId;
      }

      id = R.id.replyToBuyStatsEmpty;
      TextView replyToBuyStatsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (replyToBuyStatsEmpty == null) {
        break missingId;
      }

      id = R.id.startLiveButton;
      MaterialButton startLiveButton = ViewBindings.findChildViewById(rootView, id);
      if (startLiveButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires rootView to be a
      // FrameLayout.
      return new FragmentReplyToBuyBinding((FrameLayout) rootView, historyTitle, isLiveButton,
          loading, binding_onlineStoreCard, parent, binding_productsClaimCode,
          binding_replyToBuyCard, replyToBuyHistoryList, replyToBuyStatsEmpty, startLiveButton);
    }
    // getResourceName turns the id into its full package, type and entry name, so a missing
    // loading view, for example, yields a message ending in id/loading.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as NullPointerException rather than returning a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
