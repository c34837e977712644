/*
 * Checks the rating prompt's decision against a repository on the test application: three app
 * starts answer false, false, then true, and a quiz check right after answers false. Once a rating
 * has been sent through the same repository, lesson checks keep answering false.
 */
package com.garrino.cdr.domain.rating;

import static org.junit.Assert.assertEquals;

import com.garrino.cdr.data.repository.RatingDataRepository;
import com.garrino.cdr.domain.rating.interactor.SendRating;
import com.garrino.cdr.domain.rating.interactor.ShouldDisplayRatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rating prompt: asked on the third app start, once a day at most, never after a rating. */
@RunWith(RobolectricTestRunner.class)
public class RatingRuleTest {

    @Test
    public void promptComesOnTheThirdStartAndNotAgainThatDay() {
        ShouldDisplayRatingDialog should = new ShouldDisplayRatingDialog(new RatingDataRepository(RuntimeEnvironment.getApplication()));
        List<Boolean> answers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            answers.add(should.buildUseCase(RatingCheck.APP_START));
        }
        // A check from another place just after the prompt, on the same day, must not prompt
        // again.
        answers.add(should.buildUseCase(RatingCheck.QUIZ));
        assertEquals(List.of(false, false, true, false), answers);
    }

    @Test
    public void noPromptAfterRating() {
        RatingDataRepository repository = new RatingDataRepository(RuntimeEnvironment.getApplication());
        // The rating is stored in the repository the decision is then built on, so the two share
        // its state.
        new SendRating(repository).buildUseCase();
        ShouldDisplayRatingDialog should = new ShouldDisplayRatingDialog(repository);
        for (int i = 0; i < 3; i++) {
            assertEquals(false, should.buildUseCase(RatingCheck.LESSON));
        }
    }
}
