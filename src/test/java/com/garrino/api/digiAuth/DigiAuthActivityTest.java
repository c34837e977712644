package com.garrino.api.digiAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.AuthManagerTest;
import com.garrino.api.auth.model.KeycloakToken;
import com.garrino.api.digiAuth.resetPassword.ResetPasswordSuccessActivity;
import com.garrino.cdr.data.mapper.RoleMapper;
import com.garrino.cdr.domain.user.Role;
import com.garrino.stub.AuthBackend;
import com.garrino.cdr.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The sign-in screens, from the email step to their result, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DigiAuthActivityTest {

    private static final String EMAIL = "lea@exemple.fr";
    private static final String PASSWORD = "Motdepasse1!";

    @Rule
    public final StubServerRule server = new StubServerRule();

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void registerSignOutAndSignInAgain() throws Exception {
        DigiAuthActivity activity = open(AuthType.REGISTER);
        ((CompoundButton) activity.findViewById(R.id.legal_age_switch)).setChecked(true);
        next(activity);
        type(activity, R.id.password_edit_text, PASSWORD);
        click(activity, R.id.register_button);
        KeycloakToken registered = result(activity);
        assertEquals(EMAIL, registered.getEmail());
        assertEquals(Role.NONE, RoleMapper.INSTANCE.mapRole(registered));

        AuthManager authManager = new AuthManager(context, false);
        authManager.logOut();
        activity = open(AuthType.SIGN_IN);
        next(activity);
        type(activity, R.id.password_edit_text, PASSWORD);
        click(activity, R.id.sign_in_button);
        assertEquals(registered.getUserSsoId(), result(activity).getUserSsoId());
        assertTrue(authManager.isConnected());
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        AuthManager authManager = new AuthManager(context, false);
        AuthManagerTest.await((s, c) -> authManager.register(EMAIL, PASSWORD, c));
        authManager.logOut();

        DigiAuthActivity activity = open(AuthType.SIGN_IN);
        next(activity);
        type(activity, R.id.password_edit_text, "mauvais");
        click(activity, R.id.sign_in_button);
        String error = context.getString(R.string.digi_auth_error_credentials);
        waitUntil(() -> shows(activity.getWindow().getDecorView(), error));
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void forgotPasswordShowsItsSuccessScreen() throws Exception {
        DigiAuthActivity activity = open(AuthType.SIGN_IN);
        next(activity);
        click(activity, R.id.forgot_password_button);
        click(activity, R.id.validate_email_button);
        waitUntil(() -> {
            Intent started = shadowOf(activity).peekNextStartedActivity();
            return started != null && started.getComponent().getClassName()
                    .equals(ResetPasswordSuccessActivity.class.getName());
        });
        assertEquals(Collections.singletonList(EMAIL), server.backend(AuthBackend.class).resetRequests);
    }

    private DigiAuthActivity open(AuthType authType) {
        Intent intent = DigiAuthActivity.Companion.buildIntent(context, authType, false);
        DigiAuthActivity activity = Robolectric.buildActivity(DigiAuthActivity.class, intent).setup().get();
        type(activity, R.id.email_edit_text, EMAIL);
        return activity;
    }

    private void next(Activity activity) {
        click(activity, R.id.auth_next_button);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static KeycloakToken result(Activity activity) throws InterruptedException {
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (KeycloakToken) shadowOf(activity).getResultIntent().getSerializableExtra(DigiAuthActivity.RESULT_TOKEN);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (the requests run on other threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
