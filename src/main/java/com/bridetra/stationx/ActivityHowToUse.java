/*
 * Shows the static how-to-use screen from its layout and has no input, logic or result.
 */
package com.bridetra.stationx;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityHowToUse extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
    }
}
