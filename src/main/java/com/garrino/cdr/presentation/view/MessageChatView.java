/*
 * Contract for a data-loading chat screen that renders a whole message list and also receives
 * single messages one at a time through postMessage.
 */
package com.garrino.cdr.presentation.view;

import com.garrino.cdr.presentation.model.core.MessagesChatItemModel;

import java.util.List;

public interface MessageChatView extends LoadDataView {

	void renderMessageChatList(List<MessagesChatItemModel> messagesChatModels);

	void postMessage(MessagesChatItemModel model);
}
