package com.garrino.cdr.domain.message.interactors;

import com.garrino.cdr.domain.message.MessageChat;
import com.garrino.cdr.domain.message.repository.MessageChatRepository;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * Use case that resends a comment through the three-argument postComment overload.
 */
public class RetryComment {

	private final MessageChatRepository messageChatRepository;

	public RetryComment(MessageChatRepository messageChatRepository) {
		this.messageChatRepository = messageChatRepository;
	}

	/**
	 * Unlike PostComment, no chatId is taken here; messageId is passed on as given.
	 */
	public Single<List<MessageChat>> buildUseCaseSingle(String userId, String message, String messageId) {
		// The caller passes the chat id, its token and the message id, in that order.
		return messageChatRepository.retryPostMessageChat(userId, messageId);
	}
}
