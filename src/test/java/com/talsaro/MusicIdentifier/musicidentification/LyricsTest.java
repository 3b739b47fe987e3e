/*
 * Tests the lyrics button of ResultViewer. open() puts a synced song in ResultViewer.selectedSong
 * before building the screen, and each test taps R.id.getLyrics and follows the LoadingDialog it
 * shows. The cases are: a found song (shown in LyricsActivity, saved in SongHistory, then reused
 * with no request), an unknown title with retry and cancel, a reply with an empty body, and a
 * request that fails after its dialog and fragment are gone.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.lyrics.LyricsFragment;
import app.song.Song;
import app.song.SongHistory;
import app.ui.LoadingDialog;

public class LyricsTest extends AppTest {

    ResultViewer open(String title) {
        Song song = new Song(title, "The Tidewater Band", "Shoreline", "1001", System.currentTimeMillis());
        song.isSynced = true;
        // Set before buildActivity, so the song is in place while setup creates the screen.
        ResultViewer.selectedSong = song;
        return Robolectric.buildActivity(ResultViewer.class).setup().get();
    }

    @Test
    public void lyricsAreFetchedShownAndKeptWithTheSong() throws Exception {
        final ResultViewer viewer = open("Harbour Lights");
        viewer.findViewById(R.id.getLyrics).performClick();
        // Looked up right after the click, so the dialog must already show in its loading state.
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading Lyrics", dialog.titleView.getText().toString());
        assertEquals(View.GONE, dialog.confirmButton.getVisibility());
        // A one-element array lets the lambda keep the intent it polls; getNextStartedActivity
        // removes each intent it returns, so it can't be fetched twice.
        final Intent[] shown = new Intent[1];
        idleUntil(() -> (shown[0] = shadowOf(viewer).getNextStartedActivity()) != null);
        String lyrics = "The harbour lights are calling me home\nacross the water, never alone";
        assertEquals(LyricsActivity.class.getName(), shown[0].getComponent().getClassName());
        assertEquals(lyrics, shown[0].getStringExtra("lyrics"));
        assertEquals(lyrics, SongHistory.load(app).get(0).lyrics);
        assertTrue(!dialog.isShowing());

        LyricsActivity page = Robolectric.buildActivity(LyricsActivity.class, shown[0]).setup().get();
        assertEquals(lyrics, texts(page.findViewById(R.id.lyrics_text)));

        // the second tap opens them from the song, with no request
        server.stop();
        viewer.findViewById(R.id.getLyrics).performClick();
        assertEquals(lyrics, shadowOf(viewer).getNextStartedActivity().getStringExtra("lyrics"));
    }

    @Test
    public void anUnknownTitleSaysSorryAndTriesAgain() throws Exception {
        ResultViewer viewer = open("Unheard Of");
        viewer.findViewById(R.id.getLyrics).performClick();
        final LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        idleUntil(() -> "Sorry".contentEquals(dialog.titleView.getText()));
        assertEquals(View.VISIBLE, dialog.confirmButton.getVisibility());
        assertEquals("Try again", dialog.confirmButton.getText().toString());
        assertEquals("Cancel", dialog.cancelButton.getText().toString());
        assertEquals(View.VISIBLE, dialog.messageView.getVisibility());

        // Try again opens a fresh dialog rather than reusing this one, so the retry is followed
        // through retry.
        dialog.confirmButton.performClick();
        final LoadingDialog retry = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, retry);
        idleUntil(() -> "Sorry".contentEquals(retry.titleView.getText()));
        retry.cancelButton.performClick();
        assertTrue(!retry.isShowing());
    }

    @Test
    public void aReplyWithoutTheTrackOrTheLyricsSaysSorry() {
        ResultViewer viewer = open("Harbour Lights");
        LyricsFragment lyrics = (LyricsFragment) viewer.getSupportFragmentManager().findFragmentById(R.id.lyrics);
        String reply = "{\"message\":{\"header\":{\"status_code\":200},\"body\":{}}}";
        // handleTrackSearch and displayLyrics report into loadingDialog, so a shown dialog is put
        // in place before each call. The body has neither a track nor lyrics.
        lyrics.loadingDialog = new LoadingDialog(viewer, LoadingDialog.PROGRESS_TYPE);
        lyrics.loadingDialog.show();
        lyrics.handleTrackSearch(reply);
        assertEquals("Sorry", lyrics.loadingDialog.titleView.getText().toString());

        // A new dialog, so the check below can't pass on the title the first call left.
        lyrics.loadingDialog = new LoadingDialog(viewer, LoadingDialog.PROGRESS_TYPE);
        lyrics.loadingDialog.show();
        lyrics.displayLyrics(reply);
        assertEquals("Sorry", lyrics.loadingDialog.titleView.getText().toString());
    }

    @Test
    public void aSearchThatFailsAfterTheScreenIsLeftIsHarmless() throws Exception {
        ResultViewer viewer = open("Harbour Lights");
        // With the server stopped the request fails. Before it does, the dialog is cancelled and
        // the fragment removed at once with commitNow.
        server.stop();
        viewer.findViewById(R.id.getLyrics).performClick();
        final LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        dialog.cancel();
        viewer.getSupportFragmentManager().beginTransaction()
                .remove(viewer.getSupportFragmentManager().findFragmentById(R.id.lyrics)).commitNow();
        // The late failure still turns the cancelled dialog to Sorry. The test passes only if
        // nothing throws for the removed fragment.
        idleUntil(() -> "Sorry".contentEquals(dialog.titleView.getText()));
    }
}
