/*
 * Connects a user with the given authentication type by calling the user repository, whose Single
 * emits the resulting User unchanged.
 */
package com.garrino.cdr.domain.user.interactors;

import com.garrino.cdr.domain.user.User;
import com.garrino.cdr.domain.user.repository.UserRepository;
import com.garrino.oss.authentication.androidAccount.ui.AuthenticationType;

import io.reactivex.Single;

public class Connect {

	private final UserRepository userRepository;

	public Connect(UserRepository repository) {
		this.userRepository = repository;
	}

	public Single<User> buildUseCaseSingle(AuthenticationType type) {
		return userRepository.connect(type);
	}
}
