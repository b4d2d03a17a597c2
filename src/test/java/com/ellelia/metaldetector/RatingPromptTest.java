/*
 * Robolectric tests of the rating prompt that MainActivity shows through RatingDialogBuilder. A
 * low rating must lead to a feedback dialog whose text reaches the activity, and a high rating
 * must open the store page. The main field is built and set up anew for each test, and that setup
 * counts as the first resume.
 */
package com.ellelia.metaldetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
  ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

  /**
   * Setup was resume 1 and the loop does resumes 2 to 5 with no dialog shown. The prompt must
   * first appear on the sixth resume.
   */
  AlertDialog promptOnSixthResume() {
    for (int resume = 2; resume <= 5; resume++) {
      main.pause().resume();
    }
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    main.pause().resume();
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  static void submit(AlertDialog dialog) {
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idling lets work posted by the click run before the test looks for the next dialog or toast.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void lowRatingHandsFeedbackToTheListener() {
    AlertDialog prompt = promptOnSixthResume();
    ((RatingBar) shadowOf(prompt).getView()).setRating(2);
    submit(prompt);
    AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(feedback).getView()).setText("Beeps too late");
    // Non-empty feedback marks the app rated and is handed to the listener, which shows the thanks
    // toast.
    submit(feedback);
    assertEquals("Thanks, Your feedback has been recorded!", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void ratingAtTheThresholdOpensTheStorePage() {
    AlertDialog prompt = promptOnSixthResume();
    ((RatingBar) shadowOf(prompt).getView()).setRating(5);
    submit(prompt);
    Intent store = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=com.ellelia.metaldetector", store.getDataString());
  }
}
