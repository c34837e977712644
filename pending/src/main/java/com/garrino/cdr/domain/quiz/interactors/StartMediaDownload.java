/*
 * Hands a quiz id and a destination path to the quiz repository's media download; the Boolean it
 * emits comes straight back.
 */
package com.garrino.cdr.domain.quiz.interactors;

import com.garrino.cdr.domain.quiz.repository.QuizRepository;

import io.reactivex.Single;

public class StartMediaDownload {

	private final QuizRepository quizRepository;

	public StartMediaDownload(QuizRepository quizRepository) {
		this.quizRepository = quizRepository;
	}

	public Single<Boolean> buildUseCaseSingle(int quizId, String destinationPath) {
		return quizRepository.startMediaDownload(quizId, destinationPath);
	}
}
