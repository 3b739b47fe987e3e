/*
 * Drives song identification from the main screen: playTone feeds ShadowAudioRecord a sine wave,
 * start() goes from Splash to MainActivity, and a click on the icon runs recognition. The tests
 * cover a tone that names a catalogue song, silence, and a denied RECORD_AUDIO permission. The
 * tone test expects the song saved to SongHistory and opened in ResultViewer. Silence must give a
 * toast and an empty history. A denied permission must give a permission request and no recording
 * thread.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import app.song.Song;
import app.song.SongHistory;
import audio.recording.AudioRecorder;

public class IdentifyTest extends AppTest {

    /** 16-bit little-endian mono samples of a sine at the given frequency, 8000 Hz. */
    static void playTone(final double frequency) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across calls, so the wave keeps its phase from one read to the next.
            long sample = 0;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes one sample per byte pair, low byte first. With an odd size the last byte
                // is left as it was, yet the full size is reported as read.
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    // Amplitude 8000 gives a mean square of 8000²/2 = 32,000,000, far above the
                    // level below which dominantFrequency reports silence. It tests only even
                    // frequencies, so 441 Hz comes out as 440 or 442.
                    short value = (short) (8000 * Math.sin(2 * Math.PI * frequency * sample / 8000));
                    data[i] = (byte) value;
                    data[i + 1] = (byte) (value >> 8);
                }
                return size;
            }
        });
    }

    @After
    public void silence() {
        ShadowAudioRecord.clearSource();
    }

    MainActivity start() {
        // Splash must hand over to MainActivity, and that started intent is then used to build it.
        Intent main = shadowOf(Robolectric.setupActivity(Splash.class)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    @Test
    public void aCatalogueToneIsNamedSavedAndOpened() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        playTone(441);
        MainActivity main = start();
        main.icon.performClick();
        // The result comes back from a worker thread through the main looper, so the test idles
        // until MainActivity reports a launch.
        idleUntil(() -> MainActivity.hasLaunched);
        Song first = SongHistory.load(app).get(0);
        assertEquals("Harbour Lights", first.title);
        assertEquals("The Tidewater Band", first.artist);
        assertEquals("3kFq9ZtHarbour01", first.spotifyId);
        assertTrue(ResultViewer.selectedSong.marked);
        assertEquals("1001", ResultViewer.selectedSong.id);
        assertEquals(ResultViewer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void silenceSavesNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = start();
        main.icon.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No song found, try again", ShadowToast.getTextOfLatestToast());
        assertTrue(SongHistory.load(app).isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutPermissionNothingIsRecorded() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = start();
        main.icon.performClick();
        // The permission is requested within the click itself, since nothing is idled before these
        // checks.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(AudioRecorder.instance.recordingThread);
    }
}
