/*
 * Base fragment that turns a retrieved token into an Android account and an activity result. It
 * builds ApiConfig and a TokenStore from its arguments and is retained across configuration
 * changes. onTokenRetrieved derives the account, adds it to AccountManager when absent, then
 * validates and stores the token and finishes the host AuthenticationActivity. Without a context
 * or activity, the token is kept in pendingToken and replayed from onResume. onTokenFailed shows
 * the server's error in a Snackbar.
 */
package com.garrino.oss.authentication.androidAccount.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.garrino.oss.authentication.R;
import com.garrino.oss.authentication.androidAccount.utils.AccountUtils;
import com.garrino.oss.authentication.androidAccount.utils.TokenRequestTask;
import com.garrino.oss.authentication.auth.utils.AuthTokenHelper;
import com.garrino.oss.authentication.auth.model.ApiConfig;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.garrino.oss.authentication.auth.model.keycloak.token.TokenStore;
import com.google.api.client.auth.oauth2.TokenErrorResponse;

public class BaseAuthenticationFragment extends Fragment implements TokenRequestTask.ResponseListener {
    public ApiConfig apiConfig;

    private TokenStore tokenManager;
    /**
     * Holds a token that is waiting for a context or an activity; it is cleared once finishing
     * runs.
     */
    private KeyCloakAccessToken pendingToken;

    public BaseAuthenticationFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps pendingToken across activity recreation, which lets onResume
        // replay it.
        setRetainInstance(true);
        apiConfig = new ApiConfig(getArguments());
        tokenManager = new TokenStore(apiConfig);
    }

    public void onResume() {
        super.onResume();
        if (pendingToken != null) {
            onTokenRetrieved(pendingToken);
        }
    }

    public void onTokenRetrieved(KeyCloakAccessToken token) {
        Account account = AccountUtils.accountFromToken(token, apiConfig);

        // Without a context AccountManager cannot be obtained, so the token is parked and the
        // whole method reruns on resume.
        if (getContext() == null) {
            pendingToken = token;
            return;
        }
        AccountManager manager = AccountManager.get(getContext());
        // The account is added before the activity check, so it exists even when finishing is
        // deferred; a detached fragment adds it on resume.
        onAccountRetrieved(manager, account);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            pendingToken = null;
            // The host is cast to AuthenticationActivity, so this fragment must be hosted by one.
            finishAuthentication((AuthenticationActivity) activity, token, account);
        } else {
            pendingToken = token;
        }
    }

    /**
     * Adds the account with no password and no user data, and only when absent, so replaying a
     * pending token does not add it twice.
     */
    protected void onAccountRetrieved(AccountManager accountManager, Account account) {
        if (!AccountUtils.accountExists(account, accountManager)) {
            accountManager.addAccountExplicitly(account, null, null);
        }
    }

    private void finishAuthentication(AuthenticationActivity activity, KeyCloakAccessToken token, Account account) {
        // A valid token is stored against the account before the result is returned; an invalid
        // one finishes the activity without a result.
        if (AuthTokenHelper.isValidToken(token, tokenManager)) {
            AuthTokenHelper.storeToken(activity, account, apiConfig, token);
            activity.finish(account, token);
        } else {
            activity.finishBadly();
        }
    }

    public void onTokenFailed(TokenErrorResponse errorResponse) {
        View view = getView();
        // Nothing is shown when the view is gone or no error response was given.
        if (view != null && errorResponse != null) {
            CharSequence msg = null;
            // invalid_grant maps to the localized no-account message, and other errors use the
            // server's description. An empty message falls back to the raw error code; for
            // example, error "invalid_request" with no description shows "invalid_request".
            if (TextUtils.equals(errorResponse.getError(), "invalid_grant")) {
                msg = getString(R.string.errorMsg_noAccount);
            } else {
                msg = errorResponse.getErrorDescription();
            }
            msg = TextUtils.isEmpty(msg) ? errorResponse.getError() : msg;
            Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
        }
    }
}
