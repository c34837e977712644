package com.garrino.cdr.presentation.ui.activities;

import androidx.fragment.app.DialogFragment;

import com.garrino.cdr.AppStart;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment;
import com.garrino.stub.RemoteMessageBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The urgent message published on the message file shows when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartMessageTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void anUrgentMessageShowsAtStart() throws Exception {
        server.backend(RemoteMessageBackend.class).setMessage(1, "Maintenance ce soir",
                "Les lives sont suspendus de 22 h à minuit.");

        HomeActivity home = AppStart.follow(AppStart.launcher(null), HomeActivity.class);

        Ui.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
        DialogFragment message = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
        Ui.waitUntil(() -> Ui.shows(message.requireDialog().getWindow().getDecorView(), "Maintenance ce soir"));
        Ui.waitUntil(() -> Ui.shows(message.requireDialog().getWindow().getDecorView(), "Les lives sont suspendus de 22 h à minuit."));
    }
}
