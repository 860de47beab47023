/*
 * Runs the launch screen, which shows a full-screen interstitial ad and then hands over to
 * MainActivity. onCreate starts a 3250 ms timer that clears `locked` and begins loading the ad at
 * the same moment. An ad that loads before the timer ends is held back by `recursive`, which polls
 * until unlocked. Closing the ad, failing to load it, or the Facebook ad's dismissal all start
 * MainActivity and finish this screen. The static flags `isRunning` and `adCancelled`, kept by the
 * lifecycle callbacks, decide whether the ad may still be shown or whether onResume should skip
 * straight on.
 */
package com.evnera.anlamlisozler;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Splash extends AppCompatActivity implements InterstitialAdListener {



    /**
     * Static so the static showInterstitial can reach the ad without an instance.
     */
    static InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * The latest Splash instance, set in onCreate; the ad callbacks use it to launch MainActivity
     * and finish the screen.
     */
    public static Activity ac;
    /**
     * Set when back is pressed or the ad could not be shown; once true, onResume goes straight to
     * MainActivity. Being static, it keeps its value for later Splash instances in the same
     * process.
     */
    static
    boolean adCancelled;

    /**
     * True from onStart/onResume until onPause/onStop, so an ad is never shown over a screen the
     * user has left.
     */
    private static boolean isRunning;
    /**
     * Holds the ad back until the minimum splash time has passed.
     */
    boolean locked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            ac=this;

            // Minimum splash duration; an ad that loads earlier waits for this timer.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    locked = false;

                }
            }, 3250);


            // The load runs alongside the timer, so an ad that is ready early is shown once the
            // timer ends.
            showInterstitialAd();


    }

    // Polls until the splash lock is released, then shows the loaded ad
    private void recursive() {
        if (!locked){
            showInterstitial();
        }
        else {

            // Re-checks every 300 ms. For example, with the ad loaded at 1000 ms, checks run at
            // 1300, 1600 and so on; 3100 is still locked, so the ad shows at 3400.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recursive();
                }
            }, 300);

        }

    }

    private void showInterstitialAd() {
            mInterstitialAd= new InterstitialAd(this);
            // Ad unit id comes from a string resource.
            mInterstitialAd.setAdUnitId(ac.getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                   // If the timer has already fired, show at once; otherwise wait through the
                   // polling loop.
                   if (!locked){
                       showInterstitial();
                   } else
                    {
                        recursive();
                    }

                }
                @Override
                public void onAdLeftApplication() {
                }
                @Override
                public void onAdOpened() {
                }
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // NEW_TASK is required because the intent is started through the stored
                    // activity reference. finish() keeps back from returning to the splash.
                    Intent i = new Intent(ac, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ac.startActivity(i);
                    ac.finish();
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load skips the ad entirely, possibly before the 3250 ms timer ends.
                    Intent i = new Intent(ac, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ac.startActivity(i);
                    ac.finish();
                }
            });
    }
    /**
     * Loads the Facebook ad with this activity as listener. Its onAdLoaded shows the ad
     * immediately, with no lock check; dismissal opens MainActivity, and an error starts the other
     * ad's load.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();

    }
    @Override
    public void onError(Ad ad, AdError adError) {
       showInterstitialAd();
    }
    @Override
    public void onAdLoaded(Ad ad) {
        // Only shows when the ad reports it is loaded.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }
    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent i = new Intent(ac, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ac.startActivity(i);
        ac.finish();

    }
    @Override
    public void onLoggingImpression(Ad ad) {
    }
    @Override
    public void onAdClicked(Ad ad) {
    }
    /**
     * Does nothing if the ad is not loaded. If the app is in the background or the screen stopped,
     * it marks the ad cancelled instead; for example, after the user presses home during the
     * splash, onResume later forwards to MainActivity.
     */
    private static void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            if (isAppOnForeground(ac.getApplicationContext()) && !adCancelled && isRunning)
            {
                mInterstitialAd.show();
            } else
                adCancelled=true;
        }
    }

    @Override
    public void onBackPressed() {super.onBackPressed(); adCancelled=true;
    }

    @Override
    protected void onResume()
    {
        // Sets isRunning here too, so a showInterstitial call after a pause sees the screen as
        // active again.
        super.onResume(); isRunning = true;
        if (adCancelled)
        {
            Intent i = new Intent(ac, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ac.startActivity(i);
            ac.finish();
        }
    }

    /**
     * Scans the running processes for one whose name equals the package and whose importance is
     * FOREGROUND. A null process list counts as not in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onStart() {super.onStart(); isRunning=true; }
    @Override
    protected void onStop() {super.onStop(); isRunning=false;}
    @Override

    protected void onPause() {super.onPause(); isRunning=false;}

}
