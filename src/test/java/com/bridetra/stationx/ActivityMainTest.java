/*
 * Robolectric tests of the main screen, driven through the static helpers imported from Screens,
 * which start the activity, click views, type keys and pick entries in the dialog opened last.
 * They check the start state per saved language, ciphering and print groups, backspace, and the
 * round trip in which resetting the rotors and typing the cipher gives the plain text back.
 * Further tests cover the rotor label dialog, switching languages and the keys each alphabet
 * enables, the copy, share and paste menus, hiding the input, and the navigation drawer. Each test
 * builds its own activities and reads their state through views and the package-visible _engine
 * field.
 */
package com.bridetra.stationx;

import static com.bridetra.stationx.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    /**
     * Labels of the eleven slots in order, the last one for R; rotorLabels joins them, so all
     * slots at A read "AAAAAAAAAAA".
     */
    private static final int[] ROTOR_LABELS = {R.id.tv_ActMain_rotor_1_pos, R.id.tv_ActMain_rotor_2_pos,
            R.id.tv_ActMain_rotor_3_pos, R.id.tv_ActMain_rotor_4_pos, R.id.tv_ActMain_rotor_5_pos,
            R.id.tv_ActMain_rotor_6_pos, R.id.tv_ActMain_rotor_7_pos, R.id.tv_ActMain_rotor_8_pos,
            R.id.tv_ActMain_rotor_9_pos, R.id.tv_ActMain_rotor_10_pos, R.id.tv_ActMain_rotor_R_pos};

    private static String rotorLabels(ActivityMain main) {
        StringBuilder labels = new StringBuilder();
        for (int id : ROTOR_LABELS) labels.append(text(main, id));
        return labels.toString();
    }

    @Test
    public void startsInEnglishWithTheDefaultRotorsAndOpensTheDrawerOnTheFirstRunOnly() {
        ActivityMain main = startMain();
        assertEquals("ENG", text(main, R.id.tv_MainAct_Selected_language));
        assertEquals("AAAAAAAAAAA", rotorLabels(main));
        // 37 is the size of the English alphabet; the Ukrainian one below has 43 and the Russian
        // one 41.
        assertEquals(37, main._engine.statorWiring.length);
        assertFalse(main.findViewById(R.id.B_ActMain_Backspace).isEnabled());
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        ActivityMain again = startMain();
        assertFalse(((DrawerLayout) again.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void startsInTheSavedLanguage() {
        // commit writes the choice at once, before the activity reads it on start.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("Selected_language", "UKR").commit();
        ActivityMain main = startMain();
        assertEquals("Й", text(main, R.id.B_Q));
        assertNotNull(main.findViewById(R.id.B_Ї));
        assertEquals(43, main._engine.statorWiring.length);
    }

    @Test
    public void typingCiphersEachKeyStepsTheRotorsAndSpacesThePrintGroups() {
        ActivityMain main = startMain();
        // A print group size of 2 makes "HEL" come out as two symbols, a space and one symbol:
        // four chars with the space at index 2.
        main._engine.pendingStepsA = 2;
        String cipher = type(main, "HEL");
        assertEquals("HEL", text(main, R.id.Display_Main));
        assertEquals(3 + 1, cipher.length());
        assertEquals(' ', cipher.charAt(2));
        assertNotEquals('H', cipher.charAt(0));
        // Three keys from A leave slot 1 three steps on, at D.
        assertEquals("D", text(main, R.id.tv_ActMain_rotor_1_pos));
    }

    @Test
    public void backspaceUndoesTheLastKeyAndIsDisabledWhenNothingIsLeft() {
        ActivityMain main = startMain();
        type(main, "A");
        // The labels after one key, against which the first backspace is checked.
        String afterA = rotorLabels(main);
        type(main, "B");
        click(main, R.id.B_ActMain_Backspace);
        assertEquals("A", text(main, R.id.Display_Main));
        assertEquals(afterA, rotorLabels(main));
        assertTrue(main.findViewById(R.id.B_ActMain_Backspace).isEnabled());
        click(main, R.id.B_ActMain_Backspace);
        assertEquals("", text(main, R.id.Display_Main));
        assertEquals("", text(main, R.id.Display_Up));
        assertEquals("AAAAAAAAAAA", rotorLabels(main));
        // With no keys left, backspace is disabled and every label is back at A.
        assertFalse(main.findViewById(R.id.B_ActMain_Backspace).isEnabled());
    }

    @Test
    public void resetRotorsAndTypingTheCipherGivesThePlainTextBack() {
        ActivityMain main = startMain();
        // The plain text mixes letters with "/", "?" and digits, all keys of the English alphabet,
        // to show that they too come back.
        String plain = "ATTACK/AT/DAWN?1942";
        String cipher = type(main, plain);
        click(main, R.id.B_ActMain_ResetRotors);
        assertEquals("AAAAAAAAAAA", rotorLabels(main));
        assertFalse(main.findViewById(R.id.B_ActMain_Backspace).isEnabled());
        assertEquals(plain, type(main, cipher));
    }

    @Test
    public void randomRotorsSetsANewStartPosition() {
        ActivityMain main = startMain();
        // The random start is what Reset rotors returns to afterwards, not the all-A start.
        click(main, R.id.B_ActMain_RandomRotors);
        String start = rotorLabels(main);
        assertNotEquals("AAAAAAAAAAA", start);
        String cipher = type(main, "SECRET");
        click(main, R.id.B_ActMain_ResetRotors);
        assertEquals(start, rotorLabels(main));
        assertEquals("SECRET", type(main, cipher));
    }

    @Test
    public void aNewStartForgetsTheKeysTypedBeforeIt() {
        ActivityMain main = startMain();
        // Keys typed before a new random start must not stay in the history that Reset rotors
        // rewinds to.
        type(main, "HELLOWORLD");
        click(main, R.id.B_ActMain_ClearText);
        click(main, R.id.B_ActMain_RandomRotors);
        String cipher = type(main, "SECRETMESSAGEFORYOUANDME");
        click(main, R.id.B_ActMain_ResetRotors);
        assertEquals("SECRETMESSAGEFORYOUANDME", type(main, cipher));
    }

    @Test
    public void printGroupsStayInPlaceAfterBackspace() {
        ActivityMain main = startMain();
        // With groups of 4, "ABCDE" less two keys leaves three, and ten more make 13 symbols,
        // which must read four, four, four and one.
        main._engine.pendingStepsA = 4;
        type(main, "ABCDE");
        click(main, R.id.B_ActMain_Backspace);
        click(main, R.id.B_ActMain_Backspace);
        type(main, "DEFGHIJKLM");
        assertTrue(text(main, R.id.Display_Up), text(main, R.id.Display_Up).matches("\\S{4} \\S{4} \\S{4} \\S"));
    }

    @Test
    public void clearTextEmptiesBothDisplays() {
        ActivityMain main = startMain();
        type(main, "AB");
        click(main, R.id.B_ActMain_ClearText);
        assertEquals("", text(main, R.id.Display_Main));
        assertEquals("", text(main, R.id.Display_Up));
    }

    @Test
    public void aRotorLabelSetsThePositionOfTheRotorItShows() throws Exception {
        ActivityMain main = startMain();
        click(main, R.id.tv_ActMain_rotor_3_pos);
        // Entry 5 of the position list is F; the position shows both in the label and in row 0 of
        // rotor 3's wiring.
        pick(main, R.id.Recycler_ActSingleRotorSet, 5);
        assertEquals("F", text(main, R.id.tv_ActMain_rotor_3_pos));
        assertEquals('F', main._engine.rotor3Wiring[0][0]);

        // with rotor 7 in slot 1, the first label turns rotor 7
        main._engine.setRotorIndexes(new int[]{7, 2, 3, 4, 5, 6, 1, 8, 9, 10});
        click(main, R.id.tv_ActMain_rotor_1_pos);
        pick(main, R.id.Recycler_ActSingleRotorSet, 2);
        assertEquals("C", text(main, R.id.tv_ActMain_rotor_1_pos));
        assertEquals('C', main._engine.rotor7Wiring[0][0]);
        assertEquals('A', main._engine.rotor1Wiring[0][0]);

        // the highlighted row's view, scrolled out and used again for another row, is not highlighted there
        click(main, R.id.tv_ActMain_rotor_2_pos);
        RecyclerView list = next(main).findViewById(R.id.Recycler_ActSingleRotorSet);
        // The list is laid out 200 pixels high and scrolled 20 times by 100, so row views leave
        // the screen and are bound again for other rows.
        layOut(list, 200);
        for (int i = 0; i < 20; i++) list.scrollBy(0, 100);
        int highlight = main.getResources().getColor(R.color.colorPrimaryDark);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertFalse(row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == highlight);
        }
    }

    @Test
    public void aRotorPositionCanBeRandom() throws Exception {
        ActivityMain main = startMain();
        click(main, R.id.tv_ActMain_rotor_R_pos);
        // The random button sets the result intent of the dialog, and back then returns it to the
        // main screen.
        ActivitySingleRotorSetPosition dialog = (ActivitySingleRotorSetPosition) next(main);
        click(dialog, R.id.B_ActSingleRotorSetPos_Random);
        String letter = shadowOf(dialog).getResultIntent().getStringExtra(ActivitySingleRotorSetPosition.RESULT_POSITION);
        back(main, dialog);
        assertEquals(letter, text(main, R.id.tv_ActMain_rotor_R_pos));
    }

    /**
     * Positions of the language list: 0 English, 1 Russian, 2 Ukrainian.
     */
    private static void selectLanguage(ActivityMain main, int position) throws Exception {
        click(main, R.id.tv_MainAct_Selected_language);
        pick(main, R.id.Recycler_SelectAct, position);
    }

    @Test
    public void languagesRelabelTheKeysAndEveryKeyIsASymbolOfTheirAlphabet() throws Exception {
        ActivityMain main = startMain();
        selectLanguage(main, 1);
        assertEquals("RUS", text(main, R.id.tv_MainAct_Selected_language));
        // The choice is stored in the same preference key that startsInTheSavedLanguage sets.
        assertEquals("RUS", PreferenceManager.getDefaultSharedPreferences(context()).getString("Selected_language", ""));
        assertEquals("Й", text(main, R.id.B_Q));
        // The B_Exml key is disabled for Russian and enabled again for Ukrainian.
        assertFalse(main.findViewById(R.id.B_Exml).isEnabled());
        assertNotNull(main.findViewById(R.id.B_Ю));
        assertNull(main.findViewById(R.id.B_Ї));
        assertKeysAre(main, R.array.selector_alphabet_rus, 41);

        selectLanguage(main, 2);
        assertNotNull(main.findViewById(R.id.B_Ї));
        assertEquals("Є", text(main, R.id.B_Є));
        assertTrue(main.findViewById(R.id.B_Exml).isEnabled());
        assertKeysAre(main, R.array.selector_alphabet_ukr, 43);
        // The round trip also holds for Ukrainian symbols and punctuation.
        String cipher = type(main, "ЇЖАК?Є");
        click(main, R.id.B_ActMain_ResetRotors);
        assertEquals("ЇЖАК?Є", type(main, cipher));

        selectLanguage(main, 0);
        assertNull(main.findViewById(R.id.B_Ю));
        assertEquals("Q", text(main, R.id.B_Q));
        assertKeysAre(main, R.array.selector_alphabet_eng, 37);
    }

    // the enabled keys are distinct symbols of the alphabet
    private static void assertKeysAre(ActivityMain main, int alphabet, int enabledKeys) {
        List<String> symbols = Arrays.asList(main.getResources().getStringArray(alphabet));
        // The stator has one row per alphabet symbol.
        assertEquals(symbols.size(), main._engine.statorWiring.length);
        java.util.Set<String> labels = new java.util.HashSet<>();
        for (int row : new int[]{R.id.Container_ActMain_keyboard_1, R.id.Container_ActMain_keyboard_2,
                R.id.Container_ActMain_keyboard_3, R.id.Container_ActMain_keyboard_4}) {
            android.view.ViewGroup keys = main.findViewById(row);
            for (int i = 0; i < keys.getChildCount(); i++) {
                TextView key = (TextView) keys.getChildAt(i);
                if (!key.isEnabled()) continue;
                assertTrue(key.getText().toString(), symbols.contains(key.getText().toString()));
                labels.add(key.getText().toString());
            }
        }
        assertEquals(enabledKeys, labels.size());
    }

    @Test
    public void outputMenuCopiesAndSendsTheCipher() {
        ActivityMain main = startMain();
        // Item 0 of the output menu copies to the clipboard, item 1 sends the cipher through a
        // chooser.
        String cipher = type(main, "HI");
        click(main, R.id.Display_Up);
        clickPopupItem(0);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(cipher, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(main, R.id.Display_Up);
        clickPopupItem(1);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(cipher, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inputMenuPastesAndAutoCiphersTheWholeInput() {
        // The first activity only yields the cipher of "HELLOWORLD" from the default start; the
        // second starts from that same state and must produce it from the pasted text.
        ActivityMain typed = startMain();
        String cipher = type(typed, "HELLOWORLD");
        ActivityMain main = startMain();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "hello world"));
        click(main, R.id.Display_Main);
        clickPopupItem(0);
        assertEquals("hello world", text(main, R.id.Display_Main));
        click(main, R.id.Display_Main);
        clickPopupItem(1);
        // Auto ciphering turns "hello world" into upper case without the space before ciphering
        // it.
        assertEquals("HELLOWORLD", text(main, R.id.Display_Main));
        assertEquals(cipher, text(main, R.id.Display_Up));
    }

    @Test
    public void hideOpenTextMakesTheInputTransparent() {
        ActivityMain main = startMain();
        TextView input = main.findViewById(R.id.Display_Main);
        ((CheckBox) main.findViewById(R.id.ChB_ActMain_HideOpenText)).setChecked(true);
        // Hidden input is disabled with text colour 0, fully transparent; shown again it is
        // enabled and opaque white.
        assertFalse(input.isEnabled());
        assertEquals(0, input.getCurrentTextColor());
        ((CheckBox) main.findViewById(R.id.ChB_ActMain_HideOpenText)).setChecked(false);
        assertTrue(input.isEnabled());
        assertEquals(0xFFFFFFFF, input.getCurrentTextColor());
    }

    @Test
    public void drawerOpensHowToUseAndSettingsAndBackClosesIt() {
        ActivityMain main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(R.id.drawer_MainAct_item_how_to_use, 0);
        Intent howTo = shadowOf(main).getNextStartedActivity();
        ActivityHowToUse howToUse = Robolectric.buildActivity(ActivityHowToUse.class, howTo).setup().get();
        assertTrue(text(howToUse, R.id.HowTo_text).contains("Reset rotors"));

        navigation.getMenu().performIdentifierAction(R.id.drawer_MainAct_item_settings, 0);
        // The settings screen is started for a result and gets the main screen's own machine
        // object, which is why ActivitySettings works on a copy.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ActivitySettings.class.getName(), settings.getComponent().getClassName());
        assertSame(main._engine, settings.getSerializableExtra("act setting Engine"));

        drawer.openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back first closes the open drawer instead of finishing the activity.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll(); // the host draws nothing: let the closing slide settle
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }
}
