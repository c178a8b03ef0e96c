/*
 * Custom RelativeLayout that inflates the rotor settings layout, binds its widgets and lets a host
 * edit one rotor, the reflector or the stator at a time. Every button click, the latQ switch and
 * radio group changes go to one SettingsActionListener. Taps on the selected-rotor and
 * ring-setting labels arrive as onRotorSelected codes 100 and 101, so the host must register the
 * listener before the view is used. The host picks a mode with showRotorSetup, showRingSettingMode
 * or showStatorSetup, which toggle which controls are visible and reload the WiringTableAdapter.
 * It then reads edits back through the get methods, which parse the text fields, clamp them
 * against alphabetSize and write the clamped value back into the field.
 */
package com.bridetra.stationx;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RotorSettingsView extends RelativeLayout {
    /**
     * Selects the ring-setting string array: 0, 1 and 2 choose the eng, rus and ukr arrays. Any
     * other value leaves the formatters with no array, and they throw NullPointerException.
     */
    private int language = 0;
    /**
     * Upper bound for the pointer and step values read from the fields, which are clamped to
     * alphabetSize minus 1; it stays 37 until setAlphabetSize is called.
     */
    private int alphabetSize = 37;
    Button cancelButton, applyButton, defaultButton, saveButton, loadButton, clearWiringButton, checkWiringButton, saveWiringButton, randomWiringButton, randomStepsButton, randomStepsToNextButton;
    Button randomRingSettingButton, reverseButton, resetRotorButton;
    EditText stepsField, stepsToNextField;
    Switch latQSwitch;
    RadioButton latQRowsRadio, latQColumnsRadio;
    TextView latQModeText;
    RadioGroup latQRadioGroup;
    TextView latQPointerStartText;
    EditText latQPointerStartField;
    TextView latQPointerStepText;
    EditText latQPointerStepField;
    TextView latQPointerStepAfterText;
    EditText latQPointerStepAfterField;
    TextView rotorSelectedText;
    TextView ringSettingText;
    TextView stepsLabel;
    TextView stepsToNextLabel;
    TextView ringSettingLabel;
    private WiringTableAdapter wiringAdapter;
    RecyclerView wiringTable;
    Context context;

    /**
     * Receives every forwarded event; it stays null until setOnClickInterface is called, and any
     * forwarded event before that throws NullPointerException.
     */
    private SettingsActionListener actionListener;
    /**
     * onRotorSelected carries 100 for a tap on the selected-rotor label and 101 for a tap on the
     * ring-setting label; onClick receives the clicked widget, or the radio group after its
     * selection changes.
     */
    public interface SettingsActionListener{
        void onRotorSelected(int code);
        void onClick(View view);
    }

    public RotorSettingsView(Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent and attached with addView at the end of the constructor, so
        // the whole layout sits inside this RelativeLayout.
        View view = RelativeLayout.inflate(context, R.layout.fragment_settings_rotors, null);
        wiringTable = (RecyclerView) view.findViewById(R.id.Recycler_FragSetRotors_WiringTable);
        wiringAdapter = new WiringTableAdapter();
        // The adapter is created once here; every show and set method reloads this same instance
        // instead of replacing it.
        wiringTable.setAdapter(wiringAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider follows the list's vertical orientation, so it is drawn between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.item_divider_red));
        wiringTable.addItemDecoration(dividerItemDecoration);
        wiringTable.setLayoutManager(layoutManager);

        cancelButton = (Button) view.findViewById(R.id.B_FragSetRotor_Cancel);
        applyButton = (Button) view.findViewById(R.id.B_FragSetRotor_Apply);
        defaultButton = (Button) view.findViewById(R.id.B_FragSetRotor_Default);
        saveButton = (Button) view.findViewById(R.id.B_FragSetRotore_Save);
        loadButton = (Button) view.findViewById(R.id.B_FragSetRotor_Load);
        clearWiringButton = (Button) view.findViewById(R.id.B_FragSetRotors_ClearWiring);
        checkWiringButton = (Button) view.findViewById(R.id.B_FragSetRotors_CheckWiring);
        saveWiringButton = (Button) view.findViewById(R.id.B_FragSetRotors_SaveWiring);
        randomWiringButton = (Button) view.findViewById(R.id.B_FragSetRotors_RandomWiring);
        randomStepsButton = (Button) view.findViewById(R.id.B_FragSetRotors_RandomSteps);
        randomStepsToNextButton = (Button) view.findViewById(R.id.B_FragSetRotors_RandomStepsToNext);
        randomRingSettingButton = (Button) view.findViewById(R.id.B_FragSetRotors_RandomRingSetting);
        reverseButton = (Button) view.findViewById(R.id.B_FragSetRotors_Reverse);
        resetRotorButton = (Button) view.findViewById(R.id.B_FragSetRotors_ResetThisRotor);


        // clickListener is set by a field initializer, which Java runs after the superclass
        // constructor and before this body, so it is already non-null when these calls use it.
        cancelButton.setOnClickListener(clickListener);
        applyButton.setOnClickListener(clickListener);
        defaultButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        loadButton.setOnClickListener(clickListener);
        clearWiringButton.setOnClickListener(clickListener);
        checkWiringButton.setOnClickListener(clickListener);
        saveWiringButton.setOnClickListener(clickListener);
        randomWiringButton.setOnClickListener(clickListener);
        randomStepsButton.setOnClickListener(clickListener);
        randomStepsToNextButton.setOnClickListener(clickListener);
        randomRingSettingButton.setOnClickListener(clickListener);
        resetRotorButton.setOnClickListener(clickListener);
        reverseButton.setOnClickListener(clickListener);

        stepsField = (EditText) view.findViewById(R.id.Displ_FragSetRotors_Steps);
        stepsToNextField = (EditText) view.findViewById(R.id.displ_FragSetRotors_StepsToNext);

        latQSwitch = (Switch) view.findViewById(R.id.SW_FragRotors_UseLatinQuarter);
        latQRowsRadio = (RadioButton)view.findViewById(R.id.RB_FragRotors_latq_rows);
        latQColumnsRadio = (RadioButton)view.findViewById(R.id.RB_FragRotors_latq_columns);
        latQModeText = (TextView)view.findViewById(R.id.tv_FragRotors_LatQ_mode_text);
        latQRadioGroup = (RadioGroup)view.findViewById(R.id.RadioGroup_FragRotors_latq);
        // Fires on every checked change, including those made by setLatQSettings, so the host also
        // hears changes made in code.
        latQRadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        actionListener.onClick(latQRadioGroup);
                    }
                });
        latQPointerStartText = (TextView) view.findViewById(R.id.tv_FragRotors_LatQ_pointer_start_text);
        latQPointerStartField = (EditText) view.findViewById(R.id.displ_FragSetRotors_LatQPointerStart);
        latQPointerStepText = (TextView) view.findViewById(R.id.tv_FragRotors_LatQ_pointer_step_text);
        latQPointerStepField = (EditText) view.findViewById(R.id.displ_FragSetRotors_LatQPointerStep);
        latQPointerStepAfterText = (TextView) view.findViewById(R.id.tv_FragRotors_LatQ_pointer_step_after_symbols_text);
        latQPointerStepAfterField = (EditText) view.findViewById(R.id.displ_FragSetRotors_LatQPointerStepAfterSymbols);

        // Registered as an OnClickListener rather than a checked-change listener, so setChecked in
        // setLatQSettings does not notify the host; only user taps do.
        latQSwitch.setOnClickListener(clickListener);

        rotorSelectedText = (TextView) view.findViewById(R.id.tv_frag_rotors_settings_rotor_selected);
        rotorSelectedText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onRotorSelected(100);
                    }
                });

        ringSettingText = (TextView) view.findViewById(R.id.tv_FragSetRotors_RingSetting);
        ringSettingText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onRotorSelected(101);
                    }
                });

        ringSettingLabel = (TextView) view.findViewById(R.id.tv_FragSetRotors_ring_setting_text);
        stepsLabel = (TextView)view.findViewById(R.id.tv_Steps_text);
        stepsToNextLabel = (TextView)view.findViewById(R.id.tv_StepsToNext_text);
        addView(view);
    }

    /**
     * One shared listener for all buttons and the switch; the host tells them apart by the View
     * argument.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            actionListener.onClick(view);
        }
    };

    /**
     * Finds the first entry of the chosen language's ring-setting array that contains the char at
     * row 0, column 0 of the table. It returns that entry's 1-based position padded to two digits,
     * a space, then the char. A match at index 4 gives "05 " plus the char and one at index 11
     * gives "12 " plus the char; no match gives an empty string. Because contains is used, the
     * earliest entry holding the char wins.
     */
    private String formatRingSetting(char[][] ringSettings) {
        String[] ringSettingsArray=null;
        switch (language) {
            case 0:  //eng
                ringSettingsArray = context.getResources().getStringArray(R.array.selector_ring_setting_eng);
                break;
            case 1: //rus
                ringSettingsArray = context.getResources().getStringArray(R.array.selector_ring_setting_rus);
                break;
            case 2: //ukr
                ringSettingsArray = context.getResources().getStringArray(R.array.selector_ring_setting_ukr);
                break;
        }
        String temp = "";
        for(int i = 0; i < ringSettingsArray.length; i++) {
            if (ringSettingsArray[i].contains(String.valueOf(ringSettings[0][0]))) {
                if(i<9) temp = "0"+(i+1)+" "+ringSettings[0][0];
                else temp = (i+1)+" "+ringSettings[0][0];
                break;
            }
        }
        return temp;
    }

    /**
     * Same lookup as formatRingSetting, keyed on the first char of the stator column.
     */
    private String formatStatorRingSetting(char[] statorRingSettings) {
        String[] ringSettingsArray=null;
        switch (language) {
            case 0:  //eng
                ringSettingsArray = context.getResources().getStringArray(R.array.selector_ring_setting_eng);
                break;
            case 1: //rus
                ringSettingsArray = context.getResources().getStringArray(R.array.selector_ring_setting_rus);
                break;
            case 2: //ukr
                ringSettingsArray = context.getResources().getStringArray(R.array.selector_ring_setting_ukr);
                break;
        }
        String temp = "";
        for(int i = 0; i < ringSettingsArray.length; i++) {
            if (ringSettingsArray[i].contains(String.valueOf(statorRingSettings[0]))) {
                if(i<9) temp = "0"+(i+1)+" "+statorRingSettings[0];
                else temp = (i+1)+" "+statorRingSettings[0];
                break;
            }
        }
        return temp;
    }

    /**
     * Unlike the set methods, this does not call refreshTable itself.
     */
    public void resetWiringTable() {
        wiringAdapter.clearSecondColumn();
        wiringAdapter.clearHighlights();
    }

    /**
     * Hands the step list to the adapter's red second-cell marking and refreshes the table at
     * once.
     */
    public void setRotorSteps(ArrayList<Integer> steps) {
        wiringAdapter.setRedSecondCells(steps);
        wiringAdapter.refreshTable();
    }

    public void setRotorStepsNext(ArrayList<Integer> steps_next) {
        wiringAdapter.setRedRowIds(steps_next);
        wiringAdapter.refreshTable();
    }

    /**
     * Mode 0 checks the columns radio and mode 1 the rows radio; any other mode leaves the group
     * unchanged. Checking a radio fires the group listener, so the action listener must already be
     * set.
     */
    public void setLatQSettings(boolean state, int mode, int pointer_start, int pointer_step, int pointer_step_after) {
        latQPointerStartField.setText(""+pointer_start);
        latQPointerStepField.setText(""+pointer_step);
        latQPointerStepAfterField.setText(""+pointer_step_after);
        switch(mode) {
            case 0: latQColumnsRadio.setChecked(true); break;
            case 1: latQRowsRadio.setChecked(true); break;
        }
        latQSwitch.setChecked(state);
    }

    /**
     * Parses the start field, clamps it to 0 through alphabetSize minus 1 and writes the result
     * back, so the field shows the value actually used. With alphabetSize 37, 40 becomes 36 and -3
     * becomes 0. Empty or non-numeric text makes parseInt throw NumberFormatException.
     */
    public int getLatQPointer() {
        // TODO validate input for others languages!!!
        int value = Integer.parseInt(latQPointerStartField.getText().toString());
        if(value>=alphabetSize) value = alphabetSize-1;
        if(value<0) value = 0;
        latQPointerStartField.setText(""+value);
        return value;
    }

    /**
     * Same parsing and clamping as getLatQPointer, applied to the step field.
     */
    public int getLatQPointerStep() {
        // TODO validate input for others languages!!!
        int value = Integer.parseInt(latQPointerStepField.getText().toString());
        if(value>=alphabetSize) value = alphabetSize-1;
        if(value<0) value = 0;
        latQPointerStepField.setText(""+value);
        return value;
    }

    /**
     * Only the lower bound applies here: any non-negative count is kept and negatives become 0.
     */
    public int getLatQPointerStepAfter() {
        // TODO validate input for others languages!!!
        int value = Integer.parseInt(latQPointerStepAfterField.getText().toString());
        if(value<0) value = 0;
        latQPointerStepAfterField.setText(""+value);
        return value;
    }

    public ArrayList<Integer> getRotorStepFromDisplay() {
        // TODO validate input for others languages!!!
        ArrayList<Integer> steps = new ArrayList<>();

        String stepsStr = stepsField.getText().toString();
        stepsStr = stepsStr.replaceAll("\\u002E", ",");
        String[] stepsArray = stepsStr.split(",");

        for(int i=0; i<stepsArray.length; i++) {
            int tempInt = Integer.parseInt(stepsArray[i].trim());
            if(tempInt>(alphabetSize-1)) tempInt = alphabetSize-1;
            steps.add(tempInt);
        }
        stepsField.setText(steps.toString().replaceAll("\\u005B", "").replaceAll("]", ""));
        return steps;
    }
    /**
     * Clamped to at least 1 with no upper bound; the clamped value is written back to the field.
     */
    public int getRotorStepsToNext() {
        // TODO validate input for others languages!!!
        int value = Integer.parseInt(stepsToNextField.getText().toString());
        if(value<1) value = 1;
        stepsToNextField.setText(""+value);
        return value;
    }

    public char[][] getRotorWiringFromTable() {
        return wiringAdapter.getPairs();
    }

    /**
     * Returns the label text set by setSelectedRotor, such as "Rotor 3" or "Stator", not an index.
     */
    public String getSelectedRotor() {
        return rotorSelectedText.getText().toString();
    }

    public char[] getStatorWiringFromTable() {
        return wiringAdapter.getSecondColumn();
    }

    /**
     * Rotor mode shows the step fields and their random buttons and hides the ring-setting
     * controls and all latQ controls. Steps are shown as a comma list without brackets. The
     * adapter is loaded with the wiring pairs and cleared of highlights before a single refresh.
     */
    public void showRotorSetup( char[][] rotorWiring, int rotorStepsToNext, ArrayList<Integer> rotorSteps) {
        stepsToNextLabel.setVisibility(VISIBLE);
        stepsToNextField.setVisibility(VISIBLE);
        stepsLabel.setVisibility(VISIBLE);
        stepsField.setVisibility(VISIBLE);
        ringSettingText.setVisibility(GONE);
        ringSettingLabel.setVisibility(GONE);
        randomRingSettingButton.setVisibility(GONE);
        randomStepsToNextButton.setVisibility(VISIBLE);
        randomStepsButton.setVisibility(VISIBLE);
        latQModeText.setVisibility(GONE); latQRadioGroup.setVisibility(GONE); latQSwitch.setVisibility(GONE);
        latQPointerStartText.setVisibility(GONE); latQPointerStepText.setVisibility(GONE); latQPointerStepAfterText.setVisibility(GONE);
        latQPointerStartField.setVisibility(GONE); latQPointerStepField.setVisibility(GONE); latQPointerStepAfterField.setVisibility(GONE);

        stepsField.setText(rotorSteps.toString().replaceAll("\\u005B", "").replaceAll("]", ""));
        stepsToNextField.setText(""+rotorStepsToNext);
        ringSettingLabel.setText(context.getResources().getString(R.string.TV_ring_setting));
        wiringAdapter.setPairs(rotorWiring);
        wiringAdapter.clearHighlights();
        wiringAdapter.refreshTable();
    }

    /**
     * Like showRotorSetup, but it also shows the ring-setting label, text and random button; the
     * text comes from formatRingSetting applied to the first row of the table.
     */
    public void showRingSettingMode(char[][] selectedRotor, int rotorStepsToNext, ArrayList<Integer> rotorSteps) {
        stepsToNextLabel.setVisibility(VISIBLE);
        stepsToNextField.setVisibility(VISIBLE);
        stepsLabel.setVisibility(VISIBLE);
        stepsField.setVisibility(VISIBLE);
        latQModeText.setVisibility(GONE); latQRadioGroup.setVisibility(GONE); latQSwitch.setVisibility(GONE);
        latQPointerStartText.setVisibility(GONE); latQPointerStepText.setVisibility(GONE); latQPointerStepAfterText.setVisibility(GONE);
        latQPointerStartField.setVisibility(GONE); latQPointerStepField.setVisibility(GONE); latQPointerStepAfterField.setVisibility(GONE);

        ringSettingText.setVisibility(VISIBLE);
        ringSettingLabel.setVisibility(VISIBLE);
        randomRingSettingButton.setVisibility(VISIBLE);
        randomStepsToNextButton.setVisibility(VISIBLE);
        randomStepsButton.setVisibility(VISIBLE);
        stepsField.setText(rotorSteps.toString().replaceAll("\\u005B", "").replaceAll("]", ""));
        stepsToNextField.setText(""+rotorStepsToNext);

        ringSettingText.setText(formatRingSetting(selectedRotor));
        ringSettingLabel.setText(context.getResources().getString(R.string.TV_ring_setting));

        wiringAdapter.setPairs(selectedRotor);
        wiringAdapter.clearHighlights();
        wiringAdapter.refreshTable();

    }

    /**
     * Stator mode hides the step fields and their random buttons, shows the latQ controls and the
     * ring-setting text, and switches the table to a single column.
     */
    public void showStatorSetup(char[] statorWiring) {
        stepsToNextLabel.setVisibility(GONE);
        stepsToNextField.setVisibility(GONE);
        stepsLabel.setVisibility(GONE);
        stepsField.setVisibility(GONE);
        ringSettingText.setVisibility(VISIBLE);
        ringSettingLabel.setVisibility(VISIBLE);
        randomRingSettingButton.setVisibility(GONE);
        randomStepsToNextButton.setVisibility(GONE);
        randomStepsButton.setVisibility(GONE);
        latQModeText.setVisibility(VISIBLE); latQRadioGroup.setVisibility(VISIBLE); latQSwitch.setVisibility(VISIBLE);
        latQPointerStartText.setVisibility(VISIBLE); latQPointerStepText.setVisibility(VISIBLE); latQPointerStepAfterText.setVisibility(VISIBLE);
        latQPointerStartField.setVisibility(VISIBLE); latQPointerStepField.setVisibility(VISIBLE); latQPointerStepAfterField.setVisibility(VISIBLE);

        // Both step fields are blanked, so calling the step getters in this mode throws, since
        // parseInt rejects empty text.
        stepsField.setText("");
        stepsToNextField.setText("");
        ringSettingText.setText(formatStatorRingSetting(statorWiring));
        ringSettingLabel.setText(context.getResources().getString(R.string.tv_ring_setting_stator));

        wiringAdapter.setSingleColumn(statorWiring);
        wiringAdapter.clearHighlights();
        wiringAdapter.refreshTable();
    }

    /**
     * Reloads the single-column table without touching visibility; showStatorSetup is what
     * switches the view into stator mode.
     */
    public void setStatorWiring(char[] stator) {
        wiringAdapter.setSingleColumn(stator);
        wiringAdapter.refreshTable();
    }

    public void setRotorWiring(char[][] rotorWiring) {
        wiringAdapter.setPairs(rotorWiring);
        wiringAdapter.refreshTable();
    }

    /**
     * Takes effect on the next get call; values already shown in the fields are not re-clamped.
     */
    public void setAlphabetSize(int size) {
        alphabetSize = size;
    }

    public void setLanguage(int lang) {
        language = lang;
    }

    public void setOnClickInterface(SettingsActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setWiringItemClickListener(WiringTableAdapter.ItemClickListener itemClickListener) {
        wiringAdapter.setItemClickListener(itemClickListener);
    }

    /**
     * Indexes 1 to 10 and 11 match the RotorConfig getters, and 12 is used for the stator; any
     * other index keeps the previous label.
     */
    public void setSelectedRotor(int rotorIndex) {
        switch(rotorIndex) {
            case 1: rotorSelectedText.setText("Rotor 1"); break;
            case 2: rotorSelectedText.setText("Rotor 2"); break;
            case 3: rotorSelectedText.setText("Rotor 3"); break;
            case 4: rotorSelectedText.setText("Rotor 4"); break;
            case 5: rotorSelectedText.setText("Rotor 5"); break;
            case 6: rotorSelectedText.setText("Rotor 6"); break;
            case 7: rotorSelectedText.setText("Rotor 7"); break;
            case 8: rotorSelectedText.setText("Rotor 8"); break;
            case 9: rotorSelectedText.setText("Rotor 9"); break;
            case 10: rotorSelectedText.setText("Rotor 10"); break;
            case 11: rotorSelectedText.setText("Reflector"); break;
            case 12: rotorSelectedText.setText("Stator"); break;
            default: break;
        }
    }
}
