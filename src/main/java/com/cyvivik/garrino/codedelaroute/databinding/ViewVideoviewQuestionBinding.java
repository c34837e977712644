/*
 * Binds a layout whose root is an EasyVideoPlayer, exposed as both root and videoView. inflate
 * builds it and passes it to bind, which rejects null and casts.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;
import com.ravenfeld.easyvideoplayer.EasyVideoPlayer;

public final class ViewVideoviewQuestionBinding implements ViewBinding {
  @NonNull
  private final EasyVideoPlayer rootView;

  @NonNull
  public final EasyVideoPlayer videoView;

  private ViewVideoviewQuestionBinding(@NonNull EasyVideoPlayer rootView,
      @NonNull EasyVideoPlayer videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public EasyVideoPlayer getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoviewQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoviewQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_videoview_question, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoviewQuestionBinding bind(@NonNull View rootView) {
    // Fails with the argument name before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is done because the root is the video view; a root of any other type throws
    // ClassCastException.
    EasyVideoPlayer videoView = (EasyVideoPlayer) rootView;

    return new ViewVideoviewQuestionBinding((EasyVideoPlayer) rootView, videoView);
  }
}
