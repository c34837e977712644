/*
 * Collects an email and password, checks them locally, and signs in against a Keycloak token
 * endpoint with an OAuth2 password-grant request. onViewCreated wires the button, the two fields,
 * the account-name prefill and a themed progress spinner. The button and the keyboard action both
 * lead to attemptSignIn, which runs verify and, only if it passes, shows the spinner and calls
 * signIn. signIn hands the request to a TokenRequestTask whose callbacks forward to this
 * fragment's onTokenRetrieved and onTokenFailed. When an account is later retrieved, the typed
 * password is saved on it through PasswordStore.
 */
package com.garrino.oss.authentication.androidAccount.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatDrawableManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.garrino.oss.appLife.AppLife;
import com.garrino.oss.authentication.R;
import com.garrino.oss.authentication.androidAccount.utils.PasswordCallbacks;
import com.garrino.oss.authentication.androidAccount.utils.PasswordStore;
import com.garrino.oss.authentication.androidAccount.utils.TokenRequestTask;
import com.garrino.oss.authentication.auth.model.keycloak.KeycloakServer;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.google.api.client.auth.oauth2.PasswordTokenRequest;
import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.auth.oauth2.TokenRequest;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;

/**
 * NativeAuthenticationFragment of native login for keycloak server.
 */
public class NativeAuthenticationFragment extends BaseAuthenticationFragment {

    /**
     * Argument key for a name to prefill. WebViewAuthenticationFragment reads the same literal in
     * getAccountName, so both fragments accept the same arguments Bundle.
     */
    private static final String KEY_ACCOUNT_NAME = "KEY_ACCOUNT_NAME";

    /**
     * Created in the constructor and read by signIn each time it builds a request, so replacing
     * either field affects every later sign-in attempt.
     */
    public HttpTransport httpTransport;
    public JsonFactory jsonFactory;

    protected Button validationButton;
    public TextView email;
    protected TextView password;

    protected Drawable progressDrawable;

    public NativeAuthenticationFragment() {
        httpTransport =  new NetHttpTransport();
        jsonFactory = JacksonFactory.getDefaultInstance();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_authentication, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initButtons(view);
        initFields(view);

        prefillAccountName();
        initProgressDrawable();
    }

    protected void initButtons(View view) {
        validationButton = (Button) view.findViewById(R.id.validation);
        // The listener comes from an overridable factory method, so subclasses can change what the
        // button does without re-finding the view.
        validationButton.setOnClickListener(getValidationButtonClickListener());
    }

