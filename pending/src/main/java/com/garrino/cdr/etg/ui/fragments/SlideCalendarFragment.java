/*
 * Shows one page of a paged exam calendar: a date header, a count of available sessions, and a
 * list of sessions with sticky headers, or an empty view when there are none. Callers build it
 * through newInstance, which packs the date, sessions, search location and page position into the
 * arguments. onViewCreated binds the views, reads those arguments, builds the list, and then sets
 * the visibility of the arrows and the empty state. Arrow taps go to the parent fragment as an
 * ArrowClickListener, and session taps make the grandparent fragment start BookingFlowActivity.
 */
package com.garrino.cdr.etg.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.garrino.cdr.etg.api.models.Session;
import com.garrino.cdr.etg.ui.activities.BookingFlowActivity;
import com.garrino.cdr.etg.ui.adapters.ArrowClickListener;
import com.garrino.cdr.etg.ui.adapters.RVCalendarAdapter;
import com.garrino.cdr.etg.ui.dividers.RVCalendarDividerItemDecoration;
import com.garrino.cdr.etg.ui.listener.SessionClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.ArrayList;
import java.util.List;

public class SlideCalendarFragment extends Fragment implements SessionClickListener {

    /**
     * These are argument keys; newInstance writes each value and getArgumentsData reads it back
     * under the same name.
     */
    private static final String LAT_LONG = "LAT_LONG";
    private static final String KEY_DATE_STRING = "KEY_DATE_STRING";
    private static final String KEY_SESSION = "KEY_SESSION";
    private static final String KEY_POSITION_PAGER = "KEY_POSITION_PAGER";
    private static final String KEY_SIZE_PAGER = "KEY_SIZE_PAGER";

    /**
     * Starts empty so the adapter and manageEmptyState still work when no sessions argument is
     * present; it is replaced by the argument list when one exists.
     */
    private List<Session> listSessions = new ArrayList<>();
    private LatLng researchLatLng;
    private TextView dateExam;
    private TextView availableSessions;

    private ImageView prevPage;
    private ImageView nextPage;
    /**
     * Zero-based page index and page count, used only to decide which arrows to hide.
     */
    private int positionPager;
    private int sizePager;

    private RecyclerView rvSite;
    private View emptyView;

    public SlideCalendarFragment() {
        // Empty constructor is required for fragment subclasses
    }

    /**
     * The session list must be an ArrayList at runtime, because it is cast to one to be stored as
     * a parcelable list.
     */
    public static SlideCalendarFragment newInstance(final String dateString, final List<Session> calendarSessions, final LatLng latLng, final int positionPager, final int sizePager) {
        SlideCalendarFragment slideCalendarFragment = new SlideCalendarFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DATE_STRING, dateString);
        args.putParcelable(LAT_LONG, latLng);
        args.putParcelableArrayList(KEY_SESSION, (ArrayList<? extends Parcelable>) calendarSessions);
        args.putInt(KEY_POSITION_PAGER, positionPager);
        args.putInt(KEY_SIZE_PAGER, sizePager);
        slideCalendarFragment.setArguments(args);
        return slideCalendarFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.etg_fragment_slide_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: getArgumentsData writes into the header views bound here,
        // setUpRecyclerView hands the loaded sessions and location to the adapter, and fillView
        // needs rvSite, so it runs last.
        bindView(view);
        getArgumentsData();
        setUpRecyclerView(view);
        fillView();
    }

    private void setUpRecyclerView(final View view) {
        rvSite = (RecyclerView) view.findViewById(R.id.listSites);
        rvSite.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvSite.setLayoutManager(llm);
        rvSite.addItemDecoration(new RVCalendarDividerItemDecoration(getContext()));
        // The adapter receives this fragment as its SessionClickListener, and the same adapter
        // also supplies the sticky headers.
        RVCalendarAdapter rvCalendarAdapter = new RVCalendarAdapter(this, listSessions, researchLatLng);
        RecyclerView.ItemDecoration headersDecor = new StickyHeaderDecoration(rvCalendarAdapter);
        rvSite.addItemDecoration(headersDecor);
        rvSite.setAdapter(rvCalendarAdapter);
    }

    private void getArgumentsData() {
        if (getArguments() != null) {
            if (getArguments().getString(KEY_DATE_STRING) != null) {
                dateExam.setText(getArguments().getString(KEY_DATE_STRING));
            }
            ArrayList<Session> listSessions = getArguments().getParcelableArrayList(KEY_SESSION);
            if (listSessions != null) {
                this.listSessions = getArguments().getParcelableArrayList(KEY_SESSION);
                // An empty list hides the count text rather than showing zero; with 3 sessions,
                // the plural resource gets 3 both as the quantity and as the format argument.
                if (this.listSessions == null || this.listSessions.isEmpty()) {
                    availableSessions.setVisibility(View.GONE);
                } else {
                    int countSession = this.listSessions.size();
                    availableSessions.setText(getResources().getQuantityString(R.plurals.etg_number_session, countSession, countSession));
                }
            }

            if (getArguments().getParcelable(LAT_LONG) != null) {
                researchLatLng = getArguments().getParcelable(LAT_LONG);
            }
            // A missing key reads as 0, which hides the previous arrow and, since 0 >= -1, the
            // next arrow as well.
            positionPager = getArguments().getInt(KEY_POSITION_PAGER);
            sizePager = getArguments().getInt(KEY_SIZE_PAGER);
        }
    }

    private void bindView(final View rootView) {
        dateExam = (TextView) rootView.findViewById(R.id.date_exam);
        availableSessions = (TextView) rootView.findViewById(R.id.available_sessions);
        nextPage = (ImageView) rootView.findViewById(R.id.next_pager_item);
        prevPage = (ImageView) rootView.findViewById(R.id.prev_pager_item);
        emptyView = rootView.findViewById(R.id.empty_rv_view);
    }

    private void fillView() {
        manageArrowForPagerPosition();
        manageEmptyState();
    }

    private void manageArrowForPagerPosition() {
        // With 5 pages, index 4 passes 4 >= 4 and hides next, while index 0 hides previous, so a
        // single page shows neither arrow.
        if (positionPager >= sizePager - 1) {
            nextPage.setVisibility(View.GONE);
        }
        nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The parent must implement ArrowClickListener for this cast; without a parent
                // fragment the tap is ignored.
                if (getParentFragment() != null) {
                    ((ArrowClickListener) getParentFragment()).showNextPage();
                }
            }
        });
        if (positionPager == 0) {
            prevPage.setVisibility(View.GONE);
        }
        prevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getParentFragment() != null) {
                    ((ArrowClickListener) getParentFragment()).showPreviousPage();
                }
            }
        });
    }

    private void manageEmptyState() {
        // Exactly one of the list and the empty view is visible.
        if (listSessions.isEmpty()) {
            rvSite.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            rvSite.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickListener(final Session session) {
        // Starting from the grandparent fragment routes the result, with request code 431, to that
        // fragment's onActivityResult; without both ancestors the tap does nothing.
        if (getParentFragment() != null && getParentFragment().getParentFragment() != null) {
            Intent booking = new Intent(getContext(), BookingFlowActivity.class);
            booking.putExtra("SESSION", session);
            getParentFragment().getParentFragment().startActivityForResult(booking, 431);
        }
    }
}
