/*
 * Binds the fragment_dialog_image_zoom layout, rooted at a CardView, to an ImageView and a
 * PhotoView from the PhotoView library. inflate builds the tree and hands it to bind, which finds
 * close and then image_zoom. The holder is constructed only when both exist.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentDialogImageZoomBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView close;

  /**
   * Typed as PhotoView, so the view with id image_zoom must be that class or a subclass. A plain
   * ImageView there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final PhotoView imageZoom;

  private FragmentDialogImageZoomBinding(@NonNull CardView rootView, @NonNull ImageView close,
      @NonNull PhotoView imageZoom) {
    this.rootView = rootView;
    this.close = close;
    this.imageZoom = imageZoom;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogImageZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogImageZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true it must be non-null,
    // because it is dereferenced below.
    View root = inflater.inflate(R.layout.fragment_dialog_image_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogImageZoomBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(R.id.close);
      if (close == null) {
        break missingId;
      }

      id = R.id.image_zoom;
      PhotoView imageZoom = rootView.findViewById(R.id.image_zoom);
      if (imageZoom == null) {
        break missingId;
      }

      return new FragmentDialogImageZoomBinding((CardView) rootView, close, imageZoom);
    }
    // If close is missing, image_zoom is never looked up, so only close is reported even when both
    // are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
