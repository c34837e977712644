package com.garrino.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ProgressBar;

import com.garrino.asset.manager.AssetManager;
import com.garrino.asset.manager.DownloadCallback;
import com.garrino.asset.manager.internal.AssetConfig;
import com.garrino.asset.manager.internal.model.AssetMedia;
import com.garrino.asset.manager.internal.model.DownloadStatus;
import com.garrino.asset.manager.internal.model.State;
import com.garrino.cdr.data.database.QuizDataStore;
import com.garrino.cdr.data.database.UserDataStore;
import com.garrino.learning.core.config.LearningConfig;
import com.garrino.learning.core.config.LearningManager;
import com.garrino.learning.core.data.CategoryDataBase;
import com.garrino.learning.core.data.EntityDataBase;
import com.garrino.learning.core.data.MediaDataBase;
import com.garrino.learning.core.data.QuestionDataBase;
import com.garrino.learning.core.data.QuizDataBase;
import com.garrino.learning.core.data.SubQuestionDataBase;
import com.garrino.learning.core.data.common.Filter;
import com.garrino.learning.core.data.common.Ordering;
import com.garrino.learning.core.data.common.QuizType;
import com.garrino.learning.core.data.common.Status;
import com.garrino.learning.core.database.DatabaseConfig;
import com.garrino.stub.AssetBackend;
import com.garrino.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LearningContentTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("cdr.server", server.url());
        app = RuntimeEnvironment.getApplication();
        AssetManager.init(new AssetConfig.Builder(app).build());
    }

    @After
    public void tearDown() {
        System.clearProperty("cdr.server");
        server.stop();
    }

    private String download(ProgressBar bar) {
        String name = AssetManager.downloadDatabase(144, State.ACTIVE, bar).blockingGet();
        LearningManager.init(new LearningConfig.Builder(app, new DatabaseConfig(name, 1)).build());
        return name;
    }

    private static List<String> names(List<? extends EntityDataBase> rows) {
        List<String> names = new ArrayList<>();
        for (EntityDataBase row : rows) {
            names.add((String) row.getColumn("name"));
        }
        return names;
    }

    @Test
    public void downloadsTheContentAndReadsBothExamTypes() {
        ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        download(bar);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, bar.getProgress());
        assertEquals(Arrays.asList("Séries d'entraînement", "La circulation", "Le conducteur"),
                names(new CategoryDataBase(160).getSubCategories(Ordering.ASC, Filter.QUIZ)));
        assertEquals(Arrays.asList("Série d'entraînement moto 1"), names(new CategoryDataBase(8477).getQuizzes()));
        assertEquals(Arrays.asList("Les panneaux de danger", "Les panneaux d'interdiction"),
                names(new CategoryDataBase(3621).getLessons()));
        assertEquals("video_interdiction", new CategoryDataBase(3621).getLessons().get(1).getVideos().get(0).getOkulusId());
        assertEquals(5, new CategoryDataBase(3611).getNbLessonDeep());
    }

    @Test
    public void keepsAnswersScoreAndStatusAcrossContentFiles() throws Exception {
        String name = download(new ProgressBar(app));
        UserDataStore userDataStore = new UserDataStore();
        QuizDataStore quizDataStore = new QuizDataStore();
        int user = userDataStore.getId();

        // question 4 has two sub-questions, both answered right; question 5 answered wrong
        new QuestionDataBase(4).setUserAnswers(user, QuizType.STORED, 102, Arrays.asList(10, 11),
                QuestionDataBase.Validate.ALL_SUB_QUESTIONS, SubQuestionDataBase.Validate.ALL_ANSWERS_BAD_ANSWER_NOT_AUTHORIZE);
        new QuestionDataBase(5).setUserAnswers(user, QuizType.STORED, 102, Arrays.asList(14),
                QuestionDataBase.Validate.ALL_SUB_QUESTIONS, SubQuestionDataBase.Validate.ALL_ANSWERS_BAD_ANSWER_NOT_AUTHORIZE);
        quizDataStore.setCurrentQuestionId(user, 102, 5).blockingGet();
        assertEquals(1, (int) userDataStore.getNbQuizzesStarted().blockingGet());
        quizDataStore.addScore(user, 102).blockingGet();
        quizDataStore.statusEnd(user, 102).blockingGet();

        // a new content file keeps the learner's progress
        File copy = app.getDatabasePath("learning_144_copie.db");
        Files.copy(app.getDatabasePath(name).toPath(), copy.toPath());
        LearningManager.init(new LearningConfig.Builder(app, new DatabaseConfig(copy.getName(), 1)).build());

        QuizDataBase quiz = quizDataStore.getQuiz(102).blockingGet();
        assertEquals(1f, new QuestionDataBase(4).getScore(user, QuizType.STORED, 102), 0f);
        assertEquals(0f, new QuestionDataBase(5).getScore(user, QuizType.STORED, 102), 0f);
        assertEquals(5, quiz.getCurrentQuestionId(user));
        assertEquals(1f, quiz.getLastScore(user).getValue(), 0f);
        assertEquals(Status.END, quiz.getStatus(user));
        assertEquals(0, (int) userDataStore.getNbQuizzesStarted().blockingGet());
        assertEquals(Arrays.asList(quiz), userDataStore.getQuizFailedList().blockingGet());
        assertEquals(1, new CategoryDataBase(160).getNbQuizzesStatus(user, Status.END));

        quizDataStore.deleteCurrentState(user, 102).blockingGet();
        assertFalse(quiz.hasUserAnswers(user));
    }

    @Test
    public void downloadsTheMediasOfAQuiz() throws Exception {
        download(new ProgressBar(app));
        List<AssetMedia> medias = new ArrayList<>();
        for (MediaDataBase media : new QuizDataBase(102).getMediasForDownload(
                MediaDataBase.getStringFromMimeType(MediaDataBase.MimeType.ALL))) {
            medias.add(new AssetMedia.Builder(media.getOkulusId()).setWidth(320).build());
        }
        List<String> events = new ArrayList<>();
        AssetManager.bindDownload(102, new DownloadCallback() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onProgress(int progress) { events.add(String.valueOf(progress)); }
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onStop() { events.add("stop"); }
        });

        AssetManager.downloadMedias(app, 102, "telechargements", "Série d'entraînement 2", medias);
        for (int i = 0; i < 100 && AssetManager.getDownloadInfo(102).blockingGet().getStatus() != DownloadStatus.SUCCESS; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("start", "25", "50", "75", "100", "success"), events);
        assertTrue(AssetManager.getFile(medias.get(0)).isFile());
        assertTrue(server.backend(AssetBackend.class).requests().contains("medias/panneau_ab1?width=320"));
        AssetManager.deleteMedias().blockingGet();
        assertEquals(0L, (long) AssetManager.sizeMedias().blockingGet());
        assertEquals(DownloadStatus.START, AssetManager.getDownloadInfo(102).blockingGet().getStatus());
    }
}