    protected View.OnClickListener getValidationButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSignIn();
            }
        };
    }

    protected void initFields(View view) {
        email = (TextView) view.findViewById(R.id.email);
        applyIconDrawable(email, R.drawable.ic_mail_24dp);
        clearErrorOnChange(email);

        password = (TextView) view.findViewById(R.id.password);
        applyIconDrawable(password, R.drawable.ic_lock_24dp);
        clearErrorOnChange(password);
        // The label's action id is R.id.validation, which is why onIMEAction accepts that id
        // alongside the standard codes.
        password.setImeActionLabel(getString(R.string.actionShortSignIn), R.id.validation);
        // With IME_NULL set, the keyboard's Enter key reports IME_NULL as the action id, which
        // onIMEAction also treats as a sign-in request.
        password.setImeOptions(EditorInfo.IME_NULL);
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                return onIMEAction(textView, id, keyEvent);
            }
        });
    }

    private void applyIconDrawable(TextView textView, @DrawableRes int drawableId) {
        // The selector is applied as a tint list, so the icon follows the field's state colors,
        // such as focused versus unfocused.
        ColorStateList colorStateList = AppCompatResources.getColorStateList(getContext(), R.color.field_color_selector);
        AppCompatDrawableManager mgr = AppCompatDrawableManager.get();

        Drawable drawable = mgr.getDrawable(getContext(), drawableId);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its intrinsic dimensions first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTintList(drawable, colorStateList);

        textView.setCompoundDrawables(drawable, null, null, null);
    }

    protected boolean onIMEAction(TextView textView, int id, KeyEvent keyEvent) {
        // Any of the three ids starts a sign-in and consumes the event; any other action id
        // returns false so the default handling runs.
        if (id == R.id.validation || id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
            attemptSignIn();
            return true;
        }
        return false;
    }

    private void prefillAccountName() {
        // Assumes an arguments Bundle was supplied. An empty or absent name leaves the form
        // untouched; otherwise the email is filled in and focus moves straight to the password.
        String name = getArguments().getString(KEY_ACCOUNT_NAME);
        if (!TextUtils.isEmpty(name)) {
            email.setText(name);
            password.requestFocus();
        }
    }

    private void initProgressDrawable() {
        // Reads the indeterminate drawable of the current theme's progressBarStyle, so the spinner
        // matches the platform progress bar without a ProgressBar view.
        TypedArray attrs = getContext().obtainStyledAttributes(null, new int[] {
                        android.R.attr.indeterminateDrawable
                }, android.R.attr.progressBarStyle, 0
        );
        progressDrawable = attrs.getDrawable(0);

        if (progressDrawable != null) {
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.progressSize);
            // Sized to R.dimen.progressSize so it fits inside the button as a compound drawable.
            // It is started here because, as a compound drawable, it would not animate by itself.
            progressDrawable.setBounds(0, 0, size, size);
            if (progressDrawable instanceof Animatable) {
                ((Animatable) progressDrawable).start();
            }
            DrawableCompat.setTintList(progressDrawable,
                    ContextCompat.getColorStateList(getContext(), R.color.colorAccent));
        }
        // The TypedArray must be recycled after use; the drawable taken from it stays valid
        // afterwards.
        attrs.recycle();
    }

    /**
     * Walks up the ancestors one level at a time and returns the first TextInputLayout found, or
     * null once the root's parent is reached. The layout need not be the direct parent, since
     * TextInputLayout may wrap the field in inner containers.
     */
    private TextInputLayout findInputLayout(TextView textView) {
        View parent = textView;
        while (parent != null) {
            parent = (ViewGroup) parent.getParent();
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
        }
        return null;
    }

    private void setFieldError(TextView textView, @Nullable String error) {
        TextInputLayout inputLayout = findInputLayout(textView);
        // Fields with no enclosing TextInputLayout get no error display; the call is silently
        // skipped.
        if (inputLayout != null) {
            inputLayout.setError(error);
        }
    }

    private void clearErrorOnChange(final TextView textView) {
        textView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clearing in beforeTextChanged means the first keystroke after a failed check
                // removes the error, before the new text is applied.
                setFieldError(textView, null);
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    protected void attemptSignIn() {
        String emailStr = email.getText().toString();
        String passwordStr = password.getText().toString();
        if (verify(emailStr, passwordStr)) {
            updateUiForBackgroundTask();
            signIn(emailStr, passwordStr);
        }
    }

    protected void updateUiForBackgroundTask() {
        hideKeyboard();
        // Puts the spinner at the button's right end; onTokenFailed removes it again.
        validationButton.setCompoundDrawables(null, null, progressDrawable, null);
    }


    /**
     * Password is checked before email, so when both fail the email field ends up with focus
     * because it is assigned last. Example: empty password and "abc" as email set both errors and
     * focus email. Returns true only when neither check sets an error.
     */
    public boolean verify(String emailStr, String passwordStr) {
        View focusView = null;
        if (TextUtils.isEmpty(passwordStr)) {
            setFieldError(password, getContext().getString(R.string.errorMsg_passwordNeeded));
            focusView = password;
        }

        if (!isValidEmail(emailStr)) {
            setFieldError(email, getContext().getString(R.string.errorMsg_notValidEmail));
            focusView = email;
        }

        if (focusView != null) {
            focusView.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private boolean isValidEmail(String email) {
        // The empty check comes first, so an empty string fails without reaching the pattern. The
        // pattern then has to match the whole string, not just part of it.
        return !TextUtils.isEmpty(email)
                && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    protected void hideKeyboard() {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds an OAuth2 password-grant request to the token endpoint derived from the Keycloak
     * config, with the email as username, and attaches the client credentials before handing it to
     * the background task.
     */
    protected void signIn(final String email, final String password) {
        TokenRequest request = new PasswordTokenRequest(httpTransport, jsonFactory,
                new GenericUrl(KeycloakServer.getTokenEndPointUrl(apiConfig.getKeycloakConfig())),
                email,
                password
        );
        request.setClientAuthentication(KeycloakServer.getClientAuthentication(apiConfig.getKeycloakConfig()));

        TokenRequestTask task =
                new TokenRequestTask(new TokenRequestTask.ResponseListener() {
                    @Override
                    public void onTokenRetrieved(@Nullable KeyCloakAccessToken response) {
                        NativeAuthenticationFragment.this.onTokenRetrieved(response);
                    }

                    @Override
                    public void onTokenFailed(@Nullable TokenErrorResponse error) {
                        // The server's error text is replaced by a localized message: a non-null
                        // error response becomes the cannot-login message, and a null one is
                        // treated as a network failure. The application context is used to look up
                        // the strings.
                        TokenErrorResponse errorResponse = error != null
                                ? new TokenErrorResponse().setErrorDescription(AppLife.getAppContext().getString(R.string.errorMsg_cannotLogin))
                                : new TokenErrorResponse().setErrorDescription(AppLife.getAppContext().getString(R.string.errorMsg_network));
                        NativeAuthenticationFragment.this.onTokenFailed(errorResponse);
                    }
                });
        task.execute(new TokenRequest[]{request});
    }

    @Override
    protected void onAccountRetrieved(final AccountManager accountManager, final Account account) {
        // The superclass runs first; the password is then read from the field, which still holds
        // what the user typed.
        super.onAccountRetrieved(accountManager, account);

        final String passwordStr = password.getText().toString();
        if (!TextUtils.isEmpty(passwordStr)) {
            // Only a non-empty password is saved. On success the value returned by PasswordStore
            // is set on the account; on error the typed text is set as it is.
            PasswordStore.storePassword(account, passwordStr, new PasswordCallbacks.ResultListener() {
                @Override
                public void onSuccess(String encryptedPassword) {
                    accountManager.setPassword(account, encryptedPassword);
                }

                @Override
                public void onError(Exception e) {
                    accountManager.setPassword(account, passwordStr);
                }
            });
        }
    }

    @Override
    public void onTokenFailed(TokenErrorResponse error) {
        // The spinner is removed before the superclass handles the error, so the button is back to
        // normal for a retry.
        validationButton.setCompoundDrawables(null, null, null, null);
        super.onTokenFailed(error);
    }
}
