/*
 * Wires the three rows of the support layout to their own click listeners, each given this
 * activity as the context for starting its action. All the logic lives in those listeners, and
 * this screen keeps no state.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.EmailClickListener;
import app.ads.PlayStoreClickListener;
import app.ads.ShareAppClickListener;

/**
 * The support page: email the developers, rate the app in the store, share the app.
 */
public class SettingsGeneral extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_general);
        findViewById(R.id.email).setOnClickListener(new EmailClickListener(this));
        findViewById(R.id.rate).setOnClickListener(new PlayStoreClickListener(this));
        findViewById(R.id.share_app).setOnClickListener(new ShareAppClickListener(this));
    }
}
