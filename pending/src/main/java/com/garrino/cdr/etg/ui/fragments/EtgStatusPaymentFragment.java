/*
 * Shows the summary of an exam booking: centre name, address, formatted session date and
 * registration id, taken from the Session and Booking passed in the arguments. With pending set,
 * both buttons are hidden and a pending-payment text is shown. Otherwise one button launches
 * OnlyPaymentActivity through the parent fragment, and the other cancels the registration.
 * Cancelling shows a wait dialog, fetches a token, calls deleteRegistration on the io scheduler
 * and handles the result on the main thread. Success asks the parent to refresh, and HTTP errors
 * are parsed from the JSON body into an alert. The subscription sits in compositeDisposable, which
 * onStop clears while also closing the dialog.
 */
package com.garrino.cdr.etg.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrino.api.digiAuth.DigiAuth;
import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.etg.api.models.Booking;
import com.garrino.cdr.etg.api.models.DeleteBooking;
import com.garrino.cdr.etg.api.models.Session;
import com.garrino.cdr.etg.api.services.DigiExamClient;
import com.garrino.cdr.etg.ui.activities.OnlyPaymentActivity;
import com.garrino.cdr.etg.ui.listener.EtgRefreshContainerListener;
import com.garrino.cdr.etg.utils.DialogUtils;
import com.garrino.cdr.etg.utils.DialogUtilsETG;
import com.garrino.cdr.etg.utils.EtgDateUtils;
import com.garrino.cdr.etg.utils.WaitDialogFragment;
import com.garrino.cdr.utils.CalendarUtils;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.HttpException;
import retrofit2.Response;

public class EtgStatusPaymentFragment extends Fragment {

    public static final String TAG = EtgStatusPaymentFragment.class.getSimpleName();

    /**
     * Argument keys shared by buildBundle, refreshFromBundle and onCreate.
     */
    private static final String EXTRA_SESSION_INFO = "EXTRA_SESSION_INFO";
    private static final String EXTRA_REGISTRATION = "EXTRA_REGISTRATION";
    private static final String EXTRA_PENDING = "EXTRA_PENDING";

    /**
     * session and booking come from the arguments, and fillView dereferences both without null
     * checks, so they must be present before the view is created.
     */
    private Session session;
    private Booking booking;
    private boolean pending;

    private Button finishBookingBtn;
    private Button doAnotherBookingBtn;
    private TextView dateExpand;
    private TextView centerExam;
    private TextView addressExam;
    private TextView bookingId;
    private TextView desc;
    private TextView title;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Builds the arguments this fragment reads in onCreate.
     */
    public static Bundle buildBundle(Booking registration, Session session, boolean pending) {
        Bundle confirmationBundle = new Bundle();
        confirmationBundle.putParcelable(EXTRA_REGISTRATION, registration);
        confirmationBundle.putParcelable(EXTRA_SESSION_INFO, session);
        confirmationBundle.putBoolean(EXTRA_PENDING, pending);
        return confirmationBundle;
    }

    /**
     * Replaces only the fields; the views show the new values only when fillView runs again on the
     * next view creation.
     */
    public void refreshFromBundle(Bundle confirmationBundle) {
        session = confirmationBundle.getParcelable(EXTRA_SESSION_INFO);
        booking = confirmationBundle.getParcelable(EXTRA_REGISTRATION);
        pending = confirmationBundle.getBoolean(EXTRA_PENDING);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CDRApplication.getAnalyticsEngine().logDisplayScreen(getActivity(), TAG,
                "Examen_Attente_Paiement");
        Bundle arguments = getArguments();
        if (arguments != null) {
            session = arguments.getParcelable(EXTRA_SESSION_INFO);
            booking = arguments.getParcelable(EXTRA_REGISTRATION);
            pending = arguments.getBoolean(EXTRA_PENDING);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_status_payment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view);
        fillView();
    }

    private void bindView(View view) {
        finishBookingBtn = view.findViewById(R.id.finish_booking_button);
        doAnotherBookingBtn = view.findViewById(R.id.do_another_booking_button);
        dateExpand = view.findViewById(R.id.date_exam_expand);
        centerExam = view.findViewById(R.id.center_exam);
        addressExam = view.findViewById(R.id.adress_exam);
        bookingId = view.findViewById(R.id.id_booking);
        // These two ids are resolved through the R classes written here, and the layout must
        // contain views with those ids.
        title = view.findViewById(com.onesignal.R.id.title);
        desc = view.findViewById(com.smartadserver.android.library.R.id.desc);
    }

