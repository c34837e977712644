/*
 * Returns the user repository's premium assisted flag as a Single of Boolean, adding no check of
 * its own.
 */
package com.garrino.cdr.domain.user.interactors;

import com.garrino.cdr.domain.user.repository.UserRepository;

import io.reactivex.Single;

public class IsPremiumAssisted {

	private final UserRepository userRepository;

	public IsPremiumAssisted(UserRepository repository) {
		this.userRepository = repository;
	}

	public Single<Boolean> buildUseCaseSingle() {
		return userRepository.isPremiumAssisted();
	}
}
