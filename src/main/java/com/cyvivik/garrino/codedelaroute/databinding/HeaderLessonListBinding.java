/*
 * Binds the header_lesson_list layout, whose CardView root is exposed both through getRoot and as
 * the cardView field, together with its percent text, progress bar and title. inflate delegates to
 * bind. bind casts the root first, then looks up each child by id in a fixed order and throws on
 * the first one that is absent.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class HeaderLessonListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView percent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  private HeaderLessonListBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView percent, @NonNull ProgressBar progressBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.percent = percent;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderLessonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderLessonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_lesson_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderLessonListBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of the wrong type fails with ClassCastException
    // rather than the missing-view message. cardView and rootView end up as the same object.
    CardView cardView = (CardView) rootView;

    int id;
    missingId: {
      // The percent and progress-bar ids come from R classes of other packages, so the lookups
      // succeed only if the layout's views carry exactly those id values.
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

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new HeaderLessonListBinding((CardView) rootView, cardView, percent, progressBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
