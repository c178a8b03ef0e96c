/*
 * Confirms and performs the deletion of one saved file. The caller passes the folder and file name
 * as extras under the load dialog's keys. Yes deletes that file from the folder under the app's
 * private files directory and returns RESULT_OK, and No returns RESULT_CANCELED.
 */
package com.bridetra.stationx;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class ActivityDeleteDialog extends AppCompatActivity {
    Button positiveButton;
    Button negativeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.delete_dialog);


        negativeButton = findViewById(R.id.B_DeleteDialog_Negative);
        positiveButton = findViewById(R.id.B_DeleteDialog_Positive);


        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String folderName = getIntent().getStringExtra(ActivityDialogLoadFile.FOLDER_KEY);
                String fileName = getIntent().getStringExtra(ActivityDialogLoadFile.FILENAME_KEY);


                File filesDirectory = ActivityDeleteDialog.this.getFilesDir();
                // The path is the folder name appended to getFilesDir(), built the same way
                // ActivityDialogLoadFile builds it, so both resolve to the same directory.
                File directory = new File(filesDirectory + "/" + folderName);

                // delete() returns false when the file is absent or cannot be removed; in that
                // case no toast is shown, but the code below still runs.
                if (new File(directory, fileName).delete()) {
                    Toast.makeText(ActivityDeleteDialog.this, "File Deleted", Toast.LENGTH_LONG).show();
                }


                // RESULT_OK is returned whether or not the delete succeeded, and the load dialog
                // reloads from disk on it, so its list shows what is really there.
                setResult(RESULT_OK);
                finish();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

}
