/*
 * Unlike most use cases here, answers at once with a plain boolean from the user repository, not a
 * Single.
 */
package com.garrino.cdr.domain.user.interactors;

import com.garrino.cdr.domain.user.repository.UserRepository;

public class IsConnected {

	private final UserRepository userRepository;

	public IsConnected(UserRepository userRepository) {
		this.userRepository = userRepository;
	}

	public boolean buildUseCaseSingle() {
		return userRepository.isConnected();
	}
}
