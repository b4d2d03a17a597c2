/*
 * Turns magnetometer readings into a rough metal detector. onCreate wires the views, the mute
 * toggle and the ads, registers this activity as the magnetic-field listener, and picks the sound
 * icon from the saved mute state. onPause and onResume unregister and re-register the listener so
 * readings arrive only while the screen is active, and onDestroy releases the beep player. Each
 * reading in onSensorChanged updates the strength, axis and status views and beeps unless muted,
 * while onStart shows a one-time disclaimer that blocks the screen until accepted.
 */
package com.ellelia.metaldetector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MetalActivity extends AppCompatActivity implements SensorEventListener {
  Sensor magnetometer;
  SensorManager sensorManager;
  TextView strengthText, statusText, xValueText, yValueText, zValueText;
  /**
   * Field strength in microtesla computed from the three axes, overwritten on every reading.
   */
  Double magnitude;
  MediaPlayer beepPlayer;
  Float axisX, axisY, axisZ;
  CardView cardView;
  Button soundButton;
  InterstitialAd interstitialAd;

  public void requestAd() {
    AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
        .build();

    interstitialAd.loadAd(adRequest);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onBackPressed() {

    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("adsRemoved", false)) {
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
    setContentView(R.layout.activity_metal);
    strengthText = findViewById(R.id.textView);
    statusText = findViewById(R.id.textView2);
    xValueText = findViewById(R.id.valX);
    yValueText = findViewById(R.id.valY);
    zValueText = findViewById(R.id.valZ);
    beepPlayer = MediaPlayer.create(this, R.raw.beep);
    cardView = findViewById(R.id.card_view2);
    soundButton = findViewById(R.id.sound);
    // Flips the "mutekey" preference and swaps the icon to match; onSensorChanged reads the same
    // key on every reading, so the change applies to the next beep with no other state involved,
    // and commit writes it synchronously.
    soundButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

         if (
             !PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
             .getBoolean("mutekey", false) )
             {
               soundButton.setBackgroundResource(R.drawable.ic_volume_off_black_24dp);
               PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("mutekey", true).commit();

             }
         else
             {
               soundButton.setBackgroundResource(R.drawable.ic_volume_up_black_24dp);
               PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("mutekey", false).commit();

             }

      }
    });
    // check to load ad if ad bought is true or false
    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("adsRemoved", false)) {

      AdView mAdView = findViewById(R.id.adView);
      AdRequest adRequest = new AdRequest.Builder().build();
      mAdView.loadAd(adRequest);

    }

    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
      magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
      // The third argument is the requested sampling period in microseconds, so 1000 asks for a
      // reading about every millisecond, though the system may deliver them at another rate.
      sensorManager.registerListener(MetalActivity.this, magnetometer, 1000);
    } else {
      // Without a magnetometer there is nothing to measure, so the screen closes after the toast.
      Toast.makeText(this, "Your device doesn't have Magnetometer Sensor!", Toast.LENGTH_LONG).show();
      super.onBackPressed();
    }
    // Sets the initial icon from the stored preference so it matches the state the click handler
    // will toggle from.
    if (PreferenceManager.getDefaultSharedPreferences(
        getApplicationContext()).getBoolean("mutekey", false  )
        )
    {
      soundButton.setBackgroundResource(R.drawable.ic_volume_off_black_24dp);
    }
    else
      {
        soundButton.setBackgroundResource(R.drawable.ic_volume_up_black_24dp);
      }

    interstitialAd = new InterstitialAd(getApplicationContext());
    interstitialAd.setAdUnitId(getString(R.string.inter));
    interstitialAd.setAdListener(new AdListener() {

      @Override
      public void onAdClosed() {
        // Closing the ad completes the back press that showed it.
        finish();
        overridePendingTransition(0, 0);

      }
    });
    requestAd();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    sensorManager.unregisterListener(this);
    // The player is released only here, so it stays usable across pause and resume.
    beepPlayer.release();
  }

  @Override
  protected void onPause() {
    super.onPause();
    sensorManager.unregisterListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-registers with the same magnetometer and period as onCreate after the screen was paused.
    sensorManager.registerListener(this, magnetometer, 1000);
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    axisX = event.values[0];
    axisY = event.values[1];
    axisZ = event.values[2];
    // Euclidean length of the field vector; for example, readings of 40, 40 and 20 µT give
    // sqrt(1600 + 1600 + 400) = 60.
    magnitude = Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);

    // Math.round on a Double yields a long, so the label shows a whole number.
    long rounded = Math.round(magnitude);
    strengthText.setText(rounded + " \u00B5T"); // to display long data, e.g.,
    // 200 instead of 200.0

    int xRounded = Math.round(axisX);
    int yRounded = Math.round(axisY);
    int zRounded = Math.round(axisZ);
    // Math.round on the unboxed floats yields ints, so each axis label shows whole microtesla; for
    // example, -12.6 becomes -13.
    xValueText.setText(String.valueOf(xRounded));
    yValueText.setText(String.valueOf(yRounded));
    zValueText.setText(String.valueOf(zRounded));

    // 59 µT is the detection threshold. The 60 from the example above shows "Metal Detected" with
    // a red card and a beep, while 30, 40 and 0 give 50 and show "Searching..." on white. The
    // second branch covers every remaining value.
    if (rounded < 59) {
      statusText.setText("Searching...");
      cardView.setCardBackgroundColor(Color.WHITE);
    } else if (rounded >= 59) {
      statusText.setText("Metal Detected");
      if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("mutekey", false)) {
        // Beeps on every reading at or above the threshold while unmuted, at 40% volume on each
        // channel.
        beepPlayer.setVolume(0.4f, 0.4f);
        beepPlayer.start();
      }
      cardView.setCardBackgroundColor(Color.RED);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // "agree" stays "not agreed" until the dialog's button stores "agreed", so the disclaimer
    // reappears on each start until it is accepted.
    String storedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("agree",
        "not agreed");
    if (!storedPreference.equals("agreed")) {
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

      alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
      // Not cancelable, so back presses and outside taps can't dismiss it; the agree button is the
      // only way out.
      alertDialogBuilder.setCancelable(false);
      alertDialogBuilder.setTitle("Disclaimer");
      alertDialogBuilder.setMessage(
          "The app uses your magnetometer sensor, readings may not be accurate. The results may vary due to sensor quality, in that case user intervention is required. The app beeps when it finds a metallic or an electronic object. If the reading is stuck at very high even if there is no metal/device nearby, gently shake the phone making a figure 8 pattern to re-calibrate the sensor. Follow the instructions and use as directed!");

      alertDialogBuilder.setPositiveButton("I Agree", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

          // SAVE IN PREF
          PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("agree", "agreed")
              .commit();
          dialog.dismiss();
        }
      });
      alertDialogBuilder.create();
      alertDialogBuilder.show();

    } // end if agreed yes no check
  }
}
