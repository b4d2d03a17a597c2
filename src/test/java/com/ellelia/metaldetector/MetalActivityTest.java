/*
 * Robolectric tests of the detector screen. They feed made-up magnetometer readings through the
 * shadow sensor manager and check the shown strength, axes, status, card colour and beep. They
 * also check that the mute choice is saved, the disclaimer behaves as expected, a device without
 * the sensor is handled, and back goes through the interstitial. JUnit builds a new instance for
 * each test, so the fields are fresh each time. The @Before step must run before any activity is
 * created, because the activity looks up the sensor and the beep sound when it starts.
 */
package com.ellelia.metaldetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MetalActivityTest {
  /**
   * Robolectric gives each test its own application, so the default preferences start empty in
   * every test.
   */
  Context context = RuntimeEnvironment.getApplication();
  SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
  ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
  Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

  @Before
  public void addMagnetometerAndBeep() {
    sensors.addSensor(magnetometer);
    // The shadow MediaPlayer can only prepare sources registered here. The sound is registered
    // under the android.resource URI of R.raw.beep, with a 250 ms duration and no preparation
    // delay.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
        "android.resource://" + context.getPackageName() + "/" + R.raw.beep), new ShadowMediaPlayer.MediaInfo(250, 0));
  }

  void read(float x, float y, float z) {
    // The event goes out synchronously to every registered listener, so the views have already
    // changed by the next assertion.
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {x, y, z}).build());
  }

  static int icon(MetalActivity metal) {
    // getCreatedFromResId tells which drawable resource the button background was loaded from.
    return shadowOf(metal.soundButton.getBackground()).getCreatedFromResId();
  }

  @Test
  public void readingsShowStrengthAxesAndDetection() {
    ActivityController<MetalActivity> controller = Robolectric.buildActivity(MetalActivity.class).setup();
    MetalActivity metal = controller.get();
    // sqrt(30² + 40² + 0²) = 50, so the strength shows "50 µT". The axes show as whole numbers,
    // and 50 µT stays in the searching state.
    read(30, 40, 0);
    assertEquals("50 \u00B5T", metal.strengthText.getText().toString());
    assertEquals("30 40 0", metal.xValueText.getText() + " " + metal.yValueText.getText() + " " + metal.zValueText.getText());
    assertEquals("Searching...", metal.statusText.getText().toString());
    assertEquals(Color.WHITE, metal.cardView.getCardBackgroundColor().getDefaultColor());
    // A magnitude of 58.5 µT counts as a detection, so the detection level is above 50 and no
    // higher than 58.5.
    read(0, 0, 58.5f);
    assertEquals("Metal Detected", metal.statusText.getText().toString());
    assertEquals(Color.RED, metal.cardView.getCardBackgroundColor().getDefaultColor());
    assertTrue(metal.beepPlayer.isPlaying());
    // A delta of 0 requires the volume to be exactly 0.4.
    assertEquals(0.4f, shadowOf(metal.beepPlayer).getLeftVolume(), 0f);
    // Pausing must unregister the listener and resuming must register it again, so the sensor is
    // not read while the screen is hidden.
    controller.pause();
    assertFalse(sensors.hasListener(metal, magnetometer));
    controller.resume();
    assertTrue(sensors.hasListener(metal, magnetometer));
  }

  @Test
  public void soundButtonMutesTheBeepAndKeepsItsIcon() {
    MetalActivity metal = Robolectric.setupActivity(MetalActivity.class);
    assertEquals(R.drawable.ic_volume_up_black_24dp, icon(metal));
    metal.soundButton.performClick();
    // The default is false, so true proves the key was actually written.
    assertTrue(preferences.getBoolean("mutekey", false));
    assertEquals(R.drawable.ic_volume_off_black_24dp, icon(metal));
    // A 60 µT reading would detect metal, but while muted the beep must not start.
    read(60, 0, 0);
    assertFalse(metal.beepPlayer.isPlaying());
    // A second activity reads the saved mute flag at start, so it opens with the muted icon.
    assertEquals(R.drawable.ic_volume_off_black_24dp, icon(Robolectric.setupActivity(MetalActivity.class)));
    metal.soundButton.performClick();
    // The default is true here, so false proves a stored false, not a missing key.
    assertFalse(preferences.getBoolean("mutekey", true));
    assertEquals(R.drawable.ic_volume_up_black_24dp, icon(metal));
  }

  @Test
  public void disclaimerShowsUntilAgreed() {
    Robolectric.setupActivity(MetalActivity.class);
    AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
    // Not cancelable means back or an outside touch cannot dismiss the disclaimer; only a button
    // can.
    assertFalse(shadowOf(disclaimer).isCancelable());
    disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idling runs work the click posted, so the "agree" value is saved before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("agreed", preferences.getString("agree", null));
    // If the shown-dialog count is unchanged after creating a second activity, the disclaimer was
    // not shown again once "agree" holds "agreed".
    int shown = ShadowDialog.getShownDialogs().size();
    Robolectric.setupActivity(MetalActivity.class);
    assertEquals(shown, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void withoutMagnetometerTheScreenCloses() {
    // The sensor is removed before the activity exists, so its startup check finds no
    // magnetometer.
    sensors.removeSensor(magnetometer);
    MetalActivity metal = Robolectric.setupActivity(MetalActivity.class);
    assertEquals("Your device doesn't have Magnetometer Sensor!", ShadowToast.getTextOfLatestToast());
    assertTrue(metal.isFinishing());
  }

  @Test
  public void backClosesTheDetectorThroughTheInterstitial() {
    MetalActivity metal = Robolectric.setupActivity(MetalActivity.class);
    assertTrue(metal.interstitialAd.isLoaded());
    // With the stub ad, show() clears the loaded flag and calls onAdClosed at once. So a cleared
    // flag plus a finishing activity shows that back went through the ad.
    metal.onBackPressed();
    assertFalse(metal.interstitialAd.isLoaded());
    assertTrue(metal.isFinishing());
  }
}
