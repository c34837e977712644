/*
 * Tells the user repository to log out; it returns nothing, so no result reaches the caller.
 */
package com.garrino.cdr.domain.user.interactors;

import com.garrino.cdr.domain.user.repository.UserRepository;

public class Logout {

	private final UserRepository userRepository;

	public Logout(UserRepository userRepository) {
		this.userRepository = userRepository;
	}

	public void buildUseCaseSingle() {
		userRepository.logout();
	}
}
