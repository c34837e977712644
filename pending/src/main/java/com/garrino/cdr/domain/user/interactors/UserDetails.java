/*
 * Returns the current user's details from the user repository as a Single of User, passed through
 * unchanged.
 */
package com.garrino.cdr.domain.user.interactors;

import com.garrino.cdr.domain.user.User;
import com.garrino.cdr.domain.user.repository.UserRepository;

import io.reactivex.Single;

public class UserDetails {

	private final UserRepository userRepository;

	public UserDetails(UserRepository repository) {
		this.userRepository = repository;
	}

	public Single<User> buildUseCaseSingle() {
		return userRepository.details();
	}
}
