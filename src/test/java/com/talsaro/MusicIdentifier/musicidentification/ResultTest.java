/*
 * Tests ResultViewer on a chosen song. open() stores the song in ResultViewer.selectedSong and
 * builds the screen, and harbourLights() gives a fresh song with a 16-character Spotify id. The
 * tests cover syncing a marked song and caching its cover, the play buttons with and without a
 * YouTube app, and the Spotify button's dependence on the id's length. They also check that no
 * main-thread work is left once the screen is destroyed.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import app.song.Song;
import app.song.SongHistory;

public class ResultTest extends AppTest {

    ResultViewer open(Song song) {
        ResultViewer.selectedSong = song;
        return Robolectric.buildActivity(ResultViewer.class).setup().get();
    }

    static Song harbourLights() {
        Song song = new Song("Harbour Lights", "The Tidewater Band", "Shoreline", "1001", System.currentTimeMillis());
        song.spotifyId = "3kFq9ZtHarbour01";
        // A new Song on each call, so flags set in one test don't carry into another.
        return song;
    }

    @Test
    public void aMarkedSongIsSyncedSavedAndItsCoverCached() throws Exception {
        Song song = harbourLights();
        song.marked = true;
        final ResultViewer viewer = open(song);
        // The cover is cached in the app's private themes directory, under ydata, in a file named
        // by the song id. The wait needs both that file and the background image.
        final File cached = new File(new File(app.getDir("themes", 0), "ydata"), "1001");
        idleUntil(() -> cached.exists() && viewer.backgroundView.getDrawable() != null);
        assertNotNull(viewer.coverView.getDrawable());
        Song saved = SongHistory.load(app).get(0);
        assertEquals("hLts0001", saved.youtubeLink);
        assertTrue(saved.thumb.endsWith("/thumb/hLts0001.png"));
        // Checked on the object passed in, so the screen marks the very song it was given as
        // synced.
        assertTrue(song.isSynced);
        assertTrue(viewer.findViewById(R.id.colored).getBackground() instanceof ColorDrawable);

        // opened again with the server gone, the cover comes from the cache
        server.stop();
        // Built again from the same song with the server stopped, so the cover can only come from
        // the file cached above.
        final ResultViewer again = open(song);
        idleUntil(() -> again.coverView.getDrawable() != null);
    }

    @Test
    public void playOpensTheVideoOrOffersYoutube() throws Exception {
        Song song = harbourLights();
        song.isSynced = true;
        song.youtubeLink = "hLts0001";
        ResultViewer viewer = open(song);
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, as
        // with no YouTube app installed; the screen answers with the install offer.
        shadowOf(app).checkActivities(true);
        viewer.findViewById(R.id.play2).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Youtube not installed", shadowOf(offer).getTitle().toString());

        // An activity handling ACTION_VIEW on the vnd.youtube scheme in the DEFAULT category lets
        // the same click start the video.
        ComponentName youtube = new ComponentName("com.google.android.youtube", "com.google.android.youtube.Watch");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(youtube);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("vnd.youtube");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(youtube, filter);
        viewer.findViewById(R.id.play2).performClick();
        assertEquals("vnd.youtube://hLts0001", shadowOf(viewer).getNextStartedActivity().getDataString());
        viewer.findViewById(R.id.imageView6).performClick();
        assertEquals("vnd.youtube://hLts0001", shadowOf(viewer).getNextStartedActivity().getDataString());
    }

    @Test
    public void spotifyShowsOnlyForALongId() {
        Song song = harbourLights();
        ResultViewer viewer = open(song);
        viewer.findViewById(R.id.spotify).performClick();
        assertEquals("spotify:track:3kFq9ZtHarbour01", shadowOf(viewer).getNextStartedActivity().getDataString());

        song = new Song("Night Train", "Copper Avenue", "Rails", "1003", 0);
        // With a 3-character id the button is hidden, while the 16-character id above shows it.
        song.spotifyId = "7aB";
        assertEquals(View.INVISIBLE, open(song).findViewById(R.id.spotify).getVisibility());
    }

    @Test
    public void theIconsStopBouncingOnceTheScreenIsGone() throws Exception {
        ResultViewer.selectedSong = harbourLights();
        ActivityController<ResultViewer> controller = Robolectric.buildActivity(ResultViewer.class).setup();
        final ResultViewer viewer = controller.get();
        final File cached = new File(new File(app.getDir("themes", 0), "ydata"), "1001");
        idleUntil(() -> cached.exists() && viewer.backgroundView.getDrawable() != null);
        // The screen is destroyed once its images are in, then the main looper runs 10 seconds
        // ahead. An icon animation still reposting itself would leave a scheduled task, and
        // getNextScheduledTaskTime would not be Duration.ZERO.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
