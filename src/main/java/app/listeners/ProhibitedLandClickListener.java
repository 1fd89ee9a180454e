/*
 * Click handler that passes the fixed prohibited land message address to openWithAd on the
 * DashBoardPage supplied at construction.
 */
package app.listeners;

import android.view.View;

import com.torlarex.dharani.DashBoardPage;

public final class ProhibitedLandClickListener implements View.OnClickListener {
    public final DashBoardPage dashboard;

    public ProhibitedLandClickListener(DashBoardPage dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.openWithAd("https://dharani.telangana.gov.in/ProhibitedLandMessage");
    }
}
