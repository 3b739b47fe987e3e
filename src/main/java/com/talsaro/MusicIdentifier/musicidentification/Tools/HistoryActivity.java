/*
 * Shows saved song history in a RecyclerView, with a background layer instead of the list when
 * there are no entries, plus an ad banner area. onCreate wires the views, requests banners from
 * two ad networks and sets up buttons that lead back to MainActivity. onResume rebuilds the list
 * from SongHistory when needed. Both the adapter's change callback and each resume run
 * updateEmptyState. Each network's load callback runs updateBannerVisibility, which shows one
 * banner and hides the other.
 */
package com.talsaro.MusicIdentifier.musicidentification.Tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talsaro.MusicIdentifier.musicidentification.MainActivity;
import com.talsaro.MusicIdentifier.musicidentification.R;

import app.songlist.SongAdapter;
import app.blur.BlurCallback;
import app.song.SongHistory;
import app.song.SongListCallback;

public class HistoryActivity extends AppCompatActivity {
    public SongAdapter adapter;
    public RecyclerView recyclerView;
    public AdView adMobBanner;
    public com.facebook.ads.AdView facebookBanner;
    public AdRequest adMobRequest;
    public LinearLayout bannerContainer;
    public boolean admobShown = false;
    public boolean facebookShown = false;
    public boolean facebookLoaded = false;
    public boolean admobLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        adMobBanner=findViewById(R.id.banner_admob);
        bannerContainer = findViewById(R.id.banner_container);


        // Must run after bannerContainer is looked up, since the Facebook banner is added into it.
        initFacebookBanner();
        initAdMobBanner();


        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.pad).setVisibility(View.GONE);
        LinearLayoutManager llm = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        findViewById(R.id.record_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HistoryActivity.this, MainActivity.class);
                startActivity(i);
            }
        });
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless MainActivity.instance is set; otherwise it fires that
                // screen's icon click handler and then opens MainActivity.
                if(MainActivity.instance!=null) {
                    MainActivity.instance.icon.callOnClick();
                    Intent i = new Intent(HistoryActivity.this, MainActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is rebuilt on the first resume and whenever MainActivity has set
        // hasLaunched; the flag is reset here so later resumes keep the current list.
        if (MainActivity.hasLaunched||adapter==null)
        {
            MainActivity.hasLaunched=false;
            adapter = new SongAdapter(SongHistory.load(this), new SongListCallback() {
                @Override
                public void onChanged() {

                }
            });

            recyclerView.setAdapter(adapter);
            // Whenever the adapter reports through changeListener, the empty-state views are
            // recomputed for the current item count.
            adapter.changeListener = new BlurCallback() {
                @Override
                public void onResult(Object o) {
                    refreshEmptyState(HistoryActivity.this);

                }
            };
        }

        // Runs on every resume, including ones that keep the existing adapter.
        updateEmptyState();

    }


    /**
     * Static entry point used by the adapter callback; it only delegates to the instance method.
     */
    public static void refreshEmptyState(HistoryActivity activity) {
        activity.updateEmptyState();
    }
    public void initAdMobBanner(){

        adMobRequest=new AdRequest.Builder().build();
        adMobBanner.loadAd(adMobRequest);
        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int i)
            {
                // Failure and close only replace the stored request; admobLoaded stays false after
                // a failure, so a failed AdMob load never wins the banner choice.
                adMobRequest=new AdRequest.Builder().build();
            }

            @Override
            public void onAdClosed() {
                adMobRequest=new AdRequest.Builder().build();
            }

            @Override
            public void onAdLeftApplication() {

            }

            // Of these callbacks, only onAdLoaded() sets admobLoaded and asks for the banner choice.
            @Override
            public void onAdLoaded() {
                admobLoaded = true;
                updateBannerVisibility();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }
        });

    }

    public void initFacebookBanner(){

        // A 50 dp-high banner placed inside bannerContainer, whose visibility decides whether this
        // banner is seen.
        facebookBanner =  new com.facebook.ads.AdView(this,"YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(facebookBanner);
        facebookBanner.loadAd();
        facebookBanner.setAdListener(new AdListener() {

            // An error leaves facebookLoaded false, so only an AdMob load can change banner
            // visibility afterwards.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                facebookLoaded = true;
                updateBannerVisibility();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

    }

    // Shows the banner of whichever network loaded first and keeps it
    public void updateBannerVisibility() {

        // Trace: if Facebook loads first, facebookShown becomes true, and a later AdMob load hits
        // this branch again because admobShown is still false, so AdMob stays hidden. If AdMob
        // loads first, admobShown blocks this branch on the later Facebook load, and the second
        // branch keeps AdMob visible.
        if(facebookLoaded && !admobShown) {
            bannerContainer.setVisibility(View.VISIBLE);
            adMobBanner.setVisibility(View.GONE);
            facebookShown = true;

        } else if(admobLoaded && !facebookShown) {
            bannerContainer.setVisibility(View.GONE);
            adMobBanner.setVisibility(View.VISIBLE);
            admobShown = true;

        }
    }
    /**
     * Toggles the two views so that after each call exactly one of bglayer and recyclerViewHolder
     * is visible.
     */
    public final void updateEmptyState() {
        // The background layer shows when there is no adapter yet or it has no items.
        if (adapter==null||adapter.getItemCount()==0){
            findViewById(R.id.bglayer).setVisibility(View.VISIBLE);
            findViewById(R.id.recyclerViewHolder).setVisibility(View.GONE);
        }else{
            findViewById(R.id.bglayer).setVisibility(View.GONE);
            findViewById(R.id.recyclerViewHolder).setVisibility(View.VISIBLE);
        }
    }
}
