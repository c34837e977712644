/*
 * Tests the flashcards screens under Robolectric, each starting from the flashcards deep link with
 * the presentation activity built from the intent the home screen started. openQuiz clicks the
 * start button and builds the flashcard quiz activity from the next started intent. Tests then set
 * the number picker, start the quiz and wait through Ui.waitUntil for the views to reach the
 * expected state. Calling becomePremium before starting decides whether the premium offer or the
 * cards show.
 */
package com.garrino.cdr.presentation.ui.activities;

import static com.garrino.cdr.Screens.nextStarted;
import static com.garrino.cdr.presentation.Ui.becomePremium;
import static com.garrino.cdr.presentation.Ui.shows;
import static com.garrino.cdr.presentation.Ui.waitUntil;

import android.net.Uri;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.Screens;
import com.garrino.cdr.ShadowGoogleApiAvailability;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.ui.fragments.dialog.PremiumAccessDialogFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Flashcards from the app's start: a new user opens app://cdr/revision/tests/flashcards, picks the
 * car exam, and lands on the flashcards screen (presentation page, road sign list, quiz).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
public class FlashcardsTest {

    /**
     * The stub server supplies the content and sign lists the screens load.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    private FlashcardPresentationActivity flashcards;

    @Before
    public void openFlashcards() throws Exception {
        HomeActivity home = Screens.start(Uri.parse("app://cdr/revision/tests/flashcards"));
        // Built from the started intent so the presentation activity gets what the home screen
        // passed it.
        flashcards = Robolectric.buildActivity(FlashcardPresentationActivity.class, nextStarted(home)).setup().get();
    }

    @Test
    public void roadSignsShowTheFreeSignsWithAnOfferToANewUser() throws Exception {
        ViewPager pager = flashcards.findViewById(R.id.flashcard_viewPager);
        waitUntil(() -> shows(flashcards.findViewById(R.id.flashcard_tabLayout), "Panneaux"));
        // Page 1 of the pager is the road sign list; false jumps there with no scroll animation.
        pager.setCurrentItem(1, false);

        RecyclerView list = flashcards.findViewById(R.id.road_sign_recycler_view);
        waitUntil(() -> list.getChildCount() > 1);
        // The count includes the offer row at position 0, followed by the signs from position 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 16);
        waitUntil(() -> shows(list.getChildAt(0), "Débloquez tous les panneaux"));
        waitUntil(() -> shows(list.getChildAt(1), "Arrêt obligatoire (stop)"));
    }

    @Test
    public void aNewUserChoosingTheNumberOfCardsMeetsThePremiumOffer() throws Exception {
        FlashCardQuizActivity quiz = openQuiz();
        ((NumberPicker) quiz.findViewById(R.id.number_picker)).setValue(0);
        quiz.findViewById(R.id.start_flashcard_quiz_button).performClick();

        Fragment choice = quiz.getSupportFragmentManager().findFragmentById(R.id.flashcard_fragment_container);
        // The offer dialog is a child of the fragment in the flashcard container, so it is looked
        // up there by its tag while the choice screen stays behind it.
        waitUntil(() -> choice.getChildFragmentManager().findFragmentByTag(PremiumAccessDialogFragment.TAG) != null);
        waitUntil(() -> shows(quiz.getWindow().getDecorView(), "Combien de panneaux"));
    }

    @Test
    public void aPremiumUserRecognisesTheChosenNumberOfSigns() throws Exception {
        FlashCardQuizActivity quiz = openQuiz();
        // Premium is set before the number is chosen, so starting goes straight to the cards.
        becomePremium(quiz);
        ((NumberPicker) quiz.findViewById(R.id.number_picker)).setValue(0);
        quiz.findViewById(R.id.start_flashcard_quiz_button).performClick();

        waitUntil(() -> quiz.findViewById(R.id.flashcard_reveal_button) != null);
        // Ten cards: each is revealed, then the first seven are marked right and the last three
        // wrong, giving 7/10; the looper idles a second after each click so the card animations
        // end.
        for (int card = 0; card < 10; card++) {
            quiz.findViewById(R.id.flashcard_reveal_button).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            quiz.findViewById(card < 7 ? R.id.right_answer_button : R.id.wrong_answer_button).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        waitUntil(() -> quiz.findViewById(R.id.flash_card_score) != null);
        waitUntil(() -> "7/10".contentEquals(((TextView) quiz.findViewById(R.id.flash_card_score)).getText()));
    }

    @Test
    public void aCardAnsweredAsTheScreenTurnsIsShownAgain() throws Exception {
        // Opens the quiz as openQuiz does, but keeps the controller so the activity can be
        // recreated.
        flashcards.findViewById(R.id.startFlashcardButton).performClick();
        ActivityController<FlashCardQuizActivity> quiz = Robolectric.buildActivity(FlashCardQuizActivity.class, nextStarted(flashcards)).setup();
        becomePremium(quiz.get());
        ((NumberPicker) quiz.get().findViewById(R.id.number_picker)).setValue(0);
        quiz.get().findViewById(R.id.start_flashcard_quiz_button).performClick();
        waitUntil(() -> quiz.get().findViewById(R.id.flashcard_reveal_button) != null);
        quiz.get().findViewById(R.id.flashcard_reveal_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the screen turns while the answered card shrinks
        quiz.get().findViewById(R.id.right_answer_button).performClick();
        // No idle runs between the click and the recreation, so the card is still animating as the
        // activity is rebuilt.
        quiz.recreate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // After recreation the counter still reads 1/10 and the answer buttons show: the card
        // answered mid-animation comes back rather than being counted.
        waitUntil(() -> shows(quiz.get().findViewById(R.id.flashcard_counter_text_view), "1/10"));
        waitUntil(() -> quiz.get().findViewById(R.id.right_answer_button).isShown());
    }

    private FlashCardQuizActivity openQuiz() throws Exception {
        flashcards.findViewById(R.id.startFlashcardButton).performClick();
        return Robolectric.buildActivity(FlashCardQuizActivity.class, nextStarted(flashcards)).setup().get();
    }
}
