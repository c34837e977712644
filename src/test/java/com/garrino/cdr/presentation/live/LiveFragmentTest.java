package com.garrino.cdr.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.StubServerRule;
import com.garrino.stub.YoutubeBackend;
import com.squareup.picasso.PicassoProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Revision → Live: the lives from the video API stand-in, and what a tap on them starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LiveFragmentTest {

    private static final String LIVE_NOW = "Live révision, les priorités";
    private static final String TOMORROW = "Live spécial examen, les questions pièges";
    private static final String NEXT_WEEK = "Live, la signalisation";

    @Rule
    public final StubServerRule server = new StubServerRule();

    private AppCompatActivity activity;

    @Test
    public void showsTheLiveNowThenTheLivesToCome() throws Exception {
        RecyclerView list = open();
        assertEquals(List.of("Voir la chaîne", LIVE_NOW, TOMORROW, NEXT_WEEK), texts(list));
        // the ended live (replay) and the plain video of the playlist are left out
        assertEquals(4, list.getAdapter().getItemCount());
        ImageView thumbnail = list.findViewById(R.id.live_thumbnail);
        await(() -> thumbnail.getDrawable() != null);
    }

    @Test
    public void tappingALiveOpensItsVideo() throws Exception {
        row(open(), LIVE_NOW).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=liveDirect1", intent.getDataString());
    }

    @Test
    public void anUpcomingLiveGoesToTheCalendar() throws Exception {
        long tomorrow = System.currentTimeMillis() + 24 * 3600_000L;
        row(open(), TOMORROW).findViewById(R.id.add_to_calendar_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("vnd.android.cursor.item/event", intent.getType());
        assertEquals(TOMORROW, intent.getStringExtra("title"));
        long begin = intent.getLongExtra("beginTime", 0);
        assertTrue(Math.abs(begin - tomorrow) < 60_000);
        assertEquals(begin + 3600_000L, intent.getLongExtra("endTime", 0));
    }

    @Test
    public void theHeaderOpensTheChannel() throws Exception {
        open().findViewById(R.id.access_channel_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://www.youtube.com/channel/"));
    }

    @Test
    public void anEmptyPlaylistShowsTheEmptyState() throws Exception {
        server.backend(YoutubeBackend.class).clearPlaylist();
        RecyclerView list = open();
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_live_text).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.broken_live_text).getVisibility());
    }

    @Test
    public void aFailingCallShowsTheErrorRow() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("cdr.server", "http://127.0.0.1:" + closedPort);
        RecyclerView list = open();
        assertEquals(View.VISIBLE, list.findViewById(R.id.broken_live_text).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.empty_live_text).getVisibility());
    }

    /** Shows the Live page in an activity and waits until the list has left its loading state. */
    private RecyclerView open() throws Exception {
        // created at process start on a device (Robolectric creates manifest providers only on use)
        Robolectric.setupContentProvider(PicassoProvider.class);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LiveFragment.newInstance()).commitNow();
        RecyclerView list = activity.findViewById(R.id.live_recycler_view);
        await(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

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
            firsts.add(texts.get(0));
        }
        return firsts;
    }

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
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // moves the clock too: Picasso hands its results over after a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
