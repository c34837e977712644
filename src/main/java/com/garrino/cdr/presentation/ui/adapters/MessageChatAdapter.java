/*
 * Renders chat messages in a RecyclerView, each as one text line with the sender's name in bold
 * and colored ahead of the message. setMessageList supplies the items, and setLoggedInUser sets
 * the name whose messages use the primary color instead of the usual name color. getItemViewType
 * picks a layout from each item's sent flag, onCreateViewHolder inflates it and onBindViewHolder
 * fills it. Only messages that were not sent report taps to the listener. The logged-in name takes
 * effect at the next bind, since setting it triggers no refresh.
 */
package com.garrino.cdr.presentation.ui.adapters;

import android.graphics.Typeface;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrino.cdr.presentation.model.core.MessagesChatItemModel;
import com.garrino.cdr.presentation.ui.adapters.holders.chat.ChatMessageViewHolder;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.Collections;
import java.util.List;

public class MessageChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType: MESSAGE when the item's isSent is true,
     * MESSAGE_ERROR otherwise.
     */
    private static final int MESSAGE = 0;
    private static final int MESSAGE_ERROR = 1;

    /**
     * Starts as an empty list so getItemCount returns 0 before setMessageList is called; the
     * setter stores the caller's list reference.
     */
    private List<MessagesChatItemModel> messageList = Collections.emptyList();
    private OnItemClickListener onItemClickListener;
    /**
     * While this is empty, the own-message comparison in onBindViewHolder is skipped and every
     * name gets the default color.
     */
    private String loggedInUser = "";

    public interface OnItemClickListener {
        void onMessageChatItemClicked(MessagesChatItemModel messageItemModel);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View v;
        switch (viewType) {
            case MESSAGE:
                v = layoutInflater.inflate(R.layout.item_live_chat, parent, false);
                return new ChatMessageViewHolder(v);
            case MESSAGE_ERROR:
                v = layoutInflater.inflate(R.layout.item_live_chat_error, parent, false);
                return new ChatMessageViewHolder(v);
            default:
                // Only reached if viewType is neither constant, which getItemViewType never
                // returns.
                throw new ClassCastException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {


        final MessagesChatItemModel messagesChatItemModel = messageList.get(position);

        String displayName = messagesChatItemModel.getDisplayName();
        // Stays 0 when the name is null, so the bold and color spans below cover no characters.
        int displayNameLength = 0;
        if (displayName != null){
            displayNameLength = displayName.length();
        }else{
            // The toast fires on every bind of a nameless message, including when its row scrolls
            // back into view; the message still renders without a name prefix.
            Toast.makeText(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.invalid_username), Toast.LENGTH_SHORT).show();
        }

        // E.g. name "Ana" and message "hi" give "Ana hi", and spans over 0..3 then style only
        // "Ana", not the space.
        String displayMessage = (displayName != null ? displayName + " " : "") + messagesChatItemModel.getDisplayMessage();
        Spannable spannable = new SpannableStringBuilder(displayMessage);
        StyleSpan b = new StyleSpan(Typeface.BOLD);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(),R.color.live_chat_user_name));

        // The name must match the logged-in user exactly (case-sensitive equals) to get the
        // primary color.
        if (!TextUtils.isEmpty(loggedInUser) && displayName != null && displayName.equals(loggedInUser)){
            foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext() , com.garrino.api.digiAuth.R.color.colorPrimary));
        }

        // INCLUSIVE_EXCLUSIVE makes text inserted at the span's start join it, while text inserted
        // at its end does not.
        spannable.setSpan(b, 0, displayNameLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(foregroundColorSpan, 0, displayNameLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((ChatMessageViewHolder) holder).chatMessage.setText(spannable, TextView.BufferType.SPANNABLE);


        // Sent messages get no click handler; unsent ones read the listener field at click time,
        // so a listener set after binding still receives taps.
        if (getItemViewType(position) == MESSAGE) {
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageChatItemClicked(messagesChatItemModel);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (messageList.get(position).isSent()) {
            return MESSAGE;
        } else {
            return MESSAGE_ERROR;
        }

    }

    /**
     * Rejects null, then redraws every row because no finer change notification is given.
     */
    public void setMessageList(List<MessagesChatItemModel> messageList) {
        validateMessageList(messageList);
        this.messageList = messageList;
        notifyDataSetChanged();
    }

    private void validateMessageList(List<MessagesChatItemModel> messageList) {
        if (messageList == null) {
            throw new IllegalArgumentException("This list cannot be null");
        }
    }

    public void setLoggedInUser(String loggedInUser) {
        this.loggedInUser = loggedInUser;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        onItemClickListener = clickListener;
    }
}
