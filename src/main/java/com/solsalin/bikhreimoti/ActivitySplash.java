package com.solsalin.bikhreimoti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class ActivitySplash extends Activity {

    /**
     * Delay in milliseconds before the home screen opens.
     */
    private static final int SPLASH_DISPLAY_TIME = 2000; /* 2 secs */

    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each creation, a recreation too, shows the splash and schedules the home screen; the
        // schedule of a destroyed splash is dropped in onDestroy, so only one home screen opens.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                //load main activity
                Intent intent = new Intent();
                intent.setClass(ActivitySplash.this, ActivityHome.class);
                startActivity(intent);
                // finish removes the splash from the back stack. The transition override must
                // come right after it to apply the fade.
                finish();
                overridePendingTransition(R.anim.activityfadein, R.anim.splashfadeout);
            }
        }, SPLASH_DISPLAY_TIME);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
