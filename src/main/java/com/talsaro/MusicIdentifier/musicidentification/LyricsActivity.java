/*
 * Displays the text passed in the lyrics extra in a single TextView; an intent without that extra
 * gives null, which leaves the view empty.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the lyrics handed in the extra "lyrics".
 */
public class LyricsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyrics);
        ((TextView) findViewById(R.id.lyrics_text)).setText(getIntent().getStringExtra("lyrics"));
    }
}
