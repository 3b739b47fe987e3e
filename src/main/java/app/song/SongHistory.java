/*
 * Keeps the song history in memory in the static songs list and mirrors it to history.json after
 * every change. load reads the file into a fresh list, put finds a matching entry or adds to the
 * front and then saves, and save rewrites the whole file. songs stays null until load runs, so put
 * loads first, and save needs songs already set.
 */
package app.song;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The song history, newest first, kept in the app's private storage as a JSON array of
 * Song.toJson() objects.
 */
public class SongHistory {
    public static List<Song> songs;

    public static File file(Context context) {
        return new File(context.getFilesDir(), "history.json");
    }

    /** Reads the saved history into songs and returns it. */
    public static List<Song> load(Context context) {
        List<Song> read = new ArrayList<>();
        try {
            File file = file(context);
            if (file.exists()) {
                // A missing file gives an empty history; a malformed file or entry ends reading
                // early, and because the catch still assigns the list, the entries read before it
                // are kept.
                JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (int n = 0; n < array.length(); n++) {
                    JSONObject o = array.getJSONObject(n);
                    // The opt getters fall back to an empty string, or 0 for time, so an entry
                    // missing a field still loads.
                    Song song = new Song(o.optString("title"), o.optString("artist"), o.optString("album"), o.optString("id"), o.optLong("time"));
                    song.spotifyId = o.optString("spotifyId");
                    song.thumb = o.optString("thumb");
                    song.youtubeLink = o.optString("youtubeLink");
                    song.lyrics = o.optString("lyrics");
                    read.add(song);
                }
            }
        } catch (Exception e) {
            Log.e("history", "cannot read the history " + e.getMessage());
        }
        songs = read;
        return songs;
    }

    /** Saves songs. */
    public static void save(Context context) {
        StringBuilder json = new StringBuilder("[");
        for (Song song : songs) {
            // The comma goes before every entry but the first, because only the opening bracket is
            // in the builder while its length is 1.
            if (json.length() > 1) json.append(',');
            json.append(song.toJson());
        }
        // The file is overwritten in full; if the write fails, the in-memory list is ahead of the
        // file until the next successful save.
        try (FileOutputStream out = new FileOutputStream(file(context))) {
            out.write(json.append(']').toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("history", "cannot save the history " + e.getMessage());
        }
    }

    /** Puts the song first, or in place of the entry that is the same song, then saves. */
    public static void put(Song song, Context context) {
        if (songs == null) load(context);
        int index = 0;
        while (index < songs.size() && !songs.get(index).isSameAs(song)) index++;
        if (index < songs.size()) songs.set(index, song);
        else songs.add(0, song);
        save(context);
    }
}
