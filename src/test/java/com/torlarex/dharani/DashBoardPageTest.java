/*
 * Robolectric tests of the dashboard screen. Launching it starts a splash activity, shows ten
 * labelled tiles and a banner ad, and each tile starts MainActivity with a portal URL in the
 * "mURL" extra. An interstitial ad may show before that page opens. The helpers collect the tiles
 * in display order and read back the next started activity, so each test first drains the splash
 * intent before it checks any tile click.
 */
package com.torlarex.dharani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.rbddevs.splashy.SplashyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import databinding.DashBoardBinding;

@RunWith(RobolectricTestRunner.class)
public class DashBoardPageTest {
    private static final String PORTAL = "https://dharani.telangana.gov.in/";

    /** Starts the app from the manifest's launcher intent. */
    private static DashBoardPage launch() {
        // The launcher intent is the one declared for this package, so the activity starts with
        // the same intent a home screen would send.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torlarex.dharani");
        return Robolectric.buildActivity(DashBoardPage.class, launcher).setup().get();
    }

    private static Button[] tiles(DashBoardBinding b) {
        // The order matches the label and page arrays in the tests below, index for index.
        return new Button[]{b.im1, b.im2, b.im3, b.im4, b.im5, b.im6, b.im7, b.im8, b.im9, b.im10};
    }

    private static String openedUrl(DashBoardPage page) {
        Intent opened = shadowOf(page).getNextStartedActivity();
        // This fails unless the started activity is MainActivity; the page URL travels in the
        // "mURL" extra.
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("mURL");
    }

    @Test
    public void startShowsSplashThenTenLabelledTilesAndBanner() {
        DashBoardPage page = launch();
        // The splash is the first activity started, so it must be read off before any tile click
        // can be checked.
        Intent splash = shadowOf(page).getNextStartedActivity();
        assertEquals(SplashyActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(R.drawable.splash_icon, splash.getIntExtra("logo", 0));
        assertEquals("Telangana", splash.getStringExtra("title"));
        assertEquals("Dharani", splash.getStringExtra("subtitle"));
        assertEquals("#FFFFFF", splash.getStringExtra("title_color_value"));
        assertTrue(splash.getBooleanExtra("full_screen", false));
        assertEquals(3500L, splash.getLongExtra("time", 0));

        String[] labels = {"Land Details", "Market Value", "Prohibited Land", "EC Details", "E-Challan",
                "Downloads", "Online Dashboard", "Cadastral", "Bank Service", "Registered Documents"};
        Button[] tiles = tiles(page.getMBinding());
        for (int i = 0; i < tiles.length; i++) {
            assertTrue(tiles[i].isShown());
            assertEquals(labels[i], tiles[i].getText().toString());
        }
        LinearLayout banner = page.findViewById(R.id.banner_AdView);
        AdView adView = (AdView) banner.getChildAt(0);
        assertEquals(page.getString(R.string.banner_ad_unit_id), adView.getAdUnitId());
        // A non-null background is the sign here that the banner finished loading.
        assertNotNull("the loaded banner shows", adView.getBackground());
    }

    @Test
    public void eachTileOpensItsService() {
        DashBoardPage page = launch();
        shadowOf(page).getNextStartedActivity();
        String[] pages = {"LandDetMessage", "viewMarketMessage", "ProhibitedLandMessage", "ECDetMessage",
                "eChallanAppMessage", "DownloadMessage", "OnlineDashMessage", "CadstralMessage",
                "BankServiceMessage", "RegDocMessage"};
        Button[] tiles = tiles(page.getMBinding());
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].performClick();
            // Each URL is the portal root plus the page name; for example, the first tile gives
            // PORTAL + "LandDetMessage".
            assertEquals(PORTAL + pages[i], openedUrl(page));
        }
    }

    @Test
    public void loadedInterstitialShowsBeforeThePageAndIsReplaced() {
        DashBoardPage page = launch();
        shadowOf(page).getNextStartedActivity();
        // No interstitial exists until the first tile tap starts a load.
        assertNull(page.interstitialAd);

        page.getMBinding().im1.performClick();
        // With nothing loaded, the page opens at once and the same tap starts an ad load.
        assertEquals("no ad yet: the page opens at once", PORTAL + "LandDetMessage", openedUrl(page));
        InterstitialAd first = page.interstitialAd;
        assertNotNull("a load started", first);

        page.getMBinding().im2.performClick();
        // Now that an ad is loaded, the second tap shows it and opens the page only when the ad is
        // dismissed; a new load then replaces the used ad.
        assertEquals("opened on dismissal", PORTAL + "viewMarketMessage", openedUrl(page));
        assertNotNull(page.interstitialAd);
        assertNotSame("a fresh ad is loaded", first, page.interstitialAd);

        // Putting back the already used ad makes the next show fail. The field is then cleared and
        // no page opens.
        page.interstitialAd = first;
        page.getMBinding().im3.performClick();
        assertNull("an ad that fails to show is cleared", page.interstitialAd);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void failedLoadLetsTheNextTapOpenAtOnceAndLoadAgain() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the interstitial load fails, so the ad field stays null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DashBoardPage page = launch();
        shadowOf(page).getNextStartedActivity();

        page.getMBinding().im5.performClick();
        assertEquals(PORTAL + "eChallanAppMessage", openedUrl(page));
        assertNull(page.interstitialAd);
        // adLoading being false means the next tap may start a fresh load.
        assertFalse(page.getAdLoading());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        page.getMBinding().im5.performClick();
        assertEquals(PORTAL + "eChallanAppMessage", openedUrl(page));
        // Back online, the tap still opens the page at once, and the new load fills the ad field.
        assertNotNull(page.interstitialAd);
    }
}