    private void showDialog() {
        // A dialog is added only when none with the tag exists, so repeated taps do not stack
        // dialogs, and commitAllowingStateLoss lets the transaction run even after state has been
        // saved.
        Fragment waitDialog = getChildFragmentManager().findFragmentByTag(WaitDialogFragment.TAG);
        if (waitDialog == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(
                    WaitDialogFragment.newInstance(getResources().getString(R.string.loading_pop_in)),
                    WaitDialogFragment.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void dismissDialog() {
        Fragment waitWS = getChildFragmentManager().findFragmentByTag(WaitDialogFragment.TAG);
        // Only a fragment that is a DialogFragment is dismissed, and a missing dialog is ignored.
        if (waitWS != null && waitWS instanceof DialogFragment) {
            ((DialogFragment) waitWS).dismiss();
        }
    }


    private void fillView() {
        centerExam.setText(session.getSite()
                .getName());
        addressExam.setText(session.getSite()
                .getAddress());
        try {
            // Parses the server date string; if parsing fails, the error is logged and the date
            // view keeps its layout text.
            Date dateWithoutTimeStamp = EtgDateUtils.DATE_SESSION_SERVER_FORMAT.parse(
                    session.getStartDate());
            dateExpand.setText(
                    CalendarUtils.format(dateWithoutTimeStamp, "dd/MM/yyyy - HH'h'mm", Locale.FRENCH));
        } catch (ParseException e) {
            LogUtils.log(TAG, e);
        }

        // Declared final so that the cancel button's listener can capture it.
        final int registrationId = booking.getIdRegistration();
        bookingId.setText(String.format(getResources().getString(R.string.id_booking_summary),
                String.valueOf(registrationId)));

        // In the pending state neither action is available; the buttons are shown and given
        // listeners only in the other branch.
        if (pending) {
            finishBookingBtn.setVisibility(View.GONE);
            doAnotherBookingBtn.setVisibility(View.GONE);
            title.setText(R.string.pending_payment);
            desc.setText(R.string.pending_payment_desc);
        } else {
            finishBookingBtn.setVisibility(View.VISIBLE);
            finishBookingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishBooking();
                }
            });
            doAnotherBookingBtn.setVisibility(View.VISIBLE);
            doAnotherBookingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doCancelBooking(registrationId);
                }
            });
            title.setText(R.string.confirm_payment_warning);
            desc.setText(R.string.confirm_payment_warning_desc);
        }
    }

    private void finishBooking() {
        if (getParentFragment() != null) {
            Intent intent = new Intent(getContext(), OnlyPaymentActivity.class);
            intent.putExtra("SESSION", session);
            intent.putExtra("BOOKING", booking);
            // Started from the parent fragment, so the result returns to the parent's
            // onActivityResult with request code 431; nothing happens when there is no parent.
            getParentFragment().startActivityForResult(intent, 431);
        }
    }

    @Override
    public void onStop() {
        // Disposing the pending request keeps its callbacks from touching a stopped fragment.
        compositeDisposable.clear();
        // The cancelled request can no longer close the wait dialog, so it is closed here.
        Fragment waitDialog = getChildFragmentManager().findFragmentByTag(WaitDialogFragment.TAG);
        if (waitDialog instanceof DialogFragment) {
            ((DialogFragment) waitDialog).dismissAllowingStateLoss();
        }
        super.onStop();
    }

    private void doCancelBooking(int registrationId) {

        showDialog();

        // Fetches a token and, in flatMap, sends the registration id as a string with that access
        // token; both run on the io scheduler, and the callbacks run on the main thread.
        DigiAuth.getToken(true)
                .flatMap(new Function<KeyCloakAccessToken, Single<Response<Void>>>() {
                    @Override
                    public Single<Response<Void>> apply(
                            @io.reactivex.annotations.NonNull KeyCloakAccessToken token
                    ) {
                        return DigiExamClient.deleteRegistration(token.getAccessTokenString(),
                                new DeleteBooking("" + registrationId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(
                            @io.reactivex.annotations.NonNull Disposable disposable
                    ) {
                        // Registering the disposable is what allows onStop to cancel the request.
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HTTP errors produce a message; other failures, a null error body,
                        // or JSON that is neither an object nor an array just close the dialog.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            try {
                                ResponseBody responseBody = exception.response()
                                        .errorBody();
                                if (responseBody != null) {
                                    // The body may be a single object with code and message
                                    // fields, or an array whose first element holds them, and each
                                    // case is handled below.
                                    Object jsonData = new JSONTokener(responseBody.string()).nextValue();
                                    if (jsonData instanceof JSONObject) {
                                        String errorMessage = ((JSONObject) jsonData).getString(
                                                "code");
                                        String jsonErrorMessage = ((JSONObject) jsonData).getString(
                                                "message");
                                        displayError(errorMessage, jsonErrorMessage);
                                    } else if (jsonData instanceof JSONArray) {
                                        // Only the first error in an array is shown.
                                        Object firstElement = ((JSONArray) jsonData).get(0);
                                        String errorMessage = ((JSONObject) firstElement).getString(
                                                "code");
                                        String jsonErrorMessage = ((JSONObject) firstElement).getString(
                                                "message");
                                        displayError(errorMessage, jsonErrorMessage);
                                    }
                                }
                            } catch (JSONException | IOException error) {
                                // A body that cannot be read or lacks the expected fields falls
                                // back to a generic alert.
                                LogUtils.log(TAG, error);
                                DialogUtils.alert(getContext(),
                                        getString(R.string.content_bottom_sheet_error));
                            }
                        }

                        // Runs after every error path, so the wait dialog is closed even when an
                        // alert is shown.
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(Response<Void> result) {
                        // After a successful deletion, the parent is asked to refresh if it
                        // implements EtgRefreshContainerListener.
                        dismissDialog();
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof EtgRefreshContainerListener) {
                            ((EtgRefreshContainerListener) parentFragment).refresh();
                        }
                    }
                });
    }

    private void displayError(String errorMessage, String message) {
        // The code and the message are both logged, but only the message reaches the user's alert.
        LogUtils.log(TAG, new Exception(errorMessage + " " + message));
        DialogUtilsETG.errorWSAlert(getContext(), message);
    }
}
