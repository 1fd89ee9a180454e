/*
 * Click handler that passes the fixed bank service message address to openWithAd on the
 * DashBoardPage it was given at construction.
 */
package app.listeners;

import android.view.View;

import com.torlarex.dharani.DashBoardPage;

public final class BankServiceClickListener implements View.OnClickListener {
    public final DashBoardPage dashboard;

    public BankServiceClickListener(DashBoardPage dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        dashboard.openWithAd("https://dharani.telangana.gov.in/BankServiceMessage");
    }
}
