/*
 * Lets the user set one rotor to a letter, either by tapping it in a list or by pressing a Random
 * button. The launching intent gives a language index, the rotor's name and its current letter,
 * which is preselected. Language 0, 1 or 2 selects one of three alphabet resources and the
 * matching alphabetSize used for random picks. Either path returns the letter under
 * RESULT_POSITION with RESULT_OK and closes.
 */
package com.bridetra.stationx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// This activity for selecting one letter in position of one rotor
public class ActivitySingleRotorSetPosition extends AppCompatActivity {




    TextView rotorNameView;

    Button randomButton;
    Context appContext;

    /**
     * These start at the first alphabet's values, so a language index other than 0, 1 or 2 keeps
     * size 37 but loads no items.
     */
    int language = 0;
    /**
     * alphabetSize must not exceed the length of the loaded alphabet array, because the random
     * pick indexes that array with it.
     */
    int alphabetSize = 37;

    public static String RESULT_POSITION = "result_letter";

    private  ItemListAdapter adapter;

    RecyclerView recyclerView;


    private final ItemListAdapter.ItemClickListener itemSelectedListener = new ItemListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(String selectedLetter, int position) {


            Intent result = new Intent();

            result.putExtra(RESULT_POSITION, selectedLetter);

            setResult(RESULT_OK, result);

            finish();

        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_rotor_set);
        setTitle(R.string.dialog_setRotorPos);


        appContext = getApplicationContext();


        recyclerView = findViewById(R.id.Recycler_ActSingleRotorSet);
        rotorNameView = findViewById(R.id.tv_ActSingleRotorSetPos_RotorName);

        randomButton = findViewById(R.id.B_ActSingleRotorSetPos_Random);


        // gets language, name of selected rotor and its letter
        language = getIntent().getIntExtra("Selected_language", 0);
        rotorNameView.setText(getIntent().getStringExtra("Selected_rotor"));

        this.adapter = new ItemListAdapter();
        adapter.setSelectedItem(getIntent().getStringExtra("Selected_rotor_pos"));


        // Each case sets both the items and alphabetSize, so changing one of the alphabet arrays
        // means updating its count here too.
        switch (language) {
            case 0:
                adapter.setItems(getResources().getStringArray(R.array.selector_alphabet_eng));
                alphabetSize = 37;
                break;
            case 1:
                adapter.setItems(getResources().getStringArray(R.array.selector_alphabet_rus));
                alphabetSize = 41;
                break;
            case 2:
                adapter.setItems(getResources().getStringArray(R.array.selector_alphabet_ukr));
                alphabetSize = 43;
                break;
        }


        adapter.setItemClickListener(itemSelectedListener);

        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ActivitySingleRotorSetPosition.this.getResources().getDrawable(R.drawable.item_divider_red));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.notifyDataSetChanged();


        // on clicking Random button random letter is sending as result
        randomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Math.random() is in [0, 1), so the cast gives 0 to alphabetSize - 1; for
                // example, size 37 and 0.5 give (int) 18.5 = 18.
                int pos = (int) (Math.random() * alphabetSize);
                String letter = adapter.getItems()[pos];

                // The random letter is highlighted and shown in a toast before the result is sent
                // and the activity closes.
                adapter.setSelectedItem(letter);
                adapter.notifyDataSetChanged();
                Toast.makeText(appContext, letter, Toast.LENGTH_SHORT).show();

                Intent result = new Intent();

                result.putExtra(RESULT_POSITION, letter);

                setResult(RESULT_OK, result);

                finish();

            }
        });

    }
}
