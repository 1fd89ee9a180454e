/*
 * Full-screen ad callback for the dashboard. When the user dismisses the ad, it opens MainActivity
 * with the chosen address, then clears and reloads the dashboard's interstitial ad. If the ad
 * fails to show, it only clears the ad reference and opens no page.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torlarex.dharani.DashBoardPage;
import com.torlarex.dharani.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class DashboardAdCallback extends FullScreenContentCallback {
    public final DashBoardPage dashboard;
    /**
     * The address forwarded to MainActivity in the intent extras under the key mURL.
     */
    public final String url;

    public DashboardAdCallback(DashBoardPage dashboard, String url) {
        this.dashboard = dashboard;
        this.url = url;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        Log.d(dashboard.logTag, "Ad was dismissed.");
        Intent intent = new Intent(dashboard, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mURL", url);
        intent.putExtras(bundle);
        dashboard.startActivity(intent);
        // The used ad is cleared before a new one is requested, so the next click cannot reuse a
        // shown ad.
        dashboard.interstitialAd = null;
        dashboard.loadInterstitialAd();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        Log.d(dashboard.logTag, "Ad failed to show.");
        // Unlike the dismiss path, this one starts no activity and does not request a new ad.
        dashboard.interstitialAd = null;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Called when the ad is shown.
        Log.d(dashboard.logTag, "Ad showed fullscreen content.");
    }
}
