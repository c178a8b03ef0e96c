/*
 * Checks the rules of the machine that the main screen builds at start: how the rotors step, how
 * inactive rotor positions are handled, the plugboard swap and the Latin square refill of the
 * stator. Each test takes a fresh machine from startMain, so all of them begin in the same state.
 * A rotor's movement is read from the first cell of its wiring table, which starts at 'A'. In that
 * cell, 'D' means the rotor has moved three places.
 */
package com.bridetra.stationx;

import static com.bridetra.stationx.Screens.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The rules the main screen rests on, on the machine it loads at start
@RunWith(RobolectricTestRunner.class)
public class EnigmaMachineTest {

    @Test
    public void theFirstRotorStepsEveryKeyAndMovesTheNextOfTheMovementOrderAfterItsPeriod() {
        EnigmaMachine machine = startMain()._engine;
        // Three keys move rotor 1 from 'A' to 'D', so it steps once per key, while rotor 3 has not
        // moved yet.
        for (int i = 0; i < 3; i++) machine.encryptChar('A');
        assertEquals('D', machine.rotor1Wiring[0][0]);
        assertEquals('B', machine.rotor2Wiring[0][0]); // rotor 2 steps "1 2": first by 1
        assertEquals('A', machine.rotor3Wiring[0][0]);
        // Three more keys take rotor 2 from 'B' to 'D', which adds two steps on top of the single
        // step of the first three keys.
        for (int i = 0; i < 3; i++) machine.encryptChar('A');
        assertEquals('D', machine.rotor2Wiring[0][0]); // then by 2

        EnigmaMachine reordered = startMain()._engine;
        // With C placed before B in the movement order, rotor 3 takes the step that rotor 2 took
        // above. The rotor that steps next is chosen by its place in the movement order, not by
        // its number.
        reordered.setRotorNames("A C B D E F G H I J R".split(" "));
        for (int i = 0; i < 3; i++) reordered.encryptChar('A');
        assertEquals('A', reordered.rotor2Wiring[0][0]);
        assertEquals('B', reordered.rotor3Wiring[0][0]);
    }

    @Test
    public void aRotorLeftOutOfTheActivePositionsNeitherCiphersNorSteps() {
        EnigmaMachine machine = startMain()._engine;
        // Leaving A out of the active names keeps rotor 1 at 'A'. The stepping then falls to rotor
        // 2, which moves 1, 2 and 1 places, 4 in total, from 'A' to 'E'.
        machine.setRotorOrderNames("B C D E F G H I J R".split(" "));
        for (int i = 0; i < 3; i++) machine.encryptChar('A');
        assertEquals('A', machine.rotor1Wiring[0][0]);
        assertEquals('E', machine.rotor2Wiring[0][0]); // the first active one of the movement order steps: 1, 2, 1
    }

    @Test
    public void thePlugboardSwapsAPairOnTheWayInAndOut() {
        // Both machines start alike, so the plain machine fed 'B' shows what the plugged one
        // computes for 'A'. With the pair AB, 'A' goes in as 'B', and the output is swapped once
        // more on the way out.
        EnigmaMachine plain = startMain()._engine, plugged = startMain()._engine;
        plugged.setPlugboard("AB CD");
        char out = plain.encryptChar('B');
        assertEquals(plugged.swapPlugboard(out), plugged.encryptChar('A'));
        // A pair swaps in either direction, and a symbol that is in no pair passes through
        // unchanged.
        assertEquals('D', plugged.swapPlugboard('C'));
        assertEquals('E', plugged.swapPlugboard('E'));
    }

    @Test
    public void withTheLatinSquareOnTheStatorIsRefilledEveryPeriodKeys() {
        ActivityMain main = startMain();
        EnigmaMachine machine = main._engine;
        // Setting the flag alone is not enough: the reset is what fills the stator from column 0
        // of the square.
        machine.latinQuarterEnabled = true;
        click(main, R.id.B_ActMain_ResetRotors);
        for (int i = 0; i < machine.alphabetSize; i++) assertEquals(machine.latinQuarter[i][0].charAt(0), machine.statorWiring[i]);
        String cipher = type(main, "ABCD");
        // Four keys leave the index at 0. The fifth key completes a period and moves the index to
        // 2.
        assertEquals(0, machine.latinQuarterIndex);
        cipher += type(main, "E");
        assertEquals(2, machine.latinQuarterIndex); // latinQuarterShift, every latinQuarterPeriod (5) keys
        for (int i = 0; i < machine.alphabetSize; i++) assertEquals(machine.latinQuarter[i][2].charAt(0), machine.statorWiring[i]);
        cipher += type(main, "FGHIJKL");
        click(main, R.id.B_ActMain_ResetRotors);
        // After a reset the index and the stator are back at column 0, so typing the cipher gives
        // the plain text back.
        assertEquals("ABCDEFGHIJKL", type(main, cipher));
    }
}
