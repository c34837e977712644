/*
 * Contract for chat message data, where getting, posting and retrying a post by messageId each
 * resolve to a chat's message list.
 */
package com.garrino.cdr.domain.message.repository

import com.garrino.cdr.domain.message.MessageChat

import io.reactivex.rxjava3.core.Single

interface MessageChatRepository {
    fun getMessageChatList(chatId: String): Single<List<MessageChat>>
    fun postMessageChat(message: String, chatId: String, userName: String): Single<List<MessageChat>>
    fun retryPostMessageChat(chatId: String, messageId: String): Single<List<MessageChat>>
}
