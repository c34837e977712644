package com.garrino.cdr.domain.bookmark;

import static com.garrino.api.auth.AuthManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.asset.manager.AssetManager;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.domain.Status;
import com.garrino.cdr.domain.lesson.interactor.SetStatus;
import com.garrino.learning.core.config.LearningManager;
import com.garrino.learning.core.data.CategoryDataBase;
import com.garrino.learning.core.data.LessonDataBase;
import com.garrino.stub.BookmarkBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lesson progress goes to the bookmark service from one install and comes back on another after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgressSyncTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void progressComesBackAfterSigningInOnAnotherInstall() throws Exception {
        CdrApplication app = (CdrApplication) RuntimeEnvironment.getApplication();
        AuthManager authManager = new AuthManager(app, false);
        KeycloakToken token = await((s, c) -> authManager.register("lea@exemple.fr", "Motdepasse1!", c));
        // first install: the content loaded and synced as LoadingActivity does, after a lesson was read
        String name = AssetManager.downloadDatabase(144, app.getDataBaseState(), new ProgressBar(app)).blockingGet();
        app.initLearningManager(name).blockingGet();
        int user = app.getUserCdrId();
        int lessonId = new CategoryDataBase(3621).getLessons().get(0).getId();
        new SetStatus(app.getLessonRepository()).buildUseCaseSingle(user, lessonId, Status.END).blockingGet();
        new SyncLessonsAndQuizzesWithBookmark(app.getBookmarkRepository()).buildUseCase(user).blockingAwait();
        BookmarkBackend.Lesson uploaded = server.backend(BookmarkBackend.class).lessons(token.getUserSsoId()).get(0);
        assertEquals(lessonId, uploaded.learningId());
        assertEquals("done", uploaded.status());

        // another install: no progress on the device, signed out; the user signs in
        for (String table : new String[]{"user_lesson", "user_score", "user_question", "user_answer"}) {
            LearningManager.getDatabase().execSQL("DELETE FROM " + table);
        }
        authManager.logOut();
        assertEquals(com.garrino.learning.core.data.common.Status.NOT_DEFINED, new LessonDataBase(lessonId).getStatus(user));
        app.onUserAuthenticated(await((s, c) -> authManager.signIn("lea@exemple.fr", "Motdepasse1!", c)));

        long end = System.currentTimeMillis() + 10_000;
        while (new LessonDataBase(lessonId).getStatus(user) != com.garrino.learning.core.data.common.Status.END
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(com.garrino.learning.core.data.common.Status.END, new LessonDataBase(lessonId).getStatus(user));
    }
}
