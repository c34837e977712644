/*
 * Shows exam sessions near a typed address, one pager page per day across a chosen date range.
 * Setup runs in a fixed order: views are bound, then listeners are attached and dates are restored
 * or given defaults, then a search starts if there is a network and an address. Each search
 * geocodes the address, turns the dates into labels and server strings, and rebuilds an empty
 * day-by-day map. It then fetches sessions and cached sites together, attaches each site to its
 * sessions, and files the sessions into the map on the main thread before it goes to the adapter.
 * A wait dialog covers the request, and the subscription is disposed in onStop.
 */
package com.garrino.cdr.etg.ui.fragments;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.etg.api.models.Session;
import com.garrino.cdr.etg.api.models.Site;
import com.garrino.cdr.etg.api.services.LaPosteApiClient;
import com.garrino.cdr.etg.ui.OnAnimatedExpandListener;
import com.garrino.cdr.etg.ui.adapters.ArrowClickListener;
import com.garrino.cdr.etg.ui.adapters.SlideCalendarAdapter;
import com.garrino.cdr.etg.ui.transformers.ZoomOutPageTransformer;
import com.garrino.cdr.etg.utils.CacheSites;
import com.garrino.cdr.etg.utils.EtgDateUtils;
import com.garrino.cdr.etg.utils.MapsUtils;
import com.garrino.cdr.etg.utils.NetworkUtils;
import com.garrino.cdr.etg.utils.PermissionUtils;
import com.garrino.cdr.etg.utils.WaitDialogFragment;
import com.garrino.cdr.utils.CalendarUtils;
import com.garrino.cdr.utils.LogUtils;
import com.google.android.gms.maps.model.LatLng;
import com.cyvivik.garrino.codedelaroute.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EtgCalendarFragment extends Fragment implements ArrowClickListener
{
    /**
     * Also used as the screen name for analytics and as the log tag.
     */
    public static final String TAG = EtgCalendarFragment.class.getSimpleName();
    private static final String START_DATE_SAVE_STATE = "startDateSaveState";
    private static final String END_DATE_VIEW_SAVE_STATE = "endDateSaveState";
    private static final String ADDRESS_SAVE_STATE = "addressSaveState";
    /**
     * Start of the searched range; the date pickers and state restore change or replace it, and it
     * is saved across recreation.
     */
    private Calendar startDate = Calendar.getInstance();
    /**
     * Fixed when the fragment is built; both pickers set their limits from it, from now+3 days up
     * to now+180 days.
     */
    private final Calendar now = Calendar.getInstance();
    private Calendar endDate = Calendar.getInstance();
    /**
     * Set only when geocoding succeeds, so it keeps the last good position.
     */
    private LatLng researchLatLng;
    private View calendarView;
    private View errorNetworkView;
    private Button reloadButton;
    private TextView searchStartDate;
    private TextView searchEndDate;
    private EditText searchAddress;
    private ViewPager pager;
    private ImageView imageAccess;
    private LinearLayout searchDateContainer;
    private SlideCalendarAdapter adapter;
    /**
     * Server-format copies of startDate and endDate, first set by updateSearchDate; askForSession
     * queries only once both are non-null.
     */
    private String researchMinDate;
    private String researchMaxDate;
    /**
     * One entry per day of the range, keyed by that day's midnight, in insertion order, which here
     * is chronological order.
     */
    private final LinkedHashMap<Date, List<Session>> mapDateSession = new LinkedHashMap<>();
    private Snackbar permissionSnackbar;
    /**
     * The in-flight session request, held so onStop can cancel it.
     */
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Logs this screen as displayed to the analytics engine on each creation.
        CDRApplication.getAnalyticsEngine().logDisplayScreen(getActivity(), TAG, "Examen_Recherche_Calendrier");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.etg_fragment_etg_calendar_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // bindView must run first because fillView and initView use the fields it sets.
        bindView(view);
        fillView(savedInstanceState);
        initView();
    }

    private void initView()
    {
        // Runs again from the reload button, so a search can start once the network is back.
        if(NetworkUtils.isConnected(getContext()))
        {
            // Searches only when an address is present, for example one restored from saved state.
            if (!TextUtils.isEmpty(searchAddress.getText().toString()))
            {
                askForSession();
            }
            errorNetworkView.setVisibility(View.GONE);
            calendarView.setVisibility(View.VISIBLE);
        }
        else
        {
            errorNetworkView.setVisibility(View.VISIBLE);
            calendarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Each guard avoids writing a value that is not there; the two Calendars are stored as
        // Serializable.
        if (searchAddress != null)
        {
            outState.putString(ADDRESS_SAVE_STATE, searchAddress.getText().toString());
        }
        if (startDate != null)
        {
            outState.putSerializable(START_DATE_SAVE_STATE, startDate);
        }
        if (endDate != null)
        {
            outState.putSerializable(END_DATE_VIEW_SAVE_STATE, endDate);
        }
    }

    private void bindView(View view)
    {
        calendarView = view.findViewById(R.id.coordinatorLayout);
        errorNetworkView = view.findViewById(R.id.layout_no_internet);
        reloadButton = (Button) view.findViewById(R.id.reload);
        pager = (ViewPager) view.findViewById(R.id.pager);
        searchAddress = (EditText) view.findViewById(R.id.searchAdress);
        searchStartDate = (TextView) view.findViewById(R.id.startDate);
        searchEndDate = (TextView) view.findViewById(R.id.endDate);
        imageAccess = (ImageView) view.findViewById(R.id.imageSearch);
        searchDateContainer = (LinearLayout) view.findViewById(R.id.searchDateContainer);

        ((ViewGroup) view.findViewById(R.id.searchContainer)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    }

    private void fillView(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Restoring skips the +3 day default, so saved dates are kept exactly as they were.
            String savedAddressString = savedInstanceState.getString(ADDRESS_SAVE_STATE, null);
            searchAddress.setText(savedAddressString);
            startDate = (Calendar) savedInstanceState.getSerializable(START_DATE_SAVE_STATE);
            endDate = (Calendar) savedInstanceState.getSerializable(END_DATE_VIEW_SAVE_STATE);

            // Date labels are filled in here only when an address was saved; otherwise the labels
            // are first filled when askForSession runs.
            if (!TextUtils.isEmpty(savedAddressString))
            {
                updateSearchDate();
            }
        } else
        {
            // Default range: starts three days from now, at the current time of day, and ends 16
            // days later.
            startDate.add(Calendar.DAY_OF_MONTH,3);
            endDate = CalendarUtils.add(startDate, Calendar.DAY_OF_MONTH, 16);
        }

        // The search icon toggles the date row, starting as expanded.
        imageAccess.setOnClickListener(new OnAnimatedExpandListener(true)
        {
            @Override
            public void onExpanded()
            {
                searchDateContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCollapsed()
            {
                searchDateContainer.setVisibility(View.GONE);
            }
        });

        searchStartDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                displayStartDatePickerDialog();
            }
        });

        searchEndDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                displayEndDatePickerDialog();
            }
        });

        searchAddress.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Focus is cleared for every editor action, but only the search action is handled.
                searchAddress.clearFocus();
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    hideKeyboard();
                    String search = v.getText().toString();
                    // askForSession already geocodes a non-empty address, and searchByAddress then
                    // runs again and installs a new adapter. Returning true marks the action as
                    // handled only when text was entered.
                    askForSession();
                    if (!TextUtils.isEmpty(search))
                    {
                        searchByAddress(search);
                        return true;
                    }
                }
                return false;
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initView();
            }
        });
    }

    private void updateSearchDate()
    {
        // Labels use a long French date such as "05 mars 2024", while the research strings use the
        // server format.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.FRENCH);
        String startDateString = simpleDateFormat.format(startDate.getTime());
        String endDateString= simpleDateFormat.format(endDate.getTime());
        searchStartDate.setText(startDateString);
        searchEndDate.setText(endDateString);
        researchMinDate = EtgDateUtils.DATE_SERVER_FORMAT.format(startDate.getTime());
        researchMaxDate = EtgDateUtils.DATE_SERVER_FORMAT.format(endDate.getTime());
    }

    private void searchByAddress(String address)
    {
        // If geocoding fails, only a toast is shown; the adapter and researchLatLng keep their
        // earlier values.
        LatLng latLng = MapsUtils.getLocationFromAddress(getContext(), address);
        if (latLng != null)
        {
            researchLatLng = latLng;
            // A new adapter, tied to the new position, replaces any earlier one on each successful
            // lookup.
            adapter = new SlideCalendarAdapter(getChildFragmentManager(), researchLatLng);
            pager.setPageTransformer(true, new ZoomOutPageTransformer());
            pager.setAdapter(adapter);

        } else
        {
            Toast.makeText(getActivity(), getString(R.string.no_adress), Toast.LENGTH_LONG).show();
        }
    }

    private void askForSession()
    {
        final String textAddress = searchAddress.getText().toString();
        if (!TextUtils.isEmpty(textAddress))
        {
            searchByAddress(textAddress);
        }
        // Runs even when the address is empty, so the labels and server dates stay in line with
        // startDate and endDate.
        updateSearchDate();
        // If the geocoding just above failed, researchLatLng still holds an earlier position, so
        // the query goes there.
        if (researchMinDate != null && researchMaxDate != null && researchLatLng != null)
        {
            getSessionsNearPosition(researchLatLng.latitude, researchLatLng.longitude, researchMinDate, researchMaxDate);
        }
    }

    private void getSessionsNearPosition(double lat, double lng, String min, String max)
    {
        // The dialog appears and the map is reset to empty days before the request, so results are
        // always filed into a fresh set of days.
        showDialog();

        setAllDates();

        // zip waits for both the session list and the site cache, and fails if either one fails.
        Single.zip(
                LaPosteApiClient.getSessionNearPositionList(lat, lng, min, max),
                CacheSites.getSites(),
                new BiFunction<List<Session>, SparseArray<Site>, List<Session>>()
                {
                    @Override
                    public List<Session> apply(@io.reactivex.annotations.NonNull List<Session> sessions, @io.reactivex.annotations.NonNull SparseArray<Site> sites)
                    {
                        // Runs before the hop to the main thread, so site lookup stays off the UI
                        // thread.
                        insertSites(sessions, sites);
                        return sessions;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<Session>>()
                {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d)
                    {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull List<Session> sessions)
                    {
                        addSessionInMap(sessions);
                        // Both success and error close the wait dialog; on error the day map stays
                        // as empty days and is not handed to the adapter.
                        dismissDialog();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e)
                    {
                        LogUtils.log(TAG, e);
                        dismissDialog();
                    }
                });
    }

    private void showDialog()
    {
        // The tag lookup stops repeated searches from stacking several wait dialogs.
        if (getChildFragmentManager().findFragmentByTag(WaitDialogFragment.TAG) == null)
        {
            final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(WaitDialogFragment.newInstance(getResources().getString(R.string.loading_pop_in)), WaitDialogFragment.TAG);
            // Allows the commit even after state has been saved, when a normal commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void dismissDialog()
    {
        final Fragment waitDialog = getChildFragmentManager().findFragmentByTag(WaitDialogFragment.TAG);
        if (waitDialog != null && waitDialog instanceof DialogFragment)
        {
            ((DialogFragment) waitDialog).dismissAllowingStateLoss();
        }
    }

    private void insertSites(List<Session> sessions, SparseArray<Site> sites)
    {
        for (Session session : sessions)
        {
            // SparseArray.get returns null for an unknown site id, so such a session gets a null
            // site.
            session.setSite(sites.get(session.getIdSite()));

        }
    }

    /**
     * Files each session under its day, passes the map to the adapter, then scrolls to the first
     * day that has sessions.
     */
    private void addSessionInMap(List<Session> sessions)
    {
        for (Session session : sessions)
        {
            try
            {
                // The start time is cut down to midnight so it equals the Date key setAllDates
                // made for that day; for this to work the day must be in the range and both must
                // use the same time zone.
                Calendar cal = CalendarUtils.create(EtgDateUtils.DATE_SESSION_SERVER_FORMAT.parse(session.getStartDate()));
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                mapDateSession.get(cal.getTime()).add(session);
            } catch (ParseException e)
            {
                LogUtils.log(TAG, e);
            }
        }
        adapter.setDatas(mapDateSession);

        // Show the first day that has sessions
        int i = 0;
        for (Map.Entry<Date, List<Session>> entry : mapDateSession.entrySet())
        {
            if (!entry.getValue().isEmpty())
            {
                // The index counts map entries in chronological order, so for example if the first
                // two days are empty, page 2 is shown. If every day is empty, the pager stays
                // where it is.
                pager.setCurrentItem(i, true);
                break;
            }
            i++;
        }
    }

    /**
     * Example with the default range: start at today+3 at 14:00 and end at today+19 at 14:00. The
     * cursor starts at midnight of today+3, and today+19 at midnight is still before the end, so
     * 17 days are keyed. An end date picked later is set to 23:59:59, so its day is included.
     */
    private void setAllDates()
    {
        mapDateSession.clear();
        Calendar c = CalendarUtils.create(startDate);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (c.before(endDate))
        {
            mapDateSession.put(c.getTime(), new ArrayList<Session>());
            c.add(Calendar.DATE, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
        // Only request code 20 is handled. An empty result array counts as a refusal, and the
        // snackbar is shown again.
        if (requestCode == 20)
        {
            // Received permission result for location permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                if (permissionSnackbar != null)
                {
                    permissionSnackbar.dismiss();
                }
            } else if (getView() != null)
            {
                // The snackbar stays until it is dismissed, and its action opens the app's system
                // settings page.
                permissionSnackbar = Snackbar.make(getView(), R.string.location_permission_refused, Snackbar.LENGTH_INDEFINITE).setAction(R.string.permission_access, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        PermissionUtils.startInstalledAppDetailsActivity(getContext());
                    }
                });
                permissionSnackbar.show();
            }
        }
    }

    @Override
    public void onStop()
    {
        // Cancelling drops any pending result, so the wait dialog is closed here because neither
        // callback will do it.
        if (disposable != null)
        {
            disposable.dispose();
            dismissDialog();
        }
        disposable = null;
        super.onStop();
    }

    private void displayStartDatePickerDialog()
    {

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
            {
                // The picker's date is set with a time of 00:00:00. Milliseconds are not reset.
                startDate.set(year, monthOfYear, dayOfMonth, 0, 0,0);
                // The end date is moved only when the start has passed it. Example: start at
                // now+170 gives an end at now+186, which is capped to now+180.
                if (startDate.after(endDate))
                {
                    endDate = CalendarUtils.add(startDate, Calendar.DAY_OF_MONTH, 16);
                    final Calendar maxDate = CalendarUtils.add(now, Calendar.DAY_OF_MONTH, 180);
                    if (endDate.after(maxDate))
                    {
                        endDate = maxDate;
                    }
                }
                askForSession();
            }
        };

        if (getActivity() != null)
        {
            final DatePickerDialog dialog = DatePickerDialog.newInstance(dateSetListener, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
            dialog.setMinDate(CalendarUtils.create(CalendarUtils.add(now, Calendar.DAY_OF_MONTH, 3)));
            // The earliest start is now+3 days and the latest is now+179, one day before the end
            // limit.
            dialog.setMaxDate(CalendarUtils.add(now, Calendar.DAY_OF_MONTH, 179));
            dialog.show(getActivity().getFragmentManager(), DatePickerDialog.class.getSimpleName());
        }
    }

    private void displayEndDatePickerDialog()
    {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
            {
                // Setting the time to 23:59:59 makes the chosen day the last full day in
                // setAllDates.
                endDate.set(year, monthOfYear, dayOfMonth, 23, 59,59);
                askForSession();
            }
        };

        if (getActivity() != null)
        {
            final DatePickerDialog dialog = DatePickerDialog.newInstance(dateSetListener, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
            // The end cannot come before the current start, or after now+180 days.
            dialog.setMinDate(CalendarUtils.create(startDate));
            dialog.setMaxDate(CalendarUtils.add(now, Calendar.DAY_OF_MONTH, 180));
            dialog.show(getActivity().getFragmentManager(), DatePickerDialog.class.getSimpleName());
        }
    }

    private void hideKeyboard()
    {
        if (getView() != null && getContext() != null)
        {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
            {
                // Uses the fragment root's window token, so no view needs to hold focus.
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void showNextPage()
    {
        // ArrowClickListener callbacks; ViewPager keeps the index inside the range of existing
        // pages, so the arrows cannot move past either end.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    @Override
    public void showPreviousPage()
    {
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }
}
