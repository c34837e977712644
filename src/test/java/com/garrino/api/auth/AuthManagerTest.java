/*
 * Tests AuthManager against a stub server that StubServerRule starts for each test, under
 * Robolectric so that Android resources resolve. Each test reaches AuthManager's suspend functions
 * through await. await blocks the test thread until the coroutine finishes and rethrows any
 * exception it ends with.
 */
package com.garrino.api.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garrino.api.auth.model.AuthException;
import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.cdr.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/** AuthManager's rules beyond the sign-in screens, against the sign-in stand-in of the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    private static final String EMAIL = "lea@exemple.fr";
    private static final String PASSWORD = "Motdepasse1!";

    @Rule
    public final StubServerRule server = new StubServerRule();

    private Context context;
    private AuthManager authManager;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        authManager = new AuthManager(context, false);
    }

    /** Runs one suspend call of the app to its end. */
    public static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws InterruptedException {
        // runBlocking gives the lambda a scope and a continuation. The lambda passes that
        // continuation as the suspend function's last argument, which is how Java calls Kotlin
        // suspend code.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    @Test
    public void registeringAnExistingEmailIsRejected() throws Exception {
        // This registration must succeed so that the email already exists on the stub server
        // before the second attempt.
        await((s, c) -> authManager.register(EMAIL, PASSWORD, c));

        AuthException e = assertThrows(AuthException.class,
                () -> await((s, c) -> authManager.register(EMAIL, "Autre1!", c)));
        // The rejection is checked by its message, the localized account-exists string.
        assertEquals(context.getString(R.string.digi_auth_error_account_exists), e.getMessage());
    }

    @Test
    public void refreshRenewsTheSession() throws Exception {
        await((s, c) -> authManager.register(EMAIL, PASSWORD, c));
        // Refreshes the session the registration left behind; the new token must still carry the
        // registered email.
        KeycloakToken refreshed = await((s, c) -> authManager.refreshToken(c));
        assertEquals(EMAIL, refreshed.getEmail());
        KeycloakToken stored = await((s, c) -> authManager.getToken(false, c));
        // The stored token must equal the refreshed one, which shows that refresh replaced what
        // getToken returns.
        assertEquals(refreshed.getAccessToken(), stored.getAccessToken());
        assertTrue(authManager.isConnected());
    }
}
