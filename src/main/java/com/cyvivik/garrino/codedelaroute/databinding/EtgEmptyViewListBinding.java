/*
 * Wraps the etg_empty_view_list layout in a typed holder. Inflate builds the view tree, may add it
 * to a parent, and then passes the root to bind. Bind finds the image child by id and returns the
 * holder, or throws a NullPointerException that names the missing id. The root LinearLayout is
 * also used as containerNoResult, so those two fields hold the same object.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class EtgEmptyViewListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView, since bind passes the root for both arguments.
   */
  @NonNull
  public final LinearLayout containerNoResult;

  @NonNull
  public final ImageView ivNoResult;

  private EtgEmptyViewListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerNoResult, @NonNull ImageView ivNoResult) {
    this.rootView = rootView;
    this.containerNoResult = containerNoResult;
    this.ivNoResult = ivNoResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EtgEmptyViewListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false leaves the new view detached, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtgEmptyViewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and any attaching is done by hand afterwards, so bind gets the
    // inflated root rather than the parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.etg_empty_view_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtgEmptyViewListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // A failed lookup breaks out of this labelled block to the throw below, with id still holding
    // the failing id; a successful return never reaches that code.
    missingId: {
      id = R.id.iv_no_result;
      ImageView ivNoResult = rootView.findViewById(id);
      if (ivNoResult == null) {
        break missingId;
      }

      // The cast, like the one below it, needs the layout's top element to be a LinearLayout, or
      // it throws ClassCastException.
      LinearLayout containerNoResult = (LinearLayout) rootView;

      return new EtgEmptyViewListBinding((LinearLayout) rootView, containerNoResult, ivNoResult);
    }
    // The full resource name goes into the message, for example "…:id/iv_no_result" when the image
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
