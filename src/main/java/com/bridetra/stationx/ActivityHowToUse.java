package com.bridetra.stationx;

import android.os.Bundle;
import android.widget.TextView;

public class ActivityHowToUse extends androidx.appcompat.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);

       TextView textView  = findViewById(R.id.HowTo_text);


    }
}
