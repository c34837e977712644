/*
 * Turns stored answers into domain Answer objects. The single-entity transform copies id, text,
 * validity and the first media's id. The list overload runs that transform for each answer and
 * then marks whether the user from CDRApplication.getUserId() selected the answer in the given
 * quiz type and quiz. The list keeps input order and nothing is dropped.
 */
package com.garrino.cdr.data.entity.mapper;

import android.text.TextUtils;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.answer.Answer;
import com.garrino.learning.core.data.AnswerDataBase;
import com.garrino.learning.core.data.MediaDataBase;
import com.garrino.learning.core.data.common.QuizType;

import java.util.ArrayList;
import java.util.List;

public class AnswerMapper extends EntityMapper<AnswerDataBase, Answer> {
  @Override
  protected Answer transform(AnswerDataBase answerDB) {
    Answer answer = null;
    if (answerDB != null) {
      answer = new Answer(answerDB.getId());
      answer.setText(transformAnswerForTTS(answerDB.getText()));
      answer.setValid(answerDB.isValid());
      List<MediaDataBase> mediaDataBases = answerDB.getMedias();
      // Only the first media gives the image id; with an empty list the image id stays unset.
      if (!mediaDataBases.isEmpty()) {
        answer.setImageId(mediaDataBases.get(0).getOkulusId());
      }
    }
    return answer;
  }

  public List<Answer> transform(List<AnswerDataBase> answerDBList, QuizType type, int quizId) {
    List<Answer> answerList = new ArrayList<>(answerDBList.size());
    for (AnswerDataBase answerDB : answerDBList) {
      answerList.add(transform(answerDB, type, quizId));
    }
    return answerList;
  }

  /**
   * Selection depends on user, quiz type and quiz id, so it is added here rather than in the
   * single-argument transform.
   */
  private Answer transform(AnswerDataBase answerDB, QuizType type, int quizId) {
    Answer answer = transform(answerDB);
    answer.setSelected(answerDB.isSelectedByUser(CDRApplication.getUserId(), type, quizId));
    return answer;
  }

  /**
   * Only the exact uppercase strings are rewritten, e.g. OUI becomes Oui; any other text,
   * including null, comes back unchanged.
   */
  private String transformAnswerForTTS(String data) {
    if (TextUtils.equals("NON", data)) {
      return "Non";
    }
    if (TextUtils.equals("OUI", data)) {
      return "Oui";
    }
    return data;
  }
}
