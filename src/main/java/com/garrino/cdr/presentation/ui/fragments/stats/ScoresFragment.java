/*
 * Shows the user's exam scores for the current exam type as a line chart, with an animated average
 * and an empty state that can show a premium button. onCreate builds three presenters over the
 * application's user repository. onViewCreated binds and styles the views, and onStart starts
 * loading unless scores are already held. Results arrive through the view callbacks:
 * renderScoreList rebuilds the chart, renderAverage animates the average text, and renderPremium
 * stores the flag and re-renders the held list so the premium button follows it. scoreModelList is
 * the shared state that decides reloading, whether the loading spinner shows, and premium
 * re-rendering.
 */
package com.garrino.cdr.presentation.ui.fragments.stats;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.data.utils.CdrUtilsKt;
import com.garrino.cdr.domain.user.interactor.GetAverage;
import com.garrino.cdr.domain.user.interactor.GetScoreList;
import com.garrino.cdr.domain.user.interactor.IsPremium;
import com.garrino.cdr.domain.user.repository.UserRepository;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.model.learning.ScoreModel;
import com.garrino.cdr.presentation.model.learning.mapper.ScoreModelMapper;
import com.garrino.cdr.presentation.presenter.AveragePresenter;
import com.garrino.cdr.presentation.presenter.PremiumPresenter;
import com.garrino.cdr.presentation.presenter.ScoreListPresenter;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment;
import com.garrino.cdr.presentation.ui.view.ScoreMarkerView;
import com.garrino.cdr.presentation.view.AverageView;
import com.garrino.cdr.presentation.view.PremiumView;
import com.garrino.cdr.presentation.view.ScoreListView;
import com.garrino.cdr.utils.SharedPrefUtilsKt;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.snackbar.Snackbar;
import com.cyvivik.garrino.codedelaroute.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the view for all three presenters, so their results and errors come back through the
 * overridden render and show methods.
 */
public class ScoresFragment extends BaseFragment implements ScoreListView, AverageView, PremiumView {

    /**
     * Kept so onDestroyView can cancel a running average animation before the text view it updates
     * goes away.
     */
    private ValueAnimator valueAnimator;
    private AveragePresenter averagePresenter;
    private PremiumPresenter premiumPresenter;
    private ScoreListPresenter scoreListPresenter;
    /**
     * Null until scores arrive and again after onDestroyView; while it is null or empty, onStart
     * reloads and showLoading hides the chart.
     */
    private List<ScoreModel> scoreModelList;
    private ProgressBar loadingView;
    private View emptyView;
    private View chartContainer;
    private TextView averageTextView;
    private ViewGroup premiumButton;
    private LineChart lineChart;
    /**
     * Kept from fillChart so renderScoreList can clear and add the day separator lines.
     */
    private XAxis xAxis;
    /**
     * Set by renderPremium; read only in the empty-list branch of renderScoreList to decide
     * whether the premium button shows.
     */
    private boolean isPremium;

