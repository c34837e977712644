/*
 * Binds the header_subtopic layout: a ConstraintLayout root with an image, a percent text and a
 * progress bar. Inflation feeds the new root into bind. bind resolves the three children by id in
 * image, percent, progress-bar order and throws, naming the first id it cannot find.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class HeaderSubtopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView percent;

  @NonNull
  public final ProgressBar progressBar;

  private HeaderSubtopicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView percent, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.image = image;
    this.percent = percent;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSubtopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderSubtopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_subtopic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSubtopicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image and progress-bar ids are taken from com.facebook.R and the percent id from
      // com.garrino.data.R, so the views in the layout must use those same id values to be found.
      id = com.facebook.R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = com.garrino.data.R.id.percent;
      TextView percent = rootView.findViewById(id);
      if (percent == null) {
        break missingId;
      }

      id = com.facebook.R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new HeaderSubtopicBinding((ConstraintLayout) rootView, image, percent, progressBar);
    }
    // getResourceName turns the stored id into its full package:type/entry name for the exception
    // message. For example, a missing percent view is reported by its percent entry name rather
    // than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
