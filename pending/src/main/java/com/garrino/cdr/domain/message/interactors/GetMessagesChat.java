/*
 * Fetches the messages of one chat, named by its string id, by calling the message chat repository
 * and returning its Single list unchanged, with no sorting or filtering.
 */
package com.garrino.cdr.domain.message.interactors;

import com.garrino.cdr.domain.message.MessageChat;
import com.garrino.cdr.domain.message.repository.MessageChatRepository;

import io.reactivex.Single;

import java.util.List;

public class GetMessagesChat {
	private final MessageChatRepository messageChatRepository;

	public GetMessagesChat(MessageChatRepository messageChatRepository) {
		this.messageChatRepository = messageChatRepository;
	}

	public Single<List<MessageChat>> buildUseCaseSingle(String chatId) {
		return messageChatRepository.getMessageChatList(chatId);
	}
}
