/*
 * Lets the song list tell its owner that something changed, such as after a row opens a song.
 */
package app.song;

public interface SongListCallback {
    void onChanged();
}
