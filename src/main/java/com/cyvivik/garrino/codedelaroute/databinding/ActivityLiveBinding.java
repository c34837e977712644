/*
 * Gives typed access to the activity_live layout. It has a CoordinatorLayout root with a chat
 * RecyclerView, two FrameLayouts named container and containerBis, a button, a progress bar, a
 * text input and a toolbar. The inflate overloads build the tree and pass its root to bind, which
 * looks up the seven children by ID in alphabetical field order and throws on the first one
 * missing. Otherwise the private constructor stores them in final fields.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ActivityLiveBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView chatRecyclerView;

  /**
   * container and containerBis share a type but are found by separate IDs, container and
   * container_bis, so each needs its own ID in the layout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout containerBis;

  @NonNull
  public final Button createChannelButton;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final EditText messageEditText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLiveBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView chatRecyclerView, @NonNull FrameLayout container,
      @NonNull FrameLayout containerBis, @NonNull Button createChannelButton,
      @NonNull ProgressBar loading, @NonNull EditText messageEditText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.chatRecyclerView = chatRecyclerView;
    this.container = container;
    this.containerBis = containerBis;
    this.createChannelButton = createChannelButton;
    this.loading = loading;
    this.messageEditText = messageEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps parent's layout params on the root while returning the
    // root itself. It is attached afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.chat_recycler_view;
      RecyclerView chatRecyclerView = rootView.findViewById(id);
      if (chatRecyclerView == null) {
        break missingId;
      }

      // A view found here counts only if its class fits FrameLayout; a view of another type with
      // this ID raises ClassCastException instead of the missing-ID error.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_bis;
      FrameLayout containerBis = rootView.findViewById(id);
      if (containerBis == null) {
        break missingId;
      }

      id = R.id.create_channel_button;
      Button createChannelButton = rootView.findViewById(id);
      if (createChannelButton == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.messageEditText;
      EditText messageEditText = rootView.findViewById(id);
      if (messageEditText == null) {
        break missingId;
      }

      // Unlike the other IDs here, toolbar is resolved from com.garrino.data.R.
      id = com.garrino.data.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments go in constructor order. The two FrameLayouts are adjacent, and swapping them
      // would still compile.
      return new ActivityLiveBinding((CoordinatorLayout) rootView, chatRecyclerView, container,
          containerBis, createChannelButton, loading, messageEditText, toolbar);
    }
    // Reached only through a break, with id holding the failed lookup. For example, id is
    // R.id.loading if the progress bar is absent, and getResourceName renders it as
    // package:id/loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
