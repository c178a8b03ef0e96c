/*
 * Runs an on-screen cipher keyboard: each key press sends the key label's first character through
 * the EnigmaMachine engine, shows the plaintext in the main display and the ciphertext in the
 * upper display, and splits the ciphertext into groups with spaces. Before each key press, the
 * engine state and both texts are saved as a RotorConfig on a stack, so backspace can restore
 * them. Changing the language resizes the engine wirings to 37, 41 or 43 symbols and loads that
 * language's default rotors. It also relabels the keys and adds or removes extra Cyrillic keys at
 * the ends of keyboard rows 2 to 4. Child dialogs for rotor position, language and settings return
 * through onActivityResult, which changes the engine, saves its state and redraws the rotor
 * labels. onCreate has to load the engine settings and the wirings before the first
 * refreshRotorDisplay, because that method reads the wiring arrays.
 */
package com.bridetra.stationx;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity also listens for drawer menu selections, so the navigation view can pass its clicks
 * straight to onNavigationItemSelected.
 */
public class ActivityMain extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    // Size of the current alphabet
    int alphabetSize = 37;

    /**
     * Default shared preferences holding "Selected_language", which onCreate reads back, and
     * "hasVisitedMainMenu", which controls whether the drawer opens on first run.
     */
    SharedPreferences _preferences;
    /**
     * Rotor labels: slot N shows the first character of the wiring of the rotor placed in slot N,
     * not of rotor N. Clicking a label opens the position dialog for that slot.
     */
    TextView _selectedLanguageView, _rotorPos1, _rotorPos2, _rotorPos3, _rotorPos4, _rotorPos5, _rotorPos6,
            _rotorPos7, _rotorPos8, _rotorPos9, _rotorPos10, _rotorPosReflector;
    /**
     * Letter keys get their labels at run time from applyKeyLabels. The _extraButton fields start
     * unassigned and are only created by applyLanguage when a Cyrillic layout needs more keys.
     */
    Button _buttonA, _buttonB, _buttonC, _buttonD, _buttonE, _buttonF, _buttonG, _buttonH, _buttonI, _buttonJ,
            _buttonK, _buttonL, _buttonM, _buttonN, _buttonO, _buttonP, _buttonQ, _buttonR, _buttonS, _buttonT,
            _buttonU, _buttonV, _buttonW, _buttonX, _buttonY, _buttonZ, _buttonZero, _buttonOne, _buttonTwo,
            _buttonThree, _buttonFour, _buttonFive, _buttonSix, _buttonSeven, _buttonEight, _buttonNine,
            _buttonSpecial, _buttonResetRotors, _buttonRandomRotors, _buttonClearText, _buttonBackspace,
            _extraButtonN, _extraButtonO, _extraButtonP, _extraButtonQ, _extraButtonR, _extraButtonS;
    /**
     * _inputDisplay is the Display_Main view that holds the plaintext; _outputDisplay is the
     * Display_Up view that holds the ciphertext.
     */
    EditText _inputDisplay, _outputDisplay;
    /**
     * When checked, the plaintext display is made transparent and can no longer be edited.
     */
    CheckBox _hideOpenTextCheckBox;
    /**
     * Kept so that an engine deserialized from the settings result can be given an AssetManager
     * again.
     */
    AssetManager _aMgr;
    /**
     * Application context, assigned inside the preferences lookup in onCreate. It is used as the
     * source context for Intents and toasts.
     */
    Context _context;
    /**
     * The engine is replaced by a new object whenever the settings activity returns one, so no
     * other reference to the old engine should be kept.
     */
    EnigmaMachine _engine;
    /**
     * Keyboard rows that can get extra keys. applyLanguage works out the current layout only from
     * the id of each row's last child.
     */
    LinearLayout _keyboardRow2, _keyboardRow3, _keyboardRow4;
    /**
     * 0 is ENG, 1 is RUS and 2 is UKR. applyLanguage returns early when asked for the index
     * already stored here.
     */
    int languageIndex = 0; // ENG by default
    /**
     * Banner view; onCreate loads an ad request into it.
     */
    private AdView adView;

    // Store state before each key press
    ArrayList<RotorConfig> _keyHistory = new ArrayList<>();

    // Listener for display click - called to popup a menu
    private final View.OnClickListener displayClickListener = new View.OnClickListener() {
        // Each display opens its own popup: the ciphertext display offers copy and send, the
        // plaintext display offers auto-cipher and paste.
        @Override
        public void onClick(View v) {
            // Switching on the view id lets both displays share one listener instance.
            switch (v.getId()) {
                case R.id.Display_Up:
                    showUpPopupMenu(v);
                    break;
                case R.id.Display_Main:
                    showMainPopupMenu(v);
                    break;
            }
        }
    };

    // Main keys
    private final View.OnClickListener keyClickListener = new View.OnClickListener() {
        // Order of steps for one key: save a snapshot, append the plaintext, encrypt, count the
        // letter in the current group, maybe add a separator, count toward the latin quarter
        // period, maybe advance it, then redraw the rotor labels.
        @Override
        public void onClick(View v) {
            // The snapshot is taken before encryptChar changes the engine, so popping it in
            // backspace returns to the exact state before this key, texts included.
            _keyHistory.add(new RotorConfig(_engine, _outputDisplay.getText()
                    .toString(), _inputDisplay.getText().toString()));
            // At least one snapshot now exists, so backspace has something to undo.
            _buttonBackspace.setEnabled(true);
            // Every key, including the runtime-created extra keys, is a Button, which makes this
            // cast hold for every view wired to this listener.
            Button originatingButton = (Button) v;
            // Only the first character of the label is used, so each key label has to be a single
            // symbol from the current alphabet.
            _inputDisplay.append(String.valueOf(originatingButton.getText().charAt(0)));
            // The same first label character is passed to the engine, and its encrypted result is
            // appended as a one-character string.
            _outputDisplay.append(String.valueOf(_engine.encryptChar(originatingButton.getText()
                    .charAt(0))));
            // Count letters of the current group to add a separator when needed
            ++_engine.pendingStepsB;
            // Called after the group counter is increased, so the separator comes right after the
            // last letter of a full group.
            appendGroupSpaceIfNeeded();
            // ringSetting is used here as a count of keys since the last latin quarter step;
            // advanceLatinQuarter compares it with the period and resets it.
            ++_engine.ringSetting;
            // Runs after the counter is increased, so the step fires on the key that brings the
            // count to the period.
            advanceLatinQuarter();
            // The rotor labels are redrawn last, after any latin quarter change, so they show the
            // state that the next key will use.
            refreshRotorDisplay();
        }
    };

    // Action buttons
    private final View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves four action buttons and picks the action by view id.
            switch (v.getId()) {
                // Reset asks the engine to randomizeSettings and redraws the labels.
                case R.id.B_ActMain_ResetRotors: {
                    _engine.randomizeSettings();
                    refreshRotorDisplay();
                    // Clear key history
                    _keyHistory.clear();
                    // The history is emptied just above, so backspace has nothing left to restore.
                    _buttonBackspace.setEnabled(false);
                    break;
                }
                // Turns each of the ten rotor wirings by its own random offset. The reflector is
                // not changed.
                case R.id.B_ActMain_RandomRotors: {
                    // The loop counter 0 to 9 selects rotor1Wiring to rotor10Wiring in turn, by
                    // rotor number rather than by slot.
                    for (int rotor = 0; rotor < 10; ++rotor) {
                        // Math.random() is in [0, 1), so the offset is an integer from 0 to
                        // alphabetSize - 1. With 37 symbols, 0.5 gives 18.5, which the cast
                        // truncates to 18.
                        int shiftOffset = (int) (Math.random() * alphabetSize);
                        switch (rotor) {
                            case 0:
                                _engine.rotor1Wiring = _engine.rotateWiring(_engine.rotor1Wiring,
                                        shiftOffset);
                                break;
                            case 1:
                                _engine.rotor2Wiring = _engine.rotateWiring(_engine.rotor2Wiring,
                                        shiftOffset);
                                break;
                            case 2:
                                _engine.rotor3Wiring = _engine.rotateWiring(_engine.rotor3Wiring,
                                        shiftOffset);
                                break;
                            case 3:
                                _engine.rotor4Wiring = _engine.rotateWiring(_engine.rotor4Wiring,
                                        shiftOffset);
                                break;
                            case 4:
                                _engine.rotor5Wiring = _engine.rotateWiring(_engine.rotor5Wiring,
                                        shiftOffset);
                                break;
                            case 5:
                                _engine.rotor6Wiring = _engine.rotateWiring(_engine.rotor6Wiring,
                                        shiftOffset);
                                break;
                            case 6:
                                _engine.rotor7Wiring = _engine.rotateWiring(_engine.rotor7Wiring,
                                        shiftOffset);
                                break;
                            case 7:
                                _engine.rotor8Wiring = _engine.rotateWiring(_engine.rotor8Wiring,
                                        shiftOffset);
                                break;
                            case 8:
                                _engine.rotor9Wiring = _engine.rotateWiring(_engine.rotor9Wiring,
                                        shiftOffset);
                                break;
                            case 9:
                                _engine.rotor10Wiring = _engine.rotateWiring(_engine.rotor10Wiring,
                                        shiftOffset);
                                break;
                        }
                    }
                    // The labels are redrawn before saveState and randomizeSettings.
                    // onActivityResult uses the same saveState-then-randomizeSettings order but
                    // redraws after them.
                    refreshRotorDisplay();
                    _engine.saveState();
                    _engine.randomizeSettings();
                    break;
                }
                // Clears both texts and resets the group counter, so the next ciphertext group
                // starts full length.
                case R.id.B_ActMain_ClearText: {
                    _inputDisplay.setText("");
                    _outputDisplay.setText("");
                    // Reset group letter counter when text is cleared
                    _engine.pendingStepsB = 0;
                    break;
                }
                // Undo restores the newest snapshot and then drops it, so repeated presses go back
                // one key at a time.
                case R.id.B_ActMain_Backspace: {
                    // Restore engine state and display from top of stack
                    if (_keyHistory.size() > 0) {
                        // The last element is the top of the stack, pushed by the most recent key
                        // press.
                        RotorConfig tmpRotorConfig = _keyHistory.get(_keyHistory.size() - 1);
                        _inputDisplay.setText(tmpRotorConfig.getInputText());
                        // The group counter set next is the number of characters after the last
                        // space. For "ABCDE FG" that is 8 - 5 - 1 = 2. With no space, lastIndexOf
                        // returns -1 and the counter becomes the full length.
                        _outputDisplay.setText(tmpRotorConfig.getOutputText());
                        // Group letter counter: letters after the last separator
                        _engine.pendingStepsB = tmpRotorConfig.getOutputText().length() - tmpRotorConfig.getOutputText().lastIndexOf(" ") - 1;
                        // The engine state is restored from the same snapshot, so the texts and
                        // rotor positions stay consistent with each other.
                        _engine.restoreState(tmpRotorConfig);
                        // Remove current top
                        _keyHistory.remove(_keyHistory.size() - 1);
                        // Redrawn after the restore so the labels show the restored rotor
                        // positions.
                        refreshRotorDisplay();
                        // The button is disabled once the stack is empty, matching the enable in
                        // the key listener.
                        if (_keyHistory.size() == 0) {
                            _buttonBackspace.setEnabled(false);
                        }
                    }
                    break;
                }
            }

        }
    };

    /**
     * Opens the single-rotor position dialog for the clicked rotor label
     */
    private final View.OnClickListener rotorPosClickListener = new View.OnClickListener() {
        // Every rotor label opens the same dialog. The request code records which slot asked, and
        // onActivityResult maps that code back to a rotor.
        @Override
        public void onClick(View v) {
            // _context is the application context; the Intent only needs it to name the target
            // class.
            Intent i = new Intent(_context, ActivitySingleRotorSetPosition.class);
            // Each case passes the label text ("Rotor N" or "Reflector"), the current language
            // index and the label's current position character.
            switch (v.getId()) {
                case R.id.tv_ActMain_rotor_1_pos: {
                    i.putExtra("Selected_rotor", "Rotor 1");
                    i.putExtra("Selected_language", languageIndex);
                    i.putExtra("Selected_rotor_pos", _rotorPos1.getText().toString());
                    // Slots 1 to 9 use request codes 11 to 19.
                    startActivityForResult(i, 11);
                    break;
                }
                case R.id.tv_ActMain_rotor_2_pos: {
                    i.putExtra("Selected_rotor", "Rotor 2");
                    i.putExtra("Selected_language", languageIndex);
                    i.putExtra("Selected_rotor_pos", _rotorPos2.getText().toString());
                    startActivityForResult(i, 12);
                    break;
                }
                case R.id.tv_ActMain_rotor_3_pos: {
                    i.putExtra("Selected_rotor", "Rotor 3");
                    i.putExtra("Selected_language", languageIndex);
                    i.putExtra("Selected_rotor_pos", _rotorPos3.getText().toString());
                    startActivityForResult(i, 13);
                    break;
                }
                case R.id.tv_ActMain_rotor_4_pos: {
                    i.putExtra("Selected_rotor", "Rotor 4");
                    i.putExtra("Selected_language", languageIndex);
                    i.putExtra("Selected_rotor_pos", _rotorPos4.getText().toString());
                    startActivityForResult(i, 14);
                    break;
                }
                case R.id.tv_ActMain_rotor_5_pos: {
                    i.putExtra("Selected_rotor", "Rotor 5");
                    i.putExtra("Selected_language", languageIndex);
                    i.putExtra("Selected_rotor_pos", _rotorPos5.getText().toString());
                    startActivityForResult(i, 15);
                    break;
                }
                case R.id.tv_ActMain_rotor_6_pos: {
                    i.putExtra("Selected_rotor", "Rotor 6");
                    i.putExtra("Selected_language", languageIndex);
                    i.putExtra("Selected_rotor_pos", _rotorPos6.getText().toString());
                    startActivityForResult(i, 16);
                    break;
                }
                case R.id.tv_ActMain_rotor_7_pos: {
                    i.putExtra("Selected_rotor", "Rotor 7");
                    i.putExtra("Selected_language", languageIndex);
                    i.putExtra("Selected_rotor_pos", _rotorPos7.getText().toString());
                    startActivityForResult(i, 17);
                    break;
                }
                case R.id.tv_ActMain_rotor_8_pos: {
                    i.putExtra("Selected_rotor", "Rotor 8");
                    i.putExtra("Selected_language", languageIndex);
                    i.putExtra("Selected_rotor_pos", _rotorPos8.getText().toString());
                    startActivityForResult(i, 18);
                    break;
                }
                case R.id.tv_ActMain_rotor_9_pos: {
                    i.putExtra("Selected_rotor", "Rotor 9");
                    i.putExtra("Selected_language", languageIndex);
                    i.putExtra("Selected_rotor_pos", _rotorPos9.getText().toString());
                    startActivityForResult(i, 19);
                    break;
                }
                case R.id.tv_ActMain_rotor_10_pos: {
                    i.putExtra("Selected_rotor", "Rotor 10");
                    i.putExtra("Selected_language", languageIndex);
                    i.putExtra("Selected_rotor_pos", _rotorPos10.getText().toString());
                    // Slot 10 uses 110 rather than 20, because 20 is the language dialog's request
                    // code.
                    startActivityForResult(i, 110);
                    break;
                }
                case R.id.tv_ActMain_rotor_R_pos: {
                    i.putExtra("Selected_rotor", "Reflector");
                    i.putExtra("Selected_language", languageIndex);
                    i.putExtra("Selected_rotor_pos", _rotorPosReflector.getText().toString());
                    // 111 marks the reflector, which onActivityResult handles without remapping to
                    // a slot.
                    startActivityForResult(i, 111);
                    break;
                }
            }
        }
    };

    /**
     * Switches the keyboard and engine to a language index. It resizes the wirings, relabels the
     * keys, loads the default rotors, reflector, stator and latin quarter for that language, and
     * adds or removes the extra keys so each row matches.
     */
    private void applyLanguage(int lngIndex) {
        // Asking for the current language does nothing, not even the toast, so the wirings are not
        // reloaded.
        if (languageIndex == lngIndex) {
            return;
        }
        // Width 0 with weight 1 gives the new keys a share of the row by weight. One params object
        // is shared by every extra button created in this call.
        LinearLayout.LayoutParams paramsExtraButtons = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsExtraButtons.weight = 1.0f;
        // Indices outside 0 to 2 match no case and change nothing except showing the toast.
        switch (lngIndex) {
            // English: 37 symbols, the special key enabled, and every Cyrillic extra key removed.
            case 0: { // ENG
                languageIndex = 0;
                alphabetSize = 37;
                // Wirings are sized for the new alphabet before the loaders fill them.
                _engine.allocateWirings(alphabetSize);
                applyKeyLabels(languageIndex);
                _buttonSpecial.setEnabled(true);
                // A failed asset load is only printed, and the method goes on to rebuild the
                // keyboard anyway.
                try {
                    _engine.loadRotorWirings(AssetLoader.DEFAULT_ROTORS_ENG);
                    _engine.loadReflectorWiring(AssetLoader.DEFAULT_ROTORS_ENG);
                    _engine.loadStator(AssetLoader.DEFAULT_ROTORS_ENG);
                    _engine.loadLatinQuarter(AssetLoader.DEFAULT_ROTORS_ENG);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A row ending in Ї is the Ukrainian layout, which has both Х and Ї at the end of
                // row 2, so both are removed.
                if (_keyboardRow2.getChildAt(_keyboardRow2.getChildCount() - 1).getId() == R.id.B_Ї) {
                    _keyboardRow2.removeView(_extraButtonO);
                    _keyboardRow2.removeView(_extraButtonN);
                }
                // A row ending in the Х key (id B_ХЕ) is the Russian layout. This check runs after
                // the Ukrainian one, when Х is the last key left.
                if (_keyboardRow2.getChildAt(_keyboardRow2.getChildCount() - 1).getId() == R.id.B_ХЕ) {
                    _keyboardRow2.removeView(_extraButtonN);
                }
                // Both Cyrillic layouts end row 3 with the key whose id is B_Є, whatever its
                // label, so the two extra keys there are removed.
                if (_keyboardRow3.getChildAt(_keyboardRow3.getChildCount() - 1).getId() == R.id.B_Є) {
                    _keyboardRow3.removeView(_extraButtonQ);
                    _keyboardRow3.removeView(_extraButtonP);
                }
                // Row 4 ends with Ю in both Cyrillic layouts; Б and Ю are removed.
                if (_keyboardRow4.getChildAt(_keyboardRow4.getChildCount() - 1).getId() == R.id.B_Ю) {
                    _keyboardRow4.removeView(_extraButtonS);
                    _keyboardRow4.removeView(_extraButtonR);
                }
                // Key sizes are applied last, after the labels and rows are final.
                applyKeyTextSizes(languageIndex);
                break;
            }
            // Russian: 41 symbols, the special key disabled, and Х, Ж, Э, Б, Ю present, with no Ї.
            case 1: { // RUS
                languageIndex = 1;
                alphabetSize = 41;
                _engine.allocateWirings(alphabetSize);
                applyKeyLabels(languageIndex);
                // The special key is disabled only in this branch; English and Ukrainian turn it
                // back on.
                _buttonSpecial.setEnabled(false);
                try {
                    _engine.loadRotorWirings(AssetLoader.DEFAULT_ROTORS_RUS);
                    _engine.loadReflectorWiring(AssetLoader.DEFAULT_ROTORS_RUS);
                    _engine.loadStator(AssetLoader.DEFAULT_ROTORS_RUS);
                    _engine.loadLatinQuarter(AssetLoader.DEFAULT_ROTORS_RUS);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Coming from Ukrainian, only Ї is removed, and its Х stays for the Russian
                // layout.
                if (_keyboardRow2.getChildAt(_keyboardRow2.getChildCount() - 1).getId() == R.id.B_Ї) {
                    _keyboardRow2.removeView(_extraButtonO);
                }
                // Coming from English, row 2 has no Х yet, so one is built that copies the context
                // and height of the zero key.
                if (_keyboardRow2.getChildAt(_keyboardRow2.getChildCount() - 1).getId() != R.id.B_ХЕ) {
                    _extraButtonN = new Button(_buttonZero.getContext());
                    _extraButtonN.setHeight(_buttonZero.getHeight());
                    _extraButtonN.setText("Х");
                    _extraButtonN.setId(R.id.B_ХЕ);
                    _extraButtonN.setLayoutParams(paramsExtraButtons);
                    _extraButtonN.setOnClickListener(keyClickListener);
                    _keyboardRow2.addView(_extraButtonN);
                }
                // Row 3 gets Ж and a key with id B_Є labelled Э. If the row already ends with that
                // id, it came from Ukrainian, and only the label changes from Є to Э.
                if (_keyboardRow3.getChildAt(_keyboardRow3.getChildCount() - 1).getId() != R.id.B_Є) {
                    _extraButtonP = new Button(_buttonZero.getContext());
                    _extraButtonP.setHeight(_buttonZero.getHeight());
                    _extraButtonP.setText("Ж");
                    _extraButtonQ = new Button(_buttonZero.getContext());
                    _extraButtonQ.setHeight(_buttonZero.getHeight());
                    _extraButtonQ.setText("Э");
                    _extraButtonP.setId(R.id.B_Ж);
                    _extraButtonQ.setId(R.id.B_Є);
                    _extraButtonP.setLayoutParams(paramsExtraButtons);
                    _extraButtonQ.setLayoutParams(paramsExtraButtons);
                    _keyboardRow3.addView(_extraButtonP);
                    _keyboardRow3.addView(_extraButtonQ);
                    _extraButtonP.setOnClickListener(keyClickListener);
                    _extraButtonQ.setOnClickListener(keyClickListener);
                } else {
                    _extraButtonQ.setText("Э");
                }
                // Row 4 is built only when missing. Its Б and Ю are shared by both Cyrillic
                // layouts, so there is nothing to relabel.
                if (_keyboardRow4.getChildAt(_keyboardRow4.getChildCount() - 1).getId() != R.id.B_Ю) {
                    _extraButtonR = new Button(_buttonZero.getContext());
                    _extraButtonR.setHeight(_buttonZero.getHeight());
                    _extraButtonR.setText("Б");
                    _extraButtonS = new Button(_buttonZero.getContext());
                    _extraButtonS.setHeight(_buttonZero.getHeight());
                    _extraButtonS.setText("Ю");
                    _extraButtonR.setId(R.id.B_Б);
                    _extraButtonS.setId(R.id.B_Ю);
                    _extraButtonR.setLayoutParams(paramsExtraButtons);
                    _extraButtonS.setLayoutParams(paramsExtraButtons);
                    _keyboardRow4.addView(_extraButtonR);
                    _keyboardRow4.addView(_extraButtonS);
                    _extraButtonR.setOnClickListener(keyClickListener);
                    _extraButtonS.setOnClickListener(keyClickListener);
                }
                // Every extra key used by this layout now exists, either newly built or kept from
                // an earlier call, so these calls find assigned fields.
                _extraButtonN.setTextSize(12f);
                _extraButtonP.setTextSize(12f);
                _extraButtonQ.setTextSize(12f);
                _extraButtonR.setTextSize(12f);
                _extraButtonS.setTextSize(12f);
                if (_keyboardRow2.getChildAt(_keyboardRow2.getChildCount() - 1).getId() == R.id.B_Ї) {
                    _keyboardRow2.removeView(_extraButtonO);
                }
                applyKeyTextSizes(languageIndex);
                break;
            }
            // Ukrainian: 43 symbols, the special key enabled, and Х and Ї at the end of row 2.
            case 2: { // UKR
                languageIndex = 2;
                alphabetSize = 43;
                _engine.allocateWirings(alphabetSize);
                applyKeyLabels(languageIndex);
                _buttonSpecial.setEnabled(true);
                try {
                    _engine.loadRotorWirings(AssetLoader.DEFAULT_ROTORS_UKR);
                    _engine.loadReflectorWiring(AssetLoader.DEFAULT_ROTORS_UKR);
                    _engine.loadStator(AssetLoader.DEFAULT_ROTORS_UKR);
                    _engine.loadLatinQuarter(AssetLoader.DEFAULT_ROTORS_UKR);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Coming from Russian, row 2 already ends with Х, so only Ї is added after it.
                if (_keyboardRow2.getChildAt(_keyboardRow2.getChildCount() - 1).getId() != R.id.B_Ї) {
                    if (_keyboardRow2.getChildAt(_keyboardRow2.getChildCount() - 1).getId() == R.id.B_ХЕ) {
                        _extraButtonO = new Button(_buttonZero.getContext());
                        _extraButtonO.setHeight(_buttonZero.getHeight());
                        _extraButtonO.setText("Ї");
                        _extraButtonO.setId(R.id.B_Ї);
                        _extraButtonO.setLayoutParams(paramsExtraButtons);
                        _keyboardRow2.addView(_extraButtonO);
                        _extraButtonO.setOnClickListener(keyClickListener);
                    }
                }
                // A row ending in the B_P key is treated as having no extra keys, as with English,
                // so Х and then Ї are appended in that order.
                if (_keyboardRow2.getChildAt(_keyboardRow2.getChildCount() - 1).getId() == R.id.B_P) {
                    _extraButtonN = new Button(_buttonZero.getContext());
                    _extraButtonN.setHeight(_buttonZero.getHeight());
                    _extraButtonN.setText("Х");
                    _extraButtonN.setId(R.id.B_ХЕ);
                    _extraButtonN.setLayoutParams(paramsExtraButtons);
                    _keyboardRow2.addView(_extraButtonN);
                    _extraButtonN.setOnClickListener(keyClickListener);

                    _extraButtonO = new Button(_buttonZero.getContext());
                    _extraButtonO.setHeight(_buttonZero.getHeight());
                    _extraButtonO.setText("Ї");
                    _extraButtonO.setLayoutParams(paramsExtraButtons);
                    _extraButtonO.setId(R.id.B_Ї);
                    _keyboardRow2.addView(_extraButtonO);
                    _extraButtonO.setOnClickListener(keyClickListener);

                }
                // Same rule as the Russian branch, but the key with id B_Є is labelled Є. When the
                // row already ends with it, only the label is changed.
                if (_keyboardRow3.getChildAt(_keyboardRow3.getChildCount() - 1).getId() != R.id.B_Є) {
                    _extraButtonP = new Button(_buttonZero.getContext());
                    _extraButtonP.setHeight(_buttonZero.getHeight());
                    _extraButtonP.setText("Ж");
                    _extraButtonQ = new Button(_buttonZero.getContext());
                    _extraButtonQ.setHeight(_buttonZero.getHeight());
                    _extraButtonQ.setText("Є");
                    _extraButtonP.setId(R.id.B_Ж);
                    _extraButtonQ.setId(R.id.B_Є);
                    _extraButtonP.setLayoutParams(paramsExtraButtons);
                    _extraButtonQ.setLayoutParams(paramsExtraButtons);
                    _keyboardRow3.addView(_extraButtonP);
                    _keyboardRow3.addView(_extraButtonQ);
                    _extraButtonP.setOnClickListener(keyClickListener);
                    _extraButtonQ.setOnClickListener(keyClickListener);
                } else {
                    _extraButtonQ.setText("Є");
                }

                // Row 4 is shared with Russian and is built only when it is missing.
                if (_keyboardRow4.getChildAt(_keyboardRow4.getChildCount() - 1).getId() != R.id.B_Ю) {
                    _extraButtonR = new Button(_buttonZero.getContext());
                    _extraButtonR.setHeight(_buttonZero.getHeight());
                    _extraButtonR.setText("Б");
                    _extraButtonS = new Button(_buttonZero.getContext());
                    _extraButtonS.setHeight(_buttonZero.getHeight());
                    _extraButtonS.setText("Ю");
                    _extraButtonR.setId(R.id.B_Б);
                    _extraButtonS.setId(R.id.B_Ю);
                    _extraButtonR.setLayoutParams(paramsExtraButtons);
                    _extraButtonS.setLayoutParams(paramsExtraButtons);
                    _keyboardRow4.addView(_extraButtonR);
                    _keyboardRow4.addView(_extraButtonS);
                    _extraButtonR.setOnClickListener(keyClickListener);
                    _extraButtonS.setOnClickListener(keyClickListener);

                }
                // Text size for the extra keys
                _extraButtonN.setTextSize(12f);
                // _extraButtonO is set only in this branch, so only this branch sizes it.
                _extraButtonO.setTextSize(12f);
                _extraButtonP.setTextSize(12f);
                _extraButtonQ.setTextSize(12f);
                _extraButtonR.setTextSize(12f);
                _extraButtonS.setTextSize(12f);
                // The base keys get the smaller Cyrillic font after the extra keys are sized.
                applyKeyTextSizes(languageIndex);
                break;
            }
        }
        // Shown for every call that passes the early return, including an index that matches no
        // case.
        Toast.makeText(_context, "Lang set. Default rotors loaded", Toast.LENGTH_LONG).show();
    }

    /**
     * Starts with all ten slot labels disabled, then enables only the slots whose letter appears
     * in the engine's rotor order. The reflector label is never changed here.
     */
    private void enableRotorLabels() {

        _rotorPos1.setEnabled(false);
        _rotorPos2.setEnabled(false);
        _rotorPos3.setEnabled(false);
        _rotorPos4.setEnabled(false);
        _rotorPos5.setEnabled(false);
        _rotorPos6.setEnabled(false);
        _rotorPos7.setEnabled(false);
        _rotorPos8.setEnabled(false);
        _rotorPos9.setEnabled(false);
        _rotorPos10.setEnabled(false);
        // Letters A to J stand for slots 1 to 10. An order of [A, C, D] enables labels 1, 3 and 4,
        // and any other string is ignored.
        ArrayList<String> rotorOrder = _engine.getRotorOrder();
        for (int i = 0; i < rotorOrder.size(); ++i) {
            switch (rotorOrder.get(i)) {
                case "A":
                    _rotorPos1.setEnabled(true);
                    break;
                case "B":
                    _rotorPos2.setEnabled(true);
                    break;
                case "C":
                    _rotorPos3.setEnabled(true);
                    break;
                case "D":
                    _rotorPos4.setEnabled(true);
                    break;
                case "E":
                    _rotorPos5.setEnabled(true);
                    break;
                case "F":
                    _rotorPos6.setEnabled(true);
                    break;
                case "G":
                    _rotorPos7.setEnabled(true);
                    break;
                case "H":
                    _rotorPos8.setEnabled(true);
                    break;
                case "I":
                    _rotorPos9.setEnabled(true);
                    break;
                case "J":
                    _rotorPos10.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * Advances the latin quarter index once the key counter reaches its period
     */
    private void advanceLatinQuarter() {
        // Runs after each key once ringSetting has been increased. Nothing happens unless the
        // engine has the latin quarter enabled.
        if (_engine.latinQuarterEnabled) {
            // An exact equality test: the step fires only on the key that makes the counter equal
            // to the period.
            if (_engine.ringSetting == _engine.latinQuarterPeriod) {
                _engine.latinQuarterIndex += _engine.latinQuarterShift;
                // A single subtraction wraps the index. With 37 symbols, index 30 and shift 10
                // give 40, then 3. This keeps the index in range only while both the index and the
                // shift are below alphabetSize.
                if (_engine.latinQuarterIndex >= alphabetSize) {
                    _engine.latinQuarterIndex = _engine.latinQuarterIndex - alphabetSize;
                }
                // The counter restarts so that the next step comes one full period later.
                _engine.ringSetting = 0;
                // The engine applies the new index only after the index and the counter are
                // updated.
                _engine.applyLatinQuarter();
            }
        }
    }

    /**
     * pendingStepsA holds the group size and pendingStepsB the letters typed in the current group.
     * With a group size of 5, the fifth letter makes the output "ABCDE " and resets the counter to
     * 0. A group size of 0 never matches, because the counter is at least 1 when this is checked.
     */
    private void appendGroupSpaceIfNeeded() {
        // Once number of letters == group size, append " " and reset the counter
        if (_engine.pendingStepsB == _engine.pendingStepsA) {
            _outputDisplay.append(" ");
            _engine.pendingStepsB = 0;
        }
    }

    /**
     * Popup for the plaintext display. Auto-cipher encrypts the whole plaintext; paste only
     * appends clipboard text to it.
     */
    private void showMainPopupMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.popup_menu_main);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.pop_menu_autocipher:
                        autoCipher();
                        return true;
                    case R.id.pop_menu_paste:
                        // Pasted text is not encrypted here; running auto-cipher afterwards
                        // encrypts it.
                        _inputDisplay.append(readClipboardText());
                        return true;
                }

                return false;
            }
        });

        popup.show();
    }

    /**
     * Popup for the ciphertext display. It copies the ciphertext to the clipboard or shares it
     * through a chooser.
     */
    private void showUpPopupMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.popup_menu_up);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.pop_menu_copy:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip is plain text with the label "cypher" and holds the whole
                        // ciphertext display, spaces included.
                        ClipData clip = ClipData.newPlainText("cypher", _outputDisplay.getText().toString());
                        clipboard.setPrimaryClip(clip);
                        return true;
                    case R.id.pop_menu_send:
                        String message = _outputDisplay.getText().toString();
                        // ACTION_SEND with text/plain lets any app that accepts shared text
                        // receive the ciphertext; the chooser title comes from the string
                        // resource.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                        Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.pop_menu_send));
                        startActivity(shareIntent);
                        break;
                }
                return false;
            }
        });

        popup.show();

    }

    /**
     * Refresh shown rotor display - from engine's current state
     */
    private void refreshRotorDisplay() {

        // A placeholder only: the slot loop replaces it with the wiring of rotor 1 to 10.
        char[][] rotor = new char[alphabetSize][2];
        // Element i is the rotor number sitting in slot i. For indexes [3, 1, ...], label 1 shows
        // rotor3Wiring[0][0] and label 2 shows rotor1Wiring[0][0].
        int[] tmpRotorDisplayArray = _engine.getRotorIndexes();
        for (int i = 0; i < tmpRotorDisplayArray.length; ++i) {
            switch (tmpRotorDisplayArray[i]) {
                case 1:
                    rotor = _engine.rotor1Wiring;
                    break;
                case 2:
                    rotor = _engine.rotor2Wiring;
                    break;
                case 3:
                    rotor = _engine.rotor3Wiring;
                    break;
                case 4:
                    rotor = _engine.rotor4Wiring;
                    break;
                case 5:
                    rotor = _engine.rotor5Wiring;
                    break;
                case 6:
                    rotor = _engine.rotor6Wiring;
                    break;
                case 7:
                    rotor = _engine.rotor7Wiring;
                    break;
                case 8:
                    rotor = _engine.rotor8Wiring;
                    break;
                case 9:
                    rotor = _engine.rotor9Wiring;
                    break;
                case 10:
                    rotor = _engine.rotor10Wiring;
                    break;
            }
            // Only slots 0 to 9 have labels; any further slot indexes are read but not shown.
            switch (i) {
                case 0:
                    _rotorPos1.setText("" + rotor[0][0]);
                    break;
                case 1:
                    _rotorPos2.setText("" + rotor[0][0]);
                    break;
                case 2:
                    _rotorPos3.setText("" + rotor[0][0]);
                    break;
                case 3:
                    _rotorPos4.setText("" + rotor[0][0]);
                    break;
                case 4:
                    _rotorPos5.setText("" + rotor[0][0]);
                    break;
                case 5:
                    _rotorPos6.setText("" + rotor[0][0]);
                    break;
                case 6:
                    _rotorPos7.setText("" + rotor[0][0]);
                    break;
                case 7:
                    _rotorPos8.setText("" + rotor[0][0]);
                    break;
                case 8:
                    _rotorPos9.setText("" + rotor[0][0]);
                    break;
                case 9:
                    _rotorPos10.setText("" + rotor[0][0]);
                    break;
            }
        }
        // Reflector position
        rotor = _engine.reflectorWiring;
        // The reflector label is taken from reflectorWiring directly, because the reflector has no
        // slot.
        _rotorPosReflector.setText("" + rotor[0][0]);
    }

    /**
     * Encrypts the whole input text at once
     */
    void autoCipher() {
        // Strip spaces and upper-case the input text
        String originText = _inputDisplay.getText().toString();
        // Only space characters are removed; other whitespace stays and is sent to the engine like
        // any other character.
        originText = originText.replaceAll(" ", "");
        // Upper-casing with the default locale also covers the Cyrillic letters.
        originText = originText.toUpperCase();
        // The cleaned text replaces the plaintext display, so it matches what gets encrypted.
        _inputDisplay.setText(originText);
        char charToEncrypt;
        _inputDisplay.append("");
        // For each character
        for (int i = 0; i < originText.length(); ++i) {
            charToEncrypt = originText.charAt(i);
            _outputDisplay.append(_engine.encryptChar(charToEncrypt) + "");
            // Add spaces when needed
            ++_engine.pendingStepsB;
            // The separator check must come right after the group counter is increased, as in the
            // key listener, or groups would be off by one.
            appendGroupSpaceIfNeeded();
            ++_engine.ringSetting;
            advanceLatinQuarter();
            // Update rotor display
            refreshRotorDisplay();
        }

    }

    /**
     * The parameter hides the field of the same name, so the size depends only on the value passed
     * in. 1 and 2 share one branch.
     */
    void applyKeyTextSizes(int languageIndex) {
        // Cyrillic layouts use a smaller font on most keys
        switch (languageIndex) {
            case 2: // UKR
            case 1: // RUS
                // The Cyrillic branch shrinks 19 of the 26 letter keys to 10. N, B, C, V, X, M and
                // Z keep whatever size they had before.
                _buttonA.setTextSize(10f);
                _buttonO.setTextSize(10f);
                _buttonP.setTextSize(10f);
                _buttonD.setTextSize(10f);
                _buttonQ.setTextSize(10f);
                _buttonE.setTextSize(10f);
                _buttonR.setTextSize(10f);
                _buttonF.setTextSize(10f);
                _buttonS.setTextSize(10f);
                _buttonG.setTextSize(10f);
                _buttonT.setTextSize(10f);
                _buttonH.setTextSize(10f);
                _buttonU.setTextSize(10f);
                _buttonI.setTextSize(10f);
                _buttonJ.setTextSize(10f);
                _buttonW.setTextSize(10f);
                _buttonK.setTextSize(10f);
                _buttonL.setTextSize(10f);
                _buttonY.setTextSize(10f);
                break;
            case 0:
                // English sets all 26 letter keys to 12, which also undoes a previous Cyrillic
                // shrink.
                _buttonA.setTextSize(12f);
                _buttonN.setTextSize(12f);
                _buttonB.setTextSize(12f);
                _buttonO.setTextSize(12f);
                _buttonC.setTextSize(12f);
                _buttonP.setTextSize(12f);
                _buttonD.setTextSize(12f);
                _buttonQ.setTextSize(12f);
                _buttonE.setTextSize(12f);
                _buttonR.setTextSize(12f);
                _buttonF.setTextSize(12f);
                _buttonS.setTextSize(12f);
                _buttonG.setTextSize(12f);
                _buttonT.setTextSize(12f);
                _buttonH.setTextSize(12f);
                _buttonU.setTextSize(12f);
                _buttonI.setTextSize(12f);
                _buttonV.setTextSize(12f);
                _buttonJ.setTextSize(12f);
                _buttonW.setTextSize(12f);
                _buttonK.setTextSize(12f);
                _buttonX.setTextSize(12f);
                _buttonL.setTextSize(12f);
                _buttonY.setTextSize(12f);
                _buttonM.setTextSize(12f);
                _buttonZ.setTextSize(12f);
                break;
        }
    }

    /**
     * Returns "" when the clipboard has no primary clip or its description lacks text/plain.
     * Otherwise it returns the text of the first item only.
     */
    String readClipboardText() {
        String pasteData = "";
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Nothing to paste if the clipboard is empty
        if (!(clipboard.hasPrimaryClip())) {
            return pasteData;
            // If it's text, get the data
        } else if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            // Only item 0 is read; any further items in a clip are ignored.
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            pasteData = item.getText().toString();
            return pasteData;
        } else
            return pasteData;
    }

    /**
     * Relabels the 26 letter keys. Since the key listener encrypts each label's first character,
     * these labels decide which symbols reach the engine. Digits and the special key keep their
     * layout labels.
     */
    void applyKeyLabels(int lngIndex) {
        switch (lngIndex) {
            case 0: //ENG
                _buttonA.setText("A");
                _buttonN.setText("N");
                _buttonB.setText("B");
                _buttonO.setText("O");
                _buttonC.setText("C");
                _buttonP.setText("P");
                _buttonD.setText("D");
                _buttonQ.setText("Q");
                _buttonE.setText("E");
                _buttonR.setText("R");
                _buttonF.setText("F");
                _buttonS.setText("S");
                _buttonG.setText("G");
                _buttonT.setText("T");
                _buttonH.setText("H");
                _buttonU.setText("U");
                _buttonI.setText("I");
                _buttonV.setText("V");
                _buttonJ.setText("J");
                _buttonW.setText("W");
                _buttonK.setText("K");
                _buttonX.setText("X");
                _buttonL.setText("L");
                _buttonY.setText("Y");
                _buttonM.setText("M");
                _buttonZ.setText("Z");
                break;
            // Russian and Ukrainian labels are the same except for the key in the S field: Ы for
            // Russian, І for Ukrainian.
            case 1://RUS
                _buttonA.setText("Ф");
                _buttonN.setText("Т");
                _buttonB.setText("И");
                _buttonO.setText("Щ");
                _buttonC.setText("С");
                _buttonP.setText("З");
                _buttonD.setText("В");
                _buttonQ.setText("Й");
                _buttonE.setText("У");
                _buttonR.setText("К");
                _buttonF.setText("А");
                _buttonS.setText("Ы");
                _buttonG.setText("П");
                _buttonT.setText("Е");
                _buttonH.setText("Р");
                _buttonU.setText("Г");
                _buttonI.setText("Ш");
                _buttonV.setText("М");
                _buttonJ.setText("О");
                _buttonW.setText("Ц");
                _buttonK.setText("Л");
                _buttonX.setText("Ч");
                _buttonL.setText("Д");
                _buttonY.setText("Н");
                _buttonM.setText("Ь");
                _buttonZ.setText("Я");
                break;
            case 2: //UKR
                _buttonA.setText("Ф");
                _buttonN.setText("Т");
                _buttonB.setText("И");
                _buttonO.setText("Щ");
                _buttonC.setText("С");
                _buttonP.setText("З");
                _buttonD.setText("В");
                _buttonQ.setText("Й");
                _buttonE.setText("У");
                _buttonR.setText("К");
                _buttonF.setText("А");
                _buttonS.setText("І");
                _buttonG.setText("П");
                _buttonT.setText("Е");
                _buttonH.setText("Р");
                _buttonU.setText("Г");
                _buttonI.setText("Ш");
                _buttonV.setText("М");
                _buttonJ.setText("О");
                _buttonW.setText("Ц");
                _buttonK.setText("Л");
                _buttonX.setText("Ч");
                _buttonL.setText("Д");
                _buttonY.setText("Н");
                _buttonM.setText("Ь");
                _buttonZ.setText("Я");
                break;
        }
    }

    /**
     * Settings receives the whole engine as a Serializable extra together with the language index,
     * and its result comes back under request code 100. The drawer is closed after any item, even
     * an unknown one.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.drawer_MainAct_item_settings:
                Intent intent = new Intent(this, ActivitySettings.class);
                // The engine is sent by value through the Intent. Settings changes reach this
                // activity only if onActivityResult gets an engine back under the same key.
                intent.putExtra("act setting Engine", _engine);
                intent.putExtra("act setting lang", languageIndex);
                startActivityForResult(intent, 100);
                break;
            case R.id.drawer_MainAct_item_how_to_use:
                startActivity(new Intent(this, ActivityHowToUse.class));
                break;
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // Actions after Activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode 11..19, 110 and 111 come from the rotor position dialog
        super.onActivityResult(requestCode, resultCode, data);
        // Request code of the settings activity, also used in onNavigationItemSelected.
        final int SETTINGS = 100;
        // These must match the strings that ActivityDialogSelect returns and that are stored under
        // "Selected_language".
        final String ENG = "ENG",
                RUS = "RUS",
                UKR = "UKR";
        // The dialog was opened for a slot, so the rotor in that slot is looked up. If slot 3
        // (code 13) holds rotor 7, the code becomes 17 and rotor7Wiring is turned. Rotor 10 maps
        // to 110, and the reflector's 111 is left as it is.
        if (requestCode >= 11 && requestCode <= 19 || requestCode == 110) { // a label shows the rotor in its slot: turn that rotor
            // Code 110 is slot 10 at array index 9; codes 11 to 19 give indexes 0 to 8.
            int rotorShown = _engine.getRotorIndexes()[requestCode == 110 ? 9 : requestCode - 11];
            requestCode = rotorShown == 10 ? 110 : 10 + rotorShown;
        }
        switch (resultCode) {
            // Every case below reads extras from data, so a RESULT_OK has to come with an Intent.
            case RESULT_OK:
                switch (requestCode) {
                    // For each rotor, toPosition turns the chosen position string into a
                    // displacement for that wiring, and rotateWiring returns the wiring turned by
                    // it, which replaces the field.
                    case 11: //rotor1
                        String pos1 = data.getStringExtra(ActivitySingleRotorSetPosition.RESULT_POSITION);
                        int rotorWiringDisplacement1 = WiringDisplacement.toPosition(_engine.rotor1Wiring, pos1);
                        _engine.rotor1Wiring = _engine.rotateWiring(_engine.rotor1Wiring, rotorWiringDisplacement1);
                        break;
                    case 12: //rotor2
                        String pos2 = data.getStringExtra(ActivitySingleRotorSetPosition.RESULT_POSITION);
                        int rotorWiringDisplacement2 = WiringDisplacement.toPosition(_engine.rotor2Wiring, pos2);
                        _engine.rotor2Wiring = _engine.rotateWiring(_engine.rotor2Wiring, rotorWiringDisplacement2);
                        break;
                    case 13: //rotor3
                        String pos3 = data.getStringExtra(ActivitySingleRotorSetPosition.RESULT_POSITION);
                        int rotorWiringDisplacement3 = WiringDisplacement.toPosition(_engine.rotor3Wiring, pos3);
                        _engine.rotor3Wiring = _engine.rotateWiring(_engine.rotor3Wiring, rotorWiringDisplacement3);
                        break;
                    case 14: //rotor4
                        String pos4 = data.getStringExtra(ActivitySingleRotorSetPosition.RESULT_POSITION);
                        int rotorWiringDisplacement4 = WiringDisplacement.toPosition(_engine.rotor4Wiring, pos4);
                        _engine.rotor4Wiring = _engine.rotateWiring(_engine.rotor4Wiring, rotorWiringDisplacement4);
                        break;
                    case 15: //rotor5
                        String pos5 = data.getStringExtra(ActivitySingleRotorSetPosition.RESULT_POSITION);
                        int rotorWiringDisplacement5 = WiringDisplacement.toPosition(_engine.rotor5Wiring, pos5);
                        _engine.rotor5Wiring = _engine.rotateWiring(_engine.rotor5Wiring, rotorWiringDisplacement5);
                        break;
                    case 16: //rotor6
                        String pos6 = data.getStringExtra(ActivitySingleRotorSetPosition.RESULT_POSITION);
                        int rotorWiringDisplacement6 = WiringDisplacement.toPosition(_engine.rotor6Wiring, pos6);
                        _engine.rotor6Wiring = _engine.rotateWiring(_engine.rotor6Wiring, rotorWiringDisplacement6);
                        break;
                    case 17: //rotor7
                        String pos7 = data.getStringExtra(ActivitySingleRotorSetPosition.RESULT_POSITION);
                        int rotorWiringDisplacement7 = WiringDisplacement.toPosition(_engine.rotor7Wiring, pos7);
                        _engine.rotor7Wiring = _engine.rotateWiring(_engine.rotor7Wiring, rotorWiringDisplacement7);
                        break;
                    case 18: //rotor8
                        String pos8 = data.getStringExtra(ActivitySingleRotorSetPosition.RESULT_POSITION);
                        int rotorWiringDisplacement8 = WiringDisplacement.toPosition(_engine.rotor8Wiring, pos8);
                        _engine.rotor8Wiring = _engine.rotateWiring(_engine.rotor8Wiring, rotorWiringDisplacement8);
                        break;
                    case 19: //rotor9
                        String pos9 = data.getStringExtra(ActivitySingleRotorSetPosition.RESULT_POSITION);
                        int rotorWiringDisplacement9 = WiringDisplacement.toPosition(_engine.rotor9Wiring, pos9);
                        _engine.rotor9Wiring = _engine.rotateWiring(_engine.rotor9Wiring, rotorWiringDisplacement9);
                        break;
                    case 110: //rotor10
                        String pos10 = data.getStringExtra(ActivitySingleRotorSetPosition.RESULT_POSITION);
                        int rotorWiringDisplacement10 = WiringDisplacement.toPosition(_engine.rotor10Wiring, pos10);
                        _engine.rotor10Wiring = _engine.rotateWiring(_engine.rotor10Wiring, rotorWiringDisplacement10);
                        break;
                    // The reflector is turned the same way as a rotor, through its own wiring
                    // field.
                    case 111: //reflector
                        String pos11 = data.getStringExtra(ActivitySingleRotorSetPosition.RESULT_POSITION);
                        int rotorWiringDisplacement11 = WiringDisplacement.toPosition(_engine.reflectorWiring, pos11);
                        _engine.reflectorWiring = _engine.rotateWiring(_engine.reflectorWiring, rotorWiringDisplacement11);
                        break;
                    // A language change clears both texts, the group counter and the undo stack
                    // before switching, so no snapshot from the old alphabet can be restored.
                    case 20://changing language
                        String selectedLng = data.getStringExtra(ActivityDialogSelect.RESULT_KEY);
                        _selectedLanguageView.setText(selectedLng);
                        _inputDisplay.setText("");
                        _outputDisplay.setText("");
                        _engine.pendingStepsB = 0;
                        _keyHistory.clear();
                        // A string that matches none of the three constants changes the label but
                        // not the language.
                        switch (selectedLng) {
                            case ENG:
                                applyLanguage(0);
                                break;
                            case RUS:
                                applyLanguage(1);
                                break;
                            case UKR:
                                applyLanguage(2);
                                break;
                        }
                        // write to SP
                        SharedPreferences.Editor editor = _preferences.edit();
                        // Saved so that onCreate restores this language on the next start.
                        editor.putString("Selected_language", selectedLng);
                        editor.apply();
                        break;

                    // =================Settings activity result   100============
                    case SETTINGS:
                        // The engine is replaced only if settings sent one back; otherwise the
                        // current engine stays.
                        if (data.hasExtra("act setting Engine")) {
                            _engine = (EnigmaMachine) data.getSerializableExtra("act setting Engine");
                            // The returned engine is a different object, so it is given the
                            // activity's AssetManager again before any asset load.
                            _engine.assets = _aMgr;
                        }
                        // Runs on every settings return, so the slot labels follow the current
                        // rotor order.
                        enableRotorLabels();
                        break;
                }
                // Runs after every RESULT_OK request, including codes that match no case. The
                // order is saveState, then randomizeSettings, then the redraw.
                _engine.saveState();
                _engine.randomizeSettings();
                refreshRotorDisplay();
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    // Close drawer on Back pressed
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Setup order: views and listeners first, then the engine with settings and rotor order, then
     * the language wirings, then saveState and the first redraw, which needs the wirings to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The screen is locked to portrait for this activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final String ENG = "ENG",
                RUS = "RUS",
                UKR = "UKR";
        // The Mobile Ads SDK is initialized with a completion callback that does nothing.
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Loads a default ad request into the banner.
        adView.loadAd(adRequest);
        // Preferences
        _preferences = PreferenceManager.getDefaultSharedPreferences(_context
                = this.getApplicationContext());

        // _context was set to the application context inside the preferences call above; the asset
        // manager is kept for the engine.
        _aMgr = getAssets();
        // =====================================================Drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle connects the drawer to its open and close descriptions, and syncState matches
        // its indicator to the drawer's current state.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Drawer items go to this activity's onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
        // ===================================================================
        _inputDisplay = (EditText) findViewById(R.id.Display_Main);
        _outputDisplay = (EditText) findViewById(R.id.Display_Up);
        // Both displays share displayClickListener, which picks the popup by view id.
        _outputDisplay.setOnClickListener(displayClickListener);
        _inputDisplay.setOnClickListener(displayClickListener);
        // ==================================================================
        _selectedLanguageView = (TextView) findViewById(R.id.tv_MainAct_Selected_language);
        // The stored language name, "ENG" if none is stored, decides which wirings the switch
        // further down loads.
        _selectedLanguageView.setText(_preferences.getString("Selected_language", "ENG"));
        // Tapping the language label opens the selection dialog with the language array and title.
        // Its result comes back under request code 20.
        _selectedLanguageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_context, ActivityDialogSelect.class);
                intent.putExtra(ActivityDialogSelect.DATA_KEY, getResources().getStringArray(R.array.selector_language));
                intent.putExtra(ActivityDialogSelect.TITLE_KEY, getString(R.string.select_language_title));
                startActivityForResult(intent, 20);
            }
        });

        // Row 1 never gets extra keys, so it is not kept in a field.
        LinearLayout keyboardRow1 = (LinearLayout) findViewById(R.id.Container_ActMain_keyboard_1);
        _keyboardRow2 = (LinearLayout) findViewById(R.id.Container_ActMain_keyboard_2);
        _keyboardRow3 = (LinearLayout) findViewById(R.id.Container_ActMain_keyboard_3);
        _keyboardRow4 = (LinearLayout) findViewById(R.id.Container_ActMain_keyboard_4);
        _buttonA = (Button) findViewById(R.id.B_A);
        _buttonS = (Button) findViewById(R.id.B_S);
        _buttonB = (Button) findViewById(R.id.B_B);
        _buttonT = (Button) findViewById(R.id.B_T);
        _buttonC = (Button) findViewById(R.id.B_C);
        _buttonU = (Button) findViewById(R.id.B_U);
        _buttonD = (Button) findViewById(R.id.B_D);
        _buttonV = (Button) findViewById(R.id.B_V);
        _buttonE = (Button) findViewById(R.id.B_E);
        _buttonW = (Button) findViewById(R.id.B_W);
        _buttonF = (Button) findViewById(R.id.B_F);
        _buttonX = (Button) findViewById(R.id.B_X);
        _buttonG = (Button) findViewById(R.id.B_G);
        _buttonY = (Button) findViewById(R.id.B_Y);
        _buttonH = (Button) findViewById(R.id.B_H);
        _buttonZ = (Button) findViewById(R.id.B_Z);
        _buttonI = (Button) findViewById(R.id.B_I);
        // The zero key also serves as the template whose context and height applyLanguage copies
        // for extra keys.
        _buttonZero = (Button) findViewById(R.id.B_0);
        _buttonJ = (Button) findViewById(R.id.B_J);
        _buttonOne = (Button) findViewById(R.id.B_1);
        _buttonK = (Button) findViewById(R.id.B_K);
        _buttonTwo = (Button) findViewById(R.id.B_2);
        _buttonL = (Button) findViewById(R.id.B_L);
        _buttonThree = (Button) findViewById(R.id.B_3);
        _buttonM = (Button) findViewById(R.id.B_M);
        _buttonFour = (Button) findViewById(R.id.B_4);
        _buttonN = (Button) findViewById(R.id.B_N);
        _buttonFive = (Button) findViewById(R.id.B_5);
        _buttonO = (Button) findViewById(R.id.B_O);
        _buttonSix = (Button) findViewById(R.id.B_6);
        _buttonP = (Button) findViewById(R.id.B_P);
        _buttonSeven = (Button) findViewById(R.id.B_7);
        _buttonQ = (Button) findViewById(R.id.B_Q);
        _buttonEight = (Button) findViewById(R.id.B_8);
        _buttonR = (Button) findViewById(R.id.B_R);
        _buttonNine = (Button) findViewById(R.id.B_9);
        // Extra key, disabled for the Russian layout
        _buttonSpecial = (Button) findViewById(R.id.B_Exml);
        // Set listeners to transfer keypressed to display
        _buttonA.setOnClickListener(keyClickListener);
        _buttonS.setOnClickListener(keyClickListener);
        _buttonB.setOnClickListener(keyClickListener);
        _buttonT.setOnClickListener(keyClickListener);
        _buttonC.setOnClickListener(keyClickListener);
        _buttonU.setOnClickListener(keyClickListener);
        _buttonD.setOnClickListener(keyClickListener);
        _buttonV.setOnClickListener(keyClickListener);
        _buttonE.setOnClickListener(keyClickListener);
        _buttonW.setOnClickListener(keyClickListener);
        _buttonF.setOnClickListener(keyClickListener);
        _buttonX.setOnClickListener(keyClickListener);
        _buttonG.setOnClickListener(keyClickListener);
        _buttonY.setOnClickListener(keyClickListener);
        _buttonH.setOnClickListener(keyClickListener);
        _buttonZ.setOnClickListener(keyClickListener);
        _buttonI.setOnClickListener(keyClickListener);
        _buttonZero.setOnClickListener(keyClickListener);
        _buttonJ.setOnClickListener(keyClickListener);
        _buttonOne.setOnClickListener(keyClickListener);
        _buttonK.setOnClickListener(keyClickListener);
        _buttonTwo.setOnClickListener(keyClickListener);
        _buttonL.setOnClickListener(keyClickListener);
        _buttonThree.setOnClickListener(keyClickListener);
        _buttonM.setOnClickListener(keyClickListener);
        _buttonFour.setOnClickListener(keyClickListener);
        _buttonN.setOnClickListener(keyClickListener);
        _buttonFive.setOnClickListener(keyClickListener);
        _buttonO.setOnClickListener(keyClickListener);
        _buttonSix.setOnClickListener(keyClickListener);
        _buttonP.setOnClickListener(keyClickListener);
        _buttonSeven.setOnClickListener(keyClickListener);
        _buttonQ.setOnClickListener(keyClickListener);
        _buttonEight.setOnClickListener(keyClickListener);
        _buttonR.setOnClickListener(keyClickListener);
        _buttonNine.setOnClickListener(keyClickListener);
        // The special key is wired like the letter keys, so its first label character is encrypted
        // too.
        _buttonSpecial.setOnClickListener(keyClickListener);
        // Display for current rotor positions
        _rotorPos1 = (TextView) findViewById(R.id.tv_ActMain_rotor_1_pos);
        _rotorPos2 = (TextView) findViewById(R.id.tv_ActMain_rotor_2_pos);
        _rotorPos3 = (TextView) findViewById(R.id.tv_ActMain_rotor_3_pos);
        _rotorPos4 = (TextView) findViewById(R.id.tv_ActMain_rotor_4_pos);
        _rotorPos5 = (TextView) findViewById(R.id.tv_ActMain_rotor_5_pos);
        _rotorPos6 = (TextView) findViewById(R.id.tv_ActMain_rotor_6_pos);
        _rotorPos7 = (TextView) findViewById(R.id.tv_ActMain_rotor_7_pos);
        _rotorPos8 = (TextView) findViewById(R.id.tv_ActMain_rotor_8_pos);
        _rotorPos9 = (TextView) findViewById(R.id.tv_ActMain_rotor_9_pos);
        _rotorPos10 = (TextView) findViewById(R.id.tv_ActMain_rotor_10_pos);
        _rotorPosReflector = (TextView) findViewById(R.id.tv_ActMain_rotor_R_pos);
        // Set onClick listeners to open single-rotor-reset dialog
        _rotorPos1.setOnClickListener(rotorPosClickListener);
        _rotorPos2.setOnClickListener(rotorPosClickListener);
        _rotorPos3.setOnClickListener(rotorPosClickListener);
        _rotorPos4.setOnClickListener(rotorPosClickListener);
        _rotorPos5.setOnClickListener(rotorPosClickListener);
        _rotorPos6.setOnClickListener(rotorPosClickListener);
        _rotorPos7.setOnClickListener(rotorPosClickListener);
        _rotorPos8.setOnClickListener(rotorPosClickListener);
        _rotorPos9.setOnClickListener(rotorPosClickListener);
        _rotorPos10.setOnClickListener(rotorPosClickListener);
        // The reflector label uses the same listener and gets request code 111.
        _rotorPosReflector.setOnClickListener(rotorPosClickListener);
        // Action buttons
        _buttonResetRotors = (Button) findViewById(R.id.B_ActMain_ResetRotors);
        // All four action buttons share actionClickListener, which tells them apart by view id.
        _buttonResetRotors.setOnClickListener(actionClickListener);
        _buttonRandomRotors = (Button) findViewById(R.id.B_ActMain_RandomRotors);
        _buttonRandomRotors.setOnClickListener(actionClickListener);
        _buttonClearText = (Button) findViewById(R.id.B_ActMain_ClearText);
        _buttonClearText.setOnClickListener(actionClickListener);
        _buttonBackspace = (Button) findViewById(R.id.B_ActMain_Backspace);
        // Backspace starts enabled here; the reset action and emptying the history are what
        // disable it.
        _buttonBackspace.setOnClickListener(actionClickListener);

        _hideOpenTextCheckBox = (CheckBox) findViewById(R.id.ChB_ActMain_HideOpenText);
        // Checking hides and locks the plaintext display; unchecking makes it white and editable
        // again.
        _hideOpenTextCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Editing is turned off while the text is hidden.
                _inputDisplay.setEnabled(!isChecked);
                // Hide the text by making it transparent
                _inputDisplay.setTextColor(getResources().getColor(R.color.color_transparent));
                // The transparent color set just above is replaced by white whenever the box is
                // unchecked.
                if (!isChecked) {
                    _inputDisplay.setTextColor(getResources().getColor(R.color.color_text_white));
                }
            }
        });
        // Assign Engine instance
        _engine = new EnigmaMachine(_aMgr);
        // Ten rotor slots, the rotor and reflector settings and the rotor order come from the
        // default settings asset before any language wiring is loaded. A failed load is only
        // printed.
        try {
            _engine.setRotorCount(10);
            _engine.loadRotorSettings(AssetLoader.DEFAULT_SETTINGS);
            _engine.loadReflectorSettings(AssetLoader.DEFAULT_SETTINGS);
            _engine.loadRotorOrder(AssetLoader.DEFAULT_SETTINGS);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // English needs no applyLanguage call: languageIndex is already 0 and the layout starts
        // with English keys.
        switch (_selectedLanguageView.getText().toString()) {
            case ENG:
                alphabetSize = 37;
                _engine.allocateWirings(alphabetSize);
                try {
                    _engine.loadRotorWirings(AssetLoader.DEFAULT_ROTORS_ENG);
                    _engine.loadReflectorWiring(AssetLoader.DEFAULT_ROTORS_ENG);
                    _engine.loadStator(AssetLoader.DEFAULT_ROTORS_ENG);
                    _engine.loadLatinQuarter(AssetLoader.DEFAULT_ROTORS_ENG);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case RUS:
                alphabetSize = 41;
                _engine.allocateWirings(alphabetSize);
                // languageIndex is still 0 here, so applyLanguage runs its Russian branch and
                // builds the extra keys. That branch also allocates and loads the same Russian
                // assets as the lines below.
                applyLanguage(1);
                try {
                    _engine.loadRotorWirings(AssetLoader.DEFAULT_ROTORS_RUS);
                    _engine.loadReflectorWiring(AssetLoader.DEFAULT_ROTORS_RUS);
                    _engine.loadStator(AssetLoader.DEFAULT_ROTORS_RUS);
                    _engine.loadLatinQuarter(AssetLoader.DEFAULT_ROTORS_RUS);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case UKR:
                alphabetSize = 43;
                _engine.allocateWirings(alphabetSize);
                // As with Russian, applyLanguage builds the Ukrainian rows and loads the Ukrainian
                // defaults before the loads below.
                applyLanguage(2);
                try {
                    _engine.loadRotorWirings(AssetLoader.DEFAULT_ROTORS_UKR);
                    _engine.loadReflectorWiring(AssetLoader.DEFAULT_ROTORS_UKR);
                    _engine.loadStator(AssetLoader.DEFAULT_ROTORS_UKR);
                    _engine.loadLatinQuarter(AssetLoader.DEFAULT_ROTORS_UKR);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        // The state is saved once the wirings are loaded, then the labels show the loaded wirings.
        // This path does not call randomizeSettings.
        _engine.saveState();
        refreshRotorDisplay();
        // Show drawer on first run
        if (!_preferences.getBoolean("hasVisitedMainMenu", false)) {
            // Open the drawer
            drawer.openDrawer(GravityCompat.START);

            // Update SharedPreferences to indicate that the user has seen the drawer
            SharedPreferences.Editor editor = _preferences.edit();
            // The flag is written as soon as the drawer has been opened once, so later starts skip
            // it.
            editor.putBoolean("hasVisitedMainMenu", true);
            // apply writes the preference in the background; the in-memory value changes at once.
            editor.apply();
        }

    }

}
