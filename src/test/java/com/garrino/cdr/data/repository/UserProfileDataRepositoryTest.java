package com.garrino.cdr.data.repository;

import static com.garrino.api.auth.AuthManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garrino.api.auth.AuthManager;
import com.garrino.api.auth.model.AuthException;
import com.garrino.cdr.domain.userprofile.UserProfile;
import com.garrino.cdr.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The user's profile (users/me) and its lists (situation/constraints) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileDataRepositoryTest {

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
        await((s, c) -> authManager.register(EMAIL, PASSWORD, c));
    }

    @Test
    public void savedAnswersComeBack() throws Exception {
        UserProfileDataRepository repository = new UserProfileDataRepository(context, authManager);
        UserProfile profile = await((s, c) -> repository.getUserProfile(c));
        assertEquals(EMAIL, profile.getEmail());
        assertFalse(profile.isComplete());

        profile.setFirstName("Léa");
        profile.setStatus(UserProfile.Status.STUDENT);
        profile.getNewsletters().setGarriNo(true);
        profile.getNewsletters().setPartners(false);
        profile.setPostalCode("75011");
        profile.getScholarship().setLevelId("bac-2");
        profile.getScholarship().setDiplomaId("bts");
        profile.getStudyArea().setDomainId("numerique");
        profile.getStudyArea().setSectorIdList(Collections.singletonList("developpement"));
        await((s, c) -> repository.setUserProfile(profile, c));

        UserProfileDataRepository reopened = new UserProfileDataRepository(context, authManager);
        UserProfile saved = await((s, c) -> reopened.getUserProfile(c));
        assertEquals("Léa", saved.getFirstName());
        assertEquals(UserProfile.Status.STUDENT, saved.getStatus());
        assertEquals("75011", saved.getPostalCode());
        assertEquals("bts", saved.getScholarship().getDiplomaId());
        assertEquals(Collections.singletonList("developpement"), saved.getStudyArea().getSectorIdList());
        assertTrue(await((s, c) -> reopened.isUserProfileCompleted(c)));
    }

    @Test
    public void deletedAccountCanNoLongerSignIn() throws Exception {
        UserProfileDataRepository repository = new UserProfileDataRepository(context, authManager);
        assertTrue(repository.removeUserProfile().blockingGet());

        assertNull(await((s, c) -> authManager.refreshToken(c)));
        assertFalse(authManager.isConnected());
        assertThrows(AuthException.class, () -> await((s, c) -> authManager.signIn(EMAIL, PASSWORD, c)));
    }
}
