/*
 * Passes a time limit in milliseconds to the user repository and returns the count it emits; how
 * the limit applies is decided there.
 */
package com.garrino.cdr.domain.user.interactors;

import com.garrino.cdr.domain.user.repository.UserRepository;

import io.reactivex.Single;

public class GetNbQuizzesEnd {

	private final UserRepository userRepository;

	public GetNbQuizzesEnd(UserRepository userRepository) {
		this.userRepository = userRepository;
	}

	public Single<Integer> buildUseCaseSingle(long limitTimeInMillis) {
		return userRepository.getNbQuizzesEnd(limitTimeInMillis);
	}
}
