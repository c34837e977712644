/*
 * Runs the whole app once under Robolectric against a stub server, printing results instead of
 * asserting. start builds the launcher intent, adds the start.uri deep link when one is set, and
 * hands the intent to follow. follow opens each activity the previous one starts, using settle
 * between checks. The last screen's visible texts are printed and its window is drawn into a PNG.
 */
package com.garrino.cdr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.garrino.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app from its launcher intent, optionally with a
 * deep link (-Dstart.uri=app://cdr/...), follows the screens it opens, prints the texts the last
 * one shows and writes target/screenshot.png. The backends are the stub server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 takes any free port, and cdr.server points the app at that port.
        StubServer server = StubServer.start(0);
        System.setProperty("cdr.server", server.url());
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(context, launcher.activityInfo.name);
            // An empty or absent start.uri leaves the plain ACTION_MAIN launcher intent.
            String uri = System.getProperty("start.uri", "");
            if (!uri.isEmpty()) {
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
            }
            Activity activity = follow(intent);
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("=== screen: " + activity.getClass().getName());
            System.out.print(texts);
            View root = activity.getWindow().getDecorView();
            // Math.max because a view that was never laid out reports a width or height of 0,
            // which createBitmap rejects. Such a screen becomes a 1x1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== screenshot: " + png.getAbsolutePath());
        } finally {
            // Stops the server even when a screen fails or the file cannot be written.
            server.stop();
        }
    }

    /** Starts the activity, then each activity it starts in turn, until none is started. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        // Capped at 8 hops so that screens which keep starting each other cannot loop forever. A
        // null intent means the last screen started nothing.
        for (int hop = 0; hop < 8 && intent != null; hop++) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activity = controller.get();
            intent = null;
            // Without a started activity, the loop breaks on the pass where i is 21. A screen
            // therefore gets 22 passes of at least 50 ms each, roughly 1.1 s, to start the next
            // one.
            for (int i = 0; i < 100 && intent == null; i++) {
                settle();
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                // Started intents with no component are ignored, and the wait continues.
                if (next != null && next.getComponent() != null) {
                    intent = next;
                } else if (i > 20) {
                    break;
                }
            }
        }
        return activity;
    }

    /**
     * Idles the main looper, sleeps so background threads can post their results, then idles again
     * to run what they posted.
     */
    private static void settle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out; each text goes on its own line, in tree order.
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
