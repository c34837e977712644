/*
 * Walks the contact form reached from the profile screen. For a signed-out user the form group is
 * hidden until sign-in through the form's own button; the test then answers the two questions and
 * checks that sending stays off with an empty comment and with a file of 10 MiB plus one byte
 * attached. After removing that file it attaches a small PDF and sends, and the backend's first
 * contact must hold the account email, the chosen answer's text, the message and exactly that
 * file's bytes. The second case shows that emptying the comment turns sending off again.
 */
package com.garrino.cdr.presentation.contact;

import static com.garrino.api.auth.AuthManagerTest.await;
import static com.garrino.cdr.Screens.nextStarted;
import static com.garrino.cdr.presentation.Ui.click;
import static com.garrino.cdr.presentation.Ui.shows;
import static com.garrino.cdr.presentation.Ui.type;
import static com.garrino.cdr.presentation.Ui.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioButton;

import androidx.core.content.FileProvider;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.api.auth.AuthManager;
import com.garrino.cdr.Screens;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.activities.ProfileActivity;
import com.garrino.stub.GraphQLBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The contact form, opened from the settings of the app started as a new user: sign-in first, the question tree, attachments, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class ContactFormActivityTest {

    private static final String EMAIL = "lea@exemple.fr";

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signedOutUserOpensTheFormFromSettingsSignsInAndSendsItWithAnAttachmentNotTooLarge() throws Exception {
        // Registers then logs out, so the account exists on the server while the device is signed
        // out when the form opens.
        AuthManager authManager = new AuthManager(context, false);
        await((s, c) -> authManager.register(EMAIL, Ui.PASSWORD, c));
        authManager.logOut();
        // Clears FileProvider's static cache so the provider resolves this test's cache folder
        // rather than one of an earlier test.
        Ui.forgetFileProviderFolders();
        HomeActivity home = Screens.start(null);
        // The profile menu item starts ProfileActivity; nextStarted hands its intent to
        // buildActivity.
        shadowOf(home).clickMenuItem(R.id.action_profile);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, nextStarted(home)).setup().get();
        click(profile.findViewById(R.id.item_contact));
        Activity activity = Robolectric.buildActivity(ContactFormActivity.class, nextStarted(profile)).setup().get();
        // Signed out, the form group is GONE and the sign-in button is offered instead.
        waitUntil(() -> activity.findViewById(R.id.contact_form_group).getVisibility() == View.GONE);
        click(activity.findViewById(R.id.sign_in_button));
        Ui.signIn(activity, EMAIL);
        waitUntil(() -> activity.findViewById(R.id.contact_form_group).getVisibility() == View.VISIBLE);

        // an empty message, or a file over 10 Mo, cannot be sent
        View send = activity.findViewById(R.id.send_contact_form_button);
        // Answering both questions is not enough: the comment is still empty, so send stays off.
        answer(activity);
        assertFalse(send.isEnabled());
        type(activity.findViewById(R.id.contact_comment), "Je n'ai pas reçu ma convocation.");
        waitUntil(send::isEnabled);
        // 10 * 1024 * 1024 + 1 = 10,485,761 bytes, one over the limit, so the size error shows and
        // send turns off.
        attach(activity, file("video.pdf", new byte[10 * 1024 * 1024 + 1]));
        waitUntil(() -> shows(activity.findViewById(R.id.attachment_error), "10 Mo maximum"));
        waitUntil(() -> !send.isEnabled());
        // The oversized file is removed before the valid one is attached.
        click(activity.findViewById(R.id.remove_attachment_button));

        // UTF-8 bytes with a non-ASCII character, compared byte for byte with what the backend
        // received.
        byte[] content = "%PDF-1.4 pièce".getBytes(StandardCharsets.UTF_8);
        attach(activity, file("recu.pdf", content));
        click(send);
        waitUntil(() -> activity.findViewById(R.id.form_sent_group).getVisibility() == View.VISIBLE);
        // The first contact the backend got; this test sends only one.
        GraphQLBackend.Contact sent = server.backend(GraphQLBackend.class).contacts().get(0);
        assertEquals(EMAIL, sent.email());
        // The sub-type sent is the text of the first answer of the second question, the one
        // answer() chooses.
        assertEquals(context.getString(R.string.contact_q2_booking_1), sent.subType());
        assertEquals("Je n'ai pas reçu ma convocation.", sent.message());
        assertEquals(1, sent.attachments().size());
        // Attachments are keyed by file name.
        assertArrayEquals(content, sent.attachments().get("recu.pdf"));
    }

    @Test
    public void signedInUserWhoDeletesTheWholeCommentCannotSendTheForm() throws Exception {
        AuthManager authManager = new AuthManager(context, false);
        // Registered and left signed in, so the form shows at once without a sign-in step.
        await((s, c) -> authManager.register(EMAIL, Ui.PASSWORD, c));
        HomeActivity home = Screens.start(null);
        shadowOf(home).clickMenuItem(R.id.action_profile);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, nextStarted(home)).setup().get();
        click(profile.findViewById(R.id.item_contact));
        Activity activity = Robolectric.buildActivity(ContactFormActivity.class, nextStarted(profile)).setup().get();
        waitUntil(() -> activity.findViewById(R.id.contact_form_group).getVisibility() == View.VISIBLE);

        View send = activity.findViewById(R.id.send_contact_form_button);
        answer(activity);
        type(activity.findViewById(R.id.contact_comment), "Je n'ai pas reçu ma convocation.");
        waitUntil(send::isEnabled);
        // Emptying the comment after it turned send on must turn it off again.
        type(activity.findViewById(R.id.contact_comment), "");
        waitUntil(() -> !send.isEnabled());
    }

    /**
     * Picks the booking topic, then the first radio answer of the second question it reveals; the
     * check confirms the click selected it.
     */
    private static void answer(Activity activity) {
        click(activity.findViewById(R.id.question_1_booking));
        RadioGroup answers = activity.findViewById(R.id.question_2_radio_group);
        click(answers.getChildAt(0));
        assertTrue(((RadioButton) answers.getChildAt(0)).isChecked());
    }

    /** Picks the file in the document picker the form opens. */
    private void attach(Activity activity, File file) {
        // The attachment area must start ACTION_OPEN_DOCUMENT for a result; the test answers with
        // a content URI from the app's FileProvider authority, as a picker would.
        click(activity.findViewById(R.id.attachment_layout));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Intent picked = new Intent().setData(FileProvider.getUriForFile(context, "com.cyvivik.garrino.codedelaroute.provider", file));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        Ui.idle();
    }

    /**
     * Written to the external cache folder, which getUriForFile accepts only if the provider's
     * paths cover it; the stream is closed before the form reads the file.
     */
    private File file(String name, byte[] content) throws IOException {
        File file = new File(context.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }
}
