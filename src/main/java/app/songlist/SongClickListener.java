/*
 * Opens a song's detail screen when its row is clicked. The song goes to ResultViewer through the
 * static selectedSong field, which is set before ResultViewer starts for a result with request
 * code 1. Afterwards the adapter's listener, if any, is told of the change. The view's context
 * must be an Activity for the cast.
 */
package app.songlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talsaro.MusicIdentifier.musicidentification.ResultViewer;

import app.song.Song;

public class SongClickListener implements View.OnClickListener {
    public final Song song;
    public final SongAdapter.SongViewHolder holder;
    public final SongAdapter adapter;

    public SongClickListener(SongAdapter adapter, final Song song, final SongAdapter.SongViewHolder holder) {
        this.adapter = adapter;
        this.song = song;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        Context activity = view.getContext();
        ResultViewer.selectedSong = song;
        ((Activity) activity).startActivityForResult(new Intent(activity, ResultViewer.class), 1);
   
        if (adapter.listener != null) adapter.listener.onChanged();
    }
}
