/*
 * Sends a tap in a song's options menu back to the SongAdapter. The share item shares the song,
 * and every other item id removes the song from the history.
 */
package app.songlist;

import android.content.Context;
import android.view.MenuItem;

import com.talsaro.MusicIdentifier.musicidentification.R;

import app.song.Song;

public class OptionsItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final SongAdapter adapter;
    public final Context context;
    public final Song song;

    public OptionsItemClickListener(final SongAdapter adapter, final Context context, final Song song) {
        this.adapter = adapter;
        this.context = context;
        this.song = song;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.share) {
            adapter.shareSong(context, song);
        } else {
            adapter.removeSong(context, song);
        }
        // Returning false leaves the menu event unconsumed, so other handlers may still process
        // it.
        return false;
    }
}
