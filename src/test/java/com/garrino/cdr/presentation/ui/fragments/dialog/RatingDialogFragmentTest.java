package com.garrino.cdr.presentation.ui.fragments.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.data.repository.RatingDataRepository;
import com.garrino.cdr.domain.rating.RatingCheck;
import com.garrino.cdr.domain.rating.interactor.ShouldDisplayRatingDialog;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rating the app: the dialog the home screen and the lesson and quiz screens open, started here
 * directly on a plain host activity since those screens are not all in the build yet.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogFragmentTest {

    private AppCompatActivity host;
    private RatingDialogFragment dialog;

    @Before
    public void showDialog() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog = RatingDialogFragment.newInstance(false);
        dialog.show(host.getSupportFragmentManager(), RatingDialogFragment.TAG);
        ShadowLooper.idleMainLooper();
    }

    private void rate(float stars) {
        ((RatingBar) dialog.requireView().findViewById(R.id.ratingBar)).setRating(stars);
        dialog.requireView().findViewById(R.id.check).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aHighRatingOpensTheStoreAndIsNotAskedAgain() {
        rate(5);

        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.cyvivik.garrino.codedelaroute", store.getDataString());
        assertFalse(dialog.isAdded());
        assertFalse(new ShouldDisplayRatingDialog(new RatingDataRepository(host)).buildUseCase(RatingCheck.APP_START));
    }

    @Test
    public void aLowRatingAsksForACommentSentByEmail() {
        rate(2);
        assertNull(shadowOf(host).getNextStartedActivity());
        Fragment comment = dialog.getChildFragmentManager().findFragmentByTag("CommentDialogFragment");

        ((TextInputLayout) comment.requireView().findViewById(R.id.comment)).getEditText().setText("Trop de publicités");
        comment.requireView().findViewById(R.id.send_comment).performClick();

        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String body = mail.getData().getSchemeSpecificPart();
        assertTrue(body, body.startsWith("contact@mail.example?subject=Mon avis"));
        assertTrue(body, body.contains("Vous nous avez donné 2 étoile(s)") && body.contains("Trop de publicités"));
    }
}
