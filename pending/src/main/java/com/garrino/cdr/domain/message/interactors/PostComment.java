package com.garrino.cdr.domain.message.interactors;

import com.garrino.cdr.domain.message.MessageChat;
import com.garrino.cdr.domain.message.repository.MessageChatRepository;

import io.reactivex.Single;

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
		return messageChatRepository.postComment(chatId, userId, message, messageId);
	}
}