    private static final int ANIMATION_AVERAGE_DURATION = 700;
    private static final int ANIMATION_CHART_DURATION = 3000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each presenter gets its own interactor, but all of them read from this one
        // application-wide repository.
        UserRepository userRepository = ((CdrApplication) getActivity().getApplication()).getUserRepository();
        GetAverage getAverage = new GetAverage(userRepository);
        averagePresenter = new AveragePresenter(getAverage);
        GetScoreList getScoreList = new GetScoreList(userRepository);
        ScoreModelMapper scoreModelMapper = new ScoreModelMapper();
        scoreListPresenter = new ScoreListPresenter(getScoreList, scoreModelMapper);
        IsPremium isPremium = new IsPremium(userRepository);
        premiumPresenter = new PremiumPresenter(isPremium);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scores, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because fillView styles the spinner, configures the chart and
        // sets the button listener through these fields.
        bindView(view);
        fillView();
    }

    private void bindView(@NonNull View view) {
        loadingView = view.findViewById(R.id.loading_view);
        emptyView = view.findViewById(R.id.view_empty);
        chartContainer = view.findViewById(R.id.chart_container);
        averageTextView = view.findViewById(R.id.average);
        lineChart = view.findViewById(R.id.chart);
        premiumButton = view.findViewById(R.id.button_premium);
    }

    private void fillView() {
        // The tint needs a context for the color lookup; without one the spinner keeps its default
        // color.
        if (getContext() != null) {
            loadingView.getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }

        fillChart();

        // Opens HomeActivity with a navigation that points at the premium action.
        premiumButton.setOnClickListener(
                v -> startActivity(
                        HomeActivity.buildIntent(getContext(), new Navigation.NavigationBuilder()
                                .setActionId(R.id.action_premium)
                                .build()
                        )
                )
        );
    }

    /**
     * Sets only the chart's look and axes; the data is attached later, in renderScoreList.
     */
    private void fillChart() {

        // background color
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // disable scaling
        lineChart.setScaleEnabled(false);

        // marker
        ScoreMarkerView mv = new ScoreMarkerView(getContext(), R.layout.score_marker_view);
        lineChart.setMarker(mv);

        // xAxis
        xAxis = lineChart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);

        // leftYAxis
        YAxis leftAxis = lineChart.getAxisLeft();
        // A fixed 0 to 40 range with 9 forced labels gives a step of 5: 0, 5, 10 and so on up to
        // 40.
        leftAxis.setAxisMaximum(40f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(9, true);

        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);

        if (getContext() != null) {
            leftAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.grey));
            leftAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
        }

        // rightYAxis
        lineChart.getAxisRight().setEnabled(false);

        // legend
        lineChart.getLegend().setEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when nothing is held, so a stop and start with scores still in memory does
        // not query again; an empty result reloads on every start.
        if(scoreModelList == null || scoreModelList.isEmpty()){
            loadData();
        }
    }

    private void loadData() {
        // The exam type stored in shared preferences picks the mock exam id that both the average
        // and the score list are fetched for.
        int mockExamID = CdrUtilsKt.getMockExamId(SharedPrefUtilsKt.getExamType(getContext()));
        averagePresenter.initialize(this, mockExamID);
        scoreListPresenter.initialize(this, mockExamID);
        premiumPresenter.initialize(this);
    }

    @Override
    public void renderAverage(float average) {
        // The cast drops the fraction, so an average of 27.8 animates from 0 up to 27.
        animateTextView((int) average);
    }

    private void animateTextView(int finalValue) {
        valueAnimator = ValueAnimator.ofInt(0, finalValue);
        valueAnimator.setDuration(ANIMATION_AVERAGE_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs on each animation frame and writes the current whole value into the
                // score_exam format string.
                averageTextView.setText(String.format(getString(R.string.score_exam), (int) animation.getAnimatedValue()));
            }
        });
        valueAnimator.start();
    }

    @Override
    public void renderScoreList(List<ScoreModel> scoreModelList) {
        // Stored before drawing so that renderPremium and showLoading can check it later.
        this.scoreModelList = scoreModelList;

        if (!scoreModelList.isEmpty()) {
            premiumButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            chartContainer.setVisibility(View.VISIBLE);
            List<Entry> entries = new ArrayList<>();
            // Old separators are cleared first, because this method runs again whenever
            // renderPremium re-renders the same list.
            xAxis.removeAllLimitLines();
            for (int i = 0; i < scoreModelList.size(); i++) {
                ScoreModel scoreModel = scoreModelList.get(i);
                // The x value is the list position, not the time, so points are evenly spaced
                // whatever the gap between attempts.
                entries.add(new Entry(i, scoreModel.getValue()));
                if(i > 0){
                    Calendar calendarBefore = getCalendar(scoreModelList.get(i-1).getCreatedAt());
                    Calendar calendarNow = getCalendar(scoreModel.getCreatedAt());
                    // Dates are cut to midnight, so two scores on the same day add no line; a line
                    // is drawn only when an entry falls on a later day than the one before it.
                    if(calendarBefore.before(calendarNow)){
                        xAxis.addLimitLine(drawLimit(i, calendarNow));
                    }
                }
            }

            // New data replaces the old set; invalidate redraws, and animateY then grows the line
            // upward over 3 seconds.
            lineChart.setData(drawScores(entries));
            lineChart.invalidate();
            lineChart.animateY(ANIMATION_CHART_DURATION);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            chartContainer.setVisibility(View.GONE);
            // With no scores the chart is hidden, and the premium button shows only if the user is
            // not premium.
            premiumButton.setVisibility(isPremium ? View.GONE : View.VISIBLE);
        }
    }

    private Calendar getCalendar(long date){
        Calendar calendar = Calendar.getInstance();
        // The timestamp is taken as seconds and turned into milliseconds for Calendar.
        calendar.setTimeInMillis(date * 1000);
        // Hour, minute and second are zeroed; milliseconds are already zero after multiplying
        // seconds by 1000, so entries from the same local day compare equal.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    @SuppressLint({"ResourceType", "SimpleDateFormat"})
    private LimitLine drawLimit(int index, Calendar dateNow) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.getDefault());
        String date = sdf.format(dateNow.getTime());
        // Placing the line at index minus 0.5 puts it midway between the last point of the earlier
        // day and the first of the new one; for index 3 it sits at x = 2.5, labelled with the new
        // day as day/month.
        LimitLine limitLine = new LimitLine(index - 0.5F, date);
        limitLine.setLineWidth(1f);
        limitLine.enableDashedLine(10f, 10f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        if (getContext() != null) {
            limitLine.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
            limitLine.setLineColor(ContextCompat.getColor(getContext(), R.color.limit_color_chart));
        }
        return limitLine;
    }

    private LineData drawScores(List<Entry> entries) {

        LineDataSet lineDataSet = new LineDataSet(entries, getString(R.string.score_line_data));
        // Without a context the set keeps the library's default styling, since the colors need
        // resource lookups.
        if (getContext() != null) {
            lineDataSet.setColor(ContextCompat.getColor(getContext(), R.color.line_color_chart));
            lineDataSet.setLineWidth(2.5f);
            lineDataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.circle_color_chart));
            lineDataSet.setCircleRadius(5f);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setFillColor(ContextCompat.getColor(getContext(), R.color.fill_color_chart));
            lineDataSet.setDrawValues(false);
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            // A transparent highlight color hides the crosshair lines when a point is touched,
            // leaving only the marker.
            lineDataSet.setHighLightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }

        LineData lineData = new LineData();
        lineData.addDataSet(lineDataSet);

        return lineData;
    }

    @Override
    public void showError(String errorMessage) {
        // Shown on the activity's content root, so it needs the fragment to be attached;
        // requireActivity throws otherwise.
        Snackbar.make(requireActivity().findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showErrorInternet() {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        // The spinner replaces the chart only on the first load; a refresh with scores already
        // shown leaves the chart in place.
        if(scoreModelList == null || scoreModelList.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            chartContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Stops the average animation so it does not set text on a view that no longer exists.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Clearing the list makes the next onStart reload for the newly created view.
        scoreModelList = null;
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Only the average and score list presenters are told about stop and destroy.
        averagePresenter.onStop();
        scoreListPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        averagePresenter.onDestroy();
        scoreListPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void renderPremium(Boolean isPremium) {
        this.isPremium = isPremium;
        // Re-renders only when scores are already held; if they arrive later, renderScoreList
        // reads the stored flag then.
        if(scoreModelList != null){
            renderScoreList(scoreModelList);
        }
    }
}
