/*
 * Picks a character for one wiring position. The caller passes the choices under DATA_KEY, a title
 * under TITLE_KEY and the position under POSITION_KEY. A tap returns the chosen string under
 * RESULT_KEY together with the same position, so the caller knows which slot the character belongs
 * to.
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

// Selects a character for the given wiring position
public class ActivityDialogSelectCharForWiring extends AppCompatActivity {



    /**
     * RESULT_KEY, DATA_KEY and TITLE_KEY share their values with ActivityDialogSelect;
     * POSITION_KEY is used only by this dialog.
     */
    public static String RESULT_KEY = "select act res";
    public static String DATA_KEY = "select act data";
    public static String POSITION_KEY = "select act pos";
    public static String TITLE_KEY = "select act title";

    /**
     * Read from the intent in onCreate and echoed back in the result; it defaults to 0 when the
     * extra is absent.
     */
    int position;

    private ItemListAdapter adapter;

    RecyclerView recyclerView;


    private final ItemListAdapter.ItemClickListener itemSelectedListener = new ItemListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(String selectedItem, int itemPos) {

            Intent result = new Intent();

            result.putExtra(RESULT_KEY, selectedItem);
            result.putExtra(POSITION_KEY, position);

            setResult(RESULT_OK, result);

            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Portrait is requested on every API level except 26.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        String[] data = getIntent().getStringArrayExtra(DATA_KEY);
        String titleString = getIntent().getStringExtra(TITLE_KEY);
        setTitle(titleString);

        position = getIntent().getIntExtra(POSITION_KEY, 0);



        recyclerView = findViewById(R.id.Recycler_SelectAct);
        this.adapter = new ItemListAdapter();
        adapter.setItemClickListener(itemSelectedListener);
        adapter.setItems(data);

        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ActivityDialogSelectCharForWiring.this.getResources().getDrawable(R.drawable.item_divider_red));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.notifyDataSetChanged();
    }
}
