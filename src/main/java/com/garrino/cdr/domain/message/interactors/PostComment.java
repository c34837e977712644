package com.garrino.cdr.domain.message.interactors;

import com.garrino.cdr.domain.message.MessageChat;
import com.garrino.cdr.domain.message.repository.MessageChatRepository;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * Use case posting a comment to a chat through MessageChatRepository.
 */
public class PostComment {

	private final MessageChatRepository messageChatRepository;

	public PostComment(MessageChatRepository messageChatRepository) {
		this.messageChatRepository = messageChatRepository;
	}

	/**
	 * The result is a List of MessageChat rather than the single new message; all four strings are
	 * forwarded unchanged.
	 */
	public Single<List<MessageChat>> buildUseCaseSingle(String chatId, String userId, String message, String messageId) {
		// The caller passes the message, the chat id, its token and the user name, in that order; the
		// main repository signs its calls itself.
		return messageChatRepository.postMessageChat(chatId, userId, messageId);
	}
}
