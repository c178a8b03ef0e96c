/*
 * Lets the user edit the cipher machine handed over by the starting screen on three tab views
 * (machine order and plugboard, rotor wirings and steps, the Latin square table) and returns the
 * edited machine as the activity result. onCreate deep-copies the machine through Java
 * serialization, picks the alphabet and default rotor asset for the language index, builds the
 * three views with this activity as their listener, fills them from the copy and shows the Machine
 * tab. Choices that need a dialog start an activity with a request code, and onActivityResult
 * writes the answer back into a view or the machine according to that code. Apply and Save first
 * run takeViews, which marks wrong fields red and copies the fields into the machine only when all
 * of them pass. Files are written and read with the same serialization, in a folder of the app's
 * files directory named after the language.
 */
package com.bridetra.stationx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// Settings of the machine under three tabs: Machine, Rotors, Latin square
public class ActivitySettings extends AppCompatActivity implements View.OnClickListener,
        MachineSettingsView.MachineSettingsListener, RotorSettingsView.SettingsActionListener,
        LatinQuarterView.OnPanelClickListener, LatinQuarterView.OnTableItemClickListener,
        WiringTableAdapter.ItemClickListener {

    /**
     * Key of the machine extra in both the starting intent and the result intent; ActivityMainTest
     * looks the machine up under this same literal text.
     */
    static String ENGINE_KEY = "act setting Engine";
    /**
     * Extra holding the language index; onCreate handles only 0, 1 and 2, since only those choose
     * an alphabet and a default rotor asset.
     */
    static String LANGUAGE_KEY = "act setting lang";

    // requestCodes besides the Machine tab's own setting codes (11..19, 110, 21..29, 210, 211, 30)
    static final int SELECT_ROTOR = 100, SELECT_RING_SETTING = 101, SELECT_WIRING_CHAR = 102,
            SELECT_LATQ_CHAR = 103, CONFIRM_DEFAULT = 104, SAVE_FILE = 105, LOAD_FILE = 106;

    // the settings work on a copy: Cancel leaves the machine of the main screen as it was
    EnigmaMachine _engine;
    /**
     * alphabetSize is the number of alphabet entries and sets the table sizes and the ranges of
     * every random button below.
     */
    int languageIndex, alphabetSize;
    /**
     * Entries of the alphabet in the order of the language's resource array; the random buttons
     * shuffle a copy and take the first char of each entry.
     */
    String[] alphabet;
    /**
     * alphabetSymbols is the alphabet joined into one string, so that membership of a single char
     * can be tested with indexOf; folderName is the language's name and also the folder for saved
     * files.
     */
    String alphabetSymbols, defaultRotors, folderName;
    /**
     * Set from the chosen entry of selector_rotors (its index plus one); the wiring, ring setting,
     * random and save handlers all branch on 11 and 12.
     */
    int selectedRotor = 1; // 1..10 rotors, 11 reflector, 12 stator

    /**
     * The container holds one tab at a time; _shownTab tells the Default confirmation which tab's
     * defaults to load.
     */
    FrameLayout _container;
    View _shownTab;
    MachineSettingsView machineView;
    RotorSettingsView rotorView;
    LatinQuarterView latinQuarterView;
    /**
     * Index i of rotorOrderFields stands for position i + 1 (ten fields) and index i of
     * movementOrderFields for movement i + 1 (eleven fields); the request codes decode into these
     * indexes.
     */
    TextView[] rotorOrderFields, movementOrderFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // A missing extra gives 0, the first language.
        languageIndex = getIntent().getIntExtra(LANGUAGE_KEY, 0);
        switch (languageIndex) {
            case 0:
                alphabet = getResources().getStringArray(R.array.selector_alphabet_eng);
                defaultRotors = AssetLoader.DEFAULT_ROTORS_ENG;
                break;
            case 1:
                alphabet = getResources().getStringArray(R.array.selector_alphabet_rus);
                defaultRotors = AssetLoader.DEFAULT_ROTORS_RUS;
                break;
            case 2:
                alphabet = getResources().getStringArray(R.array.selector_alphabet_ukr);
                defaultRotors = AssetLoader.DEFAULT_ROTORS_UKR;
                break;
        }
        // The alphabet must be set by the switch above before its length and joined form are
        // taken.
        alphabetSize = alphabet.length;
        alphabetSymbols = String.join("", alphabet);
        // The language names share the index of the alphabets, so index 1 gives the second name as
        // the folder.
        folderName = getResources().getStringArray(R.array.selector_language)[languageIndex];
        // Writing the received machine to bytes and reading it back yields a separate object
        // graph, so edits here leave the caller's machine as it was until Apply returns the copy.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            writeMachine((EnigmaMachine) getIntent().getSerializableExtra(ENGINE_KEY), bytes);
            useMachine(readMachine(new ByteArrayInputStream(bytes.toByteArray())));
        } catch (IOException | ClassNotFoundException e) {
            // Without a machine none of the tabs can be filled, so the failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }

        // Each view reports its clicks back to this activity, which does all the work in the
        // listener methods below.
        machineView = new MachineSettingsView(this);
        machineView.setOnClicklistener(this);
        // The order of these arrays must match the position and movement numbers carried in the
        // request codes.
        rotorOrderFields = new TextView[]{machineView.rotorOrder1, machineView.rotorOrder2,
                machineView.rotorOrder3, machineView.rotorOrder4, machineView.rotorOrder5,
                machineView.rotorOrder6, machineView.rotorOrder7, machineView.rotorOrder8,
                machineView.rotorOrder9, machineView.rotorOrder10};
        movementOrderFields = new TextView[]{machineView.movementOrder1, machineView.movementOrder2,
                machineView.movementOrder3, machineView.movementOrder4, machineView.movementOrder5,
                machineView.movementOrder6, machineView.movementOrder7, machineView.movementOrder8,
                machineView.movementOrder9, machineView.movementOrder10, machineView.movementOrder11};

        rotorView = new RotorSettingsView(this);
        rotorView.setOnClickInterface(this);
        rotorView.setWiringItemClickListener(this);
        rotorView.setLanguage(languageIndex);
        rotorView.setAlphabetSize(alphabetSize);

        latinQuarterView = new LatinQuarterView(this);
        latinQuarterView.setOnClickInterface(this);
        latinQuarterView.setOnTableitemClickInterface(this);
        latinQuarterView.setAlphabetSize(alphabetSize);

        // The views are filled before one of them is put in the container; all three keep their
        // contents while hidden, so edits survive tab switches.
        showMachine();
        showSelectedRotor(_engine);
        showLatQSettings();
        latinQuarterView.fillTable(_engine.latinQuarter);

        _container = findViewById(R.id.Container_ActSettings);
        findViewById(R.id.B_ActSettings_TabMachine).setOnClickListener(this);
        findViewById(R.id.B_ActSettings_TabRotors).setOnClickListener(this);
        findViewById(R.id.B_ActSettings_TabLatinSquare).setOnClickListener(this);
        showTab(machineView);
    }

    /**
     * The container's children are replaced by the given tab; the view objects themselves are kept
     * in the fields and reused.
     */
    private void showTab(View tab) {
        _shownTab = tab;
        _container.removeAllViews();
        _container.addView(tab);
    }

    /**
     * Every machine in use here goes through this method, the start-up copy and each loaded file
     * alike, so each one gets this activity's AssetManager.
     */
    private void useMachine(EnigmaMachine machine) {
        _engine = machine;
        _engine.assets = getAssets();
    }

    /**
     * The try-with-resources closes the given stream too, so the file stream of a save is closed
     * here; closing a ByteArrayOutputStream has no effect, so onCreate can still take its bytes.
     */
    private static void writeMachine(EnigmaMachine machine, OutputStream stream) throws IOException {
        try (OutputStream file = stream; ObjectOutputStream out = new ObjectOutputStream(file)) {
            out.writeObject(machine);
        }
    }

    /**
     * Closes the given stream as well; the cast fails with ClassCastException if the stream holds
     * some other serialized type.
     */
    private static EnigmaMachine readMachine(InputStream stream) throws IOException, ClassNotFoundException {
        try (InputStream file = stream; ObjectInputStream in = new ObjectInputStream(file)) {
            return (EnigmaMachine) in.readObject();
        }
    }

    /**
     * Refills the Machine tab from _engine; used at start, after loading a file and after the
     * tab's defaults are loaded.
     */
    private void showMachine() {
        machineView.setRotorsOrder(_engine.getRotorIndexes());
        machineView.setMovementOrder(_engine.getRotorNames());
        machineView.setActiveRotorPositionsEnabled(_engine.getRotorOrder());
        // pendingStepsA is shown as the print groups field, and takeViews parses that field back
        // into it.
        machineView.setPrintGroups(_engine.pendingStepsA);
        machineView.setPlugboard(_engine.getPlugboard());
    }

    // shows the selected rotor, reflector or stator of the machine in the Rotors tab
    private void showSelectedRotor(EnigmaMachine machine) {
        // With 12 the table shows the one-column stator wiring; any other value shows the wiring,
        // period and steps of that rotor or, for 11, the reflector.
        rotorView.setSelectedRotor(selectedRotor);
        if (selectedRotor == 12) {
            // Array clone copies the stator, so table edits reach the machine only through Save
            // wiring.
            rotorView.showStatorSetup(machine.statorWiring.clone());
        } else {
            // The machine may be a throwaway one with default settings (Reset this rotor), so the
            // view can show values without changing _engine.
            RotorConfig config = new RotorConfig(machine, "", "");
            rotorView.showRingSettingMode(config.getRotorWiring(selectedRotor), periodOf(machine, selectedRotor),
                    config.getRotorSteps(selectedRotor));
        }
    }

    /**
     * Puts the five Latin square values of _engine into the Rotors tab; the table cells themselves
     * live in the Latin square tab.
     */
    private void showLatQSettings() {
        rotorView.setLatQSettings(_engine.latinQuarterEnabled, _engine.latinQuarterAxis,
                _engine.latinQuarterIndex, _engine.latinQuarterShift, _engine.latinQuarterPeriod);
    }

    // the steps as the Rotors tab writes them: "1, -2"
    private void showSteps(ArrayList<Integer> steps) {
        // List.toString gives "[3, -5]", and removing both brackets leaves "3, -5" for the field.
        rotorView.stepsField.setText(steps.toString().replaceAll("\\u005B", "").replaceAll("]", ""));
    }

    /**
     * Values 1 to 10 pick that rotor's period; every other value, 11 included, falls to the
     * reflector period, and showSelectedRotor never passes 12.
     */
    private static int periodOf(EnigmaMachine machine, int rotor) {
        switch (rotor) {
            case 1: return machine.rotor1Period;
            case 2: return machine.rotor2Period;
            case 3: return machine.rotor3Period;
            case 4: return machine.rotor4Period;
            case 5: return machine.rotor5Period;
            case 6: return machine.rotor6Period;
            case 7: return machine.rotor7Period;
            case 8: return machine.rotor8Period;
            case 9: return machine.rotor9Period;
            case 10: return machine.rotor10Period;
            default: return machine.reflectorPeriod;
        }
    }

    // wirings, steps and periods of the current language from the assets
    private void loadDefaultRotors(EnigmaMachine machine) throws IOException {
        // Fills the given machine with steps and periods from the shared settings asset and with
        // wirings from the language's rotor asset; the Default button uses it on _engine, Reset
        // this rotor on a fresh machine.
        machine.loadRotorSettings(AssetLoader.DEFAULT_SETTINGS);
        machine.loadReflectorSettings(AssetLoader.DEFAULT_SETTINGS);
        machine.loadRotorWirings(defaultRotors);
        machine.loadReflectorWiring(defaultRotors);
        machine.loadStator(defaultRotors);
    }

    /**
     * The list is copied before shuffling, so the alphabet array and its order stay untouched.
     */
    private List<String> shuffledAlphabet() {
        List<String> symbols = new ArrayList<>(Arrays.asList(alphabet));
        Collections.shuffle(symbols);
        return symbols;
    }

    // paints red each field whose text stands in another field too; true when there is none
    private boolean markRepeats(TextView[] fields) {
        boolean unique = true;
        for (TextView field : fields) {
            int count = 0;
            for (TextView other : fields) {
                if (other.getText().toString().equals(field.getText().toString())) count++;
            }
            if (count > 1) {
                field.setBackgroundColor(getResources().getColor(R.color.color_red));
                unique = false;
            }
        }
        return unique;
    }

    // disjoint pairs of alphabet symbols, "AB CD"; empty for none
    private boolean isPlugboard(String plugboard) {
        // Symbols already used by earlier pairs; a symbol seen a second time fails the check.
        StringBuilder used = new StringBuilder();
        // Runs of spaces split the pairs; an empty or blank text yields a single empty part that
        // is skipped, so no plugs is valid. "AB CD" passes, "AB BC" fails at the second B and
        // "ABC" fails on length.
        for (String plug : plugboard.trim().split(" +")) {
            if (plug.isEmpty()) continue;
            if (plug.length() != 2) return false;
            for (char c : plug.toCharArray()) {
                if (alphabetSymbols.indexOf(c) < 0 || used.indexOf(String.valueOf(c)) >= 0) return false;
                used.append(c);
            }
        }
        return true;
    }

    // rows of the wiring table whose symbol is not of the alphabet, repeats or (reflector) is not paired both ways
    ArrayList<Integer> badWiringRows() {
        // pairs holds the table's rows; column holds the symbols read through
        // getStatorWiringFromTable, one per row.
        char[][] pairs = rotorView.getRotorWiringFromTable();
        String column = new String(rotorView.getStatorWiringFromTable());
        ArrayList<Integer> bad = new ArrayList<>();
        for (int i = 0; i < column.length(); i++) {
            char c = column.charAt(i);
            // A symbol is fine when it is of the alphabet and its first and last occurrence are
            // the same, i.e. it appears once.
            boolean ok = alphabetSymbols.indexOf(c) >= 0 && column.indexOf(c) == column.lastIndexOf(c);
            // For the reflector the row whose first column holds c must lead back to this row's
            // own symbol: if row A holds C, row C must hold A. toPosition cannot miss here, since
            // c already passed the alphabet check.
            if (ok && selectedRotor == 11) ok = column.charAt(WiringDisplacement.toPosition(pairs, String.valueOf(c))) == pairs[i][0];
            if (!ok) bad.add(i);
        }
        return bad;
    }

    // checks the tabs and takes what they show into the machine; marks what is wrong
    private boolean takeViews() {
        // Clears the red marks of the last check, so only what is wrong now is shown.
        machineView.resetRotorOrderBackgrounds();
        machineView.resetMovementBackgrounds();
        machineView.resetPlugboardBackground();
        // The single & runs both checks, so repeats in the movement order are marked even when the
        // rotor order already failed.
        boolean valid = markRepeats(rotorOrderFields) & markRepeats(movementOrderFields);
        String plugboard = machineView.plugboardField.getText().toString().trim();
        if (!isPlugboard(plugboard)) {
            machineView.plugboardField.setBackgroundColor(getResources().getColor(R.color.color_red));
            valid = false;
        }
        String[][] latinQuarter = latinQuarterView.getLatinQuarterFromTable();
        if (!latinQuarterView.checkLatinQuarter(latinQuarter)) valid = false;
        // Nothing is written into the machine unless every check passed, so a failed Apply or Save
        // leaves _engine as it was.
        if (!valid) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            return false;
        }
        // From here on the fields are known good and are copied into the copy of the machine.
        _engine.setRotorIndexes(machineView.getRotorsOrder());
        _engine.setRotorNames(machineView.getMovementOrder());
        ArrayList<String> activePositions = machineView.getActiveRotorPositionsEnabled();
        _engine.setRotorOrder(activePositions);
        _engine.setRotorCount(activePositions.size() - 1);
        _engine.setPlugboard(plugboard);
        String printGroups = machineView.printGroupsField.getText().toString();
        // An empty print groups field stores 0.
        _engine.pendingStepsA = printGroups.isEmpty() ? 0 : Integer.parseInt(printGroups);
        _engine.latinQuarter = latinQuarter;
        _engine.latinQuarterIndex = rotorView.getLatQPointer();
        _engine.latinQuarterShift = rotorView.getLatQPointerStep();
        _engine.latinQuarterPeriod = rotorView.getLatQPointerStepAfter();
        // Runs after the table and the pointer values above are set, and only when the switch of
        // the Rotors tab turned the square on.
        if (_engine.latinQuarterEnabled) _engine.applyLatinQuarter();
        return true;
    }

    @Override
    public void onSettingSelected(int setting) {
        if (setting == 30) {
            Intent intent = new Intent(this, ActivityDialogSelect.class);
            intent.putExtra(ActivityDialogSelect.DATA_KEY, getResources().getStringArray(R.array.selector_rotor_positions));
            intent.putExtra(ActivityDialogSelect.TITLE_KEY, "Active rotors");
            startActivityForResult(intent, setting);
        } else if (setting != 40) { // 40: a position was toggled, the view counts it itself
            boolean rotor = setting < 20 || setting == 110;
            // Codes above 100 take the last two digits, others the last digit, minus one: 110 and
            // 210 give 9, 211 gives 10, 13 gives 2 and 27 gives 6.
            int index = setting > 100 ? setting % 100 - 1 : setting % 10 - 1;
            Intent intent = new Intent(this, ActivityDialogSetOrder.class);
            intent.putExtra(MachineSettingsView.rotorPosTypeKey, rotor ? 1 : 2);
            intent.putExtra(MachineSettingsView.rotorPosSelectedKey,
                    rotor ? "Position " + "ABCDEFGHIJ".charAt(index) : "Movement " + (index + 1));
            intent.putExtra(MachineSettingsView.selRotorCurrentOrderKey,
                    (rotor ? rotorOrderFields : movementOrderFields)[index].getText().toString());
            startActivityForResult(intent, setting);
        }
    }

    @Override
    public void onRotorSelected(int code) {
        Intent intent = new Intent(this, ActivityDialogSelect.class);
        if (code == SELECT_ROTOR) {
            intent.putExtra(ActivityDialogSelect.DATA_KEY, getResources().getStringArray(R.array.selector_rotors));
            intent.putExtra(ActivityDialogSelect.TITLE_KEY, "Rotor");
        } else {
            int ringSettings = languageIndex == 0 ? R.array.selector_ring_setting_eng
                    : languageIndex == 1 ? R.array.selector_ring_setting_rus : R.array.selector_ring_setting_ukr;
            intent.putExtra(ActivityDialogSelect.DATA_KEY, getResources().getStringArray(ringSettings));
            intent.putExtra(ActivityDialogSelect.TITLE_KEY, getString(R.string.TV_ring_setting));
        }
        startActivityForResult(intent, code);
    }

    @Override
    public void onItemClick(String item, int id) {
        Intent intent = new Intent(this, ActivityDialogSelectCharForWiring.class);
        intent.putExtra(ActivityDialogSelectCharForWiring.DATA_KEY, alphabet);
        intent.putExtra(ActivityDialogSelectCharForWiring.TITLE_KEY, rotorView.getSelectedRotor() + ": " + (id + 1));
        intent.putExtra(ActivityDialogSelectCharForWiring.POSITION_KEY, id);
        startActivityForResult(intent, SELECT_WIRING_CHAR);
    }

    @Override
    public void onTableItemClick(String value, int row, int column) {
        Intent intent = new Intent(this, ActivityDialogSelectCharForLatQTable.class);
        intent.putExtra(ActivityDialogSelectCharForLatQTable.ALPHABET_KEY, alphabet);
        intent.putExtra(ActivityDialogSelectCharForLatQTable.ROW_KEY, row);
        intent.putExtra(ActivityDialogSelectCharForLatQTable.COLUMN_KEY, column);
        intent.putExtra(ActivityDialogSelectCharForLatQTable.TEXT_KEY, value);
        startActivityForResult(intent, SELECT_LATQ_CHAR);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.B_ActSettings_TabMachine:
                showTab(machineView);
                break;
            case R.id.B_ActSettings_TabRotors:
                showTab(rotorView);
                break;
            case R.id.B_ActSettings_TabLatinSquare:
                showTab(latinQuarterView);
                break;
            case R.id.B_FragSetMachine_Apply:
            case R.id.B_FragSetRotor_Apply:
            case R.id.B_FragSetLatQuarter_Apply:
                // When a check fails the screen stays open with the wrong fields marked.
                if (takeViews()) {
                    setResult(RESULT_OK, new Intent().putExtra(ENGINE_KEY, _engine));
                    finish();
                }
                break;
            case R.id.B_FragSetMachine_Cancel:
            case R.id.B_FragSetRotor_Cancel:
            case R.id.B_FragSetLatQuarter_Cancel:
                // No machine goes back; the edits die with the copy.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.B_FragSetMachine_Default:
            case R.id.B_FragSetRotor_Default:
            // The tab to reset is decided from _shownTab when the confirmation returns.
            case R.id.B_FragSetLatQuarter_Default: {
                Intent intent = new Intent(this, ActivityDialogConfirm.class);
                intent.putExtra("dialog confirm title", "Default");
                intent.putExtra("dialog confirm text", "Load the default settings of this tab?");
                startActivityForResult(intent, CONFIRM_DEFAULT);
                break;
            }
            case R.id.B_FragSetMachine_Save:
            case R.id.B_FragSetRotore_Save:
            case R.id.B_FragSetLatQuarter_Save:
                // Validates and takes the fields first, so the file holds what the tabs show.
                if (takeViews()) startActivityForResult(new Intent(this, ActivityDialogSaveFile.class), SAVE_FILE);
                break;
            case R.id.B_FragSetMachine_Load:
            case R.id.B_FragSetRotor_Load:
            case R.id.B_FragSetLatQuarter_Load:
                // Passes the same language folder that SAVE_FILE writes into.
                startActivityForResult(new Intent(this, ActivityDialogLoadFile.class)
                        .putExtra(ActivityDialogLoadFile.FOLDER_KEY, folderName), LOAD_FILE);
                break;
            case R.id.B_FragSetMachine_RandomOrder: {
                // A random permutation of the rotor numbers 1 to 10.
                List<Integer> order = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
                Collections.shuffle(order);
                int[] rotorsOrder = new int[order.size()];
                for (int i = 0; i < rotorsOrder.length; i++) rotorsOrder[i] = order.get(i);
                machineView.setRotorsOrder(rotorsOrder);
                break;
            }
            case R.id.B_FragSetMachine_RandomMovement: {
                List<String> movement = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.selector_rotor_movement)));
                Collections.shuffle(movement);
                machineView.setMovementOrder(movement.toArray(new String[0]));
                break;
            }
            case R.id.B_FragSetMachine_RandomActiveRotorPos:
                // Math.random is below 1, so the count runs from 1 to 10.
                machineView.setActiveRotorPositionsEnabled(1 + (int) (Math.random() * 10));
                break;
            case R.id.B_FragSetMachine_RandomPlugboard: {
                List<String> symbols = shuffledAlphabet();
                StringBuilder plugboard = new StringBuilder();
                // Takes 1 to alphabetSize / 2 pairs from consecutive entries of a shuffled copy,
                // so no symbol repeats: with 37 symbols at most 18 pairs use entries 0 to 35.
                for (int i = 0, pairs = 1 + (int) (Math.random() * (alphabetSize / 2)); i < pairs; i++) {
                    plugboard.append(symbols.get(2 * i)).append(symbols.get(2 * i + 1)).append(' ');
                }
                machineView.setPlugboard(plugboard.toString().trim());
                break;
            }
            case R.id.B_FragSetRotors_ClearWiring:
                rotorView.resetWiringTable();
                break;
            case R.id.B_FragSetRotors_CheckWiring: {
                // The bad rows go to the view through setRotorStepsNext; an empty list reports OK.
                ArrayList<Integer> bad = badWiringRows();
                rotorView.setRotorStepsNext(bad);
                Toast.makeText(this, bad.isEmpty() ? "OK" : "Error", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.B_FragSetRotors_SaveWiring:
                // Only this button writes the table into _engine; the other wiring buttons change
                // the table alone.
                if (selectedRotor == 12) {
                    _engine.statorWiring = rotorView.getStatorWiringFromTable();
                } else {
                    RotorConfig config = new RotorConfig(_engine, "", "");
                    // The table's rows are copied into the array the config returned, and
                    // restoreState then hands the config to the machine.
                    char[][] wiring = config.getRotorWiring(selectedRotor), table = rotorView.getRotorWiringFromTable();
                    for (int i = 0; i < wiring.length; i++) wiring[i] = table[i];
                    _engine.restoreState(config);
                    ArrayList<Integer> stepList = rotorView.getRotorStepFromDisplay();
                    int[] steps = new int[stepList.size()];
                    for (int i = 0; i < steps.length; i++) steps[i] = stepList.get(i);
                    // The reflector keeps its steps through a method of its own; rotors 1 to 10
                    // are chosen by number.
                    if (selectedRotor == 11) _engine.setReflectorSettings(steps, rotorView.getRotorStepsToNext());
                    else _engine.setRotorSettings(selectedRotor, steps, rotorView.getRotorStepsToNext());
                }
                Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
                break;
            case R.id.B_FragSetRotors_RandomWiring: {
                List<String> symbols = shuffledAlphabet();
                if (selectedRotor == 12) {
                    // For the stator a shuffled copy of the alphabet gives a permutation, one
                    // symbol per row.
                    char[] stator = new char[alphabetSize];
                    for (int i = 0; i < alphabetSize; i++) stator[i] = symbols.get(i).charAt(0);
                    rotorView.setStatorWiring(stator);
                    break;
                }
                char[][] wiring = rotorView.getRotorWiringFromTable();
                for (int i = 0; i < alphabetSize; i++) {
                    if (selectedRotor != 11) {
                        // For a rotor the second column of each row gets the next shuffled symbol,
                        // so the column becomes a permutation.
                        wiring[i][1] = symbols.get(i).charAt(0);
                    } else if (i % 2 == 1 || i == alphabetSize - 1) { // the reflector pairs symbols i-1 and i, the odd one out stays
                        // Pairs entries 0 and 1, 2 and 3, and so on; when the size is odd the last
                        // entry is paired with itself. With 37 symbols that is 18 pairs plus one
                        // symbol leading to itself. Both rows are found by the symbol in their
                        // first column, so the pairing holds in both directions.
                        String a = symbols.get(i % 2 == 1 ? i - 1 : i), b = symbols.get(i);
                        wiring[WiringDisplacement.toPosition(wiring, a)][1] = b.charAt(0);
                        wiring[WiringDisplacement.toPosition(wiring, b)][1] = a.charAt(0);
                    }
                }
                rotorView.setRotorWiring(wiring);
                break;
            }
            case R.id.B_FragSetRotors_RandomSteps: {
                ArrayList<Integer> steps = new ArrayList<>();
                // One to three steps, each of size 1 to alphabetSize - 1 with a random sign.
                for (int i = 0, count = 1 + (int) (Math.random() * 3); i < count; i++) {
                    steps.add((1 + (int) (Math.random() * (alphabetSize - 1))) * (Math.random() < 0.5 ? -1 : 1));
                }
                showSteps(steps);
                break;
            }
            case R.id.B_FragSetRotors_RandomStepsToNext:
                // A value from 1 to alphabetSize.
                rotorView.stepsToNextField.setText("" + (1 + (int) (Math.random() * alphabetSize)));
                break;
            case R.id.B_FragSetRotors_RandomRingSetting: {
                char[][] wiring = rotorView.getRotorWiringFromTable();
                // Rotates the table's wiring by 0 to alphabetSize - 1 rows and shows it; the
                // machine is unchanged until Save wiring.
                _engine.rotateWiring(wiring, (int) (Math.random() * alphabetSize));
                rotorView.showRingSettingMode(wiring, rotorView.getRotorStepsToNext(), rotorView.getRotorStepFromDisplay());
                break;
            }
            case R.id.B_FragSetRotors_Reverse: {
                ArrayList<Integer> steps = rotorView.getRotorStepFromDisplay();
                // Negates each step: "3, -5" becomes "-3, 5".
                for (int i = 0; i < steps.size(); i++) steps.set(i, -steps.get(i));
                showSteps(steps);
                break;
            }
            case R.id.B_FragSetRotors_ResetThisRotor:
                try {
                    // A fresh machine is filled with the defaults and only shown, so the selected
                    // rotor of _engine changes only with Save wiring.
                    EnigmaMachine defaults = new EnigmaMachine(getAssets());
                    defaults.allocateWirings(alphabetSize);
                    loadDefaultRotors(defaults);
                    showSelectedRotor(defaults);
                } catch (IOException e) {
                    // A failed read only prints the trace, and the table keeps what it showed.
                    e.printStackTrace();
                }
                break;
            case R.id.SW_FragRotors_UseLatinQuarter:
                // The switch and the radio group write into _engine at once, not through
                // takeViews, so they reach the machine even while other fields are invalid.
                _engine.latinQuarterEnabled = rotorView.latQSwitch.isChecked();
                break;
            case R.id.RadioGroup_FragRotors_latq:
                // Rows checked is stored as 1, otherwise 0.
                _engine.latinQuarterAxis = rotorView.latQRowsRadio.isChecked() ? 1 : 0;
                break;
            case R.id.B_FragSetLatQuarter_Clear:
                latinQuarterView.clearTable();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or backed-out dialog changes nothing.
        if (resultCode != RESULT_OK) return;
        try {
            switch (requestCode) {
                case 30:
                    // The chosen entry is parsed as the number of active positions.
                    machineView.setActiveRotorPositionsEnabled(
                            Integer.parseInt(data.getStringExtra(ActivityDialogSelect.RESULT_KEY)));
                    break;
                case SELECT_ROTOR:
                    // The position of the chosen name in the array plus one gives 1 to 10, 11 or
                    // 12.
                    selectedRotor = Arrays.asList(getResources().getStringArray(R.array.selector_rotors))
                            .indexOf(data.getStringExtra(ActivityDialogSelect.RESULT_KEY)) + 1;
                    showSelectedRotor(_engine);
                    if (selectedRotor == 12) showLatQSettings();
                    break;
                case SELECT_RING_SETTING: {
                    String position = data.getStringExtra(ActivityDialogSelect.RESULT_KEY);
                    if (selectedRotor == 12) {
                        char[] stator = rotorView.getStatorWiringFromTable(), turned = new char[alphabetSize];
                        // shift is the row of the chosen symbol, and turned[i] = stator[(i +
                        // shift) % size] brings it to row 0: with a stator starting "ABC" and C
                        // chosen, shift is 2 and the result starts "CDE".
                        int shift = new String(stator).indexOf(position);
                        for (int i = 0; i < alphabetSize; i++) turned[i] = stator[(i + shift) % alphabetSize];
                        rotorView.showStatorSetup(turned);
                    } else {
                        char[][] wiring = rotorView.getRotorWiringFromTable();
                        // The row whose first column holds the chosen symbol is the number of rows
                        // to turn by; a symbol not found gives 0, no turn.
                        _engine.rotateWiring(wiring, WiringDisplacement.toPosition(wiring, position));
                        rotorView.showRingSettingMode(wiring, rotorView.getRotorStepsToNext(),
                                rotorView.getRotorStepFromDisplay());
                    }
                    break;
                }
                case SELECT_WIRING_CHAR: {
                    // A missing position extra gives row 0.
                    int position = data.getIntExtra(ActivityDialogSelectCharForWiring.POSITION_KEY, 0);
                    char symbol = data.getStringExtra(ActivityDialogSelectCharForWiring.RESULT_KEY).charAt(0);
                    if (selectedRotor == 12) {
                        char[] stator = rotorView.getStatorWiringFromTable();
                        // Only the table changes; Save wiring carries it into the machine.
                        stator[position] = symbol;
                        rotorView.setStatorWiring(stator);
                    } else {
                        char[][] wiring = rotorView.getRotorWiringFromTable();
                        wiring[position][1] = symbol;
                        rotorView.setRotorWiring(wiring);
                    }
                    break;
                }
                case SELECT_LATQ_CHAR: {
                    // The text goes straight into the cell of the table view; takeViews reads the
                    // cells back at Apply or Save.
                    TableRow row = (TableRow) latinQuarterView.table.getChildAt(
                            data.getIntExtra(ActivityDialogSelectCharForLatQTable.ROW_KEY, 0));
                    ((TextView) row.getChildAt(data.getIntExtra(ActivityDialogSelectCharForLatQTable.COLUMN_KEY, 0)))
                            .setText(data.getStringExtra(ActivityDialogSelectCharForLatQTable.RESULT_KEY));
                    break;
                }
                case CONFIRM_DEFAULT:
                    // The last else covers the Latin square tab.
                    if (_shownTab == machineView) {
                        _engine.loadRotorOrder(AssetLoader.DEFAULT_SETTINGS);
                        showMachine();
                    } else if (_shownTab == rotorView) {
                        loadDefaultRotors(_engine);
                        showSelectedRotor(_engine);
                    } else {
                        _engine.loadLatinQuarter(defaultRotors);
                        latinQuarterView.fillTable(_engine.latinQuarter);
                    }
                    break;
                case SAVE_FILE: {
                    File directory = new File(getFilesDir(), folderName);
                    // mkdirs creates the language folder on the first save and is harmless when it
                    // exists.
                    directory.mkdirs();
                    writeMachine(_engine, new FileOutputStream(
                            new File(directory, data.getStringExtra(ActivityDialogSaveFile.FILENAME_KEY))));
                    break;
                }
                case LOAD_FILE:
                    // The loaded machine replaces _engine, and all three tabs are refilled from
                    // it; a read error ends in the toast below.
                    useMachine(readMachine(new FileInputStream(new File(new File(getFilesDir(), folderName),
                            data.getStringExtra(ActivityDialogLoadFile.FILENAME_KEY)))));
                    showMachine();
                    showSelectedRotor(_engine);
                    showLatQSettings();
                    latinQuarterView.fillTable(_engine.latinQuarter);
                    break;
                default: // the rotor order and movement fields
                    // Decodes the code as onSettingSelected did: 13 writes rotor position 3, 211
                    // writes movement 11.
                    boolean rotor = requestCode < 20 || requestCode == 110;
                    int index = requestCode > 100 ? requestCode % 100 - 1 : requestCode % 10 - 1;
                    (rotor ? rotorOrderFields : movementOrderFields)[index]
                            .setText(data.getStringExtra(ActivityDialogSetOrder.RESULT_KEY));
                    break;
            }
        } catch (IOException | ClassNotFoundException e) {
            // Read and write failures of the cases above are shown, and the screen stays open.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
