/*
 * Gives final, typed access to a LinearLayout panel built from an image, a title, and a nested
 * LinearLayout that holds a redirect text. The inflate overloads inflate the layout and delegate
 * to bind. A root from elsewhere can also go straight to bind. bind checks the four id-based
 * children in a fixed order and throws on the first absent one, so a built instance never has a
 * null field.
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

public final class IncludeYoutubeFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icVignette;

  /**
   * Not looked up by id: it is the root cast to LinearLayout, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final LinearLayout layoutYoutubeFail;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout youtubeRedirect;

  @NonNull
  public final TextView youtubeRedirectText;

  private IncludeYoutubeFailBinding(@NonNull LinearLayout rootView, @NonNull ImageView icVignette,
      @NonNull LinearLayout layoutYoutubeFail, @NonNull TextView title,
      @NonNull LinearLayout youtubeRedirect, @NonNull TextView youtubeRedirectText) {
    this.rootView = rootView;
    this.icVignette = icVignette;
    this.layoutYoutubeFail = layoutYoutubeFail;
    this.title = title;
    this.youtubeRedirect = youtubeRedirect;
    this.youtubeRedirectText = youtubeRedirectText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeYoutubeFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeYoutubeFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below rather than to the inflater. With attachToParent
    // true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.include_youtube_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeYoutubeFailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the root is not a LinearLayout, the cast below fails with ClassCastException. That
    // happens only after the ic_vignette check has passed, because the cast sits between two
    // lookups.
    missingId: {
      id = R.id.ic_vignette;
      ImageView icVignette = rootView.findViewById(id);
      if (icVignette == null) {
        break missingId;
      }

      LinearLayout layoutYoutubeFail = (LinearLayout) rootView;

      // findViewById searches the root and all its descendants, so these children may sit at any
      // depth. Only the first view carrying each id is taken.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.youtube_redirect;
      LinearLayout youtubeRedirect = rootView.findViewById(id);
      if (youtubeRedirect == null) {
        break missingId;
      }

      id = R.id.youtube_redirect_text;
      TextView youtubeRedirectText = rootView.findViewById(id);
      if (youtubeRedirectText == null) {
        break missingId;
      }

      return new IncludeYoutubeFailBinding((LinearLayout) rootView, icVignette, layoutYoutubeFail,
          title, youtubeRedirect, youtubeRedirectText);
    }
    // id still holds the id whose lookup returned null. For example, a layout lacking
    // youtube_redirect_text reaches here with id equal to R.id.youtube_redirect_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
