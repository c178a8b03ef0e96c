/*
 * Drives the rotor tab of the settings activity through its views and checks the results against
 * the engine fields held by the settings and main activities. Each test starts a main activity and
 * opens the settings on the rotor tab. selectRotor picks an entry from the selection list: the
 * assertions show entry 10 is the reflector and entry 11 the stator. The test then edits or reads
 * the wiring table and its step and ring fields. Helpers from Screens do the clicking, list
 * picking, typing and returning. The last two tests go back to main and show that applied settings
 * change the cipher, and that a rotor reset decrypts it again.
 */
package com.bridetra.stationx;

import static com.bridetra.stationx.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Robolectric runner runs the activities, toasts and RecyclerViews on the JVM, and ShadowToast
 * reads the text of the latest toast.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRotorsTest {

    /**
     * The first click opens the chooser from the selected-rotor label. The pick then takes list
     * entry position: 1 gives the rotor with default steps "1, 2", 10 the reflector and 11 the
     * stator.
     */
    private static void selectRotor(ActivitySettings settings, int position) throws Exception {
        click(settings, R.id.tv_frag_rotors_settings_rotor_selected);
        pick(settings, R.id.Recycler_SelectAct, position);
    }

    // sets one wiring cell through ActivityDialogSelectCharForWiring
    private static void setCell(ActivitySettings settings, int row, int symbol) throws Exception {
        // The click lands on recycler_item_01 in the given row, which the tests read back as
        // column 1, so the picked symbol goes there. In the tests below, index 25 gives 'Z' and 36
        // gives '?'.
        Screens.clickItem((RecyclerView) settings.findViewById(R.id.Recycler_FragSetRotors_WiringTable), row, R.id.recycler_item_01);
        pick(settings, R.id.Recycler_SelectAct, symbol);
    }

    /**
     * Joins one character per row so that whole columns can be compared as strings. The table has
     * 37 rows, as the cleared column of 37 spaces shows.
     */
    private static String column(char[][] wiring, int column) {
        StringBuilder symbols = new StringBuilder();
        for (char[] row : wiring) symbols.append(row[column]);
        return symbols.toString();
    }

    @Test
    public void selectingARotorShowsItsWiringStepsOrTheStatorWithItsLatinSquareSettings() throws Exception {
        ActivitySettings settings = openSettings(startMain(), R.id.B_ActSettings_TabRotors);
        RotorSettingsView view = settings.rotorView;
        assertEquals("Rotor 1", view.getSelectedRotor());
        // Column 1 holds the output symbols, so matching it against rotor1Wiring shows the table
        // was filled from the engine.
        assertEquals(column(settings._engine.rotor1Wiring, 1), column(view.getRotorWiringFromTable(), 1));
        selectRotor(settings, 1);
        assertEquals("1, 2", text(view, R.id.Displ_FragSetRotors_Steps));
        assertEquals("4", text(view, R.id.displ_FragSetRotors_StepsToNext));
        selectRotor(settings, 10);
        assertEquals("Reflector", view.getSelectedRotor());
        assertEquals(column(settings._engine.reflectorWiring, 1), column(view.getRotorWiringFromTable(), 1));
        assertEquals("5", text(view, R.id.displ_FragSetRotors_StepsToNext));
        selectRotor(settings, 11);
        assertEquals("Stator", view.getSelectedRotor());
        // The stator has one column and is read as a flat char array rather than rows of pairs.
        assertEquals(new String(settings._engine.statorWiring), new String(view.getStatorWiringFromTable()));
        // Only the stator shows the Latin square switch, and it hides the steps field.
        assertEquals(View.VISIBLE, view.latQSwitch.getVisibility());
        assertEquals(View.GONE, view.stepsField.getVisibility());
        assertEquals("5", text(view, R.id.displ_FragSetRotors_LatQPointerStepAfterSymbols));
    }

    @Test
    public void aWiringCellTakesTheSymbolChosenInItsDialog() throws Exception {
        ActivitySettings settings = openSettings(startMain(), R.id.B_ActSettings_TabRotors);
        // Row 3 with symbol index 25 must end as 'Z' in column 1 of that row.
        setCell(settings, 3, 25);
        assertEquals('Z', settings.rotorView.getRotorWiringFromTable()[3][1]);
        selectRotor(settings, 11);
        // For the stator, the same cell click writes into its single array, and index 36 gives
        // '?'.
        setCell(settings, 0, 36);
        assertEquals('?', settings.rotorView.getStatorWiringFromTable()[0]);
    }

    @Test
    public void theRingSettingTurnsTheShownWiringOrStatorToTheChosenSymbol() throws Exception {
        ActivitySettings settings = openSettings(startMain(), R.id.B_ActSettings_TabRotors);
        RotorSettingsView view = settings.rotorView;
        char[][] before = view.getRotorWiringFromTable();
        click(view, R.id.tv_FragSetRotors_RingSetting);
        // Entry 4 sets the ring to "05 E", a one-based two-digit number followed by its symbol.
        pick(settings, R.id.Recycler_SelectAct, 4);
        assertEquals("05 E", text(view, R.id.tv_FragSetRotors_RingSetting));
        char[][] turned = view.getRotorWiringFromTable();
        // Ring setting 4 rotates both columns up by four rows: row i of the result is row (i+4)
        // mod 37 of before, so old row 4 becomes row 0.
        assertEquals(column(before, 0).substring(4) + column(before, 0).substring(0, 4), column(turned, 0));
        assertEquals(column(before, 1).substring(4) + column(before, 1).substring(0, 4), column(turned, 1));
        click(view, R.id.B_FragSetRotors_RandomRingSetting);
        String random = column(view.getRotorWiringFromTable(), 0) + column(view.getRotorWiringFromTable(), 1);
        // The random shift is recovered from where the new first input symbol sat in the old
        // column 0. Column 1, which is random.substring(37) since each column is 37 characters,
        // must be rotated by that same shift.
        int shift = column(before, 0).indexOf(random.charAt(0));
        assertEquals(column(before, 1).substring(shift) + column(before, 1).substring(0, shift), random.substring(37));

        selectRotor(settings, 11);
        String stator = new String(view.getStatorWiringFromTable());
        click(view, R.id.tv_FragSetRotors_RingSetting);
        pick(settings, R.id.Recycler_SelectAct, 36);
        // Stator entry 36 is '?', and the stator is rotated so that '?' comes first.
        int at = stator.indexOf('?');
        assertEquals(stator.substring(at) + stator.substring(0, at), new String(view.getStatorWiringFromTable()));
    }

    @Test
    public void clearCheckAndSaveTheWiring() throws Exception {
        ActivitySettings settings = openSettings(startMain(), R.id.B_ActSettings_TabRotors);
        RotorSettingsView view = settings.rotorView;
        click(view, R.id.B_FragSetRotors_ClearWiring);
        assertEquals(" ".repeat(37), column(view.getRotorWiringFromTable(), 1));
        click(view, R.id.B_FragSetRotors_CheckWiring);
        // A cleared table fails the check with the toast "Error"; after random wiring the check
        // passes with "OK".
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        click(view, R.id.B_FragSetRotors_RandomWiring);
        click(view, R.id.B_FragSetRotors_CheckWiring);
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.Displ_FragSetRotors_Steps)).setText("2, -3");
        ((EditText) view.findViewById(R.id.displ_FragSetRotors_StepsToNext)).setText("7");
        // The table is read before saving, so the saved rotor1Wiring must equal exactly what was
        // shown. The steps text "2, -3" must save as a list that keeps the negative value.
        char[][] wiring = view.getRotorWiringFromTable();
        click(view, R.id.B_FragSetRotors_SaveWiring);
        assertArrayEquals(wiring, settings._engine.rotor1Wiring);
        assertEquals(Arrays.asList(2, -3), settings._engine.rotor1Steps);
        assertEquals(7, settings._engine.rotor1Period);
    }

    @Test
    public void checkWiringMarksRepeatedMissingAndUnpairedSymbols() throws Exception {
        ActivitySettings settings = openSettings(startMain(), R.id.B_ActSettings_TabRotors);
        char[][] wiring = settings.rotorView.getRotorWiringFromTable();
        // Finds the row of 'A' in column 1 and chooses another row: 0, or 1 when 'A' is already in
        // row 0.
        int rowOfA = column(wiring, 1).indexOf('A'), other = rowOfA == 0 ? 1 : 0;
        wiring[other][1] = 'A'; // A twice, one symbol missing
        settings.rotorView.setRotorWiring(wiring);
        // Both rows holding the repeated 'A' are reported in ascending order; for example, 'A' at
        // row 5 with other 0 gives [0, 5].
        assertEquals(Arrays.asList(Math.min(rowOfA, other), Math.max(rowOfA, other)), settings.badWiringRows());
        wiring[other][1] = 'Ж'; // not of the alphabet
        settings.rotorView.setRotorWiring(wiring);
        // With a symbol outside the alphabet, only that row is reported.
        assertEquals(Arrays.asList(other), settings.badWiringRows());

        selectRotor(settings, 10);
        // The reflector's default wiring and a random one both pass with no bad rows.
        assertTrue(settings.badWiringRows().isEmpty());
        click(settings.rotorView, R.id.B_FragSetRotors_RandomWiring);
        assertTrue(settings.badWiringRows().isEmpty());
        char[][] reflector = settings.rotorView.getRotorWiringFromTable();
        // b is the row whose input is row 0's output, so b is row 0's partner. c is 1 or 2, never
        // 0, and differs from b.
        int b = column(reflector, 0).indexOf(reflector[0][1]), c = b == 1 ? 2 : 1;
        char swapped = reflector[0][1];
        reflector[0][1] = reflector[c][1];
        reflector[c][1] = swapped; // still a permutation, no longer pairs
        settings.rotorView.setRotorWiring(reflector);
        ArrayList<Integer> bad = settings.badWiringRows();
        // Swapping the outputs of rows 0 and c breaks their pairing, so at least those two rows
        // are flagged.
        assertTrue(bad.contains(0) && bad.contains(c));
        click(settings.rotorView, R.id.B_FragSetRotors_CheckWiring);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void randomStepsReverseAndResetThisRotor() throws Exception {
        ActivitySettings settings = openSettings(startMain(), R.id.B_ActSettings_TabRotors);
        RotorSettingsView view = settings.rotorView;
        selectRotor(settings, 1);
        char[][] defaults = view.getRotorWiringFromTable();
        click(view, R.id.B_FragSetRotors_RandomWiring);
        click(view, R.id.B_FragSetRotors_RandomSteps);
        ArrayList<Integer> steps = view.getRotorStepFromDisplay();
        // Random steps give one to three entries, none of them zero.
        assertTrue(steps.size() >= 1 && steps.size() <= 3 && !steps.contains(0));
        click(view, R.id.B_FragSetRotors_RandomStepsToNext);
        int toNext = view.getRotorStepsToNext();
        assertTrue(toNext >= 1 && toNext <= 37);
        click(view, R.id.B_FragSetRotors_Reverse);
        // Reverse negates each step and keeps their order.
        for (int i = 0; i < steps.size(); i++) assertEquals(-steps.get(i), (int) view.getRotorStepFromDisplay().get(i));

        // Reset restores the defaults from before the random, unsaved changes.
        click(view, R.id.B_FragSetRotors_ResetThisRotor);
        assertArrayEquals(defaults, view.getRotorWiringFromTable());
        assertEquals("1, 2", text(view, R.id.Displ_FragSetRotors_Steps));
        assertEquals("4", text(view, R.id.displ_FragSetRotors_StepsToNext));
    }

    @Test
    public void theStatorControlsSetTheLatinSquareSettingsAndMainRefillsTheStator() throws Exception {
        ActivityMain main = startMain();
        ActivitySettings settings = openSettings(main, R.id.B_ActSettings_TabRotors);
        RotorSettingsView view = settings.rotorView;
        selectRotor(settings, 11);
        click(view, R.id.SW_FragRotors_UseLatinQuarter);
        // Choosing rows sets latinQuarterAxis to 1, as asserted after apply.
        click(view, R.id.RB_FragRotors_latq_rows);
        ((EditText) view.findViewById(R.id.displ_FragSetRotors_LatQPointerStart)).setText("3");
        ((EditText) view.findViewById(R.id.displ_FragSetRotors_LatQPointerStep)).setText("4");
        ((EditText) view.findViewById(R.id.displ_FragSetRotors_LatQPointerStepAfterSymbols)).setText("2");
        click(view, R.id.B_FragSetRotor_Apply);
        back(main, settings);
        EnigmaMachine machine = main._engine;
        assertTrue(machine.latinQuarterEnabled);
        assertEquals(1, machine.latinQuarterAxis);
        assertEquals(3, machine.latinQuarterIndex);
        assertEquals(4, machine.latinQuarterShift);
        assertEquals(2, machine.latinQuarterPeriod);
        String cipher = type(main, "AB");
        // With start 3, shift 4 and period 2, the row checked here is 3 + 4 = 7, reached after the
        // two typed symbols. The stator must equal the first character of each entry in that row.
        for (int i = 0; i < 37; i++) assertEquals(machine.latinQuarter[7][i].charAt(0), machine.statorWiring[i]);
        cipher += type(main, "CDEFG");
        click(main, R.id.B_ActMain_ResetRotors);
        // After the rotor reset, typing the cipher must return the plain text, so the stator
        // refill repeats identically.
        assertEquals("ABCDEFG", type(main, cipher));
    }

    @Test
    public void applyTakesTheSavedRotorIntoTheMainScreen() throws Exception {
        ActivityMain main = startMain();
        // The baseline comes from a separate main activity with untouched settings.
        String before = type(startMain(), "HELLO");
        ActivitySettings settings = openSettings(main, R.id.B_ActSettings_TabRotors);
        RotorSettingsView view = settings.rotorView;
        click(view, R.id.B_FragSetRotors_RandomWiring);
        click(view, R.id.B_FragSetRotors_SaveWiring);
        selectRotor(settings, 2);
        click(view, R.id.B_FragSetRotors_RandomWiring); // shown, not saved: not applied
        // The expected wiring is the engine's copy, not the shown random table.
        char[][] rotor3 = settings._engine.rotor3Wiring;
        click(view, R.id.B_FragSetRotor_Apply);
        back(main, settings);
        assertArrayEquals(rotor3, main._engine.rotor3Wiring);
        String cipher = type(main, "HELLO");
        // The saved random rotor changes the cipher, and the reset below must still reverse it.
        assertNotEquals(before, cipher);
        click(main, R.id.B_ActMain_ResetRotors);
        assertEquals("HELLO", type(main, cipher));
    }
}
