package com.garrino.cdr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.PlayStoreForTests;
import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.AuthManagerTest;
import com.garrino.cdr.domain.billing.BillingInfo;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Helpers of the screen tests: wait for background work, read what a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper while the background work (network, database) goes on. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Test code only: a new account signs in and buys a subscription that the store stand-in,
     * set paid for this purchase alone, answers as paid. Needs the test class's
     * {@code @Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")}.
     */
    public static void becomePremium(Activity activity) throws Exception {
        CdrApplication app = (CdrApplication) activity.getApplication();
        AuthManager authManager = new AuthManager(app, false);
        AuthManagerTest.await((s, c) -> authManager.register("premium@exemple.fr", "Motdepasse1!", c));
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
        if (result.get() instanceof Throwable) {
            throw new AssertionError("achat refusé", (Throwable) result.get());
        }
    }

    /** The texts of the visible TextViews under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
