/*
 * When a row is long-pressed, opens the same options sheet as the option button, and returns true
 * to consume the press so no click follows it.
 */
package app.songlist;

import android.view.View;

import app.song.Song;

public class SongLongClickListener implements View.OnLongClickListener {
    public final Song song;
    public final SongAdapter adapter;

    public SongLongClickListener(SongAdapter adapter, final Song song) {
        this.adapter = adapter;
        this.song = song;
    }


    @Override
    public boolean onLongClick(View v) {
         adapter.showOptions(v.getContext(), song);
         return true;
    }
}
