/*
 * Holds one identified song with its metadata and serializes it by hand into a flat JSON object.
 * Every string field passes through escape, so quotes, backslashes and control characters come out
 * JSON-escaped, while time is written as a bare number. isSameAs treats two songs as the same by
 * id alone.
 */
package app.song;

import org.json.JSONObject;

public class Song {
    public boolean marked;
    public boolean isSynced = false;
    public String album;
    public String title;
    public String spotifyId="";
    public String artist;
    public String thumb;
    public String id;
    public String lyrics;
    public String youtubeLink;
    /**
     * Milliseconds since the epoch, as SongAdapter reads it through new Date; values of 1000 or
     * less are displayed as no time.
     */
    public long time = 0;

    public Song(String title, String artist, String album, String id, long time) {
        this.title = title;
        this.artist = artist;
        this.id = id;
        this.album = album;
        this.time = time;
    }

    public String toJson() {
        return "{"
                + "\"title\":\""
                + escape(title)
                + "\",\"album\":\""
                + escape(album)
                + "\",\"spotifyId\":\""
                + escape(spotifyId)
                + "\"    ,\"artist\":\""
                + escape(artist)
                + "\",\"thumb\":\""
                + escape(thumb)
                + "\",\"youtubeLink\":\""
                + escape(youtubeLink)
                + "\""
                + ",\"id\":\""
                + escape(id)
                + "\",\"lyrics\":\""
                + escape(lyrics)
                + "\",\"time\":" + time + "}";
    }

    // Escapes a value for use inside a JSON string literal; null is written as "null"
    private static String escape(String value) {
        // JSONObject.quote adds surrounding quotes and escapes the content, and the substring
        // strips those quotes again, so the text He said "hi" becomes He said \"hi\".
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    public boolean isSameAs(Song t) {
        // Either the same reference or equal id strings counts as a match; no other fields are
        // compared.
        if (t == null) return false;
        return t.id == id || t.id.equals(id);
    }
}
