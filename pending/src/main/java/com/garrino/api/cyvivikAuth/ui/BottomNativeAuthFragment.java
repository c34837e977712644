/*
 * Runs a native sign-in and registration screen on top of NativeAuthenticationFragment. A toggle
 * chooses between sign-in and registration, and that choice sets the theme, the button and IME
 * labels, the titles and which submit path runs. Registration and social login first fetch the
 * server's supported languages on a background task. They then post a registration request or a
 * password-grant token request that carries the chosen language, and a successful registration
 * signs in with the same credentials. Failures while fetching languages, registering or logging in
 * socially all end in onTokenFailed, which hides the progress reveal first. A PasswordHelper state
 * drives the label beside the password field and is saved by ordinal when the fragment is
 * recreated.
 */
package com.garrino.api.cyvivikAuth.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garrino.api.cyvivikAuth.R;
import com.garrino.api.cyvivikAuth.auth.KeycloakUrls;
import com.garrino.api.cyvivikAuth.auth.model.Languages;
import com.garrino.api.cyvivikAuth.auth.model.WSError;
import com.garrino.api.cyvivikAuth.auth.request.AuthRequest;
import com.garrino.api.cyvivikAuth.auth.request.AuthRequestTask;
import com.garrino.api.cyvivikAuth.auth.token.PasswordGrantRequest;
import com.garrino.api.cyvivikAuth.ui.helper.ProgressHelper;
import com.garrino.api.cyvivikAuth.ui.helper.ThemeHelper;
import com.garrino.api.cyvivikAuth.ui.presenter.AuthPresenter;
import com.garrino.oss.appLife.AppLife;
import com.garrino.oss.authentication.androidAccount.ui.NativeAuthenticationFragment;
import com.garrino.oss.authentication.androidAccount.utils.TokenRequestTask;
import com.garrino.oss.authentication.auth.model.keycloak.KeycloakServer;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpIOExceptionHandler;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseInterceptor;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.JsonObjectParser;

import java.io.IOException;
import java.util.ArrayList;

public class BottomNativeAuthFragment extends NativeAuthenticationFragment implements AuthPresenter.AuthPresenterListener {

    /**
     * Each state names the action its label offers: FORGOT asks for a password reset, SHOW reveals
     * the password and HIDE masks it again. The ordinal is saved in onSaveInstanceState and read
     * back in restoreState, so reordering these constants changes what a saved state restores to.
     */
    enum PasswordHelper {
        FORGOT,
        HIDE,
        SHOW;

        /**
         * FORGOT falls to the default branch together with any other value.
         */
        public int getLabelResId() {

            switch (this) {
                case HIDE:
                    return R.string.passwordHelperHide;
                case SHOW:
                    return R.string.passwordHelperShow;
                default:
                    return R.string.passwordHelperForgot;
            }
        }
    }

    private TextView passwordHelperView;
    /**
     * Package-visible because PasswordHelperClickListener reads and writes it directly. Each
     * change is followed by prefillAccountName so that the label and the input type match the new
     * state.
     */
    PasswordHelper passwordHelperState = PasswordHelper.FORGOT;

    private TextView socialTitleView;
    private TextView garrinoTitleView;

    /**
     * Assigned in initButtons. Its checked state picks register or sign-in for the theme, the
     * button text, the IME label, the titles and the submit path.
     */
    private ToggleButton registerToggle;

    // Presenter
    private AuthPresenter presenter;

    private ThemeHelper themeHelper;

    // Utils
    private ProgressHelper progressHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives the saved bundle and is released in onDestroy.
        presenter = new AuthPresenter(this, savedInstanceState);

        // Missing arguments or a missing flag both mean sign-in.
        boolean signUpNow = getArguments() != null && getArguments().getBoolean("KEY_GO_TO_REGISTER", false);

