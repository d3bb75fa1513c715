/*
 * Runs login on one background thread and, only if it succeeds, three loads in order. It then
 * returns to the main thread to grant the bonus and open MainActivity, or to show a failure toast.
 */
package com.pritatia.mperdiem.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pritatia.mperdiem.util.ApiHelper;

/**
 * The launcher: signs in and loads what the screens read, off the main thread, then opens
 * MainActivity.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean isLogin = ApiHelper.login();
                if (isLogin) {
                    ApiHelper.syncConfigurations();
                    ApiHelper.getfindShare();
                    ApiHelper.findCampaigns();
                }
                // UI work goes back to the main thread; isLogin is final so this runnable can
                // capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isLogin) {
                            ApiHelper.loginBonus();
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        } else {
                            Toast.makeText(SplashActivity.this, "Login failed, check your network and try again.", Toast.LENGTH_LONG).show();
                        }
                        // Finishing on success too means Back from MainActivity leaves the app
                        // rather than returning here.
                        finish();
                    }
                });
            }
        }).start();
    }
}
