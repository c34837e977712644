/*
 * Holds a channel's linked flag and user name as plain mutable state; a new instance starts
 * unlinked with a null user name.
 */
package com.garrino.cdr.domain.channel;

public class Channel {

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
