/*
 * Shows the how-to-use screen with a banner and an interstitial ad, and skips the banner and the
 * back-press ad when the "adsRemoved" preference is true. onCreate loads the banner and prepares
 * the interstitial. onBackPressed then shows the interstitial if it has finished loading, and the
 * ad's close callback finishes the screen. Leaving therefore takes either one back press, or a
 * back press followed by closing the ad.
 */
package com.ellelia.metaldetector;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class HowToUseActivity extends AppCompatActivity {
  InterstitialAd interstitialAd;

  public void requestAd()
  {
    AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
        .build();

    // loadAd is asynchronous, so isLoaded in onBackPressed stays false until this request
    // completes, and an early back press leaves without an ad.
    interstitialAd.loadAd(adRequest);
  }

  @Override
  public void onBackPressed() {
    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("adsRemoved", false)) {
//ads remove
      super.onBackPressed();
    } else if (interstitialAd.isLoaded()) {
      interstitialAd.show();
    } else {
      super.onBackPressed();
    }

  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_how_to_use);
    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("adsRemoved", false)) {

      AdView mAdView = findViewById(R.id.adView);
      AdRequest adRequest = new AdRequest.Builder().build();
      mAdView.loadAd(adRequest);

    }
    interstitialAd = new InterstitialAd(getApplicationContext());
    interstitialAd.setAdUnitId(getString(R.string.inter));

    interstitialAd.setAdListener(new AdListener() {

      @Override
      public void onAdClosed() {
        // Completes the exit that the back press handed to the ad; passing 0, 0 turns off the exit
        // animation, and the reload keeps an ad ready while the activity is still finishing.
        finish();
        overridePendingTransition(0, 0);
        requestAd();
      }

    });
    requestAd();

  }
}
