package com.garrino.cdr.presentation.ui.fragments.dialog;

import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.AppStart;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.data.repository.RatingDataRepository;
import com.garrino.cdr.domain.rating.RatingCheck;
import com.garrino.cdr.domain.rating.interactor.ShouldDisplayRatingDialog;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Rating the app, from the app's start: app://cdr/note opens the rating dialog on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogFragmentTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private HomeActivity home;
    private RatingDialogFragment dialog;

    @Before
    public void openTheRatingLink() throws Exception {
        home = AppStart.home("app://cdr/note").get();
        // waitUntil only polls, so the fragment is looked up again once its tag resolves, and that
        // reference is kept for the tests.
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(RatingDialogFragment.TAG) != null);
        dialog = (RatingDialogFragment) home.getSupportFragmentManager().findFragmentByTag(RatingDialogFragment.TAG);
    }

    private void rate(float stars) {
        ((RatingBar) dialog.requireView().findViewById(R.id.ratingBar)).setRating(stars);
        dialog.requireView().findViewById(R.id.check).performClick();
        // Idling the main looper runs the work the click posted, so the assertions see the
        // dialog's reaction rather than its state before the click.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aHighRatingOpensTheStoreAndIsNotAskedAgain() throws Exception {
        rate(5);

        // getNextStartedActivity hands out the next recorded start, so this is the first activity
        // the rating started.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.cyvivik.garrino.codedelaroute", store.getDataString());
        waitUntil(() -> !dialog.isAdded());
        // A fresh repository on the same context reads the saved rating state, and false means the
        // app start no longer asks for a rating.
        assertFalse(new ShouldDisplayRatingDialog(new RatingDataRepository(home)).buildUseCase(RatingCheck.APP_START));
    }

    @Test
    public void aHighRatingOnADeviceWithoutAStoreClosesTheDialog() throws Exception {
        // no application on this device opens the store link
        shadowOf(home.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric refuses intents that no activity resolves, so
        // the store link cannot start and the dialog must still close with nothing recorded.
        rate(5);

        waitUntil(() -> !dialog.isAdded());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aLowRatingAsksForACommentSentByEmail() {
        rate(2);
        // Two stars start nothing; the comment dialog is a child of the rating dialog, found by
        // its tag.
        assertNull(shadowOf(home).getNextStartedActivity());
        Fragment comment = dialog.getChildFragmentManager().findFragmentByTag("CommentDialogFragment");

        ((TextInputLayout) comment.requireView().findViewById(R.id.comment)).getEditText().setText("Trop de publicités");
        comment.requireView().findViewById(R.id.send_comment).performClick();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // For a mailto URI the scheme-specific part holds the recipient, subject and body, so one
        // string carries the star count and the typed comment.
        String body = mail.getData().getSchemeSpecificPart();
        assertTrue(body, body.startsWith("contact@mail.example?subject=Mon avis"));
        assertTrue(body, body.contains("Vous nous avez donné 2 étoile(s)") && body.contains("Trop de publicités"));
    }
}
