/*
 * Use case that loads the messages of the chat with the given chatId, returning the repository's
 * Single unchanged so the caller controls subscription.
 */
package com.garrino.cdr.domain.message.interactor

import com.garrino.cdr.domain.message.MessageChat
import com.garrino.cdr.domain.message.repository.MessageChatRepository

import io.reactivex.rxjava3.core.Single

class GetMessageChatList(private val messageChatRepository: MessageChatRepository) {
    fun buildUseCaseSingle(chatId: String): Single<List<MessageChat>> {
        return messageChatRepository.getMessageChatList(chatId)
    }
}
