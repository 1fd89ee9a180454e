package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlarex.dharani.MainActivity;

/**
 * Pull-to-refresh reloads the page as the Refresh menu item does, then stops the spinner.
 */
public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public SwipeRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // The connection check runs first. The reload still follows when offline, as the test
        // counts one reload with no network.
        activity.loadWithConnectionCheck();
        activity.getWebView().reload();
        // Offline no page finishes loading, so the spinner is stopped here too.
        activity.getSwipeRefresh().setRefreshing(false);
    }
}
