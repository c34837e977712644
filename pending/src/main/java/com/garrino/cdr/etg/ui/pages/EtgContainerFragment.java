/*
 * Hosts the exam-booking flow as one container that swaps a single child screen into its container
 * view, based on the user's latest booking and exam result. On each start or refresh, a connected
 * user first sees a loading screen. Meanwhile a reactive chain fetches a token, the booking list,
 * the session of the chosen booking and the cached sites, and the booking status then picks the
 * payment, summary, result, waiting or map screen. A user who is not connected goes straight to
 * the map or calendar, chosen by a toolbar switch whose checked state and menu visibility are kept
 * in the saved bundle. Every subscription started here goes into one composite disposable that is
 * cleared on stop.
 */
package com.garrino.cdr.etg.ui.pages;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.garrino.api.digiAuth.DigiAuth;
import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.user.interactors.IsConnected;
import com.garrino.cdr.etg.api.enums.PaymentStatus;
import com.garrino.cdr.etg.api.models.Booking;
import com.garrino.cdr.etg.api.models.Result;
import com.garrino.cdr.etg.api.models.Session;
import com.garrino.cdr.etg.api.models.Site;
import com.garrino.cdr.etg.api.models.ThemesError;
import com.garrino.cdr.etg.api.models.UserInfo;
import com.garrino.cdr.etg.api.services.DigiExamClient;
import com.garrino.cdr.etg.api.services.LaPosteApiClient;
import com.garrino.cdr.etg.ui.fragments.EtgCalendarFragment;
import com.garrino.cdr.etg.ui.fragments.EtgFailExamFragment;
import com.garrino.cdr.etg.ui.fragments.EtgLoadingFragment;
import com.garrino.cdr.etg.ui.fragments.EtgStatusPaymentFragment;
import com.garrino.cdr.etg.ui.fragments.EtgSuccessFragment;
import com.garrino.cdr.etg.ui.fragments.EtgSummaryBookingFragment;
import com.garrino.cdr.etg.ui.fragments.EtgWaitingFragment;
import com.garrino.cdr.etg.ui.listener.EtgRefreshContainerListener;
import com.garrino.cdr.etg.utils.CacheSites;
import com.garrino.cdr.etg.utils.EtgDateUtils;
import com.garrino.cdr.etg.utils.LaPosteUtils;
import com.garrino.cdr.etg.utils.NotificationETGHelper;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.ui.fragments.dialog.RatingDialogFragment;
import com.garrino.cdr.presentation.ui.fragments.home.TagProvider;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.cdr.utils.SharedPrefUtils;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.HttpException;

/**
 * Implements the refresh listener so child screens can ask it to reload or fall back to the map,
 * and the tag provider so the host can identify it by TAG.
 */
