/*
 * Lists goal steps, each pairing a count with a string resource id for its description; NONE holds
 * 0 for both and has no description resource.
 */
package com.garrino.cdr.presentation.model.core;

import com.cyvivik.garrino.codedelaroute.R;

public enum Goals {
	NONE(0, 0), SEVEN(7, R.string.retention_card_one_desc), FOURTEEN(14, R.string.retention_card_two_desc), TWENTY_ONE(21, R.string.retention_card_three_desc), TWENTY_EIGHT(28,
			R.string.retention_card_four_desc);
	private final int value;
	private final int resDesc;

	private Goals(int value, int resDesc) {
		this.value = value;
		this.resDesc = resDesc;
	}

	public int getValue() {
		return value;
	}

	public int getResDesc() {
		return resDesc;
	}

}
