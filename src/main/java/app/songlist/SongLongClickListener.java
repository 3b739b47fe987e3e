package app.songlist;

import android.view.View;

import app.song.Song;

public class SongLongClickListener implements View.OnLongClickListener {
    public final Song song;
    public final SongAdapter ctx;

    public SongLongClickListener(SongAdapter adapter, final Song song) {
        this.ctx = adapter;
        this.song = song;
    }


    @Override
    public boolean onLongClick(View v) {
         ctx.showOptions(v.getContext(), song);
         // Returning true consumes the long press, so no click follows it.
         return true;
    }
}
