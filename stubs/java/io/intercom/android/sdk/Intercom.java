// Stand-in for the Intercom SDK (in-app chat support): shows no launcher, no message and sends nothing; it remembers the state the app sets.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

/**
 * One client per process, as in the SDK. The launcher and in-app message visibility, the bottom
 * padding and the registered user are kept as the app sets them; nothing is drawn.
 */
public class Intercom {

    public enum Visibility {
        VISIBLE,
        GONE
    }

    private static final Intercom CLIENT = new Intercom();

    private String apiKey;
    private String appId;
    private Visibility launcherVisibility = Visibility.GONE;
    private Visibility inAppMessageVisibility = Visibility.VISIBLE;
    private int bottomPadding;
    private Registration registration;

    private Intercom() {
    }

    public static void initialize(Application application, String apiKey, String appId) {
        synchronized (CLIENT) {
            CLIENT.apiKey = apiKey;
            CLIENT.appId = appId;
        }
    }

    public static Intercom client() {
        return CLIENT;
    }

    public synchronized void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
    }

    public synchronized void logout() {
        registration = null;
    }

    /** There is no Intercom push here, so there is never a pending message to show. */
    public void handlePushMessage() {
    }

    public synchronized void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }

    public synchronized void setInAppMessageVisibility(Visibility visibility) {
        inAppMessageVisibility = visibility;
    }

    public synchronized void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }
}
