/*
 * Click handler that chooses its action by kind. Kind 0 treats the activity as a DashBoardPage and
 * opens the ECDetMessage address through openWithAd. Any other kind treats it as a MainActivity
 * and calls its onButtonClick.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torlarex.dharani.DashBoardPage;
import com.torlarex.dharani.MainActivity;

public final class RouteClickListener implements View.OnClickListener {
    // 0: the activity is a DashBoardPage; any other value: a MainActivity
    public final int kind;
    public final AppCompatActivity activity;

    public RouteClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // This cast throws ClassCastException if kind 0 comes with an activity that is not
                // a DashBoardPage; the MainActivity cast below fails the same way.
                DashBoardPage dashboard = (DashBoardPage) activity;
                dashboard.openWithAd("https://dharani.telangana.gov.in/ECDetMessage");
                return;
            }
            default: {
                MainActivity main = (MainActivity) activity;
                main.onButtonClick();
                return;
            }
        }
    }
}
