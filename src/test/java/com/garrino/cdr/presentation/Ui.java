package com.garrino.cdr.presentation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.PlayStoreForTests;
import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.AuthManagerTest;
import com.garrino.api.digiAuth.DigiAuthActivity;
import com.garrino.api.digiAuth.R;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.billing.BillingInfo;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** What the screen tests do as a user would: wait for the requests, click, type, sign in. */
public final class Ui {

    public static final String PASSWORD = "Motdepasse1!";

    private Ui() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (the requests run on other threads), for up to
     * 30 s: a purchase's verification alone waits 7 s by design, which a busy machine stretches.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end && !condition.getAsBoolean(); ) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits as waitUntil does, moving the clock on too: Picasso hands its images over after a delay. */
    public static void waitMovingClock(BooleanSupplier condition) throws InterruptedException {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            return condition.getAsBoolean();
        });
    }

    public static void click(View view) {
        assertTrue(view.isEnabled());
        view.performClick();
        idle();
    }

    public static void type(View view, String text) {
        ((EditText) view).setText(text);
        idle();
    }

    /** Whether a visible text of the screen contains that text. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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

    /**
     * FileProvider keeps the folders of an authority in a static map, while each Robolectric test
     * has folders of its own in a sandbox whose classes are shared: forget those of an earlier test.
     */
    public static void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Signs in with that (registered) account on the sign-in screen the host just opened, and hands it the answer. */
    public static void signIn(Activity host, String email) throws InterruptedException {
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        DigiAuthActivity auth = Robolectric.buildActivity(DigiAuthActivity.class, request).setup().get();
        type(auth.findViewById(R.id.email_edit_text), email);
        click(auth.findViewById(R.id.auth_next_button));
        type(auth.findViewById(R.id.password_edit_text), PASSWORD);
        click(auth.findViewById(R.id.sign_in_button));
        waitUntil(auth::isFinishing);
        shadowOf(host).receiveResult(request, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        idle();
    }

    /**
     * Test code only: the user signs up as lea@exemple.fr and buys a subscription that the store
     * stand-in, set paid for this purchase alone, answers as paid.
     */
    public static void becomePremium(Activity activity) throws Exception {
        CdrApplication app = (CdrApplication) activity.getApplication();
        AuthManager authManager = new AuthManager(app, false);
        AuthManagerTest.await((s, c) -> authManager.register("lea@exemple.fr", PASSWORD, c));
        AtomicReference<Object> result = new AtomicReference<>();
        app.getBillingService().init(activity).subscribe(result::set, result::set);
        waitUntil(() -> result.get() != null);
        result.set(null);
        PlayStoreForTests.setPaid(true);
        try {
            app.getBillingService().subscribe(BillingInfo.Type.SOLO_MONTH, activity).subscribe(result::set, result::set);
            waitUntil(() -> result.get() != null);
        } finally {
            PlayStoreForTests.setPaid(false);
        }
    }
}
