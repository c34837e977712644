package com.garrino.cdr.domain.freedrive;

/**
 * The user's latest free-drive order: OK once paid, WAIT while the payment is pending, NONE
 * otherwise.
 */
public class Order {

	public enum Status {
		OK, WAIT, NONE
	}

	private final int id;
	private Status status = Status.NONE;

	public Order(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
