/*
 * Binds the item_live_chat layout, whose LinearLayout root holds a single chat_message TextView.
 * Both inflate overloads end in bind. bind calls the private constructor only if that TextView
 * exists, otherwise it throws with the ID's resource name, so chatMessage is never null on an
 * instance.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemLiveChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatMessage;

  private ItemLiveChatBinding(@NonNull LinearLayout rootView, @NonNull TextView chatMessage) {
    this.rootView = rootView;
    this.chatMessage = chatMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the row is returned detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated row; inflate with true would return parent, and
    // bind would then look for chat_message inside the parent.
    View root = inflater.inflate(R.layout.item_live_chat, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveChatBinding bind(@NonNull View rootView) {
    // Looks up the required view; if missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.chat_message;
      TextView chatMessage = rootView.findViewById(id);
      if (chatMessage == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException even after
      // chat_message has been found.
      return new ItemLiveChatBinding((LinearLayout) rootView, chatMessage);
    }
    // Only the break reaches this line, so id is always R.id.chat_message here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
