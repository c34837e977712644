/*
 * Static facade over one shared LibLife instance that exposes token retrieval as RxJava Singles.
 * Each token Single is lazy. On subscription, which runs on the Android main thread, it builds a
 * TokenCallback bound to the emitter and hands it to LibLife, whose later answer completes or
 * fails the Single. Observers then receive the result on the io scheduler. Role checks chain a
 * token fetch with refresh set to false into a Callable evaluated on io. Connection state,
 * listeners, logout, current account and API config delegate to the same LibLife. A static debug
 * flag gates the Log.d tracing.
 */
package com.garrino.oss.authentication;

import android.accounts.Account;
import android.util.Log;

import com.garrino.oss.authentication.androidAccount.ui.AuthenticationType;
import com.garrino.oss.authentication.auth.model.ApiConfig;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;
import com.garrino.oss.authentication.internal.LibLife;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class Auth {
    public static final String TAG = "Auth";

    /**
     * Defaults to true, so the Log.d tracing in this class runs until setDebug(false) is called;
     * it is a plain static field with no synchronization.
     */
    private static boolean debugEnabled = true;

    /**
     * Created when the class loads; every public call delegates to it, so all callers share its
     * state.
     */
    private static final LibLife library = new LibLife();

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void setDebug(boolean debugEnabled) {
        Auth.debugEnabled = debugEnabled;
    }

    public static boolean isConnected() {
        return library.isConnected();
    }

    public static void registerConnectionListener(ConnectionListener connectionListener) {
        library.registerConnectionListener(connectionListener);
    }

    public static void unregisterConnectionListener(ConnectionListener connectionListener) {
        library.unregisterConnectionListener(connectionListener);
    }

    public static Single<KeyCloakAccessToken> getToken() {
        if (isDebug()) Log.d(TAG, "getToken " + Thread.currentThread().getName());
        // The no-argument form passes refresh=true, which reaches LibLife as canForceRefresh, with
        // CONNECT as the authentication type.
        return getToken(true);
    }

    public static Single<KeyCloakAccessToken> getToken(boolean refresh) {
        if (isDebug()) Log.d(TAG, "getToken " + refresh + " " + Thread.currentThread().getName());
        return fetchToken(refresh, AuthenticationType.CONNECT);
    }

    public static Single<KeyCloakAccessToken> getToken(final AuthenticationType type) {
        if (isDebug()) Log.d(TAG, "getToken " + type + " " + Thread.currentThread().getName());
        // Choosing a type always allows a forced refresh.
        return fetchToken(true, type);
    }

    private static Single<KeyCloakAccessToken> fetchToken(final boolean refresh, final AuthenticationType type) {
        if (isDebug()) Log.d(TAG, "getToken " + refresh + " " + type + " " + Thread.currentThread().getName());
        // Single.create defers the request: nothing reaches LibLife until something subscribes,
        // and each subscription issues its own request. subscribeOn(mainThread) runs that request
        // from the main thread, while observeOn(io) delivers the token or error on an io thread,
        // so subscribers that touch views must switch back themselves.
        return Single.create(new SingleOnSubscribe<KeyCloakAccessToken>() {

            @Override
            public void subscribe(@NonNull SingleEmitter<KeyCloakAccessToken> emitter)  {
                if (Auth.isDebug()) Log.d(TAG, "subscribe " + Thread.currentThread().getName());
                // The callback wraps this emitter, so LibLife's answer becomes this Single's
                // onSuccess or onError.
                Auth.requestToken(Auth.createTokenCallback(emitter), refresh, type);
            }

        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io());
    }

    /**
     * Same shape and threading as fetchToken, but LibLife is asked to invalidate the current token
     * and obtain a new one.
     */
    public static Single<KeyCloakAccessToken> refreshToken() {
        return Single.create(new SingleOnSubscribe<KeyCloakAccessToken>() {

            @Override
            public void subscribe(@NonNull SingleEmitter<KeyCloakAccessToken> emitter){
                Auth.invalidateAndRefresh(Auth.createTokenCallback(emitter));
            }

        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io());
    }

    public static Single<Boolean> hasRealmRole(final String roleName) {
        if (isDebug()) Log.d(TAG, "hasRealmRole  " + roleName + " " + Thread.currentThread().getName());
        // Passes refresh=false, so LibLife may not force a refresh for a role check; a failed
        // token fetch surfaces as the error of the Boolean Single.
        return getToken(false)
                .flatMap(new Function<KeyCloakAccessToken, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(@NonNull final KeyCloakAccessToken token) {
                        // The role lookup is wrapped in a Callable and subscribed on io, so an
                        // exception thrown by it also becomes an error of the returned Single.
                        return Single.fromCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                return token.hasRealmRole(roleName);
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                });
    }

    public static Single<Boolean> hasClientRole(final String roleName) {
        if (isDebug()) Log.d(TAG, "hasClientRole  " + roleName + " " + Thread.currentThread().getName());
        // Same flow as hasRealmRole, but the token is asked about a client role.
        return getToken(false)
                .flatMap(new Function<KeyCloakAccessToken, SingleSource<Boolean>>() {

                    @Override
                    public SingleSource<Boolean> apply(final KeyCloakAccessToken token) {
                        return Single.fromCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                return token.hasClientRole(roleName);
                            }
                        }).subscribeOn(Schedulers.io());
                    }

                });

    }

    /**
     * Bridges LibLife's callback style to Rx: success maps to onSuccess and failure to onError.
     * Both are skipped once the subscriber has disposed, so an answer arriving after cancellation
     * is ignored.
     */
    private static TokenCallback createTokenCallback(final SingleEmitter<? super KeyCloakAccessToken> emitter) {
        return new TokenCallback() {
            @Override
            public void tokenRetrieved(KeyCloakAccessToken keyCloakAccessToken) {
                if (Auth.isDebug()) Log.d(TAG, "tokenRetrieved " + keyCloakAccessToken);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(keyCloakAccessToken);
                }
            }

            @Override
            public void tokenNotRetrieved(Throwable e) {
                if (Auth.isDebug()) Log.d(TAG, "tokenNotRetrieved", e);
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        };
    }

    /**
     * canForceRefresh carries the refresh flag from the public getToken overloads.
     */
    private static void requestToken(TokenCallback callback, boolean canForceRefresh, final AuthenticationType type) {
        library.getToken(callback, canForceRefresh, type);
    }

    private static void invalidateAndRefresh(TokenCallback callback) {
        library.invalidateAndRefreshToken(callback);
    }

    public static void logout() {
        library.logout();
    }

    public static Account getCurrentAccount() {
        return library.getCurrentAccount();
    }

    public static ApiConfig getApiConfig() {
        return library.getApiConfig();
    }
}
