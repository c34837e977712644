/*
 * Tests the settings tab of the profile screen under Robolectric. Each test calls openSettings,
 * which starts the app as a new user, clicks the profile menu item and builds ProfileActivity from
 * the intent the home screen started. A test then clicks one settings item and checks either views
 * of the same activity (About, FAQ, used space) or the next intent it started (database reset,
 * exam type, sharing, rating).
 */
package com.garrino.cdr.presentation.ui.activities;

import static com.garrino.cdr.Screens.nextStarted;
import static com.garrino.cdr.presentation.Ui.shows;
import static com.garrino.cdr.presentation.Ui.waitMovingClock;
import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.asset.manager.AssetManager;
import com.garrino.asset.manager.internal.model.AssetMedia;
import com.garrino.cdr.Screens;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.onboarding.LoadingActivity;
import com.garrino.cdr.utils.SharedPrefUtilsKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The settings tab of the profile screen, opened from the home screen's menu, and the pages it opens (About, FAQ). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * The application context resolves the database path in the reset test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the app as a new user and opens the profile from the home screen's menu, on its settings tab. */
    private ProfileActivity openSettings() throws Exception {
        HomeActivity home = Screens.start(null);
        // The shadow fires the menu item as if the user had chosen it, which makes the home screen
        // start the profile.
        shadowOf(home).clickMenuItem(R.id.action_profile);
        return Robolectric.buildActivity(ProfileActivity.class, nextStarted(home)).setup().get();
    }

    @Test
    public void aboutShowsTheCompanyAndItsProducts() throws Exception {
        ProfileActivity activity = openSettings();
        activity.findViewById(R.id.item_about).performClick();

        // More than one child means the about list holds more than its first row.
        waitUntil(() -> activity.findViewById(R.id.about_recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.about_recycler_view)).getChildCount() > 1);
        View about = activity.findViewById(R.id.about_recycler_view);
        waitUntil(() -> shows(about, "Garrino conçoit des applications"));
        waitUntil(() -> shows(about, "Nos applications"));
        waitUntil(() -> shows(about, "Fiches de cours, quiz et annales pour réviser le baccalauréat."));
        ImageView logo = activity.findViewById(R.id.company_logo);
        waitMovingClock(() -> logo.getDrawable() != null);
    }

    /** Opens the FAQ from the settings and waits for its categories and first question. */
    private RecyclerView openFaq() throws Exception {
        ProfileActivity activity = openSettings();
        activity.findViewById(R.id.item_faq).performClick();

        // More than one child: the category row at position 0 plus at least one question.
        waitUntil(() -> activity.findViewById(R.id.faq_recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.faq_recycler_view)).getChildCount() > 1);
        return activity.findViewById(R.id.faq_recycler_view);
    }

    @Test
    public void faqAnswerOpensUnderItsQuestion() throws Exception {
        RecyclerView list = openFaq();
        // Child 1 is the first question, just below the category row at child 0.
        View question = list.getChildAt(1);
        waitUntil(() -> "Comment créer mon compte ?".contentEquals(((TextView) question.findViewById(R.id.collapsing_card_title)).getText()));
        TextView answer = question.findViewById(R.id.collapsing_card_content);
        // Answers start collapsed; clicking the title expands this one under its question.
        waitUntil(() -> answer.getVisibility() == View.GONE);

        question.findViewById(R.id.collapsing_card_title).performClick();
        waitUntil(() -> answer.getVisibility() == View.VISIBLE);
        waitUntil(() -> answer.getText().toString().startsWith("Ouvrez l'onglet Profil"));
    }

    @Test
    public void faqCategoryTappedAgainShowsEveryQuestion() throws Exception {
        RecyclerView list = openFaq();
        // Child 0 of the FAQ list is itself a list of categories, where position 0 stands for
        // every category and position 2 is "Abonnement".
        RecyclerView categories = (RecyclerView) list.getChildAt(0);
        waitUntil(() -> categories.getChildCount() > 2);
        assertEquals("Abonnement", ((TextView) categories.getChildAt(2)).getText().toString());
        categories.getChildAt(2).performClick();
        // Picking a category keeps only its questions, so the account question disappears.
        waitUntil(() -> shows(list, "Que contient la version premium ?") && !shows(list, "Comment créer mon compte ?"));

        // the same category again: the selection goes back to every category
        ((RecyclerView) list.getChildAt(0)).getChildAt(2).performClick();
        waitUntil(() -> ((RecyclerView) list.getChildAt(0)).getChildAt(0).isSelected()
                && shows(list, "Comment créer mon compte ?"));
    }

    @Test
    public void cleaningRemovesTheDownloadedMedia() throws Exception {
        // 2048 bytes written where the asset manager keeps that media give 2048 / 1024 = 2,0 Ko;
        // cleaning must delete the file and show 0 o.
        File media = AssetManager.getFile(new AssetMedia.Builder("panneau-stop").build());
        media.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(media)) {
            out.write(new byte[2048]);
        }
        ProfileActivity activity = openSettings();
        TextView size = activity.findViewById(R.id.desc_clean);
        waitUntil(() -> size.getText().toString().equals("Espace utilisé : 2,0 Ko"));

        activity.findViewById(R.id.item_clean).performClick();

        waitUntil(() -> size.getText().toString().equals("Espace utilisé : 0 o"));
        assertFalse(media.exists());
    }

    @Test
    public void resettingTheDatabaseStartsTheAppAgainWithoutIt() throws Exception {
        ProfileActivity activity = openSettings();
        // The database name comes from the stored preferences, so the path is the one the app
        // created at start.
        File database = context.getDatabasePath(SharedPrefUtilsKt.getDataBase(context));
        assertTrue(database.isFile());

        activity.findViewById(R.id.item_clean_database).performClick();

        // Checked right after the click with no wait, so the deletion must happen during the
        // click.
        assertFalse(database.exists());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The app restarts on the loading screen while the profile finishes.
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changingTheExamTypeRestartsOnTheExamChoice() throws Exception {
        ProfileActivity activity = openSettings();
        waitUntil(() -> "Voiture (permis B)".contentEquals(((TextView) activity.findViewById(R.id.exam_type_title)).getText()));

        activity.findViewById(R.id.item_exam_type).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        // The extra forces the exam choice again, and the two flags clear the task so the loading
        // screen starts alone.
        assertTrue(next.getBooleanExtra("FORCE_CHOOSE_EXAM", false));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void sharingSendsTheAppLink() throws Exception {
        ProfileActivity activity = openSettings();
        activity.findViewById(R.id.item_share).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text must contain the app's store link, built from its package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.cyvivik.garrino.codedelaroute"));
    }

    @Test
    public void ratingOpensTheAppOnTheStore() throws Exception {
        ProfileActivity activity = openSettings();
        activity.findViewById(R.id.item_evaluate_app).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.cyvivik.garrino.codedelaroute", store.getDataString());
    }
}
