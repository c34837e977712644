/*
 * Binds the bottom_sheet_explanation layout: a NestedScrollView root holding a title, a content
 * text, an image and an inner LinearLayout. Inflating and binding both go through bind, which
 * finds the four children by id and fails on the first one that is absent. The root is stored
 * twice, as the private root and as the public bottomSheet field.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class BottomSheetExplanationBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The same object as getRoot(), not a child; it is taken from the root by a cast rather than
   * found by id.
   */
  @NonNull
  public final NestedScrollView bottomSheet;

  @NonNull
  public final TextView explanationContent;

  @NonNull
  public final ImageView explanationImage;

  @NonNull
  public final TextView explanationTitle;

  @NonNull
  public final LinearLayout layoutBottomSheet;

  private BottomSheetExplanationBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView bottomSheet, @NonNull TextView explanationContent,
      @NonNull ImageView explanationImage, @NonNull TextView explanationTitle,
      @NonNull LinearLayout layoutBottomSheet) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.explanationContent = explanationContent;
    this.explanationImage = explanationImage;
    this.explanationTitle = explanationTitle;
    this.layoutBottomSheet = layoutBottomSheet;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards takes layout params from parent without
    // attaching it unless asked. If attachToParent is true and parent is null, addView fails.
    View root = inflater.inflate(R.layout.bottom_sheet_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetExplanationBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before any missing-id check runs.
      NestedScrollView bottomSheet = (NestedScrollView) rootView;
      id = R.id.explanation_content;
      TextView explanationContent = rootView.findViewById(id);
      if (explanationContent == null) {
        break missingId;
      }

      id = R.id.explanation_image;
      ImageView explanationImage = rootView.findViewById(id);
      if (explanationImage == null) {
        break missingId;
      }

      id = R.id.explanation_title;
      TextView explanationTitle = rootView.findViewById(id);
      if (explanationTitle == null) {
        break missingId;
      }

      id = R.id.layout_bottom_sheet;
      LinearLayout layoutBottomSheet = rootView.findViewById(id);
      if (layoutBottomSheet == null) {
        break missingId;
      }

      return new BottomSheetExplanationBinding((NestedScrollView) rootView, bottomSheet,
          explanationContent, explanationImage, explanationTitle, layoutBottomSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, in the order content, image, title, inner layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
