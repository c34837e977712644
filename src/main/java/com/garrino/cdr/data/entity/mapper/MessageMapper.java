/*
 * Builds a chat message from a message entity's id, author display name, displayed text and send
 * state; a null entity gives null, which the inherited list transform skips.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.data.entity.youtube.MessageEntity;
import com.garrino.cdr.domain.message.MessageChat;

public class MessageMapper extends EntityMapper<MessageEntity, MessageChat> {
  @Override
  protected MessageChat transform(MessageEntity messageEntity) {
    MessageChat messageChat = null;
    if (messageEntity != null) {
      messageChat = new MessageChat(messageEntity.getId(),
          messageEntity.getAuthorDetails().getDisplayName(),
          messageEntity.getSnippet().getDisplayMessage(),
          messageEntity.getSendState());
    }
    return messageChat;
  }
}
