/*
 * Maps a stored quiz to a Quiz of type STORED. Level comes from a numeric metadata column and
 * premium access from an access-type column. Scores and status come from the record and from the
 * per-user data of CDRApplication.getUserId(). isPremiumAccess is shared with CategoryMapper for
 * its premium counts.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.utils.StringUtils;
import com.garrino.learning.core.data.MediaDataBase;
import com.garrino.learning.core.data.QuizDataBase;
import com.garrino.learning.core.data.common.QuizType;
import com.garrino.learning.core.data.common.Status;

import java.util.List;

public class QuizMapper extends EntityMapper<QuizDataBase, Quiz> {

  /**
   * Column keys and the access-type value that marks a quiz as premium.
   */
  private static final String META_LEVEL = "meta_level";
  private static final String META_ACCESS_TYPE = "meta_access_type";
  private static final String PREMIUM = "Payant";

  @Override
  public Quiz transform(QuizDataBase quizDB) {
    Quiz quiz = null;
    if (quizDB != null) {
      int userId = CDRApplication.getUserId();
      quiz = new Quiz(quizDB.getId(), quizDB.getName());
      // A missing level column gives NONE; a present one must hold an Integer for the cast.
      if (quizDB.getColumn(META_LEVEL) == null) {
        quiz.setLevel(Quiz.LEVEL.NONE);
      } else {
        int levelCode = (Integer) quizDB.getColumn(META_LEVEL);
        quiz.setLevel(getLevelFromCode(levelCode));
      }
      quiz.setPremiumAccess(isPremiumAccess(quizDB));
      quiz.setTotalScore(quizDB.getTotalScore());
      quiz.setScore(quizDB.getScore());
      Status status = quizDB.getStatus(userId);
      // Unlike GeneratedQuizMapper, current question and current score are set whatever the
      // status.
      quiz.setCurrentQuestionId(quizDB.getCurrentQuestionId(userId));
      quiz.setCurrentScore(quizDB.getCurrentScore(userId));
      quiz.setStatus(status);
      quiz.setType(QuizType.STORED);
      List<MediaDataBase> mediaDataBases = quizDB.getImages();
      if (!mediaDataBases.isEmpty()) {
        quiz.setImageId(mediaDataBases.get(0).getOkulusId());
      }
    }

    return quiz;
  }

  /**
   * Codes 1 to 5 map to rising levels, e.g. 3 gives INTERMEDIATE; 0, 6 or any other code gives
   * NONE.
   */
  private static Quiz.LEVEL getLevelFromCode(int code) {
    switch (code) {
      case 1:
        return Quiz.LEVEL.NOVICE;
      case 2:
        return Quiz.LEVEL.BEGINNER;
      case 3:
        return Quiz.LEVEL.INTERMEDIATE;
      case 4:
        return Quiz.LEVEL.CONFIRMED;
      case 5:
        return Quiz.LEVEL.EXPERT;
      default:
        return Quiz.LEVEL.NONE;
    }
  }

  /**
   * Package-private so CategoryMapper can reuse it; premium means the access-type column equals
   * "Payant" ignoring case.
   */
  static boolean isPremiumAccess(QuizDataBase quizDB) {
    String metaAccessType = (String) quizDB.getColumn(META_ACCESS_TYPE);

    return StringUtils.equalsIgnoreCase(PREMIUM, metaAccessType);
  }
}
