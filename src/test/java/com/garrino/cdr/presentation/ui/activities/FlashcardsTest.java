package com.garrino.cdr.presentation.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garrino.cdr.Screens.becomePremium;
import static com.garrino.cdr.Screens.texts;
import static com.garrino.cdr.Screens.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.ShadowGoogleApiAvailability;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.ui.fragments.dialog.PremiumAccessDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/** Flashcards: the presentation page, the road sign list and the quiz's size choice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
public class FlashcardsTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void roadSignsShowTenFreeSignsToANewUser() throws Exception {
        FlashcardPresentationActivity activity = Robolectric.buildActivity(FlashcardPresentationActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.flashcard_viewPager);
        assertEquals("Flashcards", pager.getAdapter().getPageTitle(0));
        pager.setCurrentItem(1, false);

        RecyclerView list = activity.findViewById(R.id.road_sign_recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(11, list.getAdapter().getItemCount());
        String shown = texts(list);
        assertTrue(shown, shown.startsWith("Débloquez tous les panneaux\n"));
        assertTrue(shown, shown.contains("Arrêt obligatoire (stop)"));
    }

    @Test
    public void aNewUserChoosingACardCountMeetsThePremiumGate() throws Exception {
        FlashcardPresentationActivity presentation = Robolectric.buildActivity(FlashcardPresentationActivity.class).setup().get();
        presentation.findViewById(R.id.startFlashcardButton).performClick();
        Intent next = shadowOf(presentation).getNextStartedActivity();
        assertEquals(FlashCardQuizActivity.class.getName(), next.getComponent().getClassName());

        FlashCardQuizActivity quiz = Robolectric.buildActivity(FlashCardQuizActivity.class, next).setup().get();
        NumberPicker picker = quiz.findViewById(R.id.number_picker);
        picker.setValue(0);
        quiz.findViewById(R.id.start_flashcard_quiz_button).performClick();

        Fragment choice = quiz.getSupportFragmentManager().findFragmentById(R.id.flashcard_fragment_container);
        waitUntil(() -> choice.getChildFragmentManager().findFragmentByTag(PremiumAccessDialogFragment.TAG) != null);
        DialogFragment dialog = (DialogFragment) choice.getChildFragmentManager().findFragmentByTag(PremiumAccessDialogFragment.TAG);
        assertNotNull(dialog.getDialog());
    }

    @Test
    public void aPremiumUserRecognisesTheChosenNumberOfSigns() throws Exception {
        FlashCardQuizActivity quiz = Robolectric.buildActivity(FlashCardQuizActivity.class).setup().get();
        becomePremium(quiz);
        ((NumberPicker) quiz.findViewById(R.id.number_picker)).setValue(0);
        quiz.findViewById(R.id.start_flashcard_quiz_button).performClick();

        waitUntil(() -> quiz.findViewById(R.id.flashcard_reveal_button) != null
                && quiz.findViewById(R.id.flashcard_reveal_button).getVisibility() == View.VISIBLE);
        for (int card = 0; card < 10; card++) {
            quiz.findViewById(R.id.flashcard_reveal_button).performClick();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            quiz.findViewById(card < 7 ? R.id.right_answer_button : R.id.wrong_answer_button).performClick();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }

        waitUntil(() -> quiz.findViewById(R.id.flash_card_score) != null);
        assertEquals("7/10", ((TextView) quiz.findViewById(R.id.flash_card_score)).getText().toString());
    }
}
