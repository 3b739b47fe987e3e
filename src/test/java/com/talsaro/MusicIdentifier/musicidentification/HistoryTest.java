/*
 * Exercises the history store and the screens that list it. It covers SongHistory's ordering and
 * the round trip of every field, as well as the HistoryActivity list with its relative time and
 * cached cover. It also covers opening a song into ResultViewer, the empty state whose button
 * identifies on the main screen, and the options sheet with Share and Delete, reached by long
 * press or the options icon.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talsaro.MusicIdentifier.musicidentification.Tools.HistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import app.song.Song;
import app.song.SongHistory;

public class HistoryTest extends AppTest {

    /**
     * Every field is derived from the id, so id 2 gives artist Artist 2, album Album 2 and
     * youtubeLink video2, and the assertions can spell out the expected text.
     */
    static Song song(String id, String title, long time) {
        Song song = new Song(title, "Artist " + id, "Album " + id, id, time);
        song.youtubeLink = "video" + id;
        return song;
    }

    @Test
    public void theStoreKeepsNewestFirstReplacesInPlaceAndReadsBackEveryField() {
        SongHistory.put(song("1", "One", 5000), app);
        SongHistory.put(song("2", "Two", 6000), app);
        Song again = song("1", "One again", 7000);
        again.spotifyId = "spot1";
        again.thumb = "http://thumb/1";
        // The quotes and the newline check that toJson escapes them and that load restores them
        // intact.
        again.lyrics = "la la \"la\"\nla";
        SongHistory.put(again, app);

        // Dropping the cache makes load read the file, so the checks cover what was saved rather
        // than the in-memory list.
        SongHistory.songs = null;
        List<Song> read = SongHistory.load(app);
        assertEquals(2, read.size());
        // Song 1 was put first and song 2 second, so 2 leads; the later put of 1 replaced it in
        // place without moving it forward.
        assertEquals("Two", read.get(0).title);
        Song back = read.get(1);
        assertEquals(Arrays.asList("One again", "Artist 1", "Album 1", "1", "spot1", "http://thumb/1", "video1", "la la \"la\"\nla"),
                Arrays.asList(back.title, back.artist, back.album, back.id, back.spotifyId, back.thumb, back.youtubeLink, back.lyrics));
        assertEquals(7000, back.time);
    }

    @Test
    public void theHistoryScreenListsSavedSongsAndOpensOne() throws Exception {
        // Setting the time three hours back produces the 3 hours ago label checked below.
        SongHistory.put(song("1", "One", System.currentTimeMillis() - 3 * 3600_000L), app);
        // Writes a cover where BlurImageTask caches one, so the row can show the image without a
        // download.
        File cover = new File(new File(app.getDir("themes", 0), "ydata"), "1");
        cover.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("One | Artist 1 | 3 hours ago"), rows(list));
        assertEquals(View.GONE, history.findViewById(R.id.bglayer).getVisibility());
        final ImageView image = list.getChildAt(0).findViewById(R.id.image);
        // The cover image is set asynchronously, so the test waits until the drawable appears.
        idleUntil(() -> image.getDrawable() != null);

        list.getChildAt(0).performClick();
        // The row opens ResultViewer for a result, after setting selectedSong.
        Intent opened = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(ResultViewer.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", ResultViewer.selectedSong.id);

        history.findViewById(R.id.record_navigation).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHistoryScreensButtonIdentifiesOnTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.history).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // HistoryActivity is built from the exact intent that the history button sent.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, opened).setup().get();
        assertEquals(View.VISIBLE, history.findViewById(R.id.bglayer).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.recyclerViewHolder).getVisibility());
        // The empty state's button identifies on the main screen, which asks for the microphone
        // first because no permission is granted in the test, and the history screen moves to
        // MainActivity.
        history.findViewById(R.id.button).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(MainActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks an item of the song's options sheet, opened by long press (0) or the options icon (1). */
    static void pick(RecyclerView list, int row, boolean longPress, int item) {
        // Forces a layout so that the row views exist before one is looked up.
        rows(list);
        View view = list.getChildAt(row);
        if (longPress) view.performLongClick();
        else view.findViewById(R.id.option).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("Options", texts(sheet.findViewById(R.id.text_title)));
        RecyclerView items = sheet.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Share", "Delete"), rows(items));
        // The click must both act on the item and leave the sheet closed.
        items.getChildAt(item).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void shareSendsTheVideoLink() {
        SongHistory.put(song("1", "One", 0), app);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        pick(history.findViewById(R.id.recyclerView), 0, true, 0);
        Intent chooser = shadowOf(history).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a colon and the link built from youtubeLink video1.
        assertEquals("One : https://www.youtube.com/watch?v=video1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deletingTheLastSongShowsTheEmptyState() {
        SongHistory.put(song("1", "One", 0), app);
        SongHistory.put(song("2", "Two", 0), app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The first row, Two, is deleted through the options icon and the remaining One by long
        // press, which covers both ways into the sheet.
        pick(list, 0, false, 1);
        assertEquals(Arrays.asList("One | Artist 1"), rows(list));
        pick(list, 0, true, 1);
        assertEquals(0, list.getAdapter().getItemCount());
        // The deletion reached the file as well, since load reads it back as empty.
        assertTrue(SongHistory.load(app).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bglayer).getVisibility());

        // its button starts identifying: first the microphone permission is asked for
        main.findViewById(R.id.button).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void openingASongFromTheMainListClosesTheMainScreen() {
        SongHistory.put(song("1", "One", 0), app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        rows(list);
        list.getChildAt(0).performClick();
        // The main list also finishes its screen when it opens a song.
        assertEquals("1", ResultViewer.selectedSong.id);
        assertTrue(main.isFinishing());
    }
}
