/*
 * Drives the Latin square tab of Settings. The tab shows the machine's square as a table of cells,
 * each cell changed through a dialog of symbols. Check marks the cells that repeat a symbol in a
 * row or column, Generate, Clear and Default refill the table, and Apply sends a valid square to
 * the main screen's machine. In the default alphabet the table is 37 by 37.
 */
package com.bridetra.stationx;

import static com.bridetra.stationx.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsLatinSquareTest {

    /**
     * Rows are the children of the table and cells are the children of a row, so both indexes
     * count from 0.
     */
    private static TextView cell(ActivitySettings settings, int row, int column) {
        TableLayout table = settings.findViewById(R.id.FragmentSetLatQuarter_Table);
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void theTabShowsTheLatinSquareOfTheCurrentAlphabet() throws Exception {
        ActivityMain main = startMain();
        // Picking item 1 in the language dialog switches to an alphabet of 41 symbols. The table
        // grows to match, 41 rows of 41 cells.
        click(main, R.id.tv_MainAct_Selected_language);
        pick(main, R.id.Recycler_SelectAct, 1);
        ActivitySettings settings = openSettings(main, R.id.B_ActSettings_TabLatinSquare);
        TableLayout table = settings.findViewById(R.id.FragmentSetLatQuarter_Table);
        assertEquals(41, table.getChildCount());
        assertEquals(41, ((TableRow) table.getChildAt(40)).getChildCount());
        assertEquals(main._engine.latinQuarter[40][7], cell(settings, 40, 7).getText().toString());
        // The table read back from the screen passes the same check that the Check button uses.
        assertTrue(settings.latinQuarterView.checkLatinQuarter(settings.latinQuarterView.getLatinQuarterFromTable()));
    }

    @Test
    public void aCellTakesTheSymbolChosenInItsDialog() throws Exception {
        ActivitySettings settings = openSettings(startMain(), R.id.B_ActSettings_TabLatinSquare);
        String value = cell(settings, 2, 5).getText().toString();
        cell(settings, 2, 5).performClick();
        // The click only asks for the dialog. The intent carries the cell's row, its column and
        // its current text, so the chosen symbol can be written back to that cell.
        Intent request = shadowOf(settings).peekNextStartedActivityForResult().intent;
        assertEquals(2, request.getIntExtra(ActivityDialogSelectCharForLatQTable.ROW_KEY, -1));
        assertEquals(5, request.getIntExtra(ActivityDialogSelectCharForLatQTable.COLUMN_KEY, -1));
        assertEquals(value, request.getStringExtra(ActivityDialogSelectCharForLatQTable.TEXT_KEY));
        // Item 26 of the symbol list is "/", as the next line asserts.
        pick(settings, R.id.Recycler_SelectAct, 26);
        assertEquals("/", cell(settings, 2, 5).getText().toString());
    }

    @Test
    public void generateCheckClearAndDefault() throws Exception {
        ActivitySettings settings = openSettings(startMain(), R.id.B_ActSettings_TabLatinSquare);
        String first = cell(settings, 0, 0).getText().toString() + cell(settings, 0, 1).getText();
        click(settings, R.id.B_FragSetLatQuarter_Clear);
        // The last cell of a 37 by 37 table is (36, 36).
        assertEquals("", cell(settings, 36, 36).getText().toString());
        click(settings, R.id.B_FragSetLatQuarter_Check);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        click(settings, R.id.B_FragSetLatQuarter_Generate);
        click(settings, R.id.B_FragSetLatQuarter_Check);
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        // A view built apart from the settings screen holds no square yet, and Check reports an
        // error for it.
        click(new LatinQuarterView(settings), R.id.B_FragSetLatQuarter_Check); // no square yet
        assertEquals("Error", ShadowToast.getTextOfLatestToast());

        // Only the confirmed Default brings back the first cells saved before the table was
        // cleared.
        click(settings, R.id.B_FragSetLatQuarter_Default);
        Activity confirm = next(settings);
        click(confirm, R.id.B_DialogConfirm_Yes);
        back(settings, confirm);
        assertEquals(first, cell(settings, 0, 0).getText().toString() + cell(settings, 0, 1).getText());
    }

    @Test
    public void checkMarksTheRepeatsOfARowAndOfAColumn() throws Exception {
        ActivitySettings settings = openSettings(startMain(), R.id.B_ActSettings_TabLatinSquare);
        LatinQuarterView view = settings.latinQuarterView;
        String[][] square = view.getLatinQuarterFromTable();
        // The symbol of cell (4, 1) copied into (4, 0) makes row 4 hold it twice, and both cells
        // are marked.
        cell(settings, 4, 0).setText(square[4][1]); // row 4 holds it twice
        assertFalse(view.checkLatinQuarter(view.getLatinQuarterFromTable()));
        assertTrue(isRed(cell(settings, 4, 0)) && isRed(cell(settings, 4, 1)));
        // Checking again after the correction clears the marks, so a check resets every cell
        // before marking.
        cell(settings, 4, 0).setText(square[4][0]); // corrected, checked again: no red is left
        assertTrue(view.checkLatinQuarter(view.getLatinQuarterFromTable()));
        assertFalse(isRed(cell(settings, 4, 0)) || isRed(cell(settings, 4, 1)));

        view.fillTable(square);
        // The loop finds the row where column 9 already holds the symbol that is about to be
        // written into (6, 9).
        int row = 0;
        while (!square[row][9].equals(square[6][10])) row++;
        cell(settings, 6, 9).setText(square[6][10]); // column 9 holds it twice (and row 6)
        assertFalse(view.checkLatinQuarter(view.getLatinQuarterFromTable()));
        // Only the cells holding the repeat are marked, not the rest of the column.
        assertTrue(isRed(cell(settings, row, 9)) && !isRed(cell(settings, 5, 9)));
    }

    private static boolean isRed(TextView cell) {
        // Compares the background's ARGB value with the colour the check uses to mark a cell.
        return cell.getBackground() instanceof ColorDrawable && ((ColorDrawable) cell.getBackground()).getColor() == 0xFFD32F2F;
    }

    @Test
    public void applyRefusesATableThatIsNoLatinSquareAndElseTheStatorRefillUsesIt() throws Exception {
        ActivityMain main = startMain();
        ActivitySettings settings = openSettings(main, R.id.B_ActSettings_TabLatinSquare);
        click(settings, R.id.B_FragSetLatQuarter_Clear);
        // A cleared table is no Latin square, so Apply keeps Settings open.
        click(settings, R.id.B_FragSetLatQuarter_Apply);
        assertFalse(settings.isFinishing());
        click(settings, R.id.B_FragSetLatQuarter_Generate);
        click(settings.rotorView, R.id.tv_frag_rotors_settings_rotor_selected);
        pick(settings, R.id.Recycler_SelectAct, 11);
        // The switch on the rotor tab turns on the use of the square, the same flag that
        // EnigmaMachineTest sets directly.
        click(settings.rotorView, R.id.SW_FragRotors_UseLatinQuarter);
        String[][] square = settings.latinQuarterView.getLatinQuarterFromTable();
        click(settings, R.id.B_FragSetLatQuarter_Apply);
        back(main, settings);
        // The main machine receives the same square that the table showed.
        assertArrayEquals(square, main._engine.latinQuarter);
        String cipher = type(main, "LATINSQUARE");
        // Eleven keys complete two periods of five keys, and each period shifts the index by 2.
        // That gives column 4, across all 37 symbols of the default alphabet.
        for (int i = 0; i < 37; i++) assertEquals(square[i][4].charAt(0), main._engine.statorWiring[i]);
        click(main, R.id.B_ActMain_ResetRotors);
        assertEquals("LATINSQUARE", type(main, cipher));
    }
}
