/*
 * Checks which of the home screen's three ad views wins for a given JSON config served at
 * /ads.json. Each case serves a config, starts the home screen, waits until one view is visible
 * and checks it. A tap on a custom image or animation must open the lead URL and log a click
 * event, while a missing or incomplete config falls back to the banner with an ad request.
 */
package com.solsalin.bikhreimoti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

public class AdsTest extends AppTest {
    /**
     * Nothing is fetched from this address; it is only compared with the data of the intent a tap
     * starts.
     */
    private static final String LEAD = "https://lead.example/offer";

    /** Starts the home screen on the given ads config and waits until it is applied. */
    private ActivityHome startWithConfig(String json) {
        if (json != null) {
            serve("/ads.json", json);
        }
        ActivityHome home = startHome();
        // Both checks are needed: the request proves the config was fetched, and the visible view
        // proves the answer was acted on.
        await(() -> requested.contains("/ads.json") && visibleAd(home) != null);
        return home;
    }

    /**
     * The closing brace is left off so callers can append fields: flags(true, false, false, false)
     * + "}" gives
     * {"showAdmobAd":true,"showInterstitialAd":false,"showCustomAd":false,"showLottieAnimation":false}.
     */
    private static String flags(boolean admob, boolean interstitial, boolean custom, boolean lottie) {
        return "{\"showAdmobAd\":" + admob + ",\"showInterstitialAd\":" + interstitial
                + ",\"showCustomAd\":" + custom + ",\"showLottieAnimation\":" + lottie;
    }

    private static void assertTapOpensLead(ActivityHome home, View ad, String event) {
        ad.performClick();
        Intent browse = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse(LEAD), browse.getData());
        // This reads the first analytics log, so the tap must be the first event logged in the
        // test.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("event: " + event + " "));
    }

    @Test
    public void bannerIsShownAndRequested() {
        ActivityHome home = startWithConfig(flags(true, false, false, false) + "}");
        AdView banner = home.findViewById(R.id.adView);
        assertEquals(banner, visibleAd(home));
        assertNotNull(banner.getAdRequest());
    }

    @Test
    public void interstitialIsShownAsSoonAsItLoads() {
        // The test starts the screen directly because it waits for the interstitial, not for a
        // visible ad view.
        serve("/ads.json", flags(true, true, false, false) + "}");
        ActivityHome home = startHome();
        await(() -> home.mInterstitialAd != null);
        assertTrue(home.mInterstitialAd.isShown());
        assertNull(((AdView) home.findViewById(R.id.adView)).getAdRequest());
    }

    @Test
    public void customImageAdIsLoadedAndOpensTheLead() throws Exception {
        // Any readable PNG will do, so one of the app's own drawables is served.
        served.put("/ad.png", Files.readAllBytes(Paths.get("src/main/res/drawable/img_correct.png")));
        ActivityHome home = startWithConfig(flags(false, false, true, false)
                + ",\"imageURL\":\"" + base + "/ad.png\",\"leadGenerationURL\":\"" + LEAD + "\"}");
        View image = home.findViewById(R.id.iv_custom_ad);
        assertEquals(image, visibleAd(home));
        await(() -> requested.contains("/ad.png"));
        assertTapOpensLead(home, image, "image_ad_click");
    }

    @Test
    public void lottieAnimationWinsAndOpensTheLead() {
        serve("/anim.json", "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}");
        // The banner, the image and the animation are all enabled, and the image URL points at a
        // path that answers 404, yet the animation must be the view shown.
        ActivityHome home = startWithConfig(flags(true, false, true, true)
                + ",\"imageURL\":\"" + base + "/none.png\",\"animationURL\":\"" + base + "/anim.json\""
                + ",\"leadGenerationURL\":\"" + LEAD + "\"}");
        View animation = home.findViewById(R.id.animationView);
        assertEquals(animation, visibleAd(home));
        await(() -> requested.contains("/anim.json"));
        assertTapOpensLead(home, animation, "animation_ad_click");
    }

    @Test
    public void noAnswerOrNoFlagsFallsBackToTheBanner() {
        // A null config serves nothing, so /ads.json answers 404. The second start sends a config
        // that has no flags other than showAdmobAd.
        ActivityHome home = startWithConfig(null);
        assertNotNull(((AdView) visibleAd(home)).getAdRequest());

        home = startWithConfig("{\"showAdmobAd\":false}");
        assertNotNull(((AdView) visibleAd(home)).getAdRequest());
    }
}
