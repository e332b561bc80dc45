/*
 * Shows a rating prompt as an activity: onCreate inflates the layout and gives each button a
 * listener holding this activity, and an intent flag can reduce the prompt to a +1 request.
 * onStart reports the start to analytics, and onResume points the +1 button at the app's Play
 * Store URL.
 */
package com.ixneren.ads.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;

public class RateAppDialogActivity extends Activity {
  private PlusOneButton plusOneButton;

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before setContentView, because the window rejects feature requests once content is
    // set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.adslib_activity_rate_app_dialog);

    plusOneButton = findViewById(R.id.plus_one_button);

    plusOneButton.setOnPlusOneClickListener(new PlusOneClickListener(this));

    Button noButton = findViewById(R.id.noButton);
    noButton.setOnClickListener(new NoButtonListener(this));

    Button laterButton = findViewById(R.id.laterButton);
    laterButton.setOnClickListener(new LaterButtonListener(this));

    Button rateButton = findViewById(R.id.rateButton);
    rateButton.setOnClickListener(new RateButtonListener(this));

    Intent intent = getIntent();
    // A missing extra defaults to false, so the full rating dialog is the normal case.
    boolean plusOneOnly = intent.getBooleanExtra("a", false);
    if (plusOneOnly) {
      // Only ask for a +1: hide the rating buttons and adapt the texts
      rateButton.setVisibility(View.GONE);
      noButton.setVisibility(View.GONE);
      TextView messageText = findViewById(R.id.message_text);
      messageText.setText(R.string.adslib_please_plus_one);
      TextView titleText = findViewById(R.id.rate_dialog_title);
      titleText.setText(R.string.adslib_plus_one_us);

      // Later is the only button left beside +1, so its label becomes OK.
      laterButton.setText(android.R.string.ok);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    AnalyticsHelper.onActivityStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onResume() {
    super.onResume();

    String url = com.ixneren.common.android.AndroidUtil.getPlayStoreUrl(this);
    // Runs on each resume, after onCreate has assigned the field; 7 is the request code the button
    // uses for the activity it starts.
    plusOneButton.initialize(url, 7);
  }
}
