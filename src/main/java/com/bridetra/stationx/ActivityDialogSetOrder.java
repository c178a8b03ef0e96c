/*
 * Chooses an order or movement setting for one rotor from a list. The launching intent uses keys
 * from MachineSettingsView to give the selector type, the rotor name to display and its current
 * value to preselect. Type 1 lists rotor positions and type 2 lists rotor movements, each from a
 * string array resource. The tapped string is returned under RESULT_KEY with RESULT_OK.
 */
package com.bridetra.stationx;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ActivityDialogSetOrder extends AppCompatActivity {

    TextView rotorNameView;

    /**
     * 1 selects the positions list and 2 the movements list; 0, the default when no extra is
     * given, matches neither case.
     */
    int selectorType = 0;

    public static String RESULT_KEY = "result_order";

    private  ItemListAdapter adapter;

    RecyclerView recyclerView;


    /**
     * The position argument is unused; only the tapped string is returned.
     */
    private final ItemListAdapter.ItemClickListener itemSelectedListener = new ItemListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(String selectedLetter, int position) {


            Intent result = new Intent();

            result.putExtra(RESULT_KEY, selectedLetter);

            setResult(RESULT_OK, result);

            finish();

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_rotor_order_set);

        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        recyclerView = findViewById(R.id.Recycler_ActSingleRotorSet);
        rotorNameView = findViewById(R.id.tv_ActSingleRotorSetPos_RotorName);


        // gets selector type and name of selected rotor
        selectorType = getIntent().getIntExtra(MachineSettingsView.rotorPosTypeKey, 0);
        rotorNameView.setText(getIntent().getStringExtra(MachineSettingsView.rotorPosSelectedKey));

        this.adapter = new ItemListAdapter();
        adapter.setSelectedItem(getIntent().getStringExtra(MachineSettingsView.selRotorCurrentOrderKey));


        // A selector type other than 1 or 2 sets no items on the adapter.
        switch (selectorType) {
            case 1:
                adapter.setItems(getResources().getStringArray(R.array.selector_rotor_positions));
                break;
            case 2:
                adapter.setItems(getResources().getStringArray(R.array.selector_rotor_movement));
                break;

        }


        adapter.setItemClickListener(itemSelectedListener);

        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ActivityDialogSetOrder.this.getResources().getDrawable(R.drawable.item_divider_red));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.notifyDataSetChanged();

    }

}
