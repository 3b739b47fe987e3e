/*
 * Base class for every Robolectric test. Before each test it clears static state that would
 * otherwise carry over between tests: the history cache, the main screen, and the cached ad with
 * its listener. It then starts the ApiServer routed for the app and stops it afterwards. idleUntil
 * waits for asynchronous work, while rows and texts read list rows as plain text.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AdState;
import app.song.SongHistory;
import standin.ApiServer;

/** What every test of the app shares: a fresh process state and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public Application app;
    public ApiServer server;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Null makes SongHistory reload from its file on the next put or load.
        SongHistory.songs = null;
        MainActivity.instance = null;
        MainActivity.hasLaunched = false;
        AdState.nativeAd = null;
        AdState.nativeAdListener = null;
        server = new ApiServer().route(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s limit; the condition is checked after each idle, so
        // one that already holds returns after a single pass.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** The texts a list shows, row by row, after a layout pass. */
    public static List<String> rows(RecyclerView list) {
        // A RecyclerView creates rows only during layout, so a fixed 1000 by 2000 pass is forced
        // first; rows that fall outside that height are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Non-empty texts of nested views are joined with a bar, so a row with the title
                // One, the artist Artist 1 and an empty view reads One | Artist 1.
                if (!text.isEmpty()) all.append(all.length() > 0 ? " | " : "").append(text);
            }
        }
        return all.toString();
    }
}
