/*
 * Prompts for a file name and returns it to the calling activity under FILENAME_KEY with
 * RESULT_OK. Cancel returns RESULT_CANCELED with no data. The save button closes the dialog only
 * when the name is non-empty.
 */
package com.bridetra.stationx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityDialogSaveFile extends AppCompatActivity {


    static String FILENAME_KEY = "key_filename";
    EditText fileNameInput;
    Button saveButton;
    Button cancelButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_file_dialog);


        setTitle(ActivityDialogSaveFile.this.getResources().getString(R.string.B_save));

        saveButton = findViewById(R.id.B_File_Save);
        cancelButton = findViewById(R.id.B_File_Cancel);

        fileNameInput = findViewById(R.id.Display_FileName);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String fileName = fileNameInput.getText().toString();  // reads user input

                Intent result = new Intent();       // inits result intent

                // The check is exact equality with the empty string, so only a zero-length name is
                // rejected; a name of spaces passes and is returned unchanged.
                if (!fileName.equals("")) {         // if file name is not empty
                    result.putExtra(FILENAME_KEY, fileName);    // write file name to result
                    setResult(RESULT_OK, result);               // return result to calling activity
                    finish();
                }
                else {
                    // On an empty name the dialog stays open and no result is set, so the user can
                    // type a name and try again.
                    Toast.makeText(ActivityDialogSaveFile.this, "Empty filename!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED); // return result to calling activity
                finish();
            }
        });

    }


}
