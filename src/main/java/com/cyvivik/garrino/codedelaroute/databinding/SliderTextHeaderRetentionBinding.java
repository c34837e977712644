package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * A view binding for {@link android.widget.RelativeLayout RelativeLayout} views that may be referenced from other views.
 */
public final class SliderTextHeaderRetentionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView quoteLeft;

  @NonNull
  public final ImageView quoteRight;

  @NonNull
  public final TextView text;

  private SliderTextHeaderRetentionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView quoteLeft, @NonNull ImageView quoteRight, @NonNull TextView text) {
    this.rootView = rootView;
    this.quoteLeft = quoteLeft;
    this.quoteRight = quoteRight;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   */
  @NonNull
  public static SliderTextHeaderRetentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the {@code parent}.
   */
  @NonNull
  public static SliderTextHeaderRetentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout's own root rather than the parent, so bind searches
    // the right tree. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.slider_text_header_retention, parent, false);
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
  public static SliderTextHeaderRetentionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below and stop at the first missing view; id then holds that view's
    // ID for the message.
    missingId: {
      id = R.id.quote_left;
      ImageView quoteLeft = rootView.findViewById(id);
      if (quoteLeft == null) {
        break missingId;
      }

      id = R.id.quote_right;
      ImageView quoteRight = rootView.findViewById(id);
      if (quoteRight == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all three views were found; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new SliderTextHeaderRetentionBinding((RelativeLayout) rootView, quoteLeft, quoteRight,
          text);
    }
    // Turns the numeric ID into its resource name, in the form package:id/quote_right, so the
    // failure names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
