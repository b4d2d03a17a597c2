// Small replacement of the rating dialog library: counts sessions and, on the set one, asks for a
// star rating; a high rating opens the app's store page, a low one asks for feedback.
package com.rating.dialog.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

public class RatingDialogBuilder {
  public interface FeedbackListener {
    void onFeedback(String feedback);
  }

  private final Context context;
  private final SharedPreferences preferences;
  private float ratingThreshold;
  private int sessionCount;
  private FeedbackListener feedbackListener;

  public RatingDialogBuilder(Context context) {
    this.context = context;
    preferences = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
  }

  public RatingDialogBuilder ratingThreshold(float ratingThreshold) {
    this.ratingThreshold = ratingThreshold;
    return this;
  }

  public RatingDialogBuilder sessionCount(int sessionCount) {
    this.sessionCount = sessionCount;
    return this;
  }

  public RatingDialogBuilder feedbackListener(FeedbackListener feedbackListener) {
    this.feedbackListener = feedbackListener;
    return this;
  }

  public RatingDialogBuilder build() {
    return this;
  }

  /** Counts this session; on the set session count, the count starts over and the dialog shows. */
  public void show() {
    if (preferences.getBoolean("rated", false)) {
      return;
    }
    int sessions = preferences.getInt("sessions", 0) + 1;
    boolean due = sessions >= sessionCount;
    preferences.edit().putInt("sessions", due ? 0 : sessions).apply();
    if (!due) {
      return;
    }
    final RatingBar ratingBar = new RatingBar(context);
    ratingBar.setNumStars(5);
    ratingBar.setStepSize(1);
    ratingBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    new AlertDialog.Builder(context)
        .setTitle("How would you rate this app?")
        .setView(ratingBar)
        .setNegativeButton("Later", null)
        .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            if (ratingBar.getRating() >= ratingThreshold) {
              preferences.edit().putBoolean("rated", true).apply();
              context.startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse("market://details?id=" + context.getPackageName())));
            } else if (ratingBar.getRating() > 0) {
              askFeedback();
            }
          }
        })
        .show();
  }

  private void askFeedback() {
    final EditText feedbackText = new EditText(context);
    feedbackText.setHint("Tell us what to improve");
    new AlertDialog.Builder(context)
        .setTitle("Feedback")
        .setView(feedbackText)
        .setNegativeButton("Cancel", null)
        .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            String feedback = feedbackText.getText().toString().trim();
            if (!feedback.isEmpty()) {
              preferences.edit().putBoolean("rated", true).apply();
              if (feedbackListener != null) {
                feedbackListener.onFeedback(feedback);
              }
            }
          }
        })
        .show();
  }
}
