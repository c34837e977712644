/*
 * Lesson screen that shows the lesson text as HTML in a web view, with a floating button to the
 * subtopic's quiz series when one exists. onStart asks the presenter to load details until a title
 * is set, and the presenter calls back renderDetail. renderDetail stores the lesson fields used by
 * the base class, builds the page and hands over to onLessonLoad. When the web view reports the
 * page is completed, the lesson is marked END.
 */
package com.garrino.cdr.presentation.ui.fragments.lesson;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.Status;
import com.garrino.cdr.domain.lesson.interactor.GetDetails;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.core.QuizSection;
import com.garrino.cdr.presentation.model.learning.LessonDetailsTextModel;
import com.garrino.cdr.presentation.model.learning.mapper.LessonDetailsTextModelMapper;
import com.garrino.cdr.presentation.presenter.LessonDetailsTextPresenter;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.view.ObservableWebView;
import com.garrino.cdr.presentation.view.LessonDetailsTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvivik.garrino.codedelaroute.R;

public class LessonDetailsTextFragment extends LessonDetailsFragment implements LessonDetailsTextView{

    private ObservableWebView webView;
    private FloatingActionButton quizListFab;

    private LessonDetailsTextPresenter lessonDetailTextPresenter;
    private int subtopicQuizId;


    /**
     * Packs the three arguments that the base onCreate reads back.
     */
    public static LessonDetailsTextFragment newInstance(int lessonId, boolean isDeepLinking, int categoryId){
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_LESSON_ID, lessonId);
        arguments.putBoolean(KEY_DEEP_LINKING, isDeepLinking);
        arguments.putInt(KEY_CATEGORY_ID, categoryId);

        LessonDetailsTextFragment fragment = new LessonDetailsTextFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity must be attached here, since getActivity() is dereferenced without
        // a null check.
        GetDetails lessonDetails = new GetDetails(
                ((CdrApplication) getActivity().getApplication()).getLessonRepository());

        LessonDetailsTextModelMapper lessonDetailTextModelMapper = new LessonDetailsTextModelMapper();

        // One presenter per fragment instance, stopped in onStop and released in onDestroy.
        lessonDetailTextPresenter = new LessonDetailsTextPresenter(lessonDetails, lessonDetailTextModelMapper);
    }

    private void loadDetailText() {
        // Loads details for the current user id and the lesson id from the arguments; the result
        // comes back through renderDetail.
        lessonDetailTextPresenter.initialize(this, ((CdrApplication) getActivity().getApplication()).getUserCdrId(), lessonId);
    }
    @Override protected void bindView(View view) {
        super.bindView(view);

        quizListFab = view.findViewById(R.id.subtopic_quiz_link);
        // Opens the home screen on the tests tab at the theme series for the stored
        // subtopicQuizId; buildHtml shows the button only when that id is positive.
        quizListFab.setOnClickListener(view1 -> {
            requireContext().startActivity(HomeActivity.buildIntent(requireContext(), new Navigation.NavigationBuilder(false)
                    .setActionId(R.id.action_revision)
                    .setTabId(R.id.tab_tests)
                    .setSection(QuizSection.THEME_SERIES)
                    .setCategoryId(subtopicQuizId)
                    .build()));
        });

        webView = view.findViewById(R.id.contentText);
        // Uses the same guards as lessonLoaded, so a missing id or a hidden or paused fragment
        // never marks the lesson END.
        webView.setOnPageListener(() -> {
            if(lessonId != -1 && isResumed() && isVisible()){
                setStatus(Status.END);
            }
        });
        // A transparent background lets the layout show behind the HTML page.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }
    @Override public void onStart() {
        super.onStart();
        // title stays empty until renderDetail runs, so details load on each start until the first
        // successful render and not after.
        if (TextUtils.isEmpty(title))
            loadDetailText();
    }

    @Override
    public void renderDetail(LessonDetailsTextModel lessonModel) {
        lessonName = lessonModel.getName();
        title = lessonModel.getName();
        isPremium = lessonModel.isPremium();
        subtopicQuizId = lessonModel.getSubtopicQuizId();
        status = lessonModel.getStatus();

        // The fields are set before the page loads and before onLessonLoad because the base class
        // reads them in its premium, ad and status steps.
        webView.loadDataWithBaseURL("blarg://ignored", buildHtml(lessonModel.getContent(), subtopicQuizId > 0).toString(), "text/html; charset=utf-8", "utf-8", null);
        onLessonLoad();
    }

    /**
     * Wraps the content between the header and footer string resources, with body_format receiving
     * the content, and shows or hides the quiz button to match.
     */
    private StringBuilder buildHtml(String content, boolean displayQuizFab){
        StringBuilder sBuilder = new StringBuilder();

        Resources resources = getResources();
        sBuilder.append(resources.getString(R.string.header));
        sBuilder.append(resources.getString(R.string.body_format, content));

        if(displayQuizFab){
            quizListFab.show();
            // Extra line breaks are added to the end of the page only when the floating button is
            // shown.
            sBuilder.append("<br><br><br>");
        } else
            quizListFab.hide();

        sBuilder.append(resources.getString(R.string.footer));

        return sBuilder;
    }
    @Override
    public void onStop() {
        // The presenter is stopped before the base class handles onStop.
        lessonDetailTextPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lessonDetailTextPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lesson_detail_text;
    }
}
