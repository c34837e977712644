/*
 * Holds typed references into the NEPH details layout: a CoordinatorLayout root, the same root
 * exposed as container, and a Toolbar. Both inflate overloads build the view tree and pass it to
 * bind. bind takes container straight from the root and only looks up the toolbar by ID, so the
 * toolbar is the only view that can be reported missing.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentNephDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * container is the same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final Toolbar toolbarNeph;

  private FragmentNephDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull Toolbar toolbarNeph) {
    this.rootView = rootView;
    this.container = container;
    this.toolbarNeph = toolbarNeph;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNephDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means layout_* attributes on the layout's root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNephDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_neph_details, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; attaching before bind leaves the root added
      // even if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNephDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // No lookup is done here: the root itself is cast. A root that is not a CoordinatorLayout
      // throws ClassCastException before any ID check.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      // id is first assigned here, so it is always set whenever the break below is taken.
      id = R.id.toolbar_neph;
      Toolbar toolbarNeph = (Toolbar) rootView.findViewById(id);
      if (toolbarNeph == null) {
        break missingId;
      }

      return new FragmentNephDetailsBinding((CoordinatorLayout) rootView, container, toolbarNeph);
    }
    // The message names toolbar_neph in package:id/name form, since that is the only ID checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
