/*
 * The main screen runs identification. Tapping the icon checks the microphone permission, starts
 * RecognitionClient, scales the icon with the live level, and on a result saves the song to
 * history and opens ResultViewer. On creation it also starts push notifications and requests a
 * consent update, whose outcome goes to ConsentListener. loadAds shows a cached native ad, or
 * registers this screen to receive the next one.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.onesignal.OneSignal;
import com.talsaro.MusicIdentifier.musicidentification.Tools.HistoryActivity;

import app.ads.AdFailedListener;
import app.ads.AdLoadedListener;
import app.ads.AdState;
import app.ads.ConsentListener;
import app.ads.NativeAdListener;
import app.ads.NotificationOpenListener;
import app.ads.prefs.ConsentPrefs;
import app.song.Song;
import app.song.SongHistory;
import audio.callback.RecognitionResult;
import audio.callback.ResultListener;
import audio.recognition.RecognitionClient;

import org.json.JSONObject;

/**
 * The main screen: the icon that identifies the song playing nearby, the history list, and
 * the way to the history screen and the support page.
 */
public class MainActivity extends AppCompatActivity implements NativeAdListener {
    /**
     * instance points at the most recently created main screen; hasLaunched turns true once a
     * recognition has opened a result.
     */
    public static MainActivity instance;
    public static boolean hasLaunched = false;
    public View icon;
    /**
     * Holds the native ad's headline and is made visible only in onNativeAdLoaded.
     */
    public TextView adSlot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        icon = findViewById(R.id.icon);
        adSlot = findViewById(R.id.ad_headline);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identify();
            }
        });
        findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
            }
        });
        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsGeneral.class));
            }
        });
        OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationOpenListener(this)).init();
        // The outcome of this update arrives later through ConsentListener, not in this method.
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(new String[]{"YOUR_PUBLISHER_ID"}, new ConsentListener(this));
    }

    public void identify() {
        // Without RECORD_AUDIO, permission is requested and identification stops here;
        // onRequestPermissionsResult calls identify again once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        RecognitionClient.recognize(new ResultListener() {
            @Override
            public void onVolume(double v) {
                // Scale runs from 1 at level 0 to 1.5 at level 1; for example, a level of 0.4
                // gives 1.2.
                icon.setScaleX(1f + (float) v / 2);
                icon.setScaleY(1f + (float) v / 2);
            }

            @Override
            public void onResult(RecognitionResult result) {
                // The icon is reset before any outcome is handled, so a failed search does not
                // leave it enlarged.
                icon.setScaleX(1f);
                icon.setScaleY(1f);
                // A null text means nothing was recognised; unparsable JSON or a missing title,
                // artist or id throws into the catch and shows the same toast, while album and
                // spotifyId are optional.
                if (result.text == null) {
                    Toast.makeText(MainActivity.this, "No song found, try again", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject found = new JSONObject(result.text);
                    // The song is stamped with the time of recognition, not with a time taken from
                    // the result.
                    Song song = new Song(found.getString("title"), found.getString("artist"), found.optString("album"), found.getString("id"), System.currentTimeMillis());
                    song.spotifyId = found.optString("spotifyId");
                    song.marked = true;
                    // The song is saved before the result opens so the history already holds it,
                    // and selectedSong must be set before startActivity because ResultViewer reads
                    // it in onCreate.
                    SongHistory.put(song, MainActivity.this);
                    hasLaunched = true;
                    ResultViewer.selectedSong = song;
                    startActivity(new Intent(MainActivity.this, ResultViewer.class));
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "No song found, try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read; a denial or an empty array does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) identify();
    }

    /** Asks for personalised or non-personalised ads, keeps the answer and acts on it. */
    public void showConsentForm() {
        // The dialog cannot be cancelled, so the user must pick one of the two answers.
        new AlertDialog.Builder(this).setCancelable(false).setTitle("Your ads")
                .setMessage("May we show you ads that match your interests?")
                .setPositiveButton("Personalised", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        consent(ConsentStatus.PERSONALIZED);
                    }
                })
                .setNegativeButton("Non-personalised", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        consent(ConsentStatus.NON_PERSONALIZED);
                    }
                }).show();
    }

    public void consent(ConsentStatus status) {
        ConsentInformation.getInstance(this).setConsentStatus(status);
        // The status is stored with the consent SDK, then handled as an update result would be;
        // AdsTest shows this records consentAsked and adsPerso and ends with the ad shown.
        new ConsentListener(this).onConsentInfoUpdated(status);
    }

    public void loadAds() {
        AdRequest.Builder request = new AdRequest.Builder();
        // An adsPerso of 0 is the non-personalised choice, sent as the npa extra; any other value,
        // or none yet, sends a plain request.
        if ("0".equals(ConsentPrefs.get("adsPerso", this))) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new AdLoadedListener())
                .withAdListener(new AdFailedListener())
                .build().loadAd(request.build());
        // An ad cached from an earlier load is shown at once; otherwise this screen waits as
        // AdState's listener, which AdsTest shows is told only once.
        if (AdState.nativeAd != null) onNativeAdLoaded(AdState.nativeAd);
        else AdState.nativeAdListener = this;
    }

    @Override
    public void onNativeAdLoaded(UnifiedNativeAd ad) {
        adSlot.setText(ad.getHeadline());
        adSlot.setVisibility(View.VISIBLE);
    }
}
