/*
 * Holds a channel's linked flag and user name for display; both are plain mutable fields with no
 * checks, defaulting to false and null.
 */
package com.garrino.cdr.presentation.model.core;

public class ChannelModel {

    private boolean isLinked;
    private String userName;


    public boolean isLinked() {
        return isLinked;
    }

    public void setLinked(boolean linked) {
        isLinked = linked;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