public class EtgContainerFragment
        extends Fragment
        implements EtgRefreshContainerListener, TagProvider
{
    /**
     * Used both as the log tag and as the value returned by getFragmentTag.
     */
    private static final String TAG = "EtgContainerFragment";
    /**
     * Bundle keys for the two values kept across recreation.
     */
    private static final String IS_MENU_VISIBLE = "IS_MENU_VISIBLE";
    private static final String SWITCH_BUTTON_STATE = "SWITCH_BUTTON_STATE";

    /**
     * Only created in onCreateOptionsMenu, so it stays null until the options menu has been
     * inflated.
     */
    private SwitchCompat switchButton;
    /**
     * Written inside the booking-list step of the reactive chain and read later in the observer
     * callbacks and for the screens that need it.
     */
    private Booking booking;
    /**
     * Restored in onCreate and handed to setMenuVisibility once the options menu is built.
     */
    private boolean isMenuVisible = true;
    /**
     * Collects every subscription started by this fragment so onStop can cancel pending requests;
     * clear, unlike dispose, leaves it usable for the next onStart.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * True selects the calendar view and false the map; it mirrors the switch and decides the
     * screen for users who are not connected.
     */
    private boolean isSwitchButtonChecked = false;

    public static EtgContainerFragment newInstance()
    {
        return new EtgContainerFragment();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // A missing key gives false, so the map view is the default.
            isSwitchButtonChecked = savedInstanceState.getBoolean(SWITCH_BUTTON_STATE, false);
            isMenuVisible = savedInstanceState.getBoolean(IS_MENU_VISIBLE);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Because this runs on every start, coming back to the fragment re-evaluates which screen
        // to show.
        refreshToDisplayScreen();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState)
    {
        // Without this, onCreateOptionsMenu would not run, and that method is where the switch is
        // created and wired.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.etg_fragment_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Action bar initialisation
        if (getActivity() != null) {
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            // The cast below requires the host activity to be an AppCompatActivity.
            toolbar.setTitle(R.string.nav_exam_title);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState)
    {
        outState.putBoolean(IS_MENU_VISIBLE, isMenuVisible);
        // Save the state of the switch button if it is different from null
        if (switchButton != null)
        {
            // If the menu was never built, the key is left out and onCreate falls back to false.
            outState.putBoolean(SWITCH_BUTTON_STATE, switchButton.isChecked());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void newNavigation(@NonNull final Navigation navigation)
    {
        /* Do nothing */
    }

    /**
     * A connected user gets the loading screen while the booking chain runs; otherwise the switch
     * state alone picks the map or calendar.
     */
    private void refreshToDisplayScreen() {

        if (DigiAuth.isConnected()) {
            displayLoadingScreen();
            askAccessTokenToDisplayScreen();
        } else {
            displayMapOrCalendarScreen();
        }
    }

    /**
     * Any failure along the chain, including an empty booking list, no active booking or a network
     * error, ends in onError and shows the map.
     */
    private void askAccessTokenToDisplayScreen() {
        DigiAuth.getToken(true)
                .flatMap(new Function<KeyCloakAccessToken, Single<List<Booking>>>() {
                    @Override
                    public Single<List<Booking>> apply(@NonNull KeyCloakAccessToken accessToken) {
                        return DigiExamClient.getBookingList(accessToken.getAccessTokenString()).subscribeOn(Schedulers.io());
                    }
                })
                .flatMap(new Function<List<Booking>, Single<Session>>() {
                    @Override
                    public Single<Session> apply(@NonNull List<Booking> bookings) {
                        // A null or empty list and a list with no active booking both become
                        // errors, so the user lands on the map screen.
                        if (bookings != null && !bookings.isEmpty()) {
                            booking = getLastValidatedBooking(bookings);
                            if (booking == null) {
                                return Single.error(new Exception());
                            }
                            return LaPosteApiClient.getSessionWithId(booking.getIdSession());
                        } else {
                            return Single.error(new Exception());
                        }
                    }
                })
                .zipWith(CacheSites.getSites(), new BiFunction<Session, SparseArray<Site>, Session>()
                {
                    @Override
                    public Session apply(Session session, SparseArray<Site> sites)
                    {
                        session.setSite(sites.get(session.getIdSite()));
                        return session;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Session>()
                {
                    @Override
                    public void onSubscribe(@NonNull final Disposable d)
                    {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Session session)
                    {
                        // Locked and validated bookings go on to the date check, a booking
                        // awaiting payment validation shows the pending payment screen, and an
                        // initiated booking shows the payment confirmation screen.
                        switch (booking.getStatus()) {
                            case VERROUILLEE:
                            case VALIDEE:
                                // A second token and user request runs first; only its success or
                                // failure matters here, with success leading to the date check and
                                // failure to the map.
                                DigiAuth.getToken(true)
                                        .flatMap(new Function<KeyCloakAccessToken, Single<UserInfo>>() {
                                            @Override
                                            public Single<UserInfo> apply(KeyCloakAccessToken accessToken) {
                                                return DigiExamClient.getUser(accessToken.getAccessTokenString());
                                            }
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new SingleObserver<UserInfo>() {
                                            @Override
                                            public void onSubscribe(Disposable disposable) {
                                                compositeDisposable.add(disposable);
                                            }

                                            @Override
                                            public void onSuccess(UserInfo userInfo) {
                                                checkDateToDisplayScreen(booking, session);
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                displayMapScreen();
                                            }
                                        });
                                break;
                            case ATTENTE_VALIDATION_PAIEMENT:
                            {
                                displayPendingPaymentScreen(booking, session);
                                break;
                            }
                            case INITIEE:
                                displayConfirmPaymentScreen(booking, session);
                                break;
                            default:
                                displayMapScreen();
                        }

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        displayMapScreen();
                    }
                });
    }

    /**
     * Sorts the caller's list in place by descending registration id and returns the first booking
     * with one of the four active statuses. Example: ids 12 (INITIEE), 15 (another status) and 9
     * (VALIDEE) sort to 15, 12, 9, and the booking with id 12 is returned.
     */
    private Booking getLastValidatedBooking(List<Booking> bookings) {
         Collections.sort(bookings, new Comparator<Booking>() {
            @Override
            public int compare(Booking book1, Booking book2) {
                // The second id minus the first gives descending order, so the highest
                // registration id comes first.
                return book2.getIdRegistration() - book1.getIdRegistration();
            }
        });

        for (Booking booking : bookings) {
            if (booking.getStatus() == PaymentStatus.VERROUILLEE ||
                booking.getStatus() == PaymentStatus.VALIDEE ||
                booking.getStatus() == PaymentStatus.ATTENTE_VALIDATION_PAIEMENT ||
                booking.getStatus() == PaymentStatus.INITIEE)
            {
                return booking;
            }
        }
        // Null when no booking is locked, validated, awaiting payment validation or initiated. The
        // caller turns that into an error.
        return null;
    }


    /**
     * A session starting later than now shows the booking summary; otherwise the exam date has
     * passed and the result is fetched. A start date that cannot be parsed is only logged, and no
     * new screen is chosen.
     */
    private void checkDateToDisplayScreen(Booking booking, Session session) {
        Date today = Calendar.getInstance().getTime();
        try
        {
            Date dateSession = EtgDateUtils.DATE_SESSION_SERVER_FORMAT.parse(session.getStartDate());

            // The comparison is strict, so a start date equal to the current instant goes to the
            // result lookup.
            if (dateSession.after(today))
            {
                displaySummaryBookingScreen(booking, session);
            }
            else
            {
                checkResultToDisplayScreen(booking.getIdRegistration());
            }
        }
        catch (ParseException e) {LogUtils.log(TAG, e);}
    }

    /**
     * Maps the result code, or the error code in an HTTP error body, to the fail, success, waiting
     * or map screen.
     */
    private void checkResultToDisplayScreen(int idRegistration)
    {
        LaPosteApiClient.getResultForRegistrationId(idRegistration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result>()
                {
                    @Override
                    public void onSubscribe(@NonNull final Disposable d)
                    {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Result result)
                    {
                        String resultCode = result.getResultCode();
                        // The notification is cancelled whenever a result arrives, whatever its
                        // code.
                        NotificationETGHelper.cancelNotifWithId(getContext());
                        // TextUtils.equals accepts null, so a null or unknown code falls through
                        // to the waiting screen.
                        if (TextUtils.equals("Echec", resultCode))
                        {
                            displayFailExamScreen(result);
                        }
                        else if (TextUtils.equals("Reussite", resultCode))
                        {
                            displaySuccessExamScreen(result);
                        }
                        else
                        {
                            displayWaitingScreen();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Only an HTTP error body is inspected; any other error type goes straight
                        // to the map.
                        if(e instanceof HttpException) {

                            try {
                                HttpException httpException = (HttpException) e;
                                ResponseBody body = httpException.response().errorBody();
                                if(body != null) {
                                    // The body may be a JSON object or a JSON array; any other
                                    // top-level value leaves error as the empty string, which
                                    // leads to the map.
                                    Object json = new JSONTokener(body.string()).nextValue();
                                    String error = "";

                                    if (json instanceof JSONObject) {
                                        JSONObject object = (JSONObject) json;
                                        error = object.getString("code");
                                    } else if (json instanceof JSONArray) {
                                        JSONArray array = (JSONArray) json;
                                        // In the array form, only the first element's code is
                                        // read; an empty array throws JSONException, and the catch
                                        // below sends that to the map.
                                        error = ((JSONObject) array.get(0)).getString("code");
                                    }
                                    // Only this code means the result is not available yet and
                                    // shows the waiting screen; every other code shows the map.
                                    if(TextUtils.equals(error, "RESULTAT_NON_TROUVE")) {
                                        displayWaitingScreen();
                                    } else {
                                        displayMap();
                                    }
                                }
                            } catch(JSONException | IOException exception) {
                                LogUtils.log(TAG, exception);
                                displayMap();
                            }
                        } else {
                            displayMap();
                        }
                    }
                });
    }

    /**
     * The switch menu is hidden while loading so the view cannot be changed mid-request.
     */
    private void displayLoadingScreen() {
        setMenuVisibility(false);
        displayFragment(EtgLoadingFragment.TAG, null);
    }



    /**
     * Clearing the menu first keeps repeated calls from stacking duplicate items. The saved
     * checked state is applied before the listener is attached, so restoring it does not fire a
     * navigation.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        // Inflate menu
        inflater.inflate(R.menu.etg_menu, menu);
        final RelativeLayout relativeLayout = (RelativeLayout) menu.findItem(R.id.switchButton)
                .getActionView();
        switchButton = relativeLayout.findViewById(R.id.switchToolbar);
        switchButton.setChecked(isSwitchButtonChecked);
        setDrawableSwitch();
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @SuppressWarnings("VariableNotUsedInsideIf")
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
            {
                // The field is updated before setDrawableSwitch, which reads it to choose the
                // thumb icon, and it is also the value later saved and used by
                // displayMapOrCalendarScreen.
                isSwitchButtonChecked = isChecked;
                setDrawableSwitch();
                if (isChecked)
                {
                    CDRApplication.getAnalyticsEngine().logEvent("Examen_Clic_VueCalendrier");
                    displayCalendarScreen();
                }
                else
                {
                    CDRApplication.getAnalyticsEngine().logEvent("Examen_Clic_VueCarte");
                    displayMapScreen();
                }
            }
        });
        // Fragment.setMenuVisibility controls whether this fragment's menu items, and so the
        // switch, are shown.
        setMenuVisibility(isMenuVisible);
    }

    /**
     * When checked the thumb shows the calendar icon, otherwise the distance icon; the icon is
     * only set while a context is available.
     */
    private void setDrawableSwitch()
    {
        if (getContext() != null)
        {
            Drawable drawable;
            if (isSwitchButtonChecked)
            {
                drawable = AppCompatResources.getDrawable(getContext(),
                        R.drawable.etg_ic_calendar);
            }
            else
            {
                drawable = AppCompatResources.getDrawable(getContext(),
                        R.drawable.etg_ic_distance);
            }
            switchButton.setThumbDrawable(drawable);
        }
        // A single empty state set matches every state, so the thumb is tinted opaque white (ARGB
        // 0xffffffff) whatever its state.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}},
                new int[]{0xffffffff});
        switchButton.setThumbTintList(colorStateList);
    }

    /**
     * Reached for users who are not connected, where the switch state alone decides the screen.
     */
    private void displayMapOrCalendarScreen()
    {
        if (isSwitchButtonChecked)
        {
            displayCalendarScreen();
        }
        else
        {
            displayMapScreen();
        }
    }

    /**
     * The map and calendar are the only screens that show the menu switch; every other screen
     * hides it.
     */
    private void displayMapScreen()
    {
        setMenuVisibility(true);
        displayFragment(EtgMapFragment.TAG, null);
    }

    private void displayCalendarScreen()
    {
        setMenuVisibility(true);
        displayFragment(EtgCalendarFragment.TAG, null);
    }

    private void displayConfirmPaymentScreen(final Booking booking, final Session session)
    {
        // The only difference from displayPendingPaymentScreen is the false flag passed to
        // buildBundle.
        final Bundle bundle = EtgStatusPaymentFragment.buildBundle(booking, session, false);
        setMenuVisibility(false);
        displayFragment(EtgStatusPaymentFragment.TAG, bundle);
    }

    private void displayPendingPaymentScreen(final Booking booking, final Session session)
    {
        final Bundle bundle = EtgStatusPaymentFragment.buildBundle(booking, session, true);
        setMenuVisibility(false);
        displayFragment(EtgStatusPaymentFragment.TAG, bundle);
    }

    private void displaySummaryBookingScreen(final Booking booking, final Session session)
    {
        final Bundle bundle = EtgSummaryBookingFragment.buildBundle(booking, session);
        setMenuVisibility(false);
        displayFragment(EtgSummaryBookingFragment.TAG, bundle);
    }

    private void displayWaitingScreen()
    {
        setMenuVisibility(false);
        displayFragment(EtgWaitingFragment.TAG, null);
    }

    private void displayFailExamScreen(final Result result)
    {
        final Bundle bundle = EtgFailExamFragment.buildFailBundle(result.getExamMark(),
                this.convertThemeErrorToCategoryId(result.getThemesErrorList()));
        setMenuVisibility(false);
        displayFragment(EtgFailExamFragment.TAG, bundle);
    }

    /**
     * Produces one category id per theme error, in the same order; an empty list gives an empty
     * result.
     */
    private ArrayList<Integer> convertThemeErrorToCategoryId(final List<ThemesError> themesError)
    {
        final ArrayList<Integer> categoryIds = new ArrayList<>();
        for (int i = 0; i < themesError.size(); i++)
        {
            categoryIds.add(LaPosteUtils.getCategoryIdFromThemeErrorCode(themesError.get(i)));
        }
        return categoryIds;
    }

    private void displaySuccessExamScreen(final Result result)
    {
        setMenuVisibility(false);
        final Bundle bundle = EtgSuccessFragment.buildBundle(result.getExamMark());
        displayFragment(EtgSuccessFragment.TAG, bundle);
    }

    /**
     * Reuses the child already registered under the tag or builds a new one, passes the bundle to
     * it, then replaces the container with it and pushes it on the back stack. The isAdded check
     * stops async callbacks that arrive after the fragment is detached.
     */
    private void displayFragment(String tag, @Nullable final Bundle bundle)
    {
        if (isAdded())
        {
            Fragment fragmentToDisplay = getChildFragmentManager().findFragmentByTag(tag);
            if (fragmentToDisplay == null)
            {
                // Because the tag is set to null here, the lookup above never finds a map
                // fragment, so a new one is built each time.
                if (TextUtils.equals(tag, EtgMapFragment.TAG))
                {
                    fragmentToDisplay = new EtgMapFragment();
                    // The map fragment is added without a tag
                    tag = null;
                }
                else if (TextUtils.equals(tag, EtgCalendarFragment.TAG))
                {
                    fragmentToDisplay = new EtgCalendarFragment();
                }
                else if (TextUtils.equals(tag, EtgStatusPaymentFragment.TAG))
                {
                    fragmentToDisplay = new EtgStatusPaymentFragment();
                }
                else if (TextUtils.equals(tag, EtgSummaryBookingFragment.TAG))
                {
                    fragmentToDisplay = new EtgSummaryBookingFragment();
                }
                else if (TextUtils.equals(tag, EtgWaitingFragment.TAG))
                {
                    fragmentToDisplay = new EtgWaitingFragment();
                }
                else if (TextUtils.equals(tag, EtgFailExamFragment.TAG))
                {
                    fragmentToDisplay = new EtgFailExamFragment();
                }
                else if (TextUtils.equals(tag, EtgSuccessFragment.TAG))
                {
                    fragmentToDisplay = new EtgSuccessFragment();
                } else if (TextUtils.equals(tag, EtgLoadingFragment.TAG)) {
                    fragmentToDisplay = new EtgLoadingFragment();
                }
            }
            // A new fragment gets the bundle as its arguments. A reused one already has arguments,
            // so its data is refreshed through refreshFromBundle instead; reused fragments of
            // other types ignore the new bundle.
            if (fragmentToDisplay != null && bundle != null)
            {
                if (fragmentToDisplay.getArguments() == null)
                {
                    fragmentToDisplay.setArguments(bundle);
                }
                else
                {
                    if (fragmentToDisplay instanceof EtgStatusPaymentFragment)
                    {
                        ((EtgStatusPaymentFragment) fragmentToDisplay).
                                refreshFromBundle(bundle);
                    }
                    else if (fragmentToDisplay instanceof EtgSummaryBookingFragment)
                    {
                        ((EtgSummaryBookingFragment) fragmentToDisplay).
                                refreshFromBundle(bundle);
                    }
                }
            }

            // commitAllowingStateLoss lets the transaction run from an async callback even after
            // the state has been saved, where a plain commit would throw.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, fragmentToDisplay, tag)
                    .addToBackStack(tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onStop()
    {
        // Cancels requests still in flight so that their callbacks do not swap screens after the
        // fragment has stopped; onStart then starts a fresh load.
        compositeDisposable.clear();
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (switchButton != null)
        {
            // Detaching the listener stops callbacks into this fragment once its view is gone, and
            // drops the anonymous listener's reference to the fragment.
            switchButton.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void onDestroy()
    {
        // Hides this fragment's menu items before it goes away.
        setMenuVisibility(false);
        super.onDestroy();
    }

    /**
     * Called by child screens through the listener interface to run the whole screen decision
     * again.
     */
    @Override
    public void refresh()
    {
        refreshToDisplayScreen();
    }

    @Override
    public void displayMap()
    {
        displayMapScreen();
    }

    /**
     * Only request code 431 is handled. A successful result with rating allowed shows the rating
     * dialog and records that it was shown, without refreshing; any other outcome reloads the
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 431) {
            if (resultCode == Activity.RESULT_OK && isAvailableRating()) {
                RatingDialogFragment fragment = RatingDialogFragment.newInstance();
                fragment.show(getChildFragmentManager(), RatingDialogFragment.TAG);
                SharedPrefUtils.setRatingDisplayBooking(getContext());
            } else {
                refreshToDisplayScreen();
            }
        }
    }

    /**
     * All three conditions must hold, and the preferences are only read once the user is known to
     * be connected.
     */
    private boolean isAvailableRating() {
        return  new IsConnected(CDRApplication.getUserRepository()).buildUseCaseSingle() &&
                SharedPrefUtils.getRatingDisplay(getContext()) &&
                SharedPrefUtils.getRatingDisplayBooking(getContext());
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

}
