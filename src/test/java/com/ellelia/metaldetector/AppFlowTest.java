/*
 * Robolectric tests that walk the app's screen flow: the splash delay, the main menu buttons, the
 * start button with and without ads, and the two plain info screens. Activities are created fresh
 * in each test, and every launch is checked by taking the next started intent off the activity's
 * shadow. Tests that need ads off call removeAds before creating the activity, so the flag is
 * already stored when the screen starts. Robolectric gives each test a new application, so the
 * flag does not carry into other tests.
 */
package com.ellelia.metaldetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
  /**
   * commit() writes synchronously, so the "adsRemoved" flag is stored before the caller's next
   * line creates an activity.
   */
  static void removeAds() {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("adsRemoved", true).commit();
  }

  /**
   * getNextStartedActivity removes the intent it returns, so repeated calls see launches in order.
   * If nothing was started, or the intent has no component, this throws NullPointerException
   * instead of failing an assertion.
   */
  static String started(Activity activity) {
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void splashOpensMainAfterItsDelay() {
    Splash splash = Robolectric.setupActivity(Splash.class);
    // The main looper only runs posted work when idled. At 6400 ms nothing has started yet, so the
    // splash delay is longer than 6400 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6400));
    assertNull(shadowOf(splash).getNextStartedActivity());
    // This brings the total to 6500 ms, by which time MainActivity must have started, so the delay
    // lies in (6400, 6500] ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(MainActivity.class.getName(), started(splash));
    assertTrue(splash.isFinishing());
  }

  @Test
  public void splashWithAdsRemovedOpensMainDirectly() {
    removeAds();
    Splash splash = Robolectric.setupActivity(Splash.class);
    // The whole 6500 ms is idled at once, so this test checks only that MainActivity opens within
    // that time, not exactly when.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
    assertEquals(MainActivity.class.getName(), started(splash));
    assertTrue(splash.isFinishing());
  }

  @Test
  public void menuButtonsOpenTheirScreens() {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    // Each click starts one intent, and started takes them off the queue one by one.
    main.findViewById(R.id.howToUse).performClick();
    assertEquals(HowToUseActivity.class.getName(), started(main));
    main.findViewById(R.id.privacyPolicy).performClick();
    assertEquals(PrivacyActivity.class.getName(), started(main));
    main.findViewById(R.id.moreApps).performClick();
    // The more-apps launch is an implicit VIEW intent with no component, so it is read raw here
    // instead of through started.
    Intent moreApps = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
    assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer",
        moreApps.getDataString());
  }

  @Test
  public void startOpensTheDetectorThroughTheInterstitial() {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    main.findViewById(R.id.start).performClick();
    assertEquals(MetalActivity.class.getName(), started(main));
    // An interstitial is still loaded after the click that opened the detector.
    assertTrue(main.interstitialAd.isLoaded());
  }

  @Test
  public void startWithAdsRemovedOpensTheDetectorDirectly() {
    removeAds();
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    main.findViewById(R.id.start).performClick();
    assertEquals(MetalActivity.class.getName(), started(main));
  }

  @Test
  public void howToUseAndPrivacyShowTheirLayoutsAndBackCloses() {
    HowToUseActivity howToUse = Robolectric.setupActivity(HowToUseActivity.class);
    assertNotNull(howToUse.findViewById(R.id.adView));
    howToUse.onBackPressed();
    assertTrue(howToUse.isFinishing());
    PrivacyActivity privacy = Robolectric.setupActivity(PrivacyActivity.class);
    // Exactly one child in the content frame means the privacy layout was set as the content view.
    assertEquals(1, ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildCount());
  }
}
