/*
 * Holds one chat row's message TextView, looked up once in the constructor so that binding can set
 * text on recycled rows without searching the view tree again.
 */
package com.garrino.cdr.presentation.ui.adapters.holders.chat;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvivik.garrino.codedelaroute.R;

public class ChatMessageViewHolder extends RecyclerView.ViewHolder {

    public final TextView chatMessage;

    public ChatMessageViewHolder(View itemView) {
        super(itemView);
        chatMessage = (TextView) itemView.findViewById(R.id.chat_message);
    }
}
