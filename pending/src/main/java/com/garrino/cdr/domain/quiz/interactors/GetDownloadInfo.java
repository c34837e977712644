/*
 * Returns the download info for one quiz id by calling the quiz repository and passing on its
 * Single without change.
 */
package com.garrino.cdr.domain.quiz.interactors;

import com.garrino.asset.manager.internal.model.DownloadInfo;
import com.garrino.cdr.domain.quiz.repository.QuizRepository;

import io.reactivex.Single;

public class GetDownloadInfo {

	private final QuizRepository quizRepository;

	public GetDownloadInfo(QuizRepository quizRepository) {
		this.quizRepository = quizRepository;
	}

	public Single<DownloadInfo> buildUseCaseSingle(int quizId) {
		return quizRepository.getDownloadInfo(quizId);
	}
}
