/*
 * Checks that a learner's progress survives switching the learning database to a new content file.
 * Setup starts a stub server, points the cdr.server property at it and initialises the asset
 * manager. The test downloads content database 144 and records answers, the current question, a
 * score and an end status for quiz 102. It then copies the file, reinitialises the learning
 * manager on the copy and reads all of it back through the data stores. Finally it clears the quiz
 * state.
 */
package com.garrino.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.ProgressBar;

import com.garrino.asset.manager.AssetManager;
import com.garrino.asset.manager.internal.AssetConfig;
import com.garrino.asset.manager.internal.model.State;
import com.garrino.cdr.data.database.QuizDataStore;
import com.garrino.cdr.data.database.UserDataStore;
import com.garrino.learning.core.config.LearningConfig;
import com.garrino.learning.core.config.LearningManager;
import com.garrino.learning.core.data.CategoryDataBase;
import com.garrino.learning.core.data.QuestionDataBase;
import com.garrino.learning.core.data.QuizDataBase;
import com.garrino.learning.core.data.SubQuestionDataBase;
import com.garrino.learning.core.data.common.QuizType;
import com.garrino.learning.core.data.common.Status;
import com.garrino.learning.core.database.DatabaseConfig;
import com.garrino.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LearningContentTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub server bind to any free port, and its URL goes into the property
        // read as the server address.
        server = StubServer.start(0);
        System.setProperty("cdr.server", server.url());
        app = RuntimeEnvironment.getApplication();
        AssetManager.init(new AssetConfig.Builder(app).build());
    }

    @After
    public void tearDown() {
        // The property is cleared so that later tests do not reach this stopped server.
        System.clearProperty("cdr.server");
        server.stop();
    }

    @Test
    public void keepsAnswersScoreAndStatusAcrossContentFiles() throws Exception {
        // blockingGet waits for the download and returns the database file name that configures
        // the learning manager.
        String name = AssetManager.downloadDatabase(144, State.ACTIVE, new ProgressBar(app)).blockingGet();
        LearningManager.init(new LearningConfig.Builder(app, new DatabaseConfig(name, 1)).build());
        UserDataStore userDataStore = new UserDataStore();
        QuizDataStore quizDataStore = new QuizDataStore();
        int user = userDataStore.getId();

        // question 4 has two sub-questions, both answered right; question 5 answered wrong
        new QuestionDataBase(4).setUserAnswers(user, QuizType.STORED, 102, Arrays.asList(10, 11),
                QuestionDataBase.Validate.ALL_SUB_QUESTIONS, SubQuestionDataBase.Validate.ALL_ANSWERS_BAD_ANSWER_NOT_AUTHORIZE);
        new QuestionDataBase(5).setUserAnswers(user, QuizType.STORED, 102, Arrays.asList(14),
                QuestionDataBase.Validate.ALL_SUB_QUESTIONS, SubQuestionDataBase.Validate.ALL_ANSWERS_BAD_ANSWER_NOT_AUTHORIZE);
        // Setting the current question marks the quiz as started, so one started quiz is counted.
        quizDataStore.setCurrentQuestionId(user, 102, 5).blockingGet();
        assertEquals(1, (int) userDataStore.getNbQuizzesStarted().blockingGet());
        quizDataStore.addScore(user, 102).blockingGet();
        quizDataStore.statusEnd(user, 102).blockingGet();

        // a new content file keeps the learner's progress
        File copy = app.getDatabasePath("learning_144_copie.db");
        Files.copy(app.getDatabasePath(name).toPath(), copy.toPath());
        // From here on, every read goes through a manager opened on the copied file.
        LearningManager.init(new LearningConfig.Builder(app, new DatabaseConfig(copy.getName(), 1)).build());

        QuizDataBase quiz = quizDataStore.getQuiz(102).blockingGet();
        assertEquals(1f, new QuestionDataBase(4).getScore(user, QuizType.STORED, 102), 0f);
        assertEquals(0f, new QuestionDataBase(5).getScore(user, QuizType.STORED, 102), 0f);
        assertEquals(5, quiz.getCurrentQuestionId(user));
        // The last score is 1: one point for question 4, whose two sub-questions were right, and
        // zero for question 5.
        assertEquals(1f, quiz.getLastScore(user).getValue(), 0f);
        assertEquals(Status.END, quiz.getStatus(user));
        // An ended quiz no longer counts as started, and with this score it appears in the failed
        // list.
        assertEquals(0, (int) userDataStore.getNbQuizzesStarted().blockingGet());
        assertEquals(Arrays.asList(quiz), userDataStore.getQuizFailedList().blockingGet());
        // Quiz 102 is the one ended quiz counted under category 160.
        assertEquals(1, new CategoryDataBase(160).getNbQuizzesStatus(user, Status.END));

        quizDataStore.deleteCurrentState(user, 102).blockingGet();
        // deleteCurrentState removes the recorded answers, so the quiz reports none for this user.
        assertFalse(quiz.hasUserAnswers(user));
    }
}
