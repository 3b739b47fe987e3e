/*
 * Opens MainActivity and finishes at once, so pressing back on the main screen leaves the app
 * instead of returning here.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the main screen.
 */
public class Splash extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
