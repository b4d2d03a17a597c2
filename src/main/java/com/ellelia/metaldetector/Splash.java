/*
 * Splash screen that waits splashDelay milliseconds, then either shows an interstitial or opens
 * MainActivity, and finishes itself in both cases. When the ad is shown, MainActivity is started
 * from the ad's close callback, so the user reaches the home screen after dismissing the ad. Any
 * pending delayed work is cancelled in onDestroy.
 */
package com.ellelia.metaldetector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends Activity {

  ImageView logoImage;
  /**
   * 6500 ms, about six and a half seconds before the ad or the home screen appears.
   */
  private static int splashDelay = 6500;
  InterstitialAd interstitialAd;
  Handler handler = new Handler();

  private void launchMain() {
    Intent i = new Intent(this, MainActivity.class);
    startActivity(i);
    overridePendingTransition(0, 0);

  }

  public void requestAd()
  {
    AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
        .build();

    interstitialAd.loadAd(adRequest);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getString(R.string.splashAd));
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);
    // Closing the ad requests another one and then opens the home screen; this callback is the
    // only route to MainActivity when the ad was shown.
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {

        requestAd();
        launchMain();
      }
    });
    logoImage = findViewById(R.id.imgLogo);
    logoImage.requestLayout();
   requestAd();

    handler.postDelayed(new Runnable() {

      @Override
      public void run() {

        //show the ad after delay

        if (!PreferenceManager.getDefaultSharedPreferences(Splash.this)
            .getBoolean("adsRemoved", false)) {

          // Falling back to launchMain when the ad hasn't loaded means the splash always leads
          // somewhere before it finishes.
          if (interstitialAd.isLoaded()) {
            Log.v("ho gya load ad", "yeh ho gya ad load");
            interstitialAd.show();
          } else {
           launchMain();
          }

        }

       else{
          launchMain();
        }


        //Finish

        finish();

      }
    }, splashDelay);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the pending runnable, so leaving the splash early does not open MainActivity later.
    handler.removeCallbacksAndMessages(null);
  }
}
