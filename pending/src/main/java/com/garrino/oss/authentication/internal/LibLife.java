/*
 * Serialises token retrieval, token refresh and logout onto a background looper thread and
 * delegates the actual work to an AuthStateManager. The public methods run on the caller's thread:
 * they check or set the manager's retrieving and logout flags, store the callback, and post a
 * message code to the handler. The handler then calls the matching AuthStateManager method.
 * Account lookups and connection listeners go through AccountUtils, using the account type from
 * the manager's ApiConfig.
 */
package com.garrino.oss.authentication.internal;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.garrino.oss.appLife.AppLife;
import com.garrino.oss.authentication.Auth;
import com.garrino.oss.authentication.ConnectionListener;
import com.garrino.oss.authentication.TokenCallback;
import com.garrino.oss.authentication.androidAccount.ui.AuthenticationType;
import com.garrino.oss.authentication.androidAccount.utils.AccountUtils;
import com.garrino.oss.authentication.auth.model.ApiConfig;
import com.google.api.client.json.JsonFactory;

public class LibLife extends LooperThread {
    private static final String TAG = LibLife.class.getSimpleName();
    /**
     * Guards the check-then-set of the retrieving flag, so that two threads calling getToken or
     * invalidateAndRefreshToken at the same moment post only one message.
     */
    private final Object lock = new Object();
    private static final int GET_TOKEN = 1;
    private static final int GET_TOKEN_AUTO_REGISTER = 2;
    private static final int GET_TOKEN_REGISTER = 3;
    private static final int INVALIDATE_AND_REFRESH_TOKEN = 4;
    private static final int LOGOUT = 5;

    /**
     * Passed to AccountUtils, which adds and removes the preference-change listeners it creates
     * for each ConnectionListener.
     */
    private final SparseArray<SharedPreferences.OnSharedPreferenceChangeListener> connectionListeners = new SparseArray<>();

    AuthStateManager authManager;


    /**
     * The looper thread is started before the AuthStateManager is built, so the manager receives a
     * LibLife whose thread is already running.
     */
    public LibLife() {
        super();
        start();
        authManager = new AuthStateManager(this);
    }


    @Override
    @SuppressLint("HandlerLeak")
    Handler createHandler() {
        // The no-argument Handler constructor binds to the looper of whichever thread calls
        // createHandler.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (Auth.isDebug())
                    Log.d(TAG, "handleMessage " + msg.what + " " + Thread.currentThread().getName());
                preDispatch(msg.what);
                // Runs on the handler's looper thread, so the AuthStateManager operations execute
                // one at a time in the order their messages were posted.
                switch (msg.what) {
                    case GET_TOKEN:
                        authManager.retrieveToken(false);
                        break;
                    case GET_TOKEN_AUTO_REGISTER:
                        authManager.retrieveToken(true);
                        break;
                    case GET_TOKEN_REGISTER:
                        authManager.retrieveTokenForType(true, AuthenticationType.REGISTER);
                        break;
                    case INVALIDATE_AND_REFRESH_TOKEN:
                        authManager.invalidateAndRefreshToken();
                        break;
                    case LOGOUT:
                        authManager.performLogout();
                        break;
                    default:
                        break;
                }
            }

            // Marks the state matching the message before it is handled
            private void preDispatch(int actualMsg) {
                switch (actualMsg) {
                    case GET_TOKEN:
                    case GET_TOKEN_AUTO_REGISTER:
                    case GET_TOKEN_REGISTER:
                    case INVALIDATE_AND_REFRESH_TOKEN:
                        authManager.setRetrievingToken();
                        break;
                    case LOGOUT:
                        authManager.setInLogout();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Does nothing while a logout is pending. Otherwise it stores the callback, and posts a
     * message only if no retrieval is already running. Repeated calls during a retrieval therefore
     * only replace the callback.
     */
    public void getToken(TokenCallback callback, boolean autoRegister, AuthenticationType type) {
        if (Auth.isDebug()) Log.d(TAG, "getToken " + Thread.currentThread().getName());
        if (authManager.isInLogout()) {
            // In logout phase, nothing to do
            if (Auth.isDebug())
                Log.d(TAG, "isInLogout " + Thread.currentThread().getName());
            return;
        }
        // Give back or set the callback, retrieving token status will manage this
        authManager.setCallback(callback);

        // Message choice: with autoRegister true and type REGISTER it posts GET_TOKEN_REGISTER,
        // and with autoRegister true and any other type it posts GET_TOKEN_AUTO_REGISTER. With
        // autoRegister false it posts GET_TOKEN whatever the type.
        synchronized (lock) {
            // No token retrieving
            if (!authManager.isRetrievingToken()) {
                // Set token retrieving
                authManager.setRetrievingToken();
                // Send message to retrieve token
                sendMessage(autoRegister ? (AuthenticationType.REGISTER == type ? handler.obtainMessage(GET_TOKEN_REGISTER) : handler.obtainMessage(GET_TOKEN_AUTO_REGISTER)) :
                        handler.obtainMessage(GET_TOKEN));
            } else {
                if (Auth.isDebug())
                    Log.d(TAG, "isRetrievingToken " + Thread.currentThread().getName());
            }
        }
    }

    /**
     * Follows the same rules as getToken. It is skipped during logout, stores the callback, and
     * posts only when no retrieval is in progress.
     */
    public void invalidateAndRefreshToken(TokenCallback callback) {
        if (authManager.isInLogout()) {
            // In logout phase, nothing to do
            return;
        }
        // Give back or set the callback, retrieving token status will manage this
        authManager.setCallback(callback);

        synchronized (lock) {
            // When a retrieval is already running, no refresh is queued; only the callback set
            // above changes.
            if (!authManager.isRetrievingToken()) {
                authManager.setRetrievingToken();
                sendMessage(handler.obtainMessage(INVALIDATE_AND_REFRESH_TOKEN));
            }
        }
    }

    public void logout() {
        if (authManager.isInLogout()) {
            // In logout phase, nothing to do
            return;
        }
        synchronized (lock) {
            // prepareLogout runs before the logout flag is set and the message is posted. From
            // then on, getToken and invalidateAndRefreshToken return early.
            authManager.prepareLogout();
            authManager.setInLogout();
            sendMessage(handler.obtainMessage(LOGOUT));
        }
    }

    /**
     * Returns true when AccountUtils finds an account of the configured account type, and false
     * when it returns null.
     */
    public boolean isConnected() {
        return null != AccountUtils.getAccount(AppLife.getAppContext(), authManager.getApiConfig().getAccountType());
    }

    public ApiConfig getApiConfig() {
        return authManager.getApiConfig();
    }

    public JsonFactory getJsonFactory() {
        return authManager.getJsonFactory();
    }


    private void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }


    public Account getCurrentAccount() {
        return AccountUtils.getAccount(AppLife.getAppContext(), getApiConfig().getAccountType());
    }


    /**
     * The listener is wrapped and kept in connectionListeners by AccountUtils, so unregistering
     * needs the same ConnectionListener instance.
     */
    public void registerConnectionListener(final ConnectionListener connectionListener) {
        AccountUtils.addConnectionListener(connectionListeners, connectionListener);
    }


    public void unregisterConnectionListener(final ConnectionListener connectionListener) {
        AccountUtils.removeConnectionListener(connectionListeners, connectionListener);
    }

}
