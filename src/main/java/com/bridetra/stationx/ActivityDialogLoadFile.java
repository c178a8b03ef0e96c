/*
 * Lists the files stored in one folder under the app's private files directory and lets the user
 * pick or delete one. The folder name arrives as an extra under FOLDER_KEY and is kept in a field
 * for both listing and deletion. Tapping a row's text returns that file name under FILENAME_KEY
 * with RESULT_OK. Tapping its X button opens ActivityDeleteDialog with request code 1, and a
 * RESULT_OK from it rebuilds the list from disk.
 */
package com.bridetra.stationx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class ActivityDialogLoadFile extends AppCompatActivity {

    /**
     * ActivityDeleteDialog also reads extras with FOLDER_KEY and FILENAME_KEY, so both sides must
     * use these same constants.
     */
    public static String FOLDER_KEY = "key_folder_load";
    static String FILENAME_KEY = "key_filename_load";
    String folderName;
    LinearLayout fileContainer;
    Context appContext;

    private final LoadFileItemView.OnXButtonClickListener deleteListener = new LoadFileItemView.OnXButtonClickListener() {
        @Override
        public void onXButtonClick(String fileName) {

            // Passes the folder and file name on so the delete dialog can rebuild the same path;
            // request code 1 must match the check in onActivityResult.
            Intent activityDeleteDialog = new Intent(getApplicationContext(), ActivityDeleteDialog.class);


            activityDeleteDialog.putExtra(FILENAME_KEY, fileName);
            activityDeleteDialog.putExtra(FOLDER_KEY, folderName);


            startActivityForResult(activityDeleteDialog, 1);
        }
    };

    private final LoadFileItemView.OnTextClickListener textClickListener = new LoadFileItemView.OnTextClickListener() {
        @Override
        public void onTextClick(String fileName) {
            Intent result = new Intent();


            result.putExtra(FILENAME_KEY, fileName);


            setResult(RESULT_OK, result);

            finish();
        }
    };


    // loads files from selected folder
    private File[] loadFiles() {

        File filesDirectory = getFilesDir();
        // A folder that was never created or cannot be read makes listFiles() return null, which
        // is handled below.
        File directory = new File(filesDirectory + "/" + folderName);


        File[] files;
        if ((files = directory.listFiles()) == null) {
            files = new File[0];    // if folder can't be listed returns empty array
        }
        return files;
    }



    // populates and shows list of files
    private void populateFileList(File[] files) {

        // Existing rows are cleared first, so a rebuild after a deletion does not append
        // duplicates.
        fileContainer.removeAllViews();

        if (files.length == 0) {
            TextView textView = new TextView(appContext);

            textView.setText("NONE");
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ActivityDialogLoadFile.this.getResources().getColor(R.color.color_text_white));

            fileContainer.addView(textView);
        }
        else {
            for (int i = 0; i < files.length; i++) {

                // Every row gets the same two shared listeners; they receive a file name, so no
                // per-row index is kept here.
                LoadFileItemView fileItemView = new LoadFileItemView(ActivityDialogLoadFile.this);
                fileItemView.setName(files[i].getName());
                fileItemView.setOnTextClickListener(textClickListener);
                fileItemView.setOnXButtonClicklistener(deleteListener);
                fileContainer.addView(fileItemView);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only a confirmed deletion triggers a reload; a cancel leaves the list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            populateFileList(loadFiles());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_file_dialog);

        setTitle(ActivityDialogLoadFile.this.getResources().getString(R.string.B_Load));

        this.appContext = getApplicationContext();
        // folderName must be set before loadFiles runs below, because the directory path is built
        // from it.
        this.folderName = getIntent().getStringExtra(FOLDER_KEY);

        fileContainer = findViewById(R.id.Fragment_Load_File_Container);


        populateFileList(loadFiles());


    }


}
