/*
 * Serves quiz questions, quiz details and progress updates by sending each call to one of two
 * database stores, picked by quiz type, and mapping the database records to domain objects inside
 * RxJava Singles. The type-switched methods put the default label on the STORED case, so any type
 * other than GENERATED uses the stored-quiz store. Question lists can be narrowed to wrongly
 * answered questions. Media download takes the quiz's media records from the stored-quiz store,
 * expands each image into three width variants using dimension resources read through a weakly
 * held Context, and passes the list to AssetManager.
 */
package com.garrino.cdr.data.entity.repository;

import android.content.Context;

import com.garrino.asset.manager.AssetManager;
import com.garrino.asset.manager.internal.model.AssetMedia;
import com.garrino.asset.manager.internal.model.DownloadInfo;
import com.garrino.cdr.data.entity.mapper.GeneratedQuizMapper;
import com.garrino.cdr.data.entity.mapper.QuestionMapper;
import com.garrino.cdr.data.entity.mapper.QuizMapper;
import com.garrino.cdr.data.entity.repository.datasource.database.DatabaseGeneratedQuizDataStore;
import com.garrino.cdr.data.entity.repository.datasource.database.DatabaseQuizDataStore;
import com.garrino.cdr.domain.question.Question;
import com.garrino.cdr.domain.question.QuestionFilter;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.repository.QuizRepository;
import com.garrino.learning.core.data.GeneratedQuizDataBase;
import com.garrino.learning.core.data.MediaDataBase;
import com.garrino.learning.core.data.QuestionDataBase;
import com.garrino.learning.core.data.QuizDataBase;
import com.garrino.learning.core.data.common.QuizType;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QuizDataRepository implements QuizRepository {

  /**
   * The Context is held weakly so this repository does not keep it alive, which is why every use
   * reads it again and checks for null.
   */
  private final WeakReference<Context> weakReference;
  private final DatabaseQuizDataStore quizDataStore = new DatabaseQuizDataStore();
  private final DatabaseGeneratedQuizDataStore generatedQuizDataStore = new DatabaseGeneratedQuizDataStore();
  private final QuestionMapper questionMapper = new QuestionMapper();
  private final QuizMapper quizMapper = new QuizMapper();
  private final GeneratedQuizMapper generatedQuizMapper = new GeneratedQuizMapper();

  public QuizDataRepository(Context context) {
    weakReference = new WeakReference<>(context);
  }

  /**
   * The default label sits with STORED, so every type except GENERATED reads from the stored-quiz
   * store. A null quizType makes the enum switch throw NullPointerException, and the other
   * type-switched methods below behave the same way.
   */
  @Override public Single<List<Question>> getQuestionList(QuizType quizType, int quizId, QuestionFilter questionFilter) {
    switch (quizType) {
      default:
      case STORED:
        return getQuestionFromQuizList(quizId, questionFilter);
      case GENERATED:
        return getQuestionFromGeneratedQuizList(quizId, questionFilter);
    }
  }

  private Single<List<Question>> getQuestionFromQuizList(final int quizId, final QuestionFilter questionFilter) {
    return quizDataStore.getQuestionList(quizId).map(new Function<List<QuestionDataBase>, List<Question>>() {
      @Override public List<Question> apply(@NonNull List<QuestionDataBase> questionDataBaseList) {
        // The quiz type and id are passed down so the mapper can tag each Question with the quiz
        // it came from.
        return questionDataBaseToQuestionList(QuizType.STORED, quizId, questionFilter, questionDataBaseList);
      }
    });
  }

  private Single<List<Question>> getQuestionFromGeneratedQuizList(final int generatedQuizId,
      final QuestionFilter questionFilter) {
    return generatedQuizDataStore.getQuestionList(generatedQuizId)
        .map(new Function<List<QuestionDataBase>, List<Question>>() {
          @Override public List<Question> apply(@NonNull List<QuestionDataBase> questionDataBaseList) {
            return questionDataBaseToQuestionList(QuizType.GENERATED, generatedQuizId, questionFilter, questionDataBaseList);
          }
        });
  }

  /**
   * The records are mapped first. With ANSWERS_WRONG, only questions scoring zero or below are
   * kept, so scores 1.0, 0.0 and -1.0 leave the last two. Any other filter, null included, returns
   * the mapped list unchanged.
   */
  private List<Question> questionDataBaseToQuestionList(QuizType type, int quizId, QuestionFilter quizFilter,
      @NonNull List<QuestionDataBase> questionDataBaseList) {
    List<Question> question = questionMapper.transform(questionDataBaseList, type, quizId);
    if (quizFilter == QuestionFilter.ANSWERS_WRONG) {
      List<Question> questionFilter = new ArrayList<>();
      for (Question q : question) {
        // The comparison uses <= rather than <, so a question with no points counts as wrong, not
        // only one with a negative score.
        if (q.getScore() <= 0.0F) {
          questionFilter.add(q);
        }
      }
      return questionFilter;
    } else {
      return question;
    }
  }

  @Override public Single<Quiz> getDetails(QuizType quizType, int quizId) {
    switch (quizType) {
      default:
      case STORED:
        return getQuizDetails(quizId);
      case GENERATED:
        return getGeneratedQuizDetails(quizId);
    }
  }

  private Single<Quiz> getQuizDetails(final int quizId) {
    return quizDataStore.getQuiz(quizId).map(new Function<QuizDataBase, Quiz>() {
      @Override public Quiz apply(@NonNull QuizDataBase quizDataBase) {
        return quizMapper.transform(quizDataBase);
      }
    });
  }

  private Single<Quiz> getGeneratedQuizDetails(final int quizId) {
    return generatedQuizDataStore.getGeneratedQuiz(quizId).map(new Function<GeneratedQuizDataBase, Quiz>() {
      @Override
      public Quiz apply(@NonNull GeneratedQuizDataBase generatedQuizDataBase) {
        return generatedQuizMapper.transform(generatedQuizDataBase);
      }
    });
  }

  @Override public Single<Boolean> setEndStatus(QuizType quizType, int quizId) {
    switch (quizType) {
      default:
      case STORED:
        return quizDataStore.statusEnd(quizId);
      case GENERATED:
        return generatedQuizDataStore.statusEnd(quizId);
    }
  }

  @Override public Single<Boolean> setCurrentQuestionId(QuizType quizType, int quizId, int questionId) {
    switch (quizType) {
      default:
      case STORED:
        return quizDataStore.setCurrentQuestionId(quizId, questionId);
      case GENERATED:
        return generatedQuizDataStore.setCurrentQuestionId(quizId, questionId);
    }
  }

  @Override public Single<Boolean> deleteCurrentState(QuizType quizType, int quizId) {
    switch (quizType) {
      default:
      case STORED:
        return quizDataStore.deleteCurrentState(quizId);
      case GENERATED:
        return generatedQuizDataStore.deleteCurrentState(quizId);
    }
  }

  @Override public Single<Boolean> addScore(QuizType quizType, int answerId) {
    switch (quizType) {
      default:
      case STORED:
        return quizDataStore.addScore(answerId);
      case GENERATED:
        return generatedQuizDataStore.addScore(answerId);
    }
  }

  @Override public Single<DownloadInfo> getDownloadInfo(int quizId) {
    return AssetManager.getDownloadInfo(quizId);
  }

  /**
   * The media list always comes from the stored-quiz store, whatever the quiz's type. If the
   * Context has been collected, the Single emits false and no download is started. True only means
   * the list was handed to AssetManager, not that downloading finished.
   */
  @Override public Single<Boolean> startMediaDownload(final int quizId, final String quizTitle) {
    return getMediaToDownloadList(quizId).flatMap(new Function<Set<MediaDataBase>, SingleSource<Boolean>>() {
      @Override
      public SingleSource<Boolean> apply(Set<MediaDataBase> mediaDataBaseSet) throws Exception {
        final List<AssetMedia> toDownload;
        // The Context is checked here, and downloadMediasForQuiz checks it again. If it is
        // collected between the two checks, the IllegalAccessException thrown from apply reaches
        // subscribers as an error of the Single instead of false.
        final Context context = weakReference.get();
        if (context != null) {
          toDownload = downloadMediasForQuiz(mediaDataBaseSet);
          AssetManager.downloadMedias(context, quizId, quizTitle, toDownload);
          return Single.just(true);
        } else {
          return Single.just(false);
        }
      }
    });
  }

  private Single<Set<MediaDataBase>> getMediaToDownloadList(int quizId) {
    return quizDataStore.getMediaDownloadList(quizId);
  }

  /**
   * Each media record yields one entry. An image also adds an item-width entry and a zoom-width
   * entry ahead of its own max-width entry. For example, two images and one non-image give seven
   * AssetMedia. Non-images get no width set, and the output order follows the Set's iteration
   * order.
   */
  private List<AssetMedia> downloadMediasForQuiz(@NonNull Set<MediaDataBase> mediaDataBaseList) throws IllegalAccessException {
    AssetMedia.Builder builder;
    AssetMedia.Builder builderItem;
    AssetMedia.Builder builderZoom;
    List<AssetMedia> downloadList = new ArrayList<>();

    for (MediaDataBase mediaDataBase : mediaDataBaseList) {
      builder = new AssetMedia.Builder(mediaDataBase.getOkulusId());
      // images are also downloaded in item and zoom sizes
      if (mediaDataBase.getMimeType().contains("image/")) {
        final Context context = weakReference.get();
        if (context != null) {
          // The main builder gets its width here, but it is added to the list only after the two
          // variants.
          builder.setWidth(context.getResources().getDimensionPixelSize(R.dimen.image_width_max));
          builderItem = new AssetMedia.Builder(mediaDataBase.getOkulusId());
          builderItem.setWidth(context.getResources().getDimensionPixelSize(R.dimen.image_item_width_max));
          downloadList.add(builderItem.build());
          builderZoom = new AssetMedia.Builder(mediaDataBase.getOkulusId());
          builderZoom.setWidth(context.getResources().getDimensionPixelSize(R.dimen.image_zoom_width_max));
          downloadList.add(builderZoom.build());
        } else {
          // The exception stops the whole list instead of silently dropping the image widths for
          // this media.
          throw new IllegalAccessException("Context is null");
        }
      }
      downloadList.add(builder.build());
    }

    return downloadList;
  }
}
