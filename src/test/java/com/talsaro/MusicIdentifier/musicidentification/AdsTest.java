/*
 * Checks the consent and native ad flow under Robolectric. The first start asks and stores the
 * answer, and a kept status skips the question. AdLoadedListener keeps only the newest ad and
 * tells the waiting screen once, and the history screen shows one of its two banners. AppTest
 * resets the static ad state before each test, and idleUntil drives the main looper while
 * asynchronous work finishes.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.talsaro.MusicIdentifier.musicidentification.Tools.HistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdLoadedListener;
import app.ads.AdState;
import app.ads.prefs.ConsentPrefs;

public class AdsTest extends AppTest {

    MainActivity start() {
        // setup runs create, start and resume, so the consent request in onCreate has been made
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstStartAsksAndTheChoiceLoadsTheNativeAd() throws Exception {
        final MainActivity main = start();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button is the non-personalised answer in showConsentForm, hence the 0 and
        // NON_PERSONALIZED checks below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> main.adSlot.getVisibility() == View.VISIBLE);
        assertEquals("1", ConsentPrefs.get("consentAsked", main));
        assertEquals("0", ConsentPrefs.get("adsPerso", main));
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(main).getConsentStatus());
        assertEquals("Sponsored", main.adSlot.getText().toString());
    }

    @Test
    public void aKeptChoiceIsStoredAndAdsLoadWithoutAsking() throws Exception {
        for (ConsentStatus status : new ConsentStatus[]{ConsentStatus.PERSONALIZED, ConsentStatus.NON_PERSONALIZED}) {
            ConsentInformation.getInstance(app).setConsentStatus(status);
            // The cached ad is cleared each round so loadAds registers the new screen instead of
            // reusing the previous round's ad, which keeps the visibility wait meaningful.
            AdState.nativeAd = null;
            final MainActivity main = start();
            idleUntil(() -> main.adSlot.getVisibility() == View.VISIBLE);
            assertEquals(status == ConsentStatus.PERSONALIZED ? "1" : "0", ConsentPrefs.get("adsPerso", app));
            assertEquals("1", ConsentPrefs.get("consentAsked", app));
        }
        // No dialog in either round shows that a stored status bypasses the question.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewAdReplacesTheOldAndTheWaitingScreenIsToldOnce() {
        final List<UnifiedNativeAd> told = new ArrayList<>();
        AdState.nativeAdListener = told::add;
        UnifiedNativeAd first = new UnifiedNativeAd("first");
        UnifiedNativeAd second = new UnifiedNativeAd("second");
        // The second load destroys the first ad and takes its place in AdState; the listener, used
        // up by the first delivery, is not told again.
        new AdLoadedListener().onUnifiedNativeAdLoaded(first);
        new AdLoadedListener().onUnifiedNativeAdLoaded(second);
        assertTrue(first.destroyed);
        assertSame(second, AdState.nativeAd);
        assertEquals(1, told.size());
        assertSame(first, told.get(0));
    }

    @Test
    public void historyShowsOneBanner() throws Exception {
        final HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Waits until both banners have finished loading, so the result does not depend on which
        // one answered first.
        idleUntil(() -> history.facebookLoaded && history.admobLoaded);
        View facebook = history.findViewById(R.id.banner_container);
        View admob = history.findViewById(R.id.banner_admob);
        assertNotEquals(facebook.getVisibility(), admob.getVisibility());
        assertEquals(View.VISIBLE, facebook.getVisibility());
    }
}
