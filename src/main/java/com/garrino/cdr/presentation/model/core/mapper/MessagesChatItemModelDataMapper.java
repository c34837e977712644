/*
 * Copies a domain chat message into the presentation model field by field, keyed by the message
 * id, as an EntityModelMapper subclass.
 */
package com.garrino.cdr.presentation.model.core.mapper;

import com.garrino.cdr.domain.message.MessageChat;
import com.garrino.cdr.presentation.model.common.mapper.EntityModelMapper;
import com.garrino.cdr.presentation.model.core.MessagesChatItemModel;

/**
 * Mapper class used to transform {@link MessageChat} (in the domain layer) to {@link MessagesChatItemModel} in the
 * presentation layer.
 */
public class MessagesChatItemModelDataMapper extends EntityModelMapper<MessageChat, MessagesChatItemModel>{

    @Override
    protected MessagesChatItemModel transform(MessageChat message) {
        MessagesChatItemModel messagesChatItemModel = null;
        // A null message yields null instead of throwing, so callers of transform must handle a
        // null result.
        if (message != null) {
            messagesChatItemModel = new MessagesChatItemModel(message.getId());
            messagesChatItemModel.setDisplayMessage(message.getDisplayMessage());
            messagesChatItemModel.setSent(message.isSent());
            messagesChatItemModel.setDisplayName(message.getDisplayName());

        }

        return messagesChatItemModel;
    }
}
