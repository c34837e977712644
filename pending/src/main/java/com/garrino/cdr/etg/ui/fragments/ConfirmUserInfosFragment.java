/*
 * Shows an exam session and a form of the user's details, checks the form and sends a booking
 * request, then hands the resulting reservation id to the host activity. On view creation the
 * views are bound first, then the session is read from the host activity's intent and shown, then
 * the form is filled from the UserInfo argument and the listeners are attached. This order matters
 * because each step writes to views the previous one found. Pressing validate runs every field
 * check, and only when none fails builds a Person, turns it into a JSON body and fetches an access
 * token before posting the booking off the main thread. The session field supplies the id the
 * booking needs, and the stored Disposable lets onStop cancel a booking still in flight.
 */
package com.garrino.cdr.etg.ui.fragments;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garrino.api.digiAuth.DigiAuth;
import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.etg.NephCallback;
import com.garrino.cdr.etg.api.models.BookingResult;
import com.garrino.cdr.etg.api.models.Person;
import com.garrino.cdr.etg.api.models.Session;
import com.garrino.cdr.etg.api.models.UserInfo;
import com.garrino.cdr.etg.api.services.DigiExamClient;
import com.garrino.cdr.etg.api.services.JsonHelper;
import com.garrino.cdr.etg.ui.OnAnimatedExpandListener;
import com.garrino.cdr.etg.ui.activities.NephDetailsActivity;
import com.garrino.cdr.etg.utils.DialogUtils;
import com.garrino.cdr.etg.utils.DialogUtilsETG;
import com.garrino.cdr.etg.utils.EtgDateUtils;
import com.garrino.cdr.etg.utils.WaitDialogFragment;
import com.garrino.cdr.utils.CalendarUtils;
import com.garrino.cdr.utils.DateUtils;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.cyvivik.garrino.codedelaroute.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.HttpException;

public class ConfirmUserInfosFragment extends Fragment {

    public static final String TAG = ConfirmUserInfosFragment.class.getName();

    private LinearLayout infosReservation;
    private TextInputLayout inputNephNumber;
    private EditText inputNephNumberEditText;
    private TextInputLayout inputLastName;
    private EditText inputLastNameEditText;
    private TextInputLayout inputFirstName;
    private EditText inputFirstNameEditText;
    private TextInputLayout inputMail;
    private EditText inputMailEditText;
    private TextInputLayout inputBirthday;
    private EditText inputBirthdayEditText;
    private TextInputLayout inputAddress;
    private EditText inputAddressEditText;
    private TextInputLayout inputPostalCode;
    private EditText inputPostalCodeEditText;
    private TextInputLayout inputCity;
    private EditText inputCityEditText;
    private TextInputLayout inputPhone;
    private EditText inputPhoneEditText;
    private AppCompatImageView ivNeph;
    private AppCompatImageView ivName;
    private AppCompatImageView ivMail;
    private AppCompatImageView ivBirthday;
    private AppCompatImageView ivAddress;
    private AppCompatImageView ivPostalCode;
    private AppCompatImageView ivCity;
    private AppCompatImageView ivPhone;
    private RadioButton rbMiss;
    private RadioButton rbMister;
    private TextView dateExamExpanded;
    private TextView dateExamCollapsed;
    private TextView addressExam;
    private TextView centerExam;
    private TextView reserv;
    private ImageButton nephDetailAccess;
    private ImageView imageAccess;
    private Button validateButton;

    /**
     * Read from the host activity's intent extra "SESSION". Its start date and site fill the
     * header and its id goes into the booking body, so it must be set before validate is pressed.
     */
    private Session session;
    /**
     * Captured once when the fragment is built. The birthday picker's fifteen-year limit is
     * counted from this moment, not from when the picker opens.
     */
    private final Calendar now;

    /**
     * Handle of the running booking request, kept so onStop can cancel it. It is null before any
     * request starts and after onStop.
     */
    private Disposable displosableBooking;

    public ConfirmUserInfosFragment() {
        now = Calendar.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.etg_fragment_step_confirm_user_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindView must run first: the next two calls write to the fields it sets and would hit
        // null views otherwise.
        bindView(view);
        getDatasFromActivityIntent();
        fillView();
    }

