/*
 * Inflates or wraps the item_road_sign_premium_header layout, rooted in a ConstraintLayout, and
 * exposes three filter TextViews, a ProgressBar and two further TextViews. Both inflate overloads
 * finish in bind, which looks up the six children in declaration order and builds the binding only
 * when all are present; otherwise it throws naming the first missing id. Callers then read the
 * fields and display getRoot().
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemRoadSignPremiumHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView filterAll;

  @NonNull
  public final TextView filterLearned;

  @NonNull
  public final TextView filterNotLearned;

  /**
   * Typed as ProgressBar; a view of another class under learned_road_sign_progress_bar makes bind
   * fail with ClassCastException.
   */
  @NonNull
  public final ProgressBar learnedRoadSignProgressBar;

  @NonNull
  public final TextView learnedSignCounter;

  @NonNull
  public final TextView learnedSignText;

  /**
   * Private; only bind constructs it, with every argument already checked for null.
   */
  private ItemRoadSignPremiumHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView filterAll, @NonNull TextView filterLearned,
      @NonNull TextView filterNotLearned, @NonNull ProgressBar learnedRoadSignProgressBar,
      @NonNull TextView learnedSignCounter, @NonNull TextView learnedSignText) {
    this.rootView = rootView;
    this.filterAll = filterAll;
    this.filterLearned = filterLearned;
    this.filterNotLearned = filterNotLearned;
    this.learnedRoadSignProgressBar = learnedRoadSignProgressBar;
    this.learnedSignCounter = learnedSignCounter;
    this.learnedSignText = learnedSignText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoadSignPremiumHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so the parent, if any, contributes only layout parameters, and
   * attaches by addView afterwards; attachToParent true with a null parent fails there.
   */
  @NonNull
  public static ItemRoadSignPremiumHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_road_sign_premium_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoadSignPremiumHeaderBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    // Checks run filter_all, filter_learned, filter_not_learned, then the progress bar,
    // learned_sign_counter and learned_sign_text. With filter_learned and learned_sign_text both
    // missing, the message names filter_learned and the later ids are not looked up.
    missingId: {
      id = R.id.filter_all;
      TextView filterAll = rootView.findViewById(id);
      if (filterAll == null) {
        break missingId;
      }

      id = R.id.filter_learned;
      TextView filterLearned = rootView.findViewById(id);
      if (filterLearned == null) {
        break missingId;
      }

      id = R.id.filter_not_learned;
      TextView filterNotLearned = rootView.findViewById(id);
      if (filterNotLearned == null) {
        break missingId;
      }

      id = R.id.learned_road_sign_progress_bar;
      ProgressBar learnedRoadSignProgressBar = rootView.findViewById(id);
      if (learnedRoadSignProgressBar == null) {
        break missingId;
      }

      id = R.id.learned_sign_counter;
      TextView learnedSignCounter = rootView.findViewById(id);
      if (learnedSignCounter == null) {
        break missingId;
      }

      id = R.id.learned_sign_text;
      TextView learnedSignText = rootView.findViewById(id);
      if (learnedSignText == null) {
        break missingId;
      }

      return new ItemRoadSignPremiumHeaderBinding((ConstraintLayout) rootView, filterAll,
          filterLearned, filterNotLearned, learnedRoadSignProgressBar, learnedSignCounter,
          learnedSignText);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the view
    // without a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
