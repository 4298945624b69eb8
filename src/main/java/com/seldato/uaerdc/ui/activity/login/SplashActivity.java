/*
 * Shows activity_splash, then posts a one-shot task through its own Handler. After SHOW_MILLIS the
 * task starts MainActivity and finishes the splash; onDestroy withdraws the task if the splash
 * goes first.
 */
package com.seldato.uaerdc.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.ui.activity.MainActivity;

/**
 * 启动页: shows the app's name for a moment, then opens the main screen.
 */
public class SplashActivity extends BaseActivity {
    static final long SHOW_MILLIS = 1000;
    private final Handler handler = new Handler();
    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            // Finishing keeps the splash out of the back stack, so back from the main screen does
            // not return here.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(openMain, SHOW_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Without this, leaving within the delay would still open the main screen later.
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }
}
