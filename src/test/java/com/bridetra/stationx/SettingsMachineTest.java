/*
 * Drives the machine tab of Settings. The tab holds the rotor order, the movement order, the
 * active rotor positions and their count, the print groups field and the plugboard. The tests
 * cover the dialogs behind those fields, the random buttons, and the check that Apply runs before
 * it hands the tab's values back to the main screen's machine through the activity result. Cancel
 * leaves the main machine as it was.
 */
package com.bridetra.stationx;

import static com.bridetra.stationx.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsMachineTest {

    /**
     * Joins the rotor order and the movement order into one string, so one assertion can compare
     * both.
     */
    private static String orders(MachineSettingsView view) {
        return Arrays.toString(view.getRotorsOrder()) + Arrays.toString(view.getMovementOrder());
    }

    @Test
    public void theMachineTabShowsTheMachine() throws Exception {
        ActivityMain main = startMain();
        // The plugboard and the pending steps are set on the main machine before Settings opens,
        // so the tab must read them from that machine.
        main._engine.setPlugboard("AB");
        main._engine.pendingStepsA = 5;
        MachineSettingsView view = openSettings(main).machineView;
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10][A, B, C, D, E, F, G, H, I, J, R]", orders(view));
        assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "R"), view.getActiveRotorPositionsEnabled());
        assertEquals("10", text(view, R.id.tv_rotors_active));
        // The print groups field shows the value of pendingStepsA, 5 here.
        assertEquals("5", text(view, R.id.Displ_AcrSettings_PrintGroups));
        assertEquals("AB", text(view, R.id.Displ_AcrSettings_Plugboard));
    }

    @Test
    public void orderFieldsTakeTheChoiceOfTheOrderDialogAndPositionsToggle() throws Exception {
        ActivitySettings settings = openSettings(startMain());
        MachineSettingsView view = settings.machineView;
        click(view, R.id.tv_ActSettings_RotOrder_2);
        // The order dialog receives the field's current value, "2", as an extra.
        assertEquals("2", shadowOf(settings).peekNextStartedActivityForResult().intent
                .getStringExtra(MachineSettingsView.selRotorCurrentOrderKey));
        // List positions count from 0, so item 6 gives rotor 7 and item 10 of the movement list
        // gives "R".
        pick(settings, R.id.Recycler_ActSingleRotorSet, 6);
        assertEquals("7", text(view, R.id.tv_ActSettings_RotOrder_2));
        click(view, R.id.tv_ActSettings_MovOrder_10);
        pick(settings, R.id.Recycler_ActSingleRotorSet, 10);
        assertEquals("R", text(view, R.id.tv_ActSettings_MovOrder_10));

        // Tapping a position toggles it, and the active count follows: 10 becomes 9, then 10
        // again.
        click(view, R.id.tv_Position_A);
        assertFalse(view.getActiveRotorPositionsEnabled().contains("A"));
        assertEquals("9", text(view, R.id.tv_rotors_active));
        click(view, R.id.tv_Position_A);
        assertEquals("10", text(view, R.id.tv_rotors_active));
        click(view, R.id.tv_Position_A);
        click(view, R.id.tv_rotors_active);
        // Item 2 sets the count to 3. The positions are rebuilt as the first three letters plus R,
        // which turns A back on even though it had been toggled off just before.
        pick(settings, R.id.Recycler_SelectAct, 2);
        assertEquals(Arrays.asList("A", "B", "C", "R"), view.getActiveRotorPositionsEnabled());
        assertEquals("3", text(view, R.id.tv_rotors_active));
    }

    @Test
    public void randomButtonsGiveValidOrdersCountsAndPlugboards() throws Exception {
        ActivitySettings settings = openSettings(startMain());
        MachineSettingsView view = settings.machineView;
        for (int i = 0; i < 5; i++) {
            click(view, R.id.B_FragSetMachine_RandomOrder);
            click(view, R.id.B_FragSetMachine_RandomMovement);
            click(view, R.id.B_FragSetMachine_RandomActiveRotorPos);
            click(view, R.id.B_FragSetMachine_RandomPlugboard);
            // The order is sorted on a copy, because sorting the array the view returns could
            // change the view's own order.
            int[] order = view.getRotorsOrder().clone();
            Arrays.sort(order);
            assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, order);
            // All eleven movement names differ, so each appears once.
            assertEquals(11, new HashSet<>(Arrays.asList(view.getMovementOrder())).size());
            int count = view.getRotorsCount();
            assertTrue(count >= 1 && count <= 10);
            // The positions are the chosen count plus one more, R.
            assertEquals(count + 1, view.getActiveRotorPositionsEnabled().size());
            String plugboard = text(view, R.id.Displ_AcrSettings_Plugboard);
            // Pairs of two symbols separated by single spaces, with no symbol used twice across
            // the whole plugboard.
            assertTrue(plugboard, plugboard.matches("([A-Z/1-9?]{2} )*[A-Z/1-9?]{2}"));
            assertEquals(plugboard.replace(" ", "").length(), new HashSet<>(Arrays.asList(plugboard.replace(" ", "").split(""))).size());
        }
    }

    @Test
    public void applyPutsTheTabsIntoTheMachineOfTheMainScreen() throws Exception {
        ActivityMain main = startMain();
        ActivitySettings settings = openSettings(main);
        MachineSettingsView view = settings.machineView;
        view.setRotorsOrder(new int[]{3, 1, 2, 4, 5, 6, 7, 8, 9, 10});
        click(view, R.id.tv_rotors_active);
        // Item 3 sets four active rotors.
        pick(settings, R.id.Recycler_SelectAct, 3);
        ((EditText) view.findViewById(R.id.Displ_AcrSettings_PrintGroups)).setText("3");
        ((EditText) view.findViewById(R.id.Displ_AcrSettings_Plugboard)).setText("AZ");
        click(view, R.id.B_FragSetMachine_Apply);
        back(main, settings);

        assertArrayEquals(new int[]{3, 1, 2, 4, 5, 6, 7, 8, 9, 10}, main._engine.getRotorIndexes());
        assertEquals(4, main._engine.getRotorCount());
        // The main screen enables the position field only for the rotors that are active: the
        // fourth is enabled, the fifth is not.
        assertTrue(main.findViewById(R.id.tv_ActMain_rotor_4_pos).isEnabled());
        assertFalse(main.findViewById(R.id.tv_ActMain_rotor_5_pos).isEnabled());
        String cipher = type(main, "ZAZAZA");
        // A print groups value of 3 puts a space after every three output symbols, so index 3
        // holds the first space.
        assertEquals(' ', cipher.charAt(3));
        click(main, R.id.B_ActMain_ResetRotors);
        // Decrypting also goes through the grouping, so "ZAZAZA" comes back as "ZAZ AZA " with its
        // spaces.
        assertEquals("ZAZ AZA ", type(main, cipher));

        // the plugboard pair swaps: the Z typed first goes in as A
        EnigmaMachine unplugged = startMain()._engine;
        unplugged.setRotorIndexes(new int[]{3, 1, 2, 4, 5, 6, 7, 8, 9, 10});
        // Positions A to D plus R match the four active rotors applied above.
        unplugged.setRotorOrderNames("A B C D R".split(" "));
        assertEquals(main._engine.swapPlugboard(unplugged.encryptChar('A')), cipher.charAt(0));
    }

    @Test
    public void cancelLeavesTheMachineAsItWas() throws Exception {
        ActivityMain main = startMain();
        EnigmaMachine machine = main._engine;
        ActivitySettings settings = openSettings(main);
        click(settings.machineView, R.id.B_FragSetMachine_RandomOrder);
        click(settings.machineView, R.id.B_FragSetMachine_Cancel);
        // Cancel sets RESULT_CANCELED, and the main screen keeps both its machine object and the
        // order that machine had.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        back(main, settings);
        assertSame(machine, main._engine);
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, main._engine.getRotorIndexes());
    }

    @Test
    public void applyMarksRepeatsAndBadPlugboardsAndAppliesNothing() throws Exception {
        ActivitySettings settings = openSettings(startMain());
        MachineSettingsView view = settings.machineView;
        // Rotor 1 appears twice and R appears twice, so both order checks fail for the whole loop
        // below.
        view.setRotorsOrder(new int[]{1, 1, 3, 4, 5, 6, 7, 8, 9, 10});
        view.setMovementOrder("A B C D E F G H I R R".split(" "));
        // Each plugboard is bad for a different reason: a lone symbol, three symbols run together,
        // B in two pairs, a symbol paired with itself, a lower-case letter, and a symbol outside
        // the alphabet.
        List<String> badPlugboards = Arrays.asList("A", "ABC", "AB BC", "AA", "Aa", "A? Ы1");
        for (String plugboard : badPlugboards) {
            ((EditText) view.findViewById(R.id.Displ_AcrSettings_Plugboard)).setText(plugboard);
            click(view, R.id.B_FragSetMachine_Apply);
            // A refused Apply keeps Settings open, shows "Error" and marks the plugboard field,
            // one plugboard at a time.
            assertFalse(plugboard, settings.isFinishing());
            assertEquals("Error", ShadowToast.getTextOfLatestToast());
            assertTrue(plugboard, isRed(view.plugboardField));
        }
        // Both fields that hold the repeated value are marked, and the others are not.
        assertTrue(isRed(view.rotorOrder1) && isRed(view.rotorOrder2) && !isRed(view.rotorOrder3));
        assertTrue(isRed(view.movementOrder10) && isRed(view.movementOrder11) && !isRed(view.movementOrder9));

        view.setRotorsOrder(new int[]{2, 1, 3, 4, 5, 6, 7, 8, 9, 10});
        view.setMovementOrder("A B C D E F G H I R J".split(" "));
        ((EditText) view.findViewById(R.id.Displ_AcrSettings_Plugboard)).setText("A? 1/");
        click(view, R.id.B_FragSetMachine_Apply);
        assertTrue(settings.isFinishing());
        // A successful Apply also clears the marks left by the refused attempts.
        assertFalse(isRed(view.rotorOrder1) || isRed(view.movementOrder10) || isRed(view.plugboardField));
    }

    private static boolean isRed(TextView field) {
        // Compares the field's background colour with the colour used to mark a refused field.
        return field.getBackground() instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) field.getBackground()).getColor() == 0xFFD32F2F;
    }
}
