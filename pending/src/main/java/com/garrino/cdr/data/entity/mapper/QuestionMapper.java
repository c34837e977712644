/*
 * Maps stored questions to domain questions on two levels. The base transform copies id and text,
 * joins every sub-question's explanations into one string and maps the first media. The overloads
 * taking a quiz type and quiz id add the user's score and the sub-questions with their answers
 * through SubQuestionMapper, which in turn uses AnswerMapper. Both list overloads number questions
 * from 0 in iteration order.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.media.MediaOkulus;
import com.garrino.cdr.domain.question.Question;
import com.garrino.cdr.domain.subquestion.SubQuestion;
import com.garrino.learning.core.data.ExplanationDataBase;
import com.garrino.learning.core.data.MediaDataBase;
import com.garrino.learning.core.data.QuestionDataBase;
import com.garrino.learning.core.data.SubQuestionDataBase;
import com.garrino.learning.core.data.common.QuizType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QuestionMapper extends EntityMapper<QuestionDataBase, Question> {

  /**
   * Created once in the constructor and reused for every question this mapper handles.
   */
  private final SubQuestionMapper subQuestionMapper;
  private final MediaOkulusMapper mediaMapper;

  public QuestionMapper() {
    subQuestionMapper = new SubQuestionMapper();
    mediaMapper = new MediaOkulusMapper();
  }

  @Override
  protected Question transform(QuestionDataBase questionDB) {
    Question question = null;
    if (questionDB != null) {
      question = new Question(questionDB.getId());
      question.setText(questionDB.getText());
      question.setExplanation(mapExplanationForQuestion(questionDB.getSubQuestions()));
      List<MediaDataBase> mediaDataBases = questionDB.getMedias();
      if (!mediaDataBases.isEmpty()) {
        question.setMediaOkulus(mapMediasForQuestion(mediaDataBases.get(0)));
      }
    }
    return question;
  }

  /**
   * ordering follows list position, so the first question gets 0, the second 1, and so on.
   */
  public List<Question> transform(List<QuestionDataBase> questionDBList, QuizType type, int quizId) {
    List<Question> questionList = new ArrayList<>(questionDBList.size());
    int ordering = 0;
    for (QuestionDataBase questionDB : questionDBList) {
      Question question = transform(questionDB, type, quizId);
      question.setOrdering(ordering++);
      questionList.add(question);
    }
    return questionList;
  }

  /**
   * Score is read for the user from CDRApplication.getUserId() in this quiz type and quiz, and
   * sub-questions carry those same keys down to answer selection.
   */
  public Question transform(QuestionDataBase questionDB, QuizType type, int quizId) {
    Question question = transform(questionDB);
    question.setScore(questionDB.getScore(CDRApplication.getUserId(), type, quizId));
    question.setSubQuestionList(mapSubQuestionForQuestion(questionDB.getSubQuestions(), type, quizId));
    return question;
  }

  /**
   * Replaces the inherited collection transform so that questions are numbered; it attaches no
   * score or sub-questions.
   */
  @Override
  public List<Question> transform(Collection<QuestionDataBase> questionDBList) {
    List<Question> questionList = new ArrayList<>(questionDBList.size());
    int ordering = 0;
    for (QuestionDataBase questionDB : questionDBList) {
      Question question = transform(questionDB);
      question.setOrdering(ordering++);
      questionList.add(question);
    }
    return questionList;
  }

  private List<SubQuestion> mapSubQuestionForQuestion(List<SubQuestionDataBase> subQuestionDBList, QuizType type, int quizId) {
    return subQuestionMapper.transform(subQuestionDBList, type, quizId);
  }

  /**
   * Gathers explanations from all sub-questions in order, skipping null or empty lists, and joins
   * them with a blank line.
   */
  private String mapExplanationForQuestion(List<SubQuestionDataBase> subQuestionDBList) {
    List<ExplanationDataBase> explanationDBList = new ArrayList<>();
    List<ExplanationDataBase> explanationsDBList;
    for (SubQuestionDataBase subQuestionDB : subQuestionDBList) {
      explanationsDBList = subQuestionDB.getExplanations();
      if (explanationsDBList != null && !explanationsDBList.isEmpty()) {
        explanationDBList.addAll(explanationsDBList);
      }
    }
    return convertExplanationsListToExplanationString("\n\n", explanationDBList);
  }

  /**
   * A null entry is skipped without adding a separator, because isFirst flips only on a written
   * entry. Example: [A, null, B] gives "A\n\nB"; an empty list gives "".
   */
  private String convertExplanationsListToExplanationString(CharSequence separator, List<ExplanationDataBase> explanationsDBList) {
    StringBuilder explanations = new StringBuilder();

    boolean isFirst = true;

    for (ExplanationDataBase explanationDB : explanationsDBList) {
      if (explanationDB != null) {
        if (isFirst) {
          isFirst = false;
        } else {
          explanations.append(separator);
        }
        explanations.append(explanationDB.getText());
      }
    }

    return explanations.toString();
  }

  private MediaOkulus mapMediasForQuestion(MediaDataBase mediaDB) {
    return mediaMapper.transform(mediaDB);
  }
}