    @Override
    public void onDestroyView() {
        // Drops the expand listener, an anonymous class that holds a reference to this fragment,
        // when the view goes away.
        if (imageAccess != null) {
            imageAccess.setOnClickListener(null);
        }

        super.onDestroyView();
    }

    /**
     * Reads the session from the activity's intent rather than from the fragment arguments. If the
     * intent has no extras, nothing is shown. A start date that fails to parse is logged and
     * leaves both date views as the layout set them, while the site name and address are still
     * filled.
     */
    private void getDatasFromActivityIntent() {
        if (getActivity() != null) {
            final Intent intent = getActivity().getIntent();
            if (intent.getExtras() != null) {
                session = (Session) intent.getParcelableExtra("SESSION");

                try {
                    // Parsed with the server format, then written as "dd MMMM à HH:mm". For
                    // example, a start on day 5 at 14:30 reads "05 <month name> à 14:30". The same
                    // text goes to both the collapsed and expanded headers.
                    final Date dateExam = EtgDateUtils.DATE_SESSION_SERVER_FORMAT
                            .parse(session.getStartDate());

                    dateExamCollapsed.setText(
                            DateUtils.format(dateExam, "dd MMMM \u00e0 HH:mm"));

                    dateExamExpanded.setText(
                            DateUtils.format(dateExam, "dd MMMM \u00e0 HH:mm"));

                } catch (ParseException e) {
                    LogUtils.log(TAG, e);
                }

                centerExam.setText(session.getSite().getName());
                addressExam.setText(session.getSite().getAddress());
            }
        }
    }

    private void bindView(View view) {
        imageAccess = view.findViewById(R.id.imageSearch);

        ViewGroup container = view.findViewById(R.id.global_container);
        // Lets the container animate size changes of its children, which happen when showInfo
        // switches views between VISIBLE and GONE.
        container.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        addressExam = view.findViewById(R.id.address_exam);
        centerExam = view.findViewById(R.id.center_exam);
        dateExamCollapsed = view.findViewById(R.id.date_exam_collapse);
        dateExamExpanded = view.findViewById(R.id.date_exam_expand);
        infosReservation = view.findViewById(R.id.info_reservation);
        reserv = view.findViewById(R.id.tv_reservation);

        inputNephNumber = view.findViewById(R.id.input_neph);
        // Each EditText is taken from its TextInputLayout. Errors are set on the layout, while
        // text is read from and written to the EditText.
        inputNephNumberEditText = inputNephNumber.getEditText();

        inputLastName = view.findViewById(R.id.input_last_name);
        inputLastNameEditText = inputLastName.getEditText();

        inputFirstName = view.findViewById(R.id.input_firstname);
        inputFirstNameEditText = inputFirstName.getEditText();

        inputMail = view.findViewById(R.id.input_mail);
        inputMailEditText = inputMail.getEditText();

        inputBirthday = view.findViewById(R.id.input_birthday);
        inputBirthdayEditText = inputBirthday.getEditText();

        inputAddress = view.findViewById(R.id.input_postal_address);
        inputAddressEditText = inputAddress.getEditText();

        inputPostalCode = view.findViewById(R.id.input_postal_code);
        inputPostalCodeEditText = inputPostalCode.getEditText();

        inputCity = view.findViewById(R.id.input_city);
        inputCityEditText = inputCity.getEditText();

        inputPhone = view.findViewById(R.id.input_phone);
        inputPhoneEditText = inputPhone.getEditText();

        rbMiss = view.findViewById(R.id.rbtn_miss);
        rbMister = view.findViewById(R.id.rbtn_mister);
        nephDetailAccess = view.findViewById(R.id.neph_detail_access);
        ivNeph = view.findViewById(R.id.iv_neph_number);
        ivName = view.findViewById(R.id.iv_name);
        ivMail = view.findViewById(R.id.iv_mail);
        ivBirthday = view.findViewById(R.id.iv_birthday);
        ivAddress = view.findViewById(R.id.iv_address);
        ivPostalCode = view.findViewById(R.id.iv_cp);
        ivCity = view.findViewById(R.id.iv_city);
        ivPhone = view.findViewById(R.id.iv_phone);
        validateButton = view.findViewById(R.id.validate_button);
    }

