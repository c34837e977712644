/*
 * Returns the user repository's average as a Single of Float; nothing is computed here.
 */
package com.garrino.cdr.domain.user.interactors;

import com.garrino.cdr.domain.user.repository.UserRepository;

import io.reactivex.Single;

public class GetAverage {

	private final UserRepository userRepository;

	public GetAverage(UserRepository userRepository) {
		this.userRepository = userRepository;
	}

	public Single<Float> buildUseCaseSingle() {
		return userRepository.average();
	}
}
