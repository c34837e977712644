/*
 * Holds one chat message for display: the id is fixed at construction, while text, sender name and
 * sent flag are set afterwards and may stay null or false.
 */
package com.garrino.cdr.presentation.model.core;

public class MessagesChatItemModel  {

    /**
     * Only the constructor assigns it; there is no setter.
     */
    private final String id;
    private String displayMessage;
    private String displayName;
    private boolean isSent;

    public MessagesChatItemModel(final String id){
        this.id = id;
    }
    
    public String getId() {
        return id;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(final String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(final boolean sent) {
        isSent = sent;
    }

}