        // The theme helper has to exist before onCreateView and getContext run, because both call
        // it.
        if (signUpNow) {
            themeHelper = new ThemeHelper(R.style.DigiAuthTheme_Register);
        } else {
            themeHelper = new ThemeHelper(R.style.DigiAuthTheme_SignIn);
        }
        progressHelper = new ProgressHelper();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the presenter, and the superclass version is not called.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated through the theme helper, so the layout uses the sign-in or register style
        // chosen in onCreate.
        int layout = R.layout.true_content;
        return themeHelper.inflate(inflater, layout, container, false);
    }

    /**
     * Called when the toggle flips; it passes the matching style and the activity's fragment
     * manager to the theme helper.
     */
    private void applyTheme(boolean signUpNow) {
        int digiThemeRes = signUpNow ?
                R.style.DigiAuthTheme_Register : R.style.DigiAuthTheme_SignIn;

        themeHelper.applyTheme(this, digiThemeRes, getActivity().getSupportFragmentManager());
    }

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        presenter.bindView(v);

        socialTitleView = (TextView) v.findViewById(R.id.titleSocial);
        garrinoTitleView = (TextView) v.findViewById(R.id.titleGarrino);

        boolean signUpNow = getArguments() != null && getArguments().getBoolean("KEY_GO_TO_REGISTER", false);

        // Relies on initButtons having already assigned registerToggle. The change listener is
        // attached later, in onViewStateRestored, so setting the initial value here does not call
        // applyTheme.
        registerToggle.setChecked(signUpNow);
    }

    @Override
    public Context getContext() {
        // Anything that asks the fragment for its context gets the themed one and so uses the
        // current style.
        return themeHelper.getThemedContext();
    }

    @Override
    protected void initButtons(final View view) {
        super.initButtons(view);

        // Records where the button was touched so the progress reveal can start from that point.
        validationButton.setOnTouchListener(getTouchPositionUpdater());

        registerToggle = (ToggleButton) view.findViewById(R.id.notYetRegisteredToggle);

        View later = view.findViewById(R.id.later);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving closes the whole activity, with a plain fade-out as the exit animation.
                getActivity().finish();
                getActivity().overridePendingTransition(0, android.R.anim.fade_out);
            }
        });

        passwordHelperView = (TextView) view.findViewById(R.id.passwordHelper);
        passwordHelperView.setOnClickListener(passwordHelperClickListener);
    }

    /**
     * Hides the keyboard and posts a password-reset request for mail. Success and failure are
     * reported only as a Snackbar, and nothing is returned.
     */
    void isValidEmail(String mail) {
        hideKeyboard();
        try {

            // Only the email is sent; the password and language are null.
            HttpRequest request = buildResetRequest(new AuthRequest(mail, null, null));
            request.setResponseInterceptor(new HttpResponseInterceptor() {
                @Override
                public void interceptResponse(HttpResponse response) throws IOException {
                    // A non-success status shows the generic reset error, and a success shows a
                    // message that contains the address.
                    if (!response.isSuccessStatusCode()) {
                        Snackbar.make(getView(), R.string.errorMsg_cannotResetPassword, Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    final String msg = getString(R.string.resetPassword_emailWasSent, mail);

                    Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG).show();
                    response.disconnect();
                }
            });
            request.setIOExceptionHandler(new HttpIOExceptionHandler() {
                @Override
                public boolean handleIOException(HttpRequest failedRequest, boolean supportsRetry) throws IOException {
                    Snackbar.make(getView(), R.string.errorMsg_cannotResetPassword, Snackbar.LENGTH_LONG).show();
                    // Returning false tells the client not to retry the request.
                    return false;
                }
            });
            // Runs asynchronously; I/O errors of the call itself are reported by the handler above.
            // Only failures while building the request reach the catch below.
            request.executeAsync();

        } catch (IOException e) {
            Snackbar.make(getView(), R.string.errorMsg_cannotResetPassword, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Serializes the AuthRequest as JSON with the inherited jsonFactory and builds a POST to the
     * reset-password URL taken from the current Keycloak config.
     */
    private HttpRequest buildResetRequest(AuthRequest authRequest) throws IOException {
        JsonHttpContent content = new JsonHttpContent(jsonFactory, authRequest);

        return httpTransport.createRequestFactory()
                .buildPostRequest(KeycloakUrls.getResetPasswordUrl(apiConfig.getKeycloakConfig()), content);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Initialised with the activity and the saved bundle before the listeners that can start a
        // progress reveal are attached.
        progressHelper.init(getActivity(), savedInstanceState);

        // Attached after super has restored the view state, so restoring the toggle's checked
        // state does not apply the theme again.
        registerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyTheme(isChecked);
            }
        });

        // In the shown code the button text, IME label and titles are read from the toggle only
        // here, once each time the view is created.
        validationButton.setText(registerToggle.isChecked() ? R.string.actionRegister : R.string.actionSignIn);
        // Once the helper label is measured, the password field's right padding is set to the
        // label's width so typed text does not run under the label. The listener removes itself so
        // this runs a single time.
        passwordHelperView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                passwordHelperView.getViewTreeObserver().removeOnPreDrawListener(this);
                password.setPadding(password.getPaddingLeft(),
                        password.getPaddingTop(),
                        passwordHelperView.getMeasuredWidth(),
                        password.getPaddingBottom());
                return true;
            }
        });

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always returns to FORGOT. Gaining focus with text in the field
                // gives SHOW. Gaining focus on an empty field keeps the current state.
                if (!hasFocus) {
                    passwordHelperState = PasswordHelper.FORGOT;
                } else if (((EditText) v).getText().length() > 0) {
                    passwordHelperState = PasswordHelper.SHOW;
                }

                // Refreshes the label, padding, input type and cursor for the new state.
                prefillAccountName();
            }
        });
        password.addTextChangedListener(passwordTextWatcher);

        // onIMEAction later receives the action id set here, so the keyboard button goes to
        // registration or to sign-in.
        if (registerToggle.isChecked()) {
            password.setImeActionLabel(getString(R.string.actionShortRegister), R.id.register);
        } else {
            password.setImeActionLabel(getString(R.string.actionShortSignIn), R.id.signIn);
        }

        // Runs after the focus listener and the watcher are attached, and sets the state from the
        // bundle, defaulting to FORGOT.
        restoreState(savedInstanceState);

        socialTitleView.setText(registerToggle.isChecked() ? R.string.titleRegisterSocial : R.string.titleConnectSocial);
        garrinoTitleView.setText(registerToggle.isChecked() ? R.string.titleRegisterGarrino : R.string.titleConnectGarrino);
    }

    private void restoreState(Bundle savedState) {
        // Example: a saved value of 1 restores HIDE, the second constant. No bundle, or no key in
        // it, gives FORGOT.
        passwordHelperState = PasswordHelper.values()[(savedState == null) ?
                PasswordHelper.FORGOT.ordinal() :
                savedState.getInt("KEY_PASSWORD_HELPER", PasswordHelper.FORGOT.ordinal())];

        prefillAccountName();
    }

    /**
     * Applies passwordHelperState to the UI: it sets the label text, re-measures once to set the
     * password field's right padding to the label width, sets the input type, then moves the
     * cursor to the end of the text.
     */
    final void prefillAccountName() {
        passwordHelperView.setText(passwordHelperState.getLabelResId());
        passwordHelperView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                passwordHelperView.getViewTreeObserver().removeOnPreDrawListener(this);
                password.setPadding(password.getPaddingLeft(),
                        password.getPaddingTop(),
                        passwordHelperView.getMeasuredWidth(),
                        password.getPaddingBottom());
                return true;
            }
        });

        initProgressDrawable();
        ((EditText) password).setSelection(password.getText().length());
    }

    /**
     * HIDE makes the characters visible, since its label offers to hide them; every other state
     * masks them.
     */
    private void initProgressDrawable() {

        switch (passwordHelperState) {
            case HIDE:
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case FORGOT:
            case SHOW:
            default:
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Built with the fragment itself so the listener can read and change passwordHelperState.
     */
    private final PasswordHelperClickListener passwordHelperClickListener = new PasswordHelperClickListener(this);

    private final TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Example: typing the first character while focused moves FORGOT to SHOW, and further
            // typing leaves SHOW or HIDE as they are. Clearing the field, or any edit without
            // focus, resets to FORGOT, which masks the password again.
            if (s.length() > 0 && password.hasFocus()) {
                if (passwordHelperState == PasswordHelper.FORGOT) {
                    passwordHelperState = PasswordHelper.SHOW;
                }
            } else {
                passwordHelperState = PasswordHelper.FORGOT;
            }

            prefillAccountName();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored by ordinal; restoreState turns it back into a constant.
        outState.putInt("KEY_PASSWORD_HELPER", passwordHelperState.ordinal());
    }

    @Override
    protected View.OnClickListener getValidationButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        };
    }

    /**
     * Chooses registration or sign-in from the toggle. The validation button and the IME_NULL and
     * DONE actions both come here.
     */
    private void submit() {
        if (registerToggle.isChecked()) {
            submitRegistration();
        } else {
            attemptSignIn();
        }
    }

    @Override
    public boolean onIMEAction(TextView textView, int id, KeyEvent keyEvent) {
        boolean handled = true;
        if (id == R.id.signIn) {
            attemptSignIn();
        } else if (id == R.id.register) {
            submitRegistration();
        } else if (id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE) {
            submit();
        } else {
            handled = false;
        }

        if (handled) {
            hideKeyboard();
        }

        return handled;
    }

    /**
     * Reads both fields and checks them with the inherited verify before starting the progress
     * reveal. The registration request waits until the languages are loaded so that it can carry
     * the chosen language.
     */
    private void submitRegistration() {
        String mailAddress = email.getText()
                .toString();
        String passwordValue = password.getText()
                .toString();

        if (verify(mailAddress, passwordValue)) {
            updateUiForBackgroundTask();

            fetchLanguages(new LanguageSelector() {
                @Override
                void onLanguagesLoaded() {
                    AuthRequest request = new AuthRequest(
                            mailAddress,
                            passwordValue,
                            getLanguage());
                    sendAuthRequest(request);
                }
            });
        }
    }

    /**
     * Builds the registration POST and runs it on an AuthRequestTask. If the request cannot be
     * built, the error goes through the same callback's onError, so the UI follows a single error
     * path.
     */
    final void sendAuthRequest(final AuthRequest authRequest) {
        final AuthRequestTask.AuthRequestCallback callback = createRequestCallback(authRequest);

        try {
            HttpRequest request = buildAuthRequest(authRequest);
            new AuthRequestTask(callback).execute(request);

        } catch (IOException e) {
            callback.onError(new WSError(AppLife.getAppContext().getString(R.string.errorMsg_cannotRegister)));
        }
    }

    @NonNull
    private AuthRequestTask.AuthRequestCallback createRequestCallback(final AuthRequest authRequest) {
        return new AuthRequestTask.AuthRequestCallback() {
            @Override
            public void onSuccess() {
                // After a successful registration, the same email and password are used to sign
                // in.
                signIn(authRequest.getEmail(), authRequest.getPassword());
            }

            @Override
            public void onError(WSError wsError) {
                // Wraps the service's error message in a TokenErrorResponse so the shared
                // token-failure path hides the progress and reports the error.
                final TokenErrorResponse tokenError = new TokenErrorResponse().setErrorDescription(wsError.getMessage());
                onTokenFailed(tokenError);
            }
        };
    }

    private HttpRequest buildAuthRequest(AuthRequest authRequest) throws IOException {
        JsonHttpContent content = new JsonHttpContent(jsonFactory, authRequest);

        return httpTransport.createRequestFactory()
                .buildPostRequest(KeycloakUrls.getRegisterUrl(apiConfig.getKeycloakConfig()), content);
    }

    @Override
    public void socialLogin(final String socialToken, final String socialTokenClaim) {
        // Once the languages are loaded, the social claim is sent as the username and the social
        // token as the password of the password grant.
        fetchLanguages(new TokenLanguageCallback(socialTokenClaim, socialToken));
    }

    @Override
    public void socialFailed(final WSError wsError) {
        // A null error only hides the progress and reports no failure.
        if (wsError != null) {
            final TokenErrorResponse tokenError = new TokenErrorResponse().setErrorDescription(wsError.getMessage());
            onTokenFailed(tokenError);
        }

        progressHelper.hideProgress();
    }

    @Override
    public View.OnTouchListener getTouchPositionUpdater() {
        return touchPositionListener;
    }

    @Override
    public void onTokenRetrieved(KeyCloakAccessToken accessToken) {
        // Progress is hidden before the superclass handles the result, on success here and on
        // failure below.
        progressHelper.hideProgress();
        super.onTokenRetrieved(accessToken);
    }

    @Override
    public void onTokenFailed(TokenErrorResponse token) {
        progressHelper.hideProgress();
        super.onTokenFailed(token);
    }

    @Override
    public void animProgressReveal(int color) {
        progressHelper.animReveal(color);
    }

    @Override
    public String getMailProvidedByUser() {
        return email.getText().toString();
    }

    private final View.OnTouchListener touchPositionListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            progressHelper.updateTouchPosition(motionEvent);
            // Returning false leaves the event unconsumed, so the button still handles the click.
            return false;
        }
    };

    @Override
    protected void updateUiForBackgroundTask() {
        hideKeyboard();

        // The reveal colour follows the theme the helper reports: azure for the sign-in theme and
        // darkSlateBlue for any other.
        int color = themeHelper.getThemeRes() == R.style.DigiAuthTheme_SignIn ?
                R.color.azure : R.color.darkSlateBlue;
        animProgressReveal(color);
    }

    /**
     * Holds the languages loaded by fetchLanguages and gets onLanguagesLoaded as the point to
     * build a request that depends on language. It is an inner class so it can use the fragment's
     * resources.
     */
    abstract class LanguageSelector {

        ArrayList<String> languages;

        public void setLanguages(ArrayList<String> languages) {
            this.languages = languages;
        }

        /**
         * @return device language if it is among the languages supported server side,
         * english otherwise
         */
        String getLanguage() {
            // setLanguages has to run first; fetchLanguages calls it before onLanguagesLoaded.
            if (languages == null) {
                throw new RuntimeException("you must call getAvailableLanguages first");
            }

            String language = "en";
            // Example: with the languages [en, fr], a French device gives fr and a German device
            // gives en. A fragment that is no longer added also gives en, because its resources
            // are not read.
            if (isAdded()) {
                String deviceLanguage = getResources().getConfiguration().locale.getLanguage();

                if (languages.contains(deviceLanguage)) {
                    language = deviceLanguage;
                }
            }
            return language;
        }

        abstract void onLanguagesLoaded();
    }

    /**
     * Fetches the supported languages off the main thread. onPostExecute runs on the main thread
     * and either reports an error through onTokenFailed or continues with the fetcher's
     * onLanguagesLoaded.
     */
    private void fetchLanguages(final LanguageSelector fetcher) {
        new AsyncTask<Object, Void, WSError>() {
            @Override
            protected WSError doInBackground(Object[] params) {

                try {
                    HttpRequest request = httpTransport.createRequestFactory()
                            .buildGetRequest(KeycloakUrls.getLanguagesUrl(apiConfig.getKeycloakConfig()))
                            .setParser(new JsonObjectParser(jsonFactory));
                    HttpResponse response = request.execute();

                    if (response.isSuccessStatusCode()) {
                        final Languages languages = response.parseAs(Languages.class);

                        // The languages are stored on the fetcher from the background thread
                        // before onLanguagesLoaded runs on the main thread.
                        fetcher.setLanguages(languages.languages);

                        return null;
                    } else {
                        // A non-success body is parsed as a WSError. If that parsing throws an
                        // IOException, the catch below returns a generic error instead.
                        return response.parseAs(WSError.class);
                    }

                } catch (IOException e) {
                    return new WSError("Error while retrieving data from servers");
                }
            }

            @Override
            protected void onPostExecute(WSError wsError) {
                handleResult(wsError);
            }

            void handleResult(WSError wsError) {
                if (wsError != null) {
                    onTokenFailed(new TokenErrorResponse().setErrorDescription(wsError.getMessage()));
                } else {
                    fetcher.onLanguagesLoaded();
                }
            }
        }.execute();
    }

    /**
     * Once the languages are known, asks for a token with the password grant, using the username
     * and password stored here.
     */
    class TokenLanguageCallback extends LanguageSelector {

        final String username;
        final String password;

        TokenLanguageCallback(String username, String password) {

            this.username = username;
            this.password = password;
        }

        @Override
        void onLanguagesLoaded() {
            String language = getLanguage();
            PasswordGrantRequest tokenRequest = new PasswordGrantRequest(httpTransport, jsonFactory,
                    new GenericUrl(KeycloakServer.getTokenEndPointUrl(apiConfig.getKeycloakConfig())),
                    username, password, language
            );
            // Adds the client authentication from the Keycloak config to the token request, then
            // hands the request to a TokenRequestTask built with this fragment.
            tokenRequest.withClientAuthentication((HttpExecuteInterceptor) KeycloakServer.getClientAuthentication(apiConfig.getKeycloakConfig()));

            new TokenRequestTask(BottomNativeAuthFragment.this)
                    .execute(tokenRequest);
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
