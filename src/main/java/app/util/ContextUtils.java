/*
 * Writes the song currently shown by ResultViewer into the history through SongHistory.put,
 * replacing its matching entry, so changes made to it while it is on screen are saved.
 */
package app.util;

import android.content.Context;

import com.talsaro.MusicIdentifier.musicidentification.ResultViewer;

import app.song.SongHistory;

public class ContextUtils {
    /**
     * Saves the song on screen, with what was fetched for it (its lyrics), into the history.
     */
    public static void refresh(Context context) {
        SongHistory.put(ResultViewer.currentSong, context);
    }
}
