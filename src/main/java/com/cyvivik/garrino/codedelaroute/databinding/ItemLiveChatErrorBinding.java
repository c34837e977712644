/*
 * Binds the item_live_chat_error layout: a LinearLayout root holding the chat message text, a
 * failure-message text and a resend ImageView, exposed as final fields. Both inflate overloads end
 * in bind. bind resolves the three children in order and calls the private constructor only when
 * all exist, so no field of an instance is null.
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

public final class ItemLiveChatErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatMessage;

  @NonNull
  public final TextView failMessage;

  @NonNull
  public final ImageView resendMessage;

  private ItemLiveChatErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView chatMessage,
      @NonNull TextView failMessage, @NonNull ImageView resendMessage) {
    this.rootView = rootView;
    this.chatMessage = chatMessage;
    this.failMessage = failMessage;
    this.resendMessage = resendMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveChatErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller gets a detached row without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveChatErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, since inflate with true returns parent, not this row,
    // and bind needs the row itself.
    View root = inflater.inflate(R.layout.item_live_chat_error, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveChatErrorBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The lookup order is chat_message, fail_message, resend_message, and the first one missing
      // is the only one reported.
      id = R.id.chat_message;
      TextView chatMessage = rootView.findViewById(id);
      if (chatMessage == null) {
        break missingId;
      }

      id = R.id.fail_message;
      TextView failMessage = rootView.findViewById(id);
      if (failMessage == null) {
        break missingId;
      }

      id = R.id.resend_message;
      ImageView resendMessage = rootView.findViewById(id);
      if (resendMessage == null) {
        break missingId;
      }

      // The root cast comes last, so a non-LinearLayout root throws ClassCastException only after
      // all three children are found.
      return new ItemLiveChatErrorBinding((LinearLayout) rootView, chatMessage, failMessage,
          resendMessage);
    }
    // id holds the ID tried just before the break. For example, a layout with both text views but
    // no resend_message reports the resource name of resend_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
