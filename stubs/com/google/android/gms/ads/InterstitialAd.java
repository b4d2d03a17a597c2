// Stand-in for the mobile ads service: a load makes an ad ready, and a shown ad closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
  private AdListener adListener;
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest adRequest) {
    // This loads instantly and never fails, whereas the library loads asynchronously and can fail.
    loaded = true;
  }

  /** Whether an ad is loaded. */
  public boolean isLoaded() {
    return loaded;
  }

  /** Shows the loaded ad; with nothing to show, it closes at once. */
  public void show() {
    if (loaded) {
      loaded = false;
      if (adListener != null) {
        adListener.onAdClosed();
      }
    }
  }
}
