package com.bridetra.stationx;

/**
 * Finds how far a wiring must be turned to show a position
 */
public class WiringDisplacement {

    // returns the row whose column 0 holds the position: turning the wiring by it brings that row to row 0
    public static int toPosition(char[][] wiring, String position) {
        for (int i = 0; i < wiring.length; i++) {
            if (String.valueOf(wiring[i][0]).equals(position)) {
                return i;
            }
        }
        // When no row holds the position, 0 is returned, the same as for row 0 itself.
        return 0;
    }
}
