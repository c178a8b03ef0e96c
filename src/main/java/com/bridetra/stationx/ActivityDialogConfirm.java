/*
 * Asks a yes/no question whose message and window title come from the launching intent's string
 * extras. Both buttons share one listener that switches on the clicked view's id. Yes returns
 * RESULT_OK with a result extra of 1, and No closes the dialog.
 */
package com.bridetra.stationx;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityDialogConfirm extends AppCompatActivity {


    Button yesButton, noButton;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);


        // Portrait is requested on every API level except 26 (Android 8.0), where the orientation
        // is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        yesButton = findViewById(R.id.B_DialogConfirm_Yes);
        noButton = findViewById(R.id.B_DialogConfirm_No);

        yesButton.setOnClickListener(clickListener);
        noButton.setOnClickListener(clickListener);

        titleView = findViewById(R.id.tv_DialogConfirm_Title);


        titleView.setText(getIntent().getStringExtra("dialog confirm text"));

        setTitle(getIntent().getStringExtra("dialog confirm title"));

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent result = new Intent();

            // Only the two dialog buttons use this listener; any other view id returns early and
            // leaves the dialog open.
            switch (view.getId()) {

                case R.id.B_DialogConfirm_Yes:
                    result.putExtra("dialog confirm result", 1);
                    setResult(RESULT_OK, result);
                    break;
                // This branch never calls setResult, so the caller receives Android's default
                // RESULT_CANCELED with no data intent.
                case R.id.B_DialogConfirm_No:
                    result.putExtra("dialog confirm result", 0);
                    break;
                default:
                    return;
            }

            finish();
        }
    };


}
