/*
 * Click handler that calls openWithAd on its DashBoardPage with the fixed online dashboard message
 * address, ignoring the view.
 */
package app.listeners;

import android.view.View;

import com.torlarex.dharani.DashBoardPage;

public final class OnlineDashClickListener implements View.OnClickListener {
    public final DashBoardPage dashboard;

    public OnlineDashClickListener(DashBoardPage dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.openWithAd("https://dharani.telangana.gov.in/OnlineDashMessage");
    }
}