    /**
     * With no arguments, the form stays empty and the detail button keeps its layout visibility.
     * With arguments but a null profile, insertInfos shows a toast and the detail button is
     * hidden. Listeners for validate, expand, focus tint and the birthday picker are attached in
     * every case.
     */
    private void fillView() {
        if (getArguments() != null) {
            final UserInfo userInfo = (UserInfo) getArguments().get("USER_PROFILE_KEY");

            insertInfos(userInfo);

            if (userInfo != null) {

                nephDetailAccess.setVisibility(View.VISIBLE);

                // The profile captured here is the one passed to NephDetailsActivity when the
                // button is tapped.
                nephDetailAccess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNEPHDetail(userInfo);
                    }
                });
            } else {
                nephDetailAccess.setVisibility(View.GONE);
            }
        }

        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptBooking();
            }
        });


        // Expanding shows the reservation details and hides the collapsed date and the reservation
        // label. Collapsing does the reverse.
        imageAccess.setOnClickListener(new OnAnimatedExpandListener() {
            @Override
            public void onExpanded() {
                showInfo(View.VISIBLE, View.GONE);
            }

            @Override
            public void onCollapsed() {
                showInfo(View.GONE, View.VISIBLE);
            }
        });

        manageTintOnFocus();

        // Both a click and a focus listener open the picker. The first tap on an unfocused field
        // gives it focus without a click, and later taps on the already focused field arrive as
        // clicks. displayDatePickerDialog looks for an existing picker by tag before creating one.
        inputBirthdayEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDatePickerDialog();
            }
        });
        inputBirthdayEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (getContext() != null) {
                    // Same accent-or-grey tint as the other fields. It is done here rather than in
                    // manageTintOnFocus because this field's single focus listener also opens the
                    // picker.
                    ivBirthday.setColorFilter(ContextCompat.getColor(getContext(),
                            hasFocus ? com.garrino.api.digiAuth.R.color.colorAccent : R.color.grey));
                }
                if (hasFocus) {
                    displayDatePickerDialog();
                }
            }
        });
    }

    /**
     * Copies each profile value into its field as given, with no reformatting. A gender of exactly
     * "Mme" checks the miss button, any other non-empty value checks mister, and an empty one
     * leaves both buttons as they are. A null profile only shows a toast.
     */
    private void insertInfos(UserInfo userInfo) {
        if (userInfo != null) {
            final String resNeph = userInfo.getNeph();
            final String resName = userInfo.getNomContact();
            final String resFirstName = userInfo.getPrenomContact();
            final String resEmail = userInfo.getEmailContact();
            final String resDateOfBirth = userInfo.getDateNaissance();
            final String resAdress = userInfo.getNomVoie();
            final String resPostalCode = userInfo.getCodePostal();
            final String resCity = userInfo.getLocalite();
            final String resPhone = userInfo.getTelephone();
            final String resGender = userInfo.getCiviliteContact();

            if (!TextUtils.isEmpty(resGender)) {
                if (TextUtils.equals(resGender, "Mme")) {
                    rbMiss.setChecked(true);
                } else {
                    rbMister.setChecked(true);
                }
            }

            inputNephNumberEditText.setText(resNeph);
            inputLastNameEditText.setText(resName);
            inputFirstNameEditText.setText(resFirstName);
            inputMailEditText.setText(resEmail);
            inputBirthdayEditText.setText(resDateOfBirth);
            inputAddressEditText.setText(resAdress);
            inputPostalCodeEditText.setText(resPostalCode);
            inputCityEditText.setText(resCity);
            inputPhoneEditText.setText(resPhone);
        } else {
            Toast.makeText(getContext(),
                    "An error occured while retrieving data",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the birthday picker. If a picker with the same tag is already in the activity's
     * fragment manager, it only gives that picker a fresh listener, so the chosen date lands in
     * this fragment's fields.
     */
    private void displayDatePickerDialog() {
        if (getActivity() != null) {
            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // Scheduled before the birthday is written. After 500 ms, focus moves to the
                    // address field and the soft keyboard is toggled, taking the user on to the
                    // next field.
                    ConfirmUserInfosFragment.this.inputAddress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ConfirmUserInfosFragment.this.inputAddress.requestFocus();
                            if (getContext() != null) {
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    // SHOW_IMPLICIT asks for the keyboard without forcing it.
                                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                }
                            }
                        }
                    }, 500);

                    updateBirthday(year, monthOfYear, dayOfMonth);
                }
            };

            // The picker is looked up in the activity's framework fragment manager, the same one
            // it is shown with below, not this fragment's child manager.
            DatePickerDialog datePickerDialog = (DatePickerDialog) getActivity().getFragmentManager().findFragmentByTag(DatePickerDialog.class.getSimpleName());

            if (datePickerDialog == null) {
                try {
                    final String currentBirthDay = inputBirthdayEditText.getText().toString();
                    // Latest allowed birthday: if now is day D, this is D minus 15 years. It is
                    // both the default date for an empty field and the picker's maximum.
                    final Calendar fifteenYearsAgo = CalendarUtils.add(now, Calendar.YEAR, -15);
                    final Calendar date;

                    if (!TextUtils.isEmpty(currentBirthDay)) {
                        // An existing birthday is parsed with the same format updateBirthday
                        // writes. Text typed in another shape throws ParseException, which is
                        // logged, and no picker opens.
                        date = CalendarUtils.create(Person.BIRTHDAY_FORMAT.parse(currentBirthDay));
                    } else {
                        date = CalendarUtils.create(fifteenYearsAgo);
                    }

                    // Calendar months are zero-based and the picker takes them the same way, so no
                    // shift is applied.
                    datePickerDialog = DatePickerDialog.newInstance(dateSetListener, date.get(Calendar.YEAR),
                            date.get(Calendar.MONTH), date.get(Calendar.DATE));

                    datePickerDialog.setMaxDate(fifteenYearsAgo);

                    datePickerDialog.show(getActivity().getFragmentManager(), DatePickerDialog.class.getSimpleName());
                } catch (ParseException e) {
                    LogUtils.log(TAG, e);
                }
            } else {
                datePickerDialog.setOnDateSetListener(dateSetListener);
            }
        }
    }

    /**
     * monthOfYear is zero-based as in Calendar, so 0 means January. The time is set to midnight,
     * and only the date part reaches the field, in the BIRTHDAY_FORMAT that
     * displayDatePickerDialog parses back.
     */
    private void updateBirthday(int year, int monthOfYear, int dayOfMonth) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);

        final String formattedDate = Person.BIRTHDAY_FORMAT.format(calendar.getTime());

        inputBirthdayEditText.setText(formattedDate);
    }

    /**
     * Tints each field's icon with the accent colour while it has focus and grey otherwise. Last
     * name and first name share one icon. The birthday field is handled in fillView instead.
     * Nothing is attached if there is no context at setup time; each listener looks the context up
     * again when focus changes.
     */
    private void manageTintOnFocus() {
        if (getContext() != null) {
            inputNephNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ivNeph.setColorFilter(ContextCompat.getColor(getContext(),
                            hasFocus ? com.garrino.api.digiAuth.R.color.colorAccent : R.color.grey));
                }
            });

            inputLastNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ivName.setColorFilter(ContextCompat.getColor(getContext(),
                            hasFocus ? com.garrino.api.digiAuth.R.color.colorAccent : R.color.grey));
                }
            });

            inputFirstNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ivName.setColorFilter(ContextCompat.getColor(getContext(),
                            hasFocus ? com.garrino.api.digiAuth.R.color.colorAccent : R.color.grey));
                }
            });

            inputMailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ivMail.setColorFilter(ContextCompat.getColor(getContext(),
                            hasFocus ? com.garrino.api.digiAuth.R.color.colorAccent : R.color.grey));
                }
            });

            inputAddressEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ivAddress.setColorFilter(ContextCompat.getColor(getContext(),
                            hasFocus ? com.garrino.api.digiAuth.R.color.colorAccent : R.color.grey));
                }
            });

            inputPostalCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ivPostalCode.setColorFilter(ContextCompat.getColor(getContext(),
                            hasFocus ? com.garrino.api.digiAuth.R.color.colorAccent : R.color.grey));
                }
            });

            inputCityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ivCity.setColorFilter(ContextCompat.getColor(getContext(),
                            hasFocus ? com.garrino.api.digiAuth.R.color.colorAccent : R.color.grey));
                }
            });

            inputPhoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ivPhone.setColorFilter(ContextCompat.getColor(getContext(),
                            hasFocus ? com.garrino.api.digiAuth.R.color.colorAccent : R.color.grey));
                }
            });
        }
    }

    /**
     * show is applied to the reservation details and hide to the collapsed date and reservation
     * label. Callers pass opposite values, so one group is visible while the other is gone.
     */
    private void showInfo(int show, int hide) {
        infosReservation.setVisibility(show);
        dateExamCollapsed.setVisibility(hide);
        reserv.setVisibility(hide);
    }

    /**
     * Every check runs, so all invalid fields show their error at once. Each failure overwrites
     * focusView, so focus lands on the last failing check in this order. For example, if both mail
     * and phone fail, mail wins because it is checked later. Only when no check fails is the
     * booking made.
     */
    private void attemptBooking() {
        View focusView = null;
        if (checkPhone()) {
            focusView = inputPhoneEditText;
        }

        if (checkCity()) {
            focusView = inputCityEditText;
        }

        if (checkPostalCode()) {
            focusView = inputPostalCodeEditText;
        }

        if (checkAddress()) {
            focusView = inputAddressEditText;
        }

        if (checkBirthday()) {
            focusView = inputBirthdayEditText;
        }

        if (checkMail()) {
            focusView = inputMailEditText;
        }

        if (checkFirstName()) {
            focusView = inputFirstNameEditText;
        }

        if (checkLastName()) {
            focusView = inputLastNameEditText;
        }

        if (checkNeph()) {
            focusView = inputNephNumberEditText;
        }

        if (focusView != null) {
            focusView.requestFocus();
        } else {
            makeABooking();
        }
    }

    /**
     * Each check clears its old error first, so a corrected field loses its message on the next
     * attempt, and returns true on failure. Here a blank value gets the required message;
     * otherwise fewer than 12 characters after trimming fails, so 11 digits are rejected. Only the
     * length is tested, not which characters are used.
     */
    private boolean checkNeph() {
        inputNephNumber.setError(null);
        final String neph = inputNephNumberEditText.getText().toString();

        if (isFormEmpty(neph)) {
            inputNephNumber.setError(getString(R.string.error_field_required));
            return true;
        } else if (neph.trim().length() < 12) {
            inputNephNumber.setError(getString(R.string.error_neph_required));
            return true;
        }

        return false;
    }

    private boolean checkLastName() {
        inputLastName.setError(null);
        final String lastName = inputLastNameEditText.getText().toString();

        // Allows ASCII letters, the U+00C0 to U+00FC range, apostrophe, hyphen and whitespace,
        // with at least one character. A hyphenated or apostrophe name matches; any digit makes it
        // fail.
        final boolean isLastNameMatchRegex = Pattern.compile("^[A-Za-z\u00c0-\u00fc'\\-\\s ]+$")
                .matcher(lastName).matches();

        // Emptiness is tested before the pattern, so a blank field shows the required message
        // rather than the pattern message.
        if (isFormEmpty(lastName)) {
            inputLastName.setError(getString(R.string.error_field_required));
            return true;
        } else if (!isLastNameMatchRegex) {
            inputLastName.setError(getString(R.string.error_field_regex));
            return true;
        }

        return false;
    }

    private boolean checkFirstName() {
        inputFirstName.setError(null);
        final String firstName = inputFirstNameEditText.getText().toString();

        // Same pattern and same order of tests as the last name check.
        final boolean isFirstNameMatchRegex = Pattern.compile("^[A-Za-z\u00c0-\u00fc'\\-\\s ]+$")
                .matcher(firstName).matches();

        if (isFormEmpty(firstName)) {
            inputFirstName.setError(getString(R.string.error_field_required));
            return true;
        } else if (!isFirstNameMatchRegex) {
            inputFirstName.setError(getString(R.string.error_field_regex));
            return true;
        }

        return false;
    }

    private boolean checkMail() {
        inputMail.setError(null);
        final String mail = inputMailEditText.getText().toString();

        // Uses the platform's EMAIL_ADDRESS pattern. matches() needs the whole string to fit, so
        // leading or trailing spaces make it fail.
        final boolean isMailMatchRegex = Patterns.EMAIL_ADDRESS.matcher(mail).matches();

        if (isFormEmpty(mail)) {
            inputMail.setError(getString(R.string.error_field_required));
            return true;
        } else if (!isMailMatchRegex) {
            inputMail.setError(getString(R.string.error_mail_invalid));
            return true;
        }

        return false;
    }

    private boolean checkBirthday() {
        inputBirthday.setError(null);
        final String birthDay = inputBirthdayEditText.getText().toString();

        // Only presence is checked here; the format comes from the picker that fills this field.
        if (isFormEmpty(birthDay)) {
            inputBirthday.setError(getString(R.string.error_field_required));
            return true;
        }

        return false;
    }

    private boolean checkPhone() {
        inputPhone.setError(null);
        final String phone = inputPhoneEditText.getText().toString();

        if (isFormEmpty(phone)) {
            inputPhone.setError(getString(R.string.error_field_required));
            return true;
        } else if (phone.trim().length() < 10) {
            inputPhone.setError(getString(R.string.error_phone_invalid));
            return true;
        }

        return false;
    }

    /**
     * Address and city only need a value that is not blank.
     */
    private boolean checkAddress() {
        inputAddress.setError(null);
        final String address = inputAddressEditText.getText().toString();

        if (isFormEmpty(address)) {
            inputAddress.setError(getString(R.string.error_field_required));
            return true;
        }

        return false;
    }

    private boolean checkCity() {
        inputCity.setError(null);
        final String city = inputCityEditText.getText().toString();

        if (isFormEmpty(city)) {
            inputCity.setError(getString(R.string.error_field_required));
            return true;
        }

        return false;
    }

    private boolean checkPostalCode() {
        inputPostalCode.setError(null);
        final String postalCode = inputPostalCodeEditText.getText().toString();

        if (isFormEmpty(postalCode)) {
            inputPostalCode.setError(getString(R.string.error_field_required));
            return true;
        } else if (postalCode.trim().length() < 5) {
            inputPostalCode.setError(getString(R.string.error_field_zipcode));
            return true;
        }

        return false;
    }

    // Blank (whitespace only) values count as empty
    private static boolean isFormEmpty(String value) {
        return TextUtils.isEmpty(value) || value.trim().isEmpty();
    }

    /**
     * Adds the wait dialog to the child fragment manager, skipping this when one with its tag is
     * already present. commitAllowingStateLoss avoids an exception if the fragment's state has
     * already been saved.
     */
    private void showDialog() {
        if (getChildFragmentManager().findFragmentByTag(WaitDialogFragment.TAG) == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Fragment dialogFragment = WaitDialogFragment
                    .newInstance(getResources().getString(R.string.loading_booking_title),
                            getResources().getString(R.string.loading_booking_desc));
            transaction.add(dialogFragment, WaitDialogFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Looks the dialog up by the same tag showDialog used. If none is found, nothing happens.
     */
    private void dismissDialog() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(WaitDialogFragment.TAG);
        if (fragment != null && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    /**
     * Builds the request from the raw, untrimmed field text once attemptBooking has passed every
     * check. The genre stays null if neither radio button is checked, since no check requires one.
     */
    private void makeABooking() {
        // Display dialog
        showDialog();

        Person.Genre genre = null;

        if (rbMiss.isChecked()) {
            genre = Person.Genre.FEMALE;
        } else if (rbMister.isChecked()) {
            genre = Person.Genre.MALE;
        }

        Person person = new Person(inputNephNumberEditText.getText().toString());

        person.setGenre(genre);
        person.setFirstName(inputFirstNameEditText.getText().toString());
        person.setLastName(inputLastNameEditText.getText().toString());
        person.setMail(inputMailEditText.getText().toString());
        person.setBirthday(inputBirthdayEditText.getText().toString());
        person.setPhone(inputPhoneEditText.getText().toString());
        person.setAddress(inputAddressEditText.getText().toString());
        person.setCity(inputCityEditText.getText().toString());
        person.setZipCode(inputPostalCodeEditText.getText().toString());

        // The session id comes from the activity intent, and the body is sent as UTF-8 JSON.
        final JSONObject jSonObject = JsonHelper.buildObjectForBooking(session.getId(), person);
        final RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jSonObject.toString());

        makeBooking(body);
    }

    /**
     * The token Single is flatMapped into the booking call, so the booking waits for a token and a
     * failure of either ends in onError. subscribeOn puts both on the io scheduler. observeOn
     * delivers results on the main thread, where views and dialogs are touched.
     */
    private void makeBooking(final RequestBody body) {
        DigiAuth.getToken()
                .flatMap(new Function<KeyCloakAccessToken, Single<BookingResult>>() {
                    @Override
                    public Single<BookingResult> apply(
                            @io.reactivex.annotations.NonNull KeyCloakAccessToken token) {
                        return DigiExamClient.makeBooking(token.getAccessTokenString(), body);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BookingResult>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Stored so onStop can cancel the request. A disposed request delivers
                        // neither onSuccess nor onError.
                        displosableBooking = d;
                    }

                    @Override
                    public void onSuccess(BookingResult value) {
                        // The host activity must implement NephCallback; it receives the
                        // reservation id to go on to payment. The wait dialog is dismissed whether
                        // or not an activity is attached.
                        if (getActivity() != null) {
                            ((NephCallback) getActivity()).displayPayment(value.getIdReservation());
                        }
                        dismissDialog();
                    }

                    // Only HTTP errors carry a readable body. Any other error, or a body that is
                    // not JSON or lacks "code" or "message", ends in the generic alert. A JSON
                    // value that is neither object nor array also ends in the generic alert. An
                    // empty array makes get(0) throw JSONException, which also ends in the generic
                    // alert. The wait dialog is dismissed in every case.
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            try {
                                ResponseBody body = exception.response().errorBody();
                                if (body != null) {
                                    // nextValue decides the shape of the body. An object is read
                                    // directly, and an array is read by its first element.
                                    final Object jsonObject = new JSONTokener(body.string()).nextValue();
                                    if (jsonObject instanceof JSONObject) {
                                        final String code = ((JSONObject) jsonObject).getString("code");
                                        final String message = ((JSONObject) jsonObject).getString("message");
                                        displayError(code, message);
                                    } else if (jsonObject instanceof JSONArray) {
                                        final JSONObject object = (JSONObject) ((JSONArray) jsonObject).get(0);
                                        final String code = object.getString("code");
                                        final String message = object.getString("message");
                                        displayError(code, message);
                                    } else {
                                        DialogUtils.alert(getContext(), getString(R.string.content_bottom_sheet_error));
                                    }
                                }
                            } catch (JSONException | IOException parseException) {
                                LogUtils.log(TAG, parseException);
                                DialogUtils.alert(getContext(), getString(R.string.content_bottom_sheet_error));
                            }
                        } else {
                            DialogUtils.alert(getContext(), getString(R.string.content_bottom_sheet_error));
                        }

                        dismissDialog();
                    }
                });
    }

    /**
     * Logs an analytics event named after the code, so ERR_CANDIDAT gives
     * "Examen_Reservation_Erreur_ERR_CANDIDAT". The server message is shown unless the code is a
     * known one, which gets a local string instead. SERVICE_UNAVAILABLE is tested before the
     * if/else chain, and since it matches none of the chain's codes, its local text is kept.
     */
    private void displayError(final String code, String message) {
        CDRApplication.getAnalyticsEngine().logEvent(String.format("Examen_Reservation_Erreur_%1$s", code));
        if (TextUtils.equals(code, "SERVICE_UNAVAILABLE")) {
            message = getString(R.string.service_unavailable);
        }
        if (TextUtils.equals(code, "INVALIDE_SESSION_SATURE")) {
            message = getString(R.string.saturated_session);
        } else if (TextUtils.equals(code, "ERR_CANDIDAT")) {
            message = getString(R.string.err_candidat);
        } else if (TextUtils.equals(code, "ERR_RESERVATION_CREATION")
                || TextUtils.equals(code, "ERR_PAYEMENT")) {
            message = getString(R.string.err_reservation);
        }
        DialogUtilsETG.errorWSAlert(getContext(), message);
    }

    /**
     * Passes the profile under the same key that newInstance uses for the arguments.
     */
    private void showNEPHDetail(UserInfo userInfo) {
        Intent intent = new Intent(getContext(), NephDetailsActivity.class);
        intent.putExtra("USER_PROFILE_KEY", userInfo);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        // Cancels a booking still in flight when the fragment stops, so no result reaches the
        // activity afterwards. Setting the field to null marks that no request is held.
        if (displosableBooking != null) {
            displosableBooking.dispose();
        }
        displosableBooking = null;
        super.onStop();
    }

    /**
     * Puts the profile into the arguments under "USER_PROFILE_KEY", which fillView reads back. A
     * null profile is accepted and leads to the error toast.
     */
    public static ConfirmUserInfosFragment newInstance(UserInfo userInfo) {
        ConfirmUserInfosFragment fragment = new ConfirmUserInfosFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("USER_PROFILE_KEY", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
}
