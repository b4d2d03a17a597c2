/*
 * Shows the privacy policy layout and nothing else; MainActivity's privacyPolicy handler opens it.
 */
package com.ellelia.metaldetector;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PrivacyActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy);

  }
}
