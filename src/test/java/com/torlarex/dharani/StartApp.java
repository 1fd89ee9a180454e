package com.torlarex.dharani;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric from the manifest's launcher intent and prints what the dashboard
 * shows. Outside the default test set: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Uses the manifest's launcher intent, so the activity starts with the action and
        // categories a home-screen tap would give.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torlarex.dharani");
        // setup() runs create, start, resume and visible, so the dashboard's views exist and are
        // attached before printing.
        DashBoardPage page = Robolectric.buildActivity(DashBoardPage.class, launcher).setup().get();
        print(page.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown() skips text in hidden views or under a hidden parent.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
