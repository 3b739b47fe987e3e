package app.util;

import android.content.Context;

import com.talsaro.MusicIdentifier.musicidentification.ResultViewer;

import d.e.b.c.v.u;

public class ContextUtils {
    /**
     * Saves the song on screen, with what was fetched for it (its lyrics), into the history.
     */
    public static void refresh(Context context) {
        u.a(ResultViewer.currentSong, context);
    }
}
