/*
 * When a row's option button is clicked, opens the options sheet for the song bound to that row,
 * using the clicked view's context.
 */
package app.songlist;

import android.view.View;

import app.song.Song;

public class OptionsClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final Song song;

    public OptionsClickListener(final SongAdapter adapter, final Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        adapter.showOptions(view.getContext(), song);
    }
}
