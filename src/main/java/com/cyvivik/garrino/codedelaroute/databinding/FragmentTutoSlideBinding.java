/*
 * Binds the tutorial slide layout, a LinearLayout root that holds a foreground image, a background
 * image and a text view. The root also serves as the slider content container, and bind finds the
 * three children in order before building the binding.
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
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentTutoSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as the root.
   */
  @NonNull
  public final LinearLayout sliderContent;

  @NonNull
  public final ImageView tutoImage;

  @NonNull
  public final ImageView tutoImageBackground;

  @NonNull
  public final TextView tutoText;

  private FragmentTutoSlideBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sliderContent, @NonNull ImageView tutoImage,
      @NonNull ImageView tutoImageBackground, @NonNull TextView tutoText) {
    this.rootView = rootView;
    this.sliderContent = sliderContent;
    this.tutoImage = tutoImage;
    this.tutoImageBackground = tutoImageBackground;
    this.tutoText = tutoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutoSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutoSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the root unattached, and it is added to parent only on request, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_tuto_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutoSlideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taking the root as sliderContent needs no lookup, but the cast runs first. A root that is
      // not a LinearLayout throws ClassCastException before any child is searched.
      LinearLayout sliderContent = (LinearLayout) rootView;

      // Lookups run image, then background, then text. The first null breaks out with id still set
      // to that view's ID, so the later views are not checked.
      id = R.id.tuto_image;
      ImageView tutoImage = rootView.findViewById(id);
      if (tutoImage == null) {
        break missingId;
      }

      id = R.id.tuto_image_background;
      ImageView tutoImageBackground = rootView.findViewById(id);
      if (tutoImageBackground == null) {
        break missingId;
      }

      id = R.id.tuto_text;
      TextView tutoText = rootView.findViewById(id);
      if (tutoText == null) {
        break missingId;
      }

      return new FragmentTutoSlideBinding((LinearLayout) rootView, sliderContent, tutoImage,
          tutoImageBackground, tutoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
