/*
 * Stand-in for the splash screen library com.rbddevs.splashy, which no registry here serves: shows
 * the logo, title, subtitle and a progress spinner from the starting intent's extras on the given
 * background, then finishes after "time" milliseconds.
 */
package com.rbddevs.splashy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SplashyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("full_screen", false)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(intent.getIntExtra("background_image", 0));

        ImageView logo = new ImageView(this);
        logo.setImageResource(intent.getIntExtra("logo", 0));
        layout.addView(logo);

        int textColor = Color.parseColor(intent.getStringExtra("title_color_value"));
        addText(layout, intent.getStringExtra("title"), textColor, 28);
        addText(layout, intent.getStringExtra("subtitle"), textColor, 18);

        ProgressBar progress = new ProgressBar(this);
        progress.setIndeterminateTintList(ColorStateList.valueOf(getColor(intent.getIntExtra("progress_color", 0))));
        layout.addView(progress);

        setContentView(layout);
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, intent.getLongExtra("time", 0));
    }

    private void addText(LinearLayout layout, String text, int color, float size) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        layout.addView(view);
    }
}
