/*
 * Maps a generated quiz to a Quiz of type GENERATED with premium access always set. Only
 * status-dependent fields come from the per-user data of CDRApplication.getUserId(). A quiz in
 * progress gets its current question, and a finished one gets its current score plus a total built
 * from the questions that user selected.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.learning.core.data.GeneratedQuizDataBase;
import com.garrino.learning.core.data.MediaDataBase;
import com.garrino.learning.core.data.QuestionDataBase;
import com.garrino.learning.core.data.SubQuestionDataBase;
import com.garrino.learning.core.data.common.QuizType;
import com.garrino.learning.core.data.common.Status;

import java.util.List;

public class GeneratedQuizMapper extends EntityMapper<GeneratedQuizDataBase, Quiz> {
  @Override
  public Quiz transform(GeneratedQuizDataBase generatedQuizDB) {
    Quiz quiz = null;
    if (generatedQuizDB != null) {
      int userId = CDRApplication.getUserId();

      quiz = new Quiz(generatedQuizDB.getId(), generatedQuizDB.getName());
      quiz.setScore(generatedQuizDB.getScoreBasic());
      Status status = generatedQuizDB.getStatus(userId);
      quiz.setStatus(status);
      // Only PROGRESS and END fill extra fields; any other status leaves current question and
      // scores unset.
      switch (status) {
        case PROGRESS:
          quiz.setCurrentQuestionId(generatedQuizDB.getCurrentQuestionId(userId));
          break;
        case END:
          quiz.setCurrentScore(generatedQuizDB.getCurrentScore(userId));
          quiz.setTotalScore(getTotalScore(generatedQuizDB, userId));
          break;
      }

      quiz.setPremiumAccess(true);
      quiz.setType(QuizType.GENERATED);
      List<MediaDataBase> mediaDataBases = generatedQuizDB.getImages();
      if (!mediaDataBases.isEmpty()) {
        quiz.setImageId(mediaDataBases.get(0).getOkulusId());
      }
    }
    return quiz;
  }

  /**
   * Sums the scores of every sub-question of the questions this user selected. Example: one
   * question with sub-questions scoring 1 and 0.5 and another with one scoring 2 give 3.5; no
   * selected questions give 0.
   */
  private static float getTotalScore(GeneratedQuizDataBase generatedQuizDB, int userId) {
    float totalScore = 0;
    for (QuestionDataBase questionDB : generatedQuizDB.getQuestionsSelected(userId)) {
      for (SubQuestionDataBase subQuestionDB : questionDB.getSubQuestions()) {
        totalScore += subQuestionDB.getScore();
      }
    }
    return totalScore;
  }
}
