package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * A view binding for {@link android.widget.LinearLayout LinearLayout} views that may be referenced from other views.
 */
public final class ViewOverlayErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentBottomSheetError;

  private ViewOverlayErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentBottomSheetError) {
    this.rootView = rootView;
    this.contentBottomSheetError = contentBottomSheetError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   */
  @NonNull
  public static ViewOverlayErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the {@code parent}.
   */
  @NonNull
  public static ViewOverlayErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root for bind rather than the parent. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_overlay_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view binding to the provided {@code rootView}.
   *
   * @throws NullPointerException If any required view is not present in the layout hierarchy.
   */
  @NonNull
  public static ViewOverlayErrorBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup's ID is kept in id so the error path can name it.
    missingId: {
      id = R.id.content_bottom_sheet_error;
      TextView contentBottomSheetError = rootView.findViewById(id);
      if (contentBottomSheetError == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ViewOverlayErrorBinding((LinearLayout) rootView, contentBottomSheetError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
