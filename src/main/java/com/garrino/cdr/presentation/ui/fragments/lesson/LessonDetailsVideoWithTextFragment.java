/*
 * Lesson screen that shows an embedded video above HTML lesson text, with a floating button to the
 * subtopic's quiz series when one exists. onStart asks the presenter to load details until a title
 * is set, and the presenter calls back renderDetail. renderDetail stores the lesson fields used by
 * the base class, loads the page, adds the video child fragment and then calls onLessonLoad. When
 * the web view reports the page is completed, the lesson is marked END.
 */
package com.garrino.cdr.presentation.ui.fragments.lesson;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.Status;
import com.garrino.cdr.domain.lesson.interactor.GetDetails;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.core.QuizSection;
import com.garrino.cdr.presentation.model.learning.LessonDetailsVideoWithTextModel;
import com.garrino.cdr.presentation.model.learning.mapper.LessonDetailsVideoWithTextModelMapper;
import com.garrino.cdr.presentation.presenter.LessonDetailsVideoWithTextPresenter;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.fragments.VideoYoutubeFragment;
import com.garrino.cdr.presentation.ui.view.ObservableWebView;
import com.garrino.cdr.presentation.view.LessonDetailsVideoWithTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.rxjava3.disposables.Disposable;

public class LessonDetailsVideoWithTextFragment extends LessonDetailsFragment implements LessonDetailsVideoWithTextView{

    private ObservableWebView webView;
    private FloatingActionButton quizListFab;

    private LessonDetailsVideoWithTextPresenter lessonDetailVideoWithTextPresenter;
    private int subtopicQuizId;
    private Disposable disposableVideos;

    /**
     * Packs the three arguments that the base onCreate reads back.
     */
    public static LessonDetailsVideoWithTextFragment newInstance(int lessonId, boolean isDeepLinking, int categoryId){
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_LESSON_ID, lessonId);
        arguments.putBoolean(KEY_DEEP_LINKING, isDeepLinking);
        arguments.putInt(KEY_CATEGORY_ID, categoryId);

        LessonDetailsVideoWithTextFragment fragment = new LessonDetailsVideoWithTextFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be attached here, since getActivity() is dereferenced without
        // a null check.
        GetDetails lessonDetails = new GetDetails(
                ((CdrApplication)getActivity().getApplication()).getLessonRepository());

        LessonDetailsVideoWithTextModelMapper lessonDetailVideoWithTextModelMapper = new LessonDetailsVideoWithTextModelMapper();

        // One presenter per fragment instance, stopped in onStop and released in onDestroy.
        lessonDetailVideoWithTextPresenter = new LessonDetailsVideoWithTextPresenter(lessonDetails, lessonDetailVideoWithTextModelMapper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindView(View view) {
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
        webView.setOnPageListener(new ObservableWebView.OnPageListener() {
            @Override public void onCompleted() {
                if(lessonId != -1 && isResumed() && isVisible()){
                    setStatus(Status.END);
                }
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
            loadDetailVideoWithText();
    }

    private void loadDetailVideoWithText() {
        // Loads details for the current user id and the lesson id from the arguments; the result
        // comes back through renderDetail.
        lessonDetailVideoWithTextPresenter.initialize(this, ((CdrApplication) getActivity().getApplication()).getUserCdrId(), lessonId);
    }


    @Override
    public void renderDetail(LessonDetailsVideoWithTextModel lessonModel) {
        // The fields are set before anything else because the base class reads them later in its
        // premium, ad and status steps.
        lessonName = lessonModel.getName();
        title = lessonModel.getName();
        isPremium = lessonModel.isPremium();
        status = lessonModel.getStatus();
        subtopicQuizId = lessonModel.getSubtopicQuizId();

        webView.loadDataWithBaseURL("blarg://ignored", buildHtml(lessonModel.getContent(), subtopicQuizId > 0).toString(), "text/html; charset=utf-8", "utf-8", null);

        // The video is set up after the text page starts loading and before the premium and ad
        // chain begins.
        initVideo(lessonModel.getVideoId());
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

    private void initVideo(String videoId) {
        // The tag lookup makes this add the video at most once; a second render, or a recreation
        // where the child fragment manager restores the existing video fragment, leaves it in
        // place.
        Fragment videoFragment = getChildFragmentManager().findFragmentByTag(VideoYoutubeFragment.TAG);
        if (videoFragment == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.videoContainer, VideoYoutubeFragment.newInstance(videoId), VideoYoutubeFragment.TAG);
            // commit schedules the transaction on the main thread rather than running it at once.
            transaction.commit();
        }
    }

    @Override
    public void onStop() {
        lessonDetailVideoWithTextPresenter.onStop();
        if(disposableVideos != null) disposableVideos.dispose();
        disposableVideos = null;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class clears its own subscriptions.
        lessonDetailVideoWithTextPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // This layout must also contain the videoContainer used by initVideo.
        return R.layout.fragment_lesson_detail_video_with_text;
    }
}
