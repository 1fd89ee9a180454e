/*
 * Inflates the dash_board layout with no parent and looks up its ten tile buttons once in the
 * constructor, so callers read them as plain fields. The static inflate method is the only way to
 * build one, and getRoot returns the inflated root for the activity to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.torlarex.dharani.R;

/**
 * View binding for the dash_board layout: its root and the ten service tiles.
 */
public final class DashBoardBinding {
    private final View rootView;
    public final Button im1, im2, im3, im4, im5, im6, im7, im8, im9, im10;

    private DashBoardBinding(View rootView) {
        this.rootView = rootView;
        im1 = rootView.findViewById(R.id.im1);
        im2 = rootView.findViewById(R.id.im2);
        im3 = rootView.findViewById(R.id.im3);
        im4 = rootView.findViewById(R.id.im4);
        im5 = rootView.findViewById(R.id.im5);
        im6 = rootView.findViewById(R.id.im6);
        im7 = rootView.findViewById(R.id.im7);
        im8 = rootView.findViewById(R.id.im8);
        im9 = rootView.findViewById(R.id.im9);
        im10 = rootView.findViewById(R.id.im10);
    }

    public static DashBoardBinding inflate(LayoutInflater inflater) {
        // A null parent with attach set to false leaves the root detached, so the caller must put
        // it on screen itself.
        return new DashBoardBinding(inflater.inflate(R.layout.dash_board, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
