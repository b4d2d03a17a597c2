// Stand-in for the mobile ads service: the callbacks of an interstitial.
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the library's AdListener also has load, failure and open callbacks.
 */
public abstract class AdListener {
  /** Called when the shown ad is closed. */
  public void onAdClosed() {
  }
}
