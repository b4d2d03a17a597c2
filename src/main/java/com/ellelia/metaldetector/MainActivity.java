/*
 * Home screen whose button handlers open the how-to-use, privacy and detector screens and the
 * developer's store page. Each in-app handler stores its target in the shared intent field, and
 * the interstitial's close callback starts whatever that field holds. This lets startMetal show
 * the ad first and still reach MetalActivity afterwards. The ad is skipped when "adsRemoved" is
 * true or when it hasn't loaded yet, and the rating dialog is rebuilt on every resume.
 */
package com.ellelia.metaldetector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rating.dialog.library.RatingDialogBuilder;

public class MainActivity extends AppCompatActivity {
  /**
   * Last navigation target, read by the interstitial close callback, so it must be set before the
   * ad is shown.
   */
  Intent intent;
  InterstitialAd interstitialAd;

  public void howToUse(View view) {
    intent = new Intent(this, HowToUseActivity.class);
    startActivity(intent);
  }

  public void requestAd() {
    AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
        .build();

    interstitialAd.loadAd(adRequest);
  }

  public void showRatingDialog() {

    // Built again on every onResume; the rating library is given a 5.0 threshold and a session
    // count of 6, and the feedback listener only shows a thank-you toast.
    new RatingDialogBuilder(this)

        .ratingThreshold(5.0f)
        .sessionCount(6)
        .feedbackListener(new RatingDialogBuilder.FeedbackListener() {
          @Override public void onFeedback(String feedback) {
            Toast.makeText(MainActivity.this, "Thanks, Your feedback has been recorded!", Toast.LENGTH_SHORT).show();
          }
        })
        .build()
        .show();

  }

  public void moreApps(View view) {
    String url = "https://play.google.com/store/apps/developer?id=Example+Developer";
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse(url));
    startActivity(i);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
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
        // Launches the intent that startMetal saved just before calling show, then requests a
        // fresh ad so a later tap can show one.
        startActivity(intent);
        overridePendingTransition(0, 0);
        requestAd();
      }
    });
    requestAd();
  }

  @Override
  protected void onResume() {
    super.onResume();
    showRatingDialog();
  }

  public void privacyPolicy(View view) {
    intent = new Intent(this, PrivacyActivity.class);
    startActivity(intent);
  }

  public void startMetal(View view) {
    intent = new Intent(this, MetalActivity.class);
    // The intent is assigned before this check so that every branch, including the ad's close
    // callback, opens MetalActivity.
    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("adsRemoved", false)) {
      startActivity(intent);
    } else if (interstitialAd.isLoaded()) {
      interstitialAd.show();
    } else {

      startActivity(intent);
    }
  }
}
