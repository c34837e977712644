/*
 * Tests the Live page of the Revision tab against the YouTube backend of the server rule. open()
 * starts the app from the deep link, picks the car exam on LoadingActivity, builds the
 * HomeActivity it started and waits for the live list. The tests then read the texts of the rows,
 * or click a row or a button and inspect the intent Home starts. Some tests first change the
 * backend, to an empty playlist or an exceeded quota. await moves the main looper clock as well as
 * real time. The h1200dp qualifier makes the screen tall, so every row is laid out as a child
 * view, which is all that row() and texts() can see.
 */
package com.garrino.cdr.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.onboarding.LoadingActivity;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.stub.YoutubeBackend;
import com.squareup.picasso.PicassoProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Revision → Live: the lives from the video API stand-in, and what a tap on them starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LiveFragmentTest {

    /**
     * Titles of the playlist's lives; the first test checks that they show in this order.
     */
    private static final String LIVE_NOW = "Live révision, les priorités";
    private static final String TOMORROW = "Live spécial examen, les questions pièges";
    private static final String NEXT_WEEK = "Live, la signalisation";

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The HomeActivity that open() built; started() reads the intents it starts.
     */
    private Activity activity;

    @Test
    public void showsTheLiveNowThenTheLivesToCome() throws Exception {
        RecyclerView list = open();
        // The deep link is expected to land on page 2 of the view pager.
        await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem() == 2);
        await(() -> List.of("Voir la chaîne", LIVE_NOW, TOMORROW, NEXT_WEEK).equals(texts(list)));
        // the ended live (replay) and the plain video of the playlist are left out
        await(() -> list.getAdapter().getItemCount() == 4);
        // findViewById returns the first thumbnail in the list; its drawable appears only after
        // Picasso's delayed handoff, which await drives.
        ImageView thumbnail = list.findViewById(R.id.live_thumbnail);
        await(() -> thumbnail.getDrawable() != null);
    }

    @Test
    public void tappingALiveOpensItsVideo() throws Exception {
        Intent intent = started(row(open(), LIVE_NOW));
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A row click opens the watch URL of that live's video id.
        assertEquals("https://www.youtube.com/watch?v=liveDirect1", intent.getDataString());
    }

    @Test
    public void anUpcomingLiveGoesToTheCalendar() throws Exception {
        // 24 × 3,600,000 = 86,400,000 ms from now; beginTime may be off by less than 60,000 ms,
        // and endTime must be exactly one hour after beginTime.
        long tomorrow = System.currentTimeMillis() + 24 * 3600_000L;
        Intent intent = started(row(open(), TOMORROW).findViewById(R.id.add_to_calendar_button));
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("vnd.android.cursor.item/event", intent.getType());
        assertEquals(TOMORROW, intent.getStringExtra("title"));
        long begin = intent.getLongExtra("beginTime", 0);
        assertTrue(Math.abs(begin - tomorrow) < 60_000);
        assertEquals(begin + 3600_000L, intent.getLongExtra("endTime", 0));
    }

    @Test
    public void theHeaderOpensTheChannel() throws Exception {
        Intent intent = started(open().findViewById(R.id.access_channel_button));
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://www.youtube.com/channel/"));
    }

    @Test
    public void anEmptyPlaylistShowsTheEmptyState() throws Exception {
        // Changed before open() so that the very first fetch sees no lives; the error text must
        // stay hidden.
        server.backend(YoutubeBackend.class).clearPlaylist();
        RecyclerView list = open();
        await(() -> list.findViewById(R.id.empty_live_text).getVisibility() == View.VISIBLE);
        await(() -> list.findViewById(R.id.broken_live_text).getVisibility() == View.GONE);
    }

    @Test
    public void aFailingCallShowsTheErrorRow() throws Exception {
        // Set before open() so that the first fetch fails; the empty text must stay hidden.
        server.backend(YoutubeBackend.class).exceedQuota();
        RecyclerView list = open();
        await(() -> list.findViewById(R.id.broken_live_text).getVisibility() == View.VISIBLE);
        await(() -> list.findViewById(R.id.empty_live_text).getVisibility() == View.GONE);
    }

    /**
     * Starts the app as a new user from the deep link app://cdr/revision/live: the launcher screen
     * (the exam choice first), then Home on the Revision tab's Live page, whose list is awaited.
     */
    private RecyclerView open() throws Exception {
        // created at process start on a device (Robolectric creates manifest providers only on use)
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        // The package on the intent keeps the deep link from resolving to another app.
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("app://cdr/revision/live"))
                .setPackage(context.getPackageName());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, deepLink).setup().get();
        // A new user first sees the exam choice, and the car card starts Home.
        await(() -> loading.findViewById(R.id.exam_choice_layout).getVisibility() == View.VISIBLE);
        loading.findViewById(R.id.car_exam_card).performClick();
        Intent[] home = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is stored the moment it
        // is non-null; the array lets the lambda assign it.
        await(() -> (home[0] = shadowOf(loading).getNextStartedActivity()) != null);
        activity = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
        // More than one item means something beyond the header arrived: lives, the empty state or
        // the error row.
        await(() -> activity.findViewById(R.id.live_recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.live_recycler_view)).getAdapter().getItemCount() > 1);
        return activity.findViewById(R.id.live_recycler_view);
    }

    /** The activity the click starts (what Home started before it is set aside). */
    private Intent started(View view) {
        // Draining the queue discards what Home started earlier, so the intent returned is the
        // click's, or null if the click started nothing.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // earlier starts
        }
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Matches a row by any visible text equal to the title and fails with an AssertionError when
     * no laid-out row has it.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The first text of each row: the header's button, then each live's title. */
    private static List<String> texts(RecyclerView list) {
        List<String> firsts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            // A row with no visible text would make get(0) throw.
            firsts.add(texts.get(0));
        }
        return firsts;
    }

    /**
     * Hidden or gone views are skipped along with their children, and empty texts are skipped too;
     * the order is depth-first, so a row's first text is the first one in tree order.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // 400 passes of 25 ms on the looper clock plus a 25 ms sleep give about 10 s before it
        // fails.
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            // moves the clock too: Picasso hands its results over after a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        throw new AssertionError("not met in time");
    }
}
