/*
 * Binds the fragment_about layout under a LinearLayout root: a progress bar, a recycler view and a
 * toolbar. Inflate creates the view tree, attaches it only on request, and passes it to bind. Bind
 * finds each child by id; two ids come from this app's R class and the toolbar's comes from the R
 * class of the com.garrino.data package. A missing child stops bind with a NullPointerException
 * naming it.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar aboutLoader;

  @NonNull
  public final RecyclerView aboutRecyclerView;

  /**
   * Its id is defined in com.garrino.data.R rather than this package's R, so the layout must use
   * that id for the lookup to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar aboutLoader,
      @NonNull RecyclerView aboutRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.aboutLoader = aboutLoader;
    this.aboutRecyclerView = aboutRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that bind receives the fragment's root; attaching, when
    // requested, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // Lookups run in the order loader, recycler, toolbar; the first one missing ends the block.
      id = R.id.about_loader;
      ProgressBar aboutLoader = rootView.findViewById(id);
      if (aboutLoader == null) {
        break missingId;
      }

      id = R.id.about_recycler_view;
      RecyclerView aboutRecyclerView = rootView.findViewById(id);
      if (aboutRecyclerView == null) {
        break missingId;
      }

      // The id comes from another package's R class, but it goes through the same id variable, so
      // a missing toolbar is reported like any other view.
      id = com.garrino.data.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast requires the root to be a LinearLayout.
      return new FragmentAboutBinding((LinearLayout) rootView, aboutLoader, aboutRecyclerView,
          toolbar);
    }
    // getResourceName also resolves the toolbar's id from the other package's R class, so the
    // message names that view too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
