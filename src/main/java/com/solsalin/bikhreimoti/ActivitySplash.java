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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scheduling only on first creation stops a recreated splash from launching a second home
        // screen.
        if (savedInstanceState == null /*first time only*/) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_splash);

            new Handler().postDelayed(new Runnable() {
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
    }
}
