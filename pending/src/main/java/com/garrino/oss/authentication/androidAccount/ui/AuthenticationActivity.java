/*
 * Account-authenticator screen launched by the intent factories below, which carry the
 * AccountManager response and the caller's options as extras. On first creation only, onCreate
 * picks one of three flows from those extras: an incompatible-version dialog, an account chooser,
 * or an authentication fragment (a native class named by ApiConfig, or a web-view fragment).
 * Fragments and dialogs report back through finish(Account, token), which fills the authenticator
 * result and the activity result, or through finishBadly. switchToAddAccount and switchToConnect
 * rewrite the intent's register flag and restart the fragment flow. The action bar's up button
 * follows the fragment back stack.
 */
package com.garrino.oss.authentication.androidAccount.ui;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.garrino.oss.authentication.R;
import com.garrino.oss.authentication.androidAccount.base.BaseAuthenticatorActivity;
import com.garrino.oss.authentication.auth.model.ApiConfig;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

public class AuthenticationActivity extends BaseAuthenticatorActivity {
    public static final String KEY_ACCOUNT_NAME = "KEY_ACCOUNT_NAME";
    public static final String KEY_GO_TO_REGISTER = "KEY_GO_TO_REGISTER";

    private ApiConfig apiConfig;

    /**
     * The name is added only when non-empty, so a null or "" name yields the same intent as
     * createNewAccountIntent.
     */
    public static Intent createConfirmAccountIntent(Context context, AccountAuthenticatorResponse response, Bundle options, String accountName) {
        Intent intent = createNewAccountIntent(context, response, options);
        if (!TextUtils.isEmpty(accountName)) {
            intent.putExtra(AuthenticationActivity.KEY_ACCOUNT_NAME, accountName);
        }
        return intent;
    }

    public static Intent createChooseAccountIntent(Context context, AccountAuthenticatorResponse response, Bundle options) {
        Intent intent = createNewAccountIntent(context, response, options);
        // Literal key that onCreate reads to show the chooser dialog instead of authentication;
        // both places must spell it the same way.
        intent.putExtra("KEY_CHOOSE_ACCOUNT", true);
        return intent;
    }

    public static Intent createNewAccountIntent(Context context, AccountAuthenticatorResponse response, Bundle options) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        // Options are copied after the response, so an options entry with the response key would
        // replace it.
        intent.putExtras(options);
        return intent;
    }

    public static Intent incompatibleVersionIntent(Context context, AccountAuthenticatorResponse response, Bundle options) {
        Intent intent = createNewAccountIntent(context, response, options);
        // Literal key read back in onCreate, where it is checked before the choose-account flag
        // and so wins if both are set.
        intent.putExtra("KEY_INCOMPATIBLE_VERSION", true);
        return intent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Updates the security provider through Google Play services; both failures are only
            // printed and the activity continues.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_authentication);
        // Intents from the factories above always carry at least the response extra, so these
        // extras are non-null for them; the code below dereferences them without a check.
        Bundle bundle = getIntent().getExtras();
        // On recreation the fragment manager restores the dialog or fragment already shown, so
        // nothing new is added; the back stack listener is still attached on every creation.
        if (savedInstanceState == null) {
            if (bundle.getBoolean("KEY_INCOMPATIBLE_VERSION", false)) {
                new IncompatibleDialogFragment().show(getSupportFragmentManager(), IncompatibleDialogFragment.TAG);
            } else if (bundle.getBoolean("KEY_CHOOSE_ACCOUNT", false)) {
                ChooseAccountDialogFragment alertDialogFragment = new ChooseAccountDialogFragment();
                alertDialogFragment.setArguments(bundle);
                alertDialogFragment.show(getSupportFragmentManager(), ChooseAccountDialogFragment.TAG);
            } else {
                startAuthentication(bundle);
            }
        }
        setupBackStackListener();
    }

    private void startAuthentication(Bundle extras) {
        initApiConfig(extras);
        // Invalid extras have already called finishBadly in initApiConfig, so no fragment is added
        // while the activity finishes.
        if (apiConfig == null) {
            return;
        }
        Fragment fragment = createAuthFragment();
        // The fragment receives the same extras as its arguments.
        fragment.setArguments(extras);
        showFragment(fragment);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    private void initApiConfig(Bundle bundle) {
        if (ApiConfig.isValidExtras(bundle)) {
            apiConfig = new ApiConfig(bundle);
        } else {
            finishBadly();
        }
    }

    private void showFragment(Fragment fragment) {
        // Uses replace without addToBackStack, so switching flows swaps the current fragment
        // instead of stacking a new one.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up).replace(R.id.fragmentContainer, fragment).commit();
    }

    private Fragment createAuthFragment() {
        // With native authentication the fragment class is instantiated by name from ApiConfig;
        // otherwise the web-view fragment is used.
        if (apiConfig.getUseNativeAuthentication()) {
            String fragmentClass = apiConfig.getNativeAuthenticationFragmentClass();
            return Fragment.instantiate(this, fragmentClass);
        } else {
            return new WebViewAuthenticationFragment();
        }
    }

    private void setupBackStackListener() {
        // Sets the initial state before listening, because the listener fires only on later back
        // stack changes.
        updateHomeButton();
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                AuthenticationActivity.this.updateHomeButton();
            }
        });
    }

    private void updateHomeButton() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow shows only while the back stack has at least one entry.
            boolean showBackButton = getSupportFragmentManager().getBackStackEntryCount() != 0;
            actionBar.setDisplayHomeAsUpEnabled(showBackButton);
        }
    }

    /**
     * Builds the AccountManager result: the account type and name always, and the auth token only
     * when a token is given (the chooser passes null). The same extras are set both as the
     * authenticator result and as the RESULT_OK data before the activity finishes.
     */
    public void finish(Account account, KeyCloakAccessToken keyCloakAccessToken) {
        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
        if (keyCloakAccessToken != null) {
            intent.putExtra(AccountManager.KEY_AUTHTOKEN, keyCloakAccessToken.getAccessTokenString());
        }

        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Finishes without setting an authenticator result or RESULT_OK.
     */
    public void finishBadly() {
        finish();
    }

    public void switchToAddAccount() {
        // Writing into the activity's own intent keeps the flag for later reads of getIntent();
        // the fragment flow then restarts with those extras.
        getIntent().putExtra(KEY_GO_TO_REGISTER, true);
        startAuthentication(getIntent().getExtras());
    }

    public void switchToConnect() {
        getIntent().putExtra(KEY_GO_TO_REGISTER, false);
        startAuthentication(getIntent().getExtras());
    }
}
