/*
 * Picks the character for one cell of a key table. The caller passes the alphabet, the cell's row
 * and column, and the character currently in it. That character is preselected in the list, and
 * the title names the cell. A tap returns the chosen character together with the same row and
 * column, so the caller can tell from the result alone which cell to update.
 */
package com.bridetra.stationx;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// This activity for selecting char for key table at specified row and column
public class ActivityDialogSelectCharForLatQTable extends AppCompatActivity {



    /**
     * RESULT_KEY has the same value as in the other selector dialogs; ROW_KEY and COLUMN_KEY are
     * used both to read the request and to write the result.
     */
    public static String RESULT_KEY = "select act res";
    public static String ALPHABET_KEY = "select act data alphabet";
    public static String ROW_KEY = "select act row";
    public static String COLUMN_KEY = "select act column";
    public static String TEXT_KEY = "select act text";

    /**
     * row and column are copied from the launching intent in onCreate and echoed back unchanged;
     * they are not range-checked here.
     */
    int row;
    int column;
    String text;

    private ItemListAdapter adapter;

    RecyclerView recyclerView;


    private final ItemListAdapter.ItemClickListener itemSelectedListener = new ItemListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(String selectedItem, int position) {

            Intent result = new Intent();

            result.putExtra(RESULT_KEY, selectedItem);  // selected character
            // The row and column sent back are the ones read at creation; they do not depend on
            // which item was tapped.
            result.putExtra(ROW_KEY, row);              // current row
            result.putExtra(COLUMN_KEY, column);        // current column

            setResult(RESULT_OK, result);

            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        String[] alphabet = getIntent().getStringArrayExtra(ALPHABET_KEY);      // loads language alphabet
        // A missing row or column extra defaults to 0, so such a request is reported back as row
        // 0, column 0.
        row = getIntent().getIntExtra(ROW_KEY, 0);                              // gets current row
        column = getIntent().getIntExtra(COLUMN_KEY, 0);                        // gets current column
        text = getIntent().getStringExtra(TEXT_KEY);                            // character on selected button


        // sets title to selected row and column
        String titleString = "Row " + row + " Column " + column;
        setTitle(titleString);


        recyclerView = findViewById(R.id.Recycler_SelectAct);
        this.adapter = new ItemListAdapter();
        adapter.setItemClickListener(itemSelectedListener);
        adapter.setItems(alphabet);
        adapter.setSelectedItem(text);          // highlights character on selected button

        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ActivityDialogSelectCharForLatQTable.this.getResources().getDrawable(R.drawable.item_divider_red));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.notifyDataSetChanged();
    }
}
