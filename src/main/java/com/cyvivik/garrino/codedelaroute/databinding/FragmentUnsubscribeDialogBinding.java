/*
 * Binds the unsubscribe dialog layout, a LinearLayout root with contact and store buttons and a
 * message text view. inflate builds the tree and passes it to bind, which finds each view once so
 * callers later read them as fields.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentUnsubscribeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button contactUsButton;

  @NonNull
  public final Button goToStoreButton;

  @NonNull
  public final TextView unsubscribeDialogText;

  private FragmentUnsubscribeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button contactUsButton, @NonNull Button goToStoreButton,
      @NonNull TextView unsubscribeDialogText) {
    this.rootView = rootView;
    this.contactUsButton = contactUsButton;
    this.goToStoreButton = goToStoreButton;
    this.unsubscribeDialogText = unsubscribeDialogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnsubscribeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnsubscribeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false yields the layout root rather than parent. When attachToParent is true,
    // addView is called on parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_unsubscribe_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnsubscribeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before the lookup, so a break reaches the throw naming exactly the first
    // missing view. For example, a layout lacking go_to_store_button reports that ID even if
    // unsubscribe_dialog_text is also absent.
    missingId: {
      id = R.id.contact_us_button;
      Button contactUsButton = rootView.findViewById(id);
      if (contactUsButton == null) {
        break missingId;
      }

      id = R.id.go_to_store_button;
      Button goToStoreButton = rootView.findViewById(id);
      if (goToStoreButton == null) {
        break missingId;
      }

      id = R.id.unsubscribe_dialog_text;
      TextView unsubscribeDialogText = rootView.findViewById(id);
      if (unsubscribeDialogText == null) {
        break missingId;
      }

      // Reached only when all three views exist; the cast still requires a LinearLayout root.
      return new FragmentUnsubscribeDialogBinding((LinearLayout) rootView, contactUsButton,
          goToStoreButton, unsubscribeDialogText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
