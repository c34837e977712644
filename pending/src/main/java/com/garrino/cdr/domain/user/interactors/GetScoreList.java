/*
 * Returns the user's score list from the user repository as a Single, with no sorting or filtering
 * added here.
 */
package com.garrino.cdr.domain.user.interactors;

import com.garrino.cdr.domain.user.Score;
import com.garrino.cdr.domain.user.repository.UserRepository;

import io.reactivex.Single;

import java.util.List;

public class GetScoreList {

	private final UserRepository userRepository;

	public GetScoreList(UserRepository userRepository) {
		this.userRepository = userRepository;
	}

	public Single<List<Score>> buildUseCaseSingle() {
		return userRepository.getScoreList();
	}
}
