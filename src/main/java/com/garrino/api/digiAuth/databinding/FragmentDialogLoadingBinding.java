/*
 * Typed view holder for the fragment_dialog_loading layout, a LinearLayout root with one text
 * view. inflate builds the view tree and passes its root to bind. bind finds the text view by id
 * and only then builds the binding through the private constructor. If the text view is absent, a
 * NullPointerException names the missing id.
 */
package com.garrino.api.digiAuth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrino.api.digiAuth.R;

public final class FragmentDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingDialogText;

  private FragmentDialogLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loadingDialogText) {
    this.rootView = rootView;
    this.loadingDialogText = loadingDialogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogLoadingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.loading_dialog_text;
      TextView loadingDialogText = rootView.findViewById(id);
      if (loadingDialogText == null) {
        break missingId;
      }

      // Reached only after the text view was found. A root that is not a LinearLayout fails this
      // cast with ClassCastException.
      return new FragmentDialogLoadingBinding((LinearLayout) rootView, loadingDialogText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
