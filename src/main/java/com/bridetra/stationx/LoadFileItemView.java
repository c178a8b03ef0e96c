/*
 * One row of a file list: a file name label and a delete button, inflated from a layout and added
 * as the only child of this RelativeLayout. Clicking the name or the button passes the label's
 * current text to the matching host listener.
 */
package com.bridetra.stationx;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadFileItemView extends RelativeLayout {

    public interface OnXButtonClickListener {
        void onXButtonClick(String filename);
    }

    public interface OnTextClickListener {
        void onTextClick(String filename);
    }

    TextView fileNameView;
    Button deleteButton;
    private OnXButtonClickListener xButtonListener;
    private OnTextClickListener textClickListener;

    public LoadFileItemView(Context context) {
        super(context);

        View layout = RelativeLayout.inflate(context, R.layout.fragment_load_file, null);
        fileNameView = (TextView) layout.findViewById(R.id.tv_Fragment_Load_File_Name);
        deleteButton = (Button) layout.findViewById(R.id.B_Fragment_Load_File_Delete);

        // Both listeners are called without a null check, so each must be set before its view is
        // clicked. The text is read at click time, so a later setName changes what is reported.
        fileNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                textClickListener.onTextClick(fileNameView.getText().toString());
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                xButtonListener.onXButtonClick(fileNameView.getText().toString());
            }
        });

        addView(layout);
    }

    public void setName(String name){
        fileNameView.setText(name);
    }

    public void setOnTextClickListener(OnTextClickListener listener){
        textClickListener = listener;
    }

    /**
     * Single slot: a later call replaces the earlier delete listener.
     */
    public void setOnXButtonClicklistener(OnXButtonClickListener listener){
        xButtonListener = listener;
    }
}
