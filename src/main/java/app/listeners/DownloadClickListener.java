/*
 * Click handler that gives openWithAd on the held DashBoardPage the fixed download message
 * address, whatever view was clicked.
 */
package app.listeners;

import android.view.View;

import com.torlarex.dharani.DashBoardPage;

public final class DownloadClickListener implements View.OnClickListener {
    public final DashBoardPage dashboard;

    public DownloadClickListener(DashBoardPage dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.openWithAd("https://dharani.telangana.gov.in/DownloadMessage");
    }
}
