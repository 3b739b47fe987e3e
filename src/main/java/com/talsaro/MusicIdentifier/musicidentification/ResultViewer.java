/*
 * Hosts the three fragments that display the song and gives them methods to set or clear the cover
 * and to open the lyrics. selectedSong is copied into currentSong on creation, and openLyrics and
 * ContextUtils.refresh read currentSong afterwards. The close and back actions run their optional
 * listeners before the screen finishes.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.blur.BlurCallback;
import app.blur.BlurTask;
import app.lyrics.LyricsFragment;
import app.lyrics.SongResultFragment;
import app.lyrics.YoutubeFragment;
import app.song.Song;
import app.song.SongListCallback;

/**
 * Shows one song: its result, its cover over a blurred background, its video and its lyrics.
 * The song is handed in through selectedSong, set before this opens.
 */
public class ResultViewer extends AppCompatActivity {
    public static Song selectedSong;
    public static Song currentSong;
    public View resultLayer;
    public ImageView coverView;
    public ImageView backgroundView;
    public BlurTask blurTask;
    public boolean showYoutubeIcons = true;
    public SongListCallback closeListener;
    public SongListCallback backListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The copy happens before super.onCreate so that currentSong is already in place when a
        // restore re-creates the saved fragments there.
        currentSong = selectedSong;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_viewer);
        resultLayer = findViewById(R.id.result_layer);
        coverView = findViewById(R.id.cover);
        backgroundView = findViewById(R.id.background);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) closeListener.onChanged();
                finish();
            }
        });
        // On a restore, the fragment manager brings back the earlier fragments, so adding them
        // again would stack duplicates in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.song_result, new SongResultFragment())
                    .add(R.id.youtube, new YoutubeFragment())
                    .add(R.id.lyrics, new LyricsFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (backListener != null) backListener.onChanged();
        super.onBackPressed();
    }

    public void clearResult() {
        coverView.setImageDrawable(null);
        backgroundView.setImageDrawable(null);
        // This sets the cancelled flag of the latest blur started by setCoverImage; blurTask is
        // null until a cover has been set.
        if (blurTask != null) blurTask.cancelled = true;
    }

    public void setCoverImage(Bitmap cover) {
        coverView.setImageBitmap(cover);
        // The cover shows at once, and the blurred copy fills the background when its callback
        // arrives; each call replaces blurTask, so clearResult can reach only the latest one.
        blurTask = new BlurTask(cover, 0.25f, 8, new BlurCallback() {
            @Override
            public void onResult(Object blurred) {
                backgroundView.setImageBitmap((Bitmap) blurred);
            }
        });
    }

    public void openLyrics(boolean fromSearch) {
        Intent intent = new Intent(this, LyricsActivity.class);
        intent.putExtra("lyrics", currentSong.lyrics);
        startActivity(intent);
    }
}
