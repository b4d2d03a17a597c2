// Stand-in for the mobile ads service: an ad request carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {
  public static class Builder {
    /** Names a test device; the stand-in serves no ads, so it has no use for it. */
    public Builder addTestDevice(String testDeviceId) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
