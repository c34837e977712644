/*
 * Message model that is either read by Gson or built locally, carrying an id, a snippet with text
 * and publish time, author details and a send-state flag. Messages sort by snippet publish time in
 * ascending order, while equality and hashing depend only on the id, ignoring case.
 */
package com.garrino.cdr.data.entity.youtube;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class MessageEntity implements Comparable<MessageEntity> {

    @SerializedName("id")
    private String id;

    @SerializedName("snippet")
    private SnippetMessageEntity snippet;

    @SerializedName("authorDetails")
    private AuthorDetailsEntity authorDetails;

    /**
     * This field has no JSON key. The no-arg constructor sets it to true, and Gson uses that
     * constructor, so parsed messages report true.
     */
    private final boolean sendState;

    private MessageEntity() {
        sendState = true;
    }

    /**
     * Builds a message that has only an id. Its snippet is null, so compareTo would fail on it.
     */
    public MessageEntity(String id) {
        this();
        this.id = id;
    }

    public MessageEntity(String id, SnippetMessageEntity snippet, AuthorDetailsEntity authorDetails, boolean sendState) {
        this.id = id;
        this.snippet = snippet;
        this.authorDetails = authorDetails;
        this.sendState = sendState;
    }

    public String getId() {
        return id;
    }

    public SnippetMessageEntity getSnippet() {
        return snippet;
    }

    public AuthorDetailsEntity getAuthorDetails() {
        return authorDetails;
    }

    public boolean getSendState() {
        return sendState;
    }


    @Override
    public int compareTo(@NonNull MessageEntity messageEntity) {
        long thisPublishedAt = getSnippet().getPublishedAt();
        long toComparePublishedAt = messageEntity.getSnippet().getPublishedAt();

        if (thisPublishedAt < toComparePublishedAt) {
            return -1;
        } else if (thisPublishedAt == toComparePublishedAt) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o == this) {
            return true;
        }

        if (!(o instanceof  MessageEntity)) {
            return false;
        }

        MessageEntity messageEntity = (MessageEntity) o;

        // Both ids must be non-null here, so "AbC" equals "abc".
        return messageEntity.getId().equalsIgnoreCase(getId());
    }

    @Override
    public int hashCode() {
        // Folds each character through upper case and then lower case to match equalsIgnoreCase,
        // so ids that are equal apart from case hash alike. A null id gives 0.
        int result = 0;
        if (id != null) {
            for (int i = 0; i < id.length(); i++) {
                result = 31 * result + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
            }
        }
        return result;
    }

}
