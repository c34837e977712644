/*
 * Shared base for read-only result screens: it marks each answer as selected or not and as valid
 * or not, then shows an explanation in a bottom sheet. onCreate reads the arguments and then
 * initialises the presenter. bindView captures the sheet views, and renderDetail draws the
 * answers, sizes and fills the sheet, and picks a title and icon from whether any answer view is
 * wrong. Subclasses extend drawAnswers and bindView and supply the layout.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz.question.result;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garrino.cdr.presentation.model.learning.AnswerDetailsModel;
import com.garrino.cdr.presentation.model.learning.AnswerSelectedDetailsModel;
import com.garrino.cdr.presentation.model.learning.QuestionDetailsModel;
import com.garrino.cdr.presentation.ui.fragments.quiz.question.QuestionFragment;
import com.garrino.cdr.presentation.ui.view.answer.AnswerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cyvivik.garrino.codedelaroute.R;

abstract public class QuestionResultFragment extends QuestionFragment {
    /**
     * These view fields are assigned in bindView. renderDetail dereferences them, so it relies on
     * bindView having run first.
     */
    private View bottomSheet;
    private View layoutBottomSheet;
    private TextView explanationTitleView;
    private TextView explanationContentView;
    private ImageView explanationImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args;
        // Arguments are optional. Without them, extraction is skipped but the presenter is still
        // initialised.
        if ((args = getArguments()) != null) {
            extractArguments(args);
        }

        // Runs after the arguments are extracted, so the ids they carry are set before the
        // presenter is set up.
        initQuestionDetailsPresenter();
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);

        bottomSheet = view.findViewById(R.id.bottom_sheet);
        layoutBottomSheet = view.findViewById(R.id.layout_bottom_sheet);
        explanationTitleView = view.findViewById(R.id.explanation_title);
        explanationContentView = view.findViewById(R.id.explanation_content);
        explanationImageView = view.findViewById(R.id.explanation_image);
    }

    @Override
    public void renderDetail(QuestionDetailsModel questionDetailModel) {
        super.renderDetail(questionDetailModel);
        // Answers are drawn first because hasAnswerWrong below reads the states that drawAnswers
        // sets on the answer views.
        drawAnswers();

        // The sheet is shown only when there is explanation text and the fragment has a context.
        // If either is missing, the else branch hides it.
        if (!TextUtils.isEmpty(questionDetailModel.getExplanation()) && getContext() != null) {
            int peekHeight = getContext().getResources().getDimensionPixelSize(R.dimen.size_seventy_four);
            final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setPeekHeight(peekHeight);
            bottomSheet.setVisibility(View.VISIBLE);

            CoordinatorLayout.LayoutParams params =
                    new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The content container gets a bottom margin equal to the peek height, so the
            // collapsed sheet does not cover the question.
            params.setMargins(0, 0, 0, peekHeight);
            containerView.setLayoutParams(params);

            // On API 24 and above the two-argument fromHtml with legacy mode is used. Older
            // devices use the one-argument form, which the newer API deprecates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                explanationContentView.setText(Html.fromHtml(questionDetailModel.getExplanation(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                explanationContentView.setText(Html.fromHtml(questionDetailModel.getExplanation()));
            }

            layoutBottomSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the sheet header toggles it: an expanded sheet collapses, and every
                    // other state, such as collapsed or settling, expands.
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } else {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            });

            String explanationTitle;
            int explanationIcon;
            // One wrong answer view is enough to pick the wrong title and icon. Otherwise the good
            // ones are used.
            if (hasAnswerWrong()) {
                explanationTitle = getString(R.string.explanation_title_wrong);
                explanationIcon = R.drawable.ic_select_wrong;
            } else {
                explanationTitle = getString(R.string.explanation_title_good);
                explanationIcon = R.drawable.ic_select_good;
            }

            explanationTitleView.setText(explanationTitle);
            // The context is checked again because getDrawable needs a non-null context.
            if (getContext() != null) {
                Drawable explanationImage = AppCompatResources.getDrawable(getContext(), explanationIcon);
                explanationImageView.setImageDrawable(explanationImage);
            }
        } else {
            bottomSheet.setVisibility(View.GONE);
        }
    }

    private boolean hasAnswerWrong() {
        boolean hasAnswerWrong = false;
        // The loop stops at the first wrong view. An empty answerViewList returns false, which
        // gives the good title.
        for (int i = 0; !hasAnswerWrong && i < answerViewList.length; i++) {
            AnswerView answerView = answerViewList[i];
            if (answerView.isAnswerWrong()) {
                hasAnswerWrong = true;
            }
        }
        return hasAnswerWrong;
    }

    /**
     * Package-private so subclasses in this package can extend it, as the text result fragment
     * does to add the second sub-question from view index 2.
     */
    void drawAnswers() {
        // Answers map to views one-to-one from index 0, so answerViewList needs at least as many
        // slots as the first sub-question has answers.
        for (int i = 0; i < answerListSubQuestionOne.size(); i++) {
            AnswerDetailsModel answer = answerListSubQuestionOne.get(i);
            // Result screens expect each answer to be an AnswerSelectedDetailsModel, and the cast
            // throws ClassCastException otherwise.
            AnswerSelectedDetailsModel answerSelectedDetailsModel = (AnswerSelectedDetailsModel) answer;
            answerViewList[i].setSelected(answerSelectedDetailsModel.isSelected());
            answerViewList[i].updateState(answer.isValid());
        }
    }

    /**
     * Always true on result screens, whatever the views show.
     */
    @Override
    protected boolean isAnswerSelected() {
        return true;
    }

}
