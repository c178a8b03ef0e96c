/*
 * Simulates a rotor cipher machine: ten rotor tables, a reflector and a stator, each a char table,
 * plus an optional plugboard of char pairs. The load methods read tables, step lists, periods and
 * the rotor order from asset files under a config path, while restoreState, randomizeSettings and
 * saveState move the same state to and from RotorConfig and StationState objects. encryptChar maps
 * a char to a stator index, walks it forward through the rotors named in rotorOrder, through the
 * reflector and back, then steps the first rotor in use. Each step rotates a table and adds to a
 * position; when a position reaches its period, advanceRotors and stepRotor recursively step the
 * next rotor in rotorNames order.
 */
package com.bridetra.stationx;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import utils.AssetLines;

/**
 * Rotor cipher machine with ten rotors, a reflector, a stator and an optional plugboard.
 * <p>
 * The wirings and stepping settings are loaded from asset files. After configuration,
 * chars are run through <b>{@link #encryptChar(char) encryptChar}</b>, which swaps them per config
 * and then steps the rotors and the reflector per the loaded settings.
 */
class EnigmaMachine implements Serializable {
    /**
     * Each table has two columns per row: passThroughWiring moves an index from a row's column 0
     * to the row whose column 1 holds the same char, or the other way back, and rotateWiring
     * shifts whole rows, so both columns of a row always move together. Rotors 1 to 10 and the
     * reflector, rotor number 11, share this layout.
     */
    char[][] rotor1Wiring, rotor2Wiring, rotor3Wiring, rotor4Wiring, rotor5Wiring,
            rotor6Wiring, rotor7Wiring, rotor8Wiring, rotor9Wiring, rotor10Wiring,
            reflectorWiring;
    /**
     * One char per index; encryptChar turns the input char into its index here and reads the
     * output char back from the final index, so the stator fixes the link between chars and the
     * row numbers used by every table.
     */
    char[] statorWiring;
    /**
     * Row count that the search and rotate loops use instead of each array's length; set only by
     * allocateWirings, so it must not exceed the row count of any table, the stator or the latin
     * square in use, or those loops index past the end.
     */
    int alphabetSize;
    /**
     * the latin square, loaded with {@link #loadLatinQuarter(String) loadLatinQuarter()}.
     */
    String[][] latinQuarter;
    /**
     * How many labels of rotorOrder encryptChar walks through; setRotorOrderNames sets it to one
     * less than the label count, and setRotorOrder does not change it, so rotorOrder must always
     * hold at least this many labels.
     */
    private int rotorCount = 10;
    int pendingStepsA = 0, pendingStepsB = 0;
    /**
     * Labels in stepping order: the rotor stepped on each char is the first of these that is also
     * in rotorOrder, and nextRotorIndex picks where a carry goes by scanning onward from a rotor's
     * own label. The default array holds only nulls until setRotorNames or loadRotorOrder replaces
     * it.
     */
    private String[] rotorNames = new String[11];
    /**
     * Slot k holds the rotor number (1 to 10) for the label at letter A plus k, so slot 0 serves A
     * and slot 9 serves J; rotorIndexOfLabel reads it one way and nextRotorIndex searches it the
     * other. For example [3, 1, ...] makes label A drive rotor 3 and label B rotor 1.
     */
    private int[] rotorIndexes = new int[10];

    /**
     * Labels in the order the char passes on its way to the reflector; only the first rotorCount
     * are walked, and being listed here is what counts a rotor as in use when choosing which one
     * steps or takes a carry.
     */
    private ArrayList<String> rotorOrder = new ArrayList<>();
    /**
     * Each rotor keeps a step list, a position and a period: stepRotor rotates the table by the
     * list's first entry, adds that entry's absolute value to the position and moves the entry to
     * the back, and advanceRotors resets the position and carries once it reaches the period.
     * These defaults are replaced by setRotorSettings, restoreState and randomizeSettings.
     */
    ArrayList<Integer> rotor1Steps = new ArrayList<Integer>();
    int rotor1Position = 0;
    int rotor1Period = 3;
    ArrayList<Integer> rotor2Steps = new ArrayList<Integer>();
    int rotor2Position = 0;
    int rotor2Period = 4;
    ArrayList<Integer> rotor3Steps = new ArrayList<Integer>();
    int rotor3Position = 0;
    int rotor3Period = 5;
    ArrayList<Integer> rotor4Steps = new ArrayList<Integer>();
    int rotor4Position = 0;
    int rotor4Period = 3;
    ArrayList<Integer> rotor5Steps = new ArrayList<Integer>();
    int rotor5Position = 0;
    int rotor5Period = 4;
    ArrayList<Integer> rotor6Steps = new ArrayList<Integer>();
    int rotor6Position = 0;
    int rotor6Period = 5;
    ArrayList<Integer> rotor7Steps = new ArrayList<Integer>();
    int rotor7Position = 0;
    int rotor7Period = 3;
    ArrayList<Integer> rotor8Steps = new ArrayList<Integer>();
    int rotor8Position = 0;
    int rotor8Period = 4;
    ArrayList<Integer> rotor9Steps = new ArrayList<Integer>();
    int rotor9Position = 0;
    int rotor9Period = 5;
    ArrayList<Integer> rotor10Steps = new ArrayList<Integer>();
    int rotor10Position = 0;
    int rotor10Period = 3;
    /**
     * The reflector follows the same scheme as rotor number 11 with label R, which is how
     * stepRotor and nextRotorIndex can step it.
     */
    ArrayList<Integer> reflectorSteps = new ArrayList<Integer>();//Reflector
    int reflectorPosition = 0;
    int reflectorPeriod = 5;

    /**
     * Picks which column (axis 0) or row (axis 1) of the latin square applyLatinQuarter copies
     * into the stator; the index comes from restoreState or randomizeSettings and must be below
     * alphabetSize.
     */
    int latinQuarterIndex = 0;
    int latinQuarterAxis = 0;
    int latinQuarterShift = 2;
    int latinQuarterPeriod = 5;
    int ringSetting = 0;
    boolean latinQuarterEnabled = false;
    /**
     * Pairs of chars split by single spaces, for example "AB CD"; an empty string turns the
     * plugboard off in encryptChar.
     */
    private String plugboard = "";
    /**
     * Declared transient, so it is not serialized with the machine and is null in a deserialized
     * copy; every load method needs it to open asset files.
     */
    transient AssetManager assets;
    /**
     * The object saveState writes into and randomizeSettings reads from.
     */
    StationState randomSettings;

    /**
     * Tables stay null until allocateWirings or the load methods run; encryptChar also needs
     * rotorOrder, rotorNames and rotorIndexes, which loadRotorOrder fills.
     */
    EnigmaMachine(AssetManager assets) {
        this.assets = assets;
        randomSettings = new StationState();
    }

    void setReflectorSettings(int[] steps, int period) {//Reflector
        // The new list from steps is what stepRotor cycles for rotor 11; the old list object is
        // emptied before being swapped out, so any code still holding it sees it empty.
        reflectorSteps.clear();
        reflectorSteps = AssetLines.toList(steps);
        reflectorPeriod = period;
    }

    void setRotorSettings(int rotor, int[] steps, int period) {
        // rotor must be 1 to 10; any other number reaches the default branch and changes nothing.
        // Each branch empties the old step list, swaps in one built from steps and replaces the
        // period.
        switch (rotor) {
            case 1: {
                rotor1Steps.clear();
                rotor1Steps = AssetLines.toList(steps);
                rotor1Period = period;
                break;
            }
            case 2: {
                rotor2Steps.clear();
                rotor2Steps = AssetLines.toList(steps);
                rotor2Period = period;
                break;
            }
            case 3: {
                rotor3Steps.clear();
                rotor3Steps = AssetLines.toList(steps);
                rotor3Period = period;
                break;
            }
            case 4: {
                rotor4Steps.clear();
                rotor4Steps = AssetLines.toList(steps);
                rotor4Period = period;
                break;
            }
            case 5: {
                rotor5Steps.clear();
                rotor5Steps = AssetLines.toList(steps);
                rotor5Period = period;
                break;
            }
            case 6: {
                rotor6Steps.clear();
                rotor6Steps = AssetLines.toList(steps);
                rotor6Period = period;
                break;
            }
            case 7: {
                rotor7Steps.clear();
                rotor7Steps = AssetLines.toList(steps);
                rotor7Period = period;
                break;
            }
            case 8: {
                rotor8Steps.clear();
                rotor8Steps = AssetLines.toList(steps);
                rotor8Period = period;
                break;
            }
            case 9: {
                rotor9Steps.clear();
                rotor9Steps = AssetLines.toList(steps);
                rotor9Period = period;
                break;
            }
            case 10: {
                rotor10Steps.clear();
                rotor10Steps = AssetLines.toList(steps);
                rotor10Period = period;
                break;
            }

            default:
                break;
        }
    }

    /**
     * for every rotor (and the reflector) that has completed its period, resets its position
     * and steps the next rotor in the chain
     */
    private void advanceRotors() {
        // Checks run from rotor 1 to the reflector; each carry calls stepRotor, which ends by
        // calling this method again, so one carry can chain more before the outer checks resume. A
        // position is zeroed before its carry so the nested call does not fire it again, but this
        // needs every period above zero: with 0 or less the check still holds after the reset and
        // the recursion never ends.
        if (rotor1Position >= rotor1Period) {
            // For example, with period 3 and step list [1, 2], one step brings the position to 1
            // and the next to 3, so the check fires, the position drops back to 0 and the next
            // rotor steps once; any overshoot past the period is dropped.
            rotor1Position = 0;
            stepRotor(nextRotorIndex(1));
        }
        if (rotor2Position >= rotor2Period) {
            rotor2Position = 0;
            stepRotor(nextRotorIndex(2));
        }
        if (rotor3Position >= rotor3Period) {
            rotor3Position = 0;
            stepRotor(nextRotorIndex(3));
        }
        if (rotor4Position >= rotor4Period) {
            rotor4Position = 0;
            stepRotor(nextRotorIndex(4));
        }
        if (rotor5Position >= rotor5Period) {
            rotor5Position = 0;
            stepRotor(nextRotorIndex(5));
        }
        if (rotor6Position >= rotor6Period) {
            rotor6Position = 0;
            stepRotor(nextRotorIndex(6));
        }
        if (rotor7Position >= rotor7Period) {
            rotor7Position = 0;
            stepRotor(nextRotorIndex(7));
        }
        if (rotor8Position >= rotor8Period) {
            rotor8Position = 0;
            stepRotor(nextRotorIndex(8));
        }
        if (rotor9Position >= rotor9Period) {
            rotor9Position = 0;
            stepRotor(nextRotorIndex(9));
        }
        if (rotor10Position >= rotor10Period) {
            rotor10Position = 0;
            stepRotor(nextRotorIndex(10));
        }
        // The reflector carries under number 11, which nextRotorIndex finds in no slot and so
        // reads as label R.
        if (reflectorPosition >= reflectorPeriod) {
            reflectorPosition = 0;
            stepRotor(nextRotorIndex(11));
        }
    }

    /**
     * finds the rotor that follows the given one in rotorNames and is in use
     *
     * @return its rotor number, 100 if there is none, -1 if the given rotor's label is not in rotorNames
     */
    private int nextRotorIndex(int index) {
        // Stays a single space when the rotor number is in no slot of rotorIndexes; that case is
        // then read as label R, the reflector.
        String nameExp = " ";
        int nameIdx = 0;
        // Only the first slot holding the number counts; the slot position gives the letter, so
        // slot 0 is A and slot 9 is J.
        for (int idx = 0; idx < rotorIndexes.length; idx++) {
            if (rotorIndexes[idx] == index) {
                switch (idx) {
                    case 0: {
                        nameExp = "A";
                        break;
                    }
                    case 1: {
                        nameExp = "B";
                        break;
                    }
                    case 2: {
                        nameExp = "C";
                        break;
                    }
                    case 3: {
                        nameExp = "D";
                        break;
                    }
                    case 4: {
                        nameExp = "E";
                        break;
                    }
                    case 5: {
                        nameExp = "F";
                        break;
                    }
                    case 6: {
                        nameExp = "G";
                        break;
                    }
                    case 7: {
                        nameExp = "H";
                        break;
                    }
                    case 8: {
                        nameExp = "I";
                        break;
                    }
                    case 9: {
                        nameExp = "J";
                        break;
                    }
                }
                break;
            }
        }
        if (nameExp.equals(" ")) nameExp = "R";

        boolean found = false, done = false;
        // Finds this rotor's own label in rotorNames; nameIdx ends one past it, so the next loop
        // starts at the following label. A label not in rotorNames gives -1, which stepRotor
        // matches to no rotor but still follows with advanceRotors.
        while (!done) {
            if (nameIdx > rotorNames.length - 1) return -1;
            if (rotorNames[nameIdx].equals(nameExp)) {
                done = true;
            }
            nameIdx++;
        }
        done = false;
        String mate = "";
        // Takes the first later label that is also in rotorOrder, skipping rotors not in use;
        // reaching the end of rotorNames means nothing follows, reported as 100, which stepRotor
        // ignores.
        while (!done) {
            if (nameIdx > rotorNames.length - 1) {
                done = true;
                found = false;
                break;
            }
            mate = rotorNames[nameIdx];
            if (rotorOrder.contains(mate)) {
                done = true;
                found = true;
                break;
            }
            nameIdx++;
        }
        int result = -1;
        // For example, with rotorNames A B C R and rotorOrder A C R, a carry from the rotor
        // labelled A skips B, which is not in use, and lands on C, giving rotorIndexes[2]; a carry
        // from R finds no later label and gives 100.
        if (found) {
            result = rotorIndexOfLabel(mate);
        } else result = 100;
        return result;
    }

    /**
     * returns the rotor number for a rotor label; "R" stands for the reflector (11)
     */
    private int rotorIndexOfLabel(String s) {
        int result = -1;
        // Any other label gives -1; labels giving 11 or -1 match no case in encryptChar's rotor
        // switches, so the char passes them unchanged.
        switch (s) {
            case "A": {
                result = rotorIndexes[0];
                break;
            }
            case "B": {
                result = rotorIndexes[1];
                break;
            }
            case "C": {
                result = rotorIndexes[2];
                break;
            }
            case "D": {
                result = rotorIndexes[3];
                break;
            }
            case "E": {
                result = rotorIndexes[4];
                break;
            }
            case "F": {
                result = rotorIndexes[5];
                break;
            }
            case "G": {
                result = rotorIndexes[6];
                break;
            }
            case "H": {
                result = rotorIndexes[7];
                break;
            }
            case "I": {
                result = rotorIndexes[8];
                break;
            }
            case "J": {
                result = rotorIndexes[9];
                break;
            }
            case "R": {
                result = 11;
                break;
            }
        }
        return result;
    }

    /**
     * Rotor numbers 1 to 10, and 11 for the reflector, rotate their table by the first step entry,
     * add its absolute value to their position and move that entry to the end, so entries are used
     * in turn; for example steps [1, -2] rotate by 1, then -2, then 1 again, adding 1, 2, 1 to the
     * position. The list must not be empty, since get(0) would throw.
     */
    private void stepRotor(int index) {
        // 100 means nextRotorIndex found no later rotor in use: nothing steps and no carry check
        // runs.
        if (index == 100) return;
        switch (index) {
            case 1: {
                rotor1Wiring = rotateWiring(rotor1Wiring, rotor1Steps.get(0));
                rotor1Position += Math.abs(rotor1Steps.get(0));
                Collections.rotate(rotor1Steps, -1);
                break;
            }
            case 2: {
                rotor2Wiring = rotateWiring(rotor2Wiring, rotor2Steps.get(0));
                rotor2Position += Math.abs(rotor2Steps.get(0));
                Collections.rotate(rotor2Steps, -1);
                break;
            }
            case 3: {
                rotor3Wiring = rotateWiring(rotor3Wiring, rotor3Steps.get(0));
                rotor3Position += Math.abs(rotor3Steps.get(0));
                Collections.rotate(rotor3Steps, -1);
                break;
            }
            case 4: {
                rotor4Wiring = rotateWiring(rotor4Wiring, rotor4Steps.get(0));
                rotor4Position += Math.abs(rotor4Steps.get(0));
                Collections.rotate(rotor4Steps, -1);
                break;
            }
            case 5: {
                rotor5Wiring = rotateWiring(rotor5Wiring, rotor5Steps.get(0));
                rotor5Position += Math.abs(rotor5Steps.get(0));
                Collections.rotate(rotor5Steps, -1);
                break;
            }
            case 6: {
                rotor6Wiring = rotateWiring(rotor6Wiring, rotor6Steps.get(0));
                rotor6Position += Math.abs(rotor6Steps.get(0));
                Collections.rotate(rotor6Steps, -1);
                break;
            }
            case 7: {
                rotor7Wiring = rotateWiring(rotor7Wiring, rotor7Steps.get(0));
                rotor7Position += Math.abs(rotor7Steps.get(0));
                Collections.rotate(rotor7Steps, -1);
                break;
            }
            case 8: {
                rotor8Wiring = rotateWiring(rotor8Wiring, rotor8Steps.get(0));
                rotor8Position += Math.abs(rotor8Steps.get(0));
                Collections.rotate(rotor8Steps, -1);
                break;
            }
            case 9: {
                rotor9Wiring = rotateWiring(rotor9Wiring, rotor9Steps.get(0));
                rotor9Position += Math.abs(rotor9Steps.get(0));
                Collections.rotate(rotor9Steps, -1);
                break;
            }
            case 10: {
                rotor10Wiring = rotateWiring(rotor10Wiring, rotor10Steps.get(0));
                rotor10Position += Math.abs(rotor10Steps.get(0));
                Collections.rotate(rotor10Steps, -1);
                break;
            }
            case 11: {
                reflectorWiring = rotateWiring(reflectorWiring, reflectorSteps.get(0));
                reflectorPosition += Math.abs(reflectorSteps.get(0));
                Collections.rotate(reflectorSteps, -1);
                break;
            }

            default:
                break;
        }
        // Runs after every step, including numbers with no case such as -1, so a step that pushes
        // a position to its period carries at once.
        advanceRotors();
    }

    void allocateWirings(int alphabetSize) {
        // Gives fresh blank tables sized to the alphabet; restoreState and randomizeSettings copy
        // into existing tables rather than replacing them, so this or the load methods must run
        // first. The latin square gets alphabetSize by alphabetSize cells.
        this.alphabetSize = alphabetSize;
        rotor1Wiring = new char[alphabetSize][2];
        rotor2Wiring = new char[alphabetSize][2];
        rotor3Wiring = new char[alphabetSize][2];
        rotor4Wiring = new char[alphabetSize][2];
        rotor5Wiring = new char[alphabetSize][2];
        rotor6Wiring = new char[alphabetSize][2];
        rotor7Wiring = new char[alphabetSize][2];
        rotor8Wiring = new char[alphabetSize][2];
        rotor9Wiring = new char[alphabetSize][2];
        rotor10Wiring = new char[alphabetSize][2];
        reflectorWiring = new char[alphabetSize][2];
        statorWiring = new char[alphabetSize];
        latinQuarter = new String[alphabetSize][alphabetSize];
    }

    void setRotorNames(String[] a) {
        // Keeps the given array itself, not a copy; getRotorNames returns that same array, so
        // edits through either are shared.
        rotorNames = a;
    }

    void setPlugboard(String plugboard) {
        this.plugboard = plugboard;
    }

    void setRotorCount(int c) {
        // Leaves rotorOrder as it is; encryptChar reads this many labels from it.
        rotorCount = c;
    }

    void setRotorIndexes(int[] array) {
        // Keeps the given array itself, so later edits to it change label lookups and carries.
        rotorIndexes = array;
    }

    void restoreState(RotorConfig config) {
        char[][] rt1_wiring = config.getRotorWiring(1);
        char[][] rt2_wiring = config.getRotorWiring(2);
        char[][] rt3_wiring = config.getRotorWiring(3);
        char[][] rt4_wiring = config.getRotorWiring(4);
        char[][] rt5_wiring = config.getRotorWiring(5);
        char[][] rt6_wiring = config.getRotorWiring(6);
        char[][] rt7_wiring = config.getRotorWiring(7);
        char[][] rt8_wiring = config.getRotorWiring(8);
        char[][] rt9_wiring = config.getRotorWiring(9);
        char[][] rt10_wiring = config.getRotorWiring(10);
        char[][] rtT_wiring = config.getRotorWiring(11);
        char[] stator_wiring = config.getStatorWiring();
        // The loop length comes from rotor 1's table, so every table from config, the stator
        // included, must have at least that many rows, and the machine's tables must have room for
        // them, since rows are copied into the existing arrays.
        for (int i = 0; i < rt1_wiring.length; i++) {
            rotor1Wiring[i][0] = rt1_wiring[i][0];
            rotor1Wiring[i][1] = rt1_wiring[i][1];
            rotor2Wiring[i][0] = rt2_wiring[i][0];
            rotor2Wiring[i][1] = rt2_wiring[i][1];
            rotor3Wiring[i][0] = rt3_wiring[i][0];
            rotor3Wiring[i][1] = rt3_wiring[i][1];
            rotor4Wiring[i][0] = rt4_wiring[i][0];
            rotor4Wiring[i][1] = rt4_wiring[i][1];
            rotor5Wiring[i][0] = rt5_wiring[i][0];
            rotor5Wiring[i][1] = rt5_wiring[i][1];
            rotor6Wiring[i][0] = rt6_wiring[i][0];
            rotor6Wiring[i][1] = rt6_wiring[i][1];
            rotor7Wiring[i][0] = rt7_wiring[i][0];
            rotor7Wiring[i][1] = rt7_wiring[i][1];
            rotor8Wiring[i][0] = rt8_wiring[i][0];
            rotor8Wiring[i][1] = rt8_wiring[i][1];
            rotor9Wiring[i][0] = rt9_wiring[i][0];
            rotor9Wiring[i][1] = rt9_wiring[i][1];
            rotor10Wiring[i][0] = rt10_wiring[i][0];
            rotor10Wiring[i][1] = rt10_wiring[i][1];
            reflectorWiring[i][0] = rtT_wiring[i][0];
            reflectorWiring[i][1] = rtT_wiring[i][1];
            statorWiring[i] = stator_wiring[i];
        }
        // Step lists are refilled in place, so the list objects in the fields stay the same;
        // periods are not taken from config and keep their current values.
        rotor1Steps.clear();
        rotor1Steps.addAll(config.getRotorSteps(1));
        rotor2Steps.clear();
        rotor2Steps.addAll(config.getRotorSteps(2));
        rotor3Steps.clear();
        rotor3Steps.addAll(config.getRotorSteps(3));
        rotor4Steps.clear();
        rotor4Steps.addAll(config.getRotorSteps(4));
        rotor5Steps.clear();
        rotor5Steps.addAll(config.getRotorSteps(5));
        rotor6Steps.clear();
        rotor6Steps.addAll(config.getRotorSteps(6));
        rotor7Steps.clear();
        rotor7Steps.addAll(config.getRotorSteps(7));
        rotor8Steps.clear();
        rotor8Steps.addAll(config.getRotorSteps(8));
        rotor9Steps.clear();
        rotor9Steps.addAll(config.getRotorSteps(9));
        rotor10Steps.clear();
        rotor10Steps.addAll(config.getRotorSteps(10));
        reflectorSteps.clear();
        reflectorSteps.addAll(config.getRotorSteps(11));

        // Positions start from the config's offsets; an offset already at or past its period
        // carries only after the next step, since advanceRotors runs only from stepRotor and
        // encryptChar.
        rotor1Position = config.getRotorOffset(1);
        rotor2Position = config.getRotorOffset(2);
        rotor3Position = config.getRotorOffset(3);
        rotor4Position = config.getRotorOffset(4);
        rotor5Position = config.getRotorOffset(5);
        rotor6Position = config.getRotorOffset(6);
        rotor7Position = config.getRotorOffset(7);
        rotor8Position = config.getRotorOffset(8);
        rotor9Position = config.getRotorOffset(9);
        rotor10Position = config.getRotorOffset(10);
        reflectorPosition = config.getRotorOffset(11);

        // Only the index is restored; the stator is not rebuilt from the latin square here.
        latinQuarterIndex = config.getPointerStart();
        ringSetting = config.getRingSetting();
    }

    /**
     * searches for the index of the provided char in the provided char array; 0 if it is absent
     */
    int indexOfChar(char aChar, char[] aCharArray) {
        // Only the first alphabetSize entries are searched; a missing char yields 0, the same as a
        // char found at index 0, so encryptChar cannot tell the two apart.
        int idx = 0;
        for (int i = 0; i < alphabetSize; i++) {
            if (aCharArray[i] == aChar) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * returns the index of reflected char - it will most of the time return a different index
     */
    int findReflectedIndex(int idx, char[][] aCharCharArray) {
        // Reads the partner char from column 1 of row idx and returns the row whose column 0 holds
        // it, the same search as a return pass of passThroughWiring; if no row matches, idx comes
        // back unchanged.
        for (int i = 0; i < alphabetSize; i++) {
            if (aCharCharArray[i][0] == aCharCharArray[idx][1]) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * loads the rotor and reflector wirings, step lists and latin square index from {@link #randomSettings},
     * refills the stator from the latin square if enabled, and resets the ring setting and all positions
     */
    void randomizeSettings() {
        char[][] table1 = randomSettings.getTable(1);
        char[][] table2 = randomSettings.getTable(2);
        char[][] table3 = randomSettings.getTable(3);
        char[][] table4 = randomSettings.getTable(4);
        char[][] table5 = randomSettings.getTable(5);
        char[][] table6 = randomSettings.getTable(6);
        char[][] table7 = randomSettings.getTable(7);
        char[][] table8 = randomSettings.getTable(8);
        char[][] table9 = randomSettings.getTable(9);
        char[][] table10 = randomSettings.getTable(10);
        char[][] table11 = randomSettings.getTable(11);
        latinQuarterIndex = randomSettings.getIndex();
        // The ring setting is zeroed and, when enabled, the stator is rebuilt from the latin
        // square with the new index before the tables are copied; the stator is not otherwise
        // taken from randomSettings.
        ringSetting = 0;
        if (latinQuarterEnabled) applyLatinQuarter();
        // The loop length comes from table 1, so all eleven tables must have at least that many
        // rows and the machine's tables must already exist.
        for (int i = 0; i < table1.length; i++) {
            rotor1Wiring[i][0] = table1[i][0];
            rotor1Wiring[i][1] = table1[i][1];
            rotor2Wiring[i][0] = table2[i][0];
            rotor2Wiring[i][1] = table2[i][1];
            rotor3Wiring[i][0] = table3[i][0];
            rotor3Wiring[i][1] = table3[i][1];
            rotor4Wiring[i][0] = table4[i][0];
            rotor4Wiring[i][1] = table4[i][1];
            rotor5Wiring[i][0] = table5[i][0];
            rotor5Wiring[i][1] = table5[i][1];
            rotor6Wiring[i][0] = table6[i][0];
            rotor6Wiring[i][1] = table6[i][1];
            rotor7Wiring[i][0] = table7[i][0];
            rotor7Wiring[i][1] = table7[i][1];
            rotor8Wiring[i][0] = table8[i][0];
            rotor8Wiring[i][1] = table8[i][1];
            rotor9Wiring[i][0] = table9[i][0];
            rotor9Wiring[i][1] = table9[i][1];
            rotor10Wiring[i][0] = table10[i][0];
            rotor10Wiring[i][1] = table10[i][1];
            reflectorWiring[i][0] = table11[i][0];
            reflectorWiring[i][1] = table11[i][1];
        }
        // Step lists are refilled in place from the mark lists, while each period keeps its
        // current value.
        rotor1Steps.clear();
        rotor1Steps.addAll(randomSettings.getMarkList(1));
        rotor2Steps.clear();
        rotor2Steps.addAll(randomSettings.getMarkList(2));
        rotor3Steps.clear();
        rotor3Steps.addAll(randomSettings.getMarkList(3));
        rotor4Steps.clear();
        rotor4Steps.addAll(randomSettings.getMarkList(4));
        rotor5Steps.clear();
        rotor5Steps.addAll(randomSettings.getMarkList(5));
        rotor6Steps.clear();
        rotor6Steps.addAll(randomSettings.getMarkList(6));
        rotor7Steps.clear();
        rotor7Steps.addAll(randomSettings.getMarkList(7));
        rotor8Steps.clear();
        rotor8Steps.addAll(randomSettings.getMarkList(8));
        rotor9Steps.clear();
        rotor9Steps.addAll(randomSettings.getMarkList(9));
        rotor10Steps.clear();
        rotor10Steps.addAll(randomSettings.getMarkList(10));
        reflectorSteps.clear();
        reflectorSteps.addAll(randomSettings.getMarkList(11));
        // All positions, the reflector's included, restart at zero, so each rotor's first carry
        // needs a full period of steps.
        rotor1Position = 0;
        rotor2Position = 0;
        rotor3Position = 0;
        rotor4Position = 0;
        rotor5Position = 0;
        rotor6Position = 0;
        rotor7Position = 0;
        rotor8Position = 0;
        rotor9Position = 0;
        rotor10Position = 0;
        reflectorPosition = 0;
    }

    /**
     * fills the stator from a column (axis 0) or a row (axis 1) of the latin square
     */
    void applyLatinQuarter() {
        // Each cell's first char is used, so no cell may be empty; an axis other than 0 or 1
        // leaves the stator unchanged. For example with axis 0 and index 2, stator index i gets
        // the first char of row i, column 2.
        for (int i = 0; i < alphabetSize; i++) {
            if (latinQuarterAxis == 0) {
                statorWiring[i] = latinQuarter[i][latinQuarterIndex].charAt(0);
            }
            if (latinQuarterAxis == 1) {
                statorWiring[i] = latinQuarter[latinQuarterIndex][i].charAt(0);
            }
        }
    }

    /**
     * loads the reflector steps and period from the assets via {@link #setReflectorSettings(int[], int) setReflectorSettings}
     *
     * @throws IOException if required file is not in the assets folder
     */
    void loadReflectorSettings(String configPath) throws IOException {
        // The file holds numeric tables: the first gives the step list and the first value of the
        // second gives the period.
        int[][] reflectorSettings = AssetLoader.loadNumericTables(configPath + "/Default reflector settings.txt", assets);
        setReflectorSettings(reflectorSettings[0], reflectorSettings[1][0]);
    }

    /**
     * loads the rotor indexes, rotor names and rotor order from the assets
     *
     * @throws IOException if file not in the assets folder
     */
    void loadRotorOrder(String configPath) throws IOException {
        // Entry 1 holds space-separated rotor numbers, entry 2 the labels in stepping order and
        // entry 3 the labels in pass-through order; entry 0 is not read. Labels must be split by
        // single spaces, since a double space yields an empty label.
        String[] barrel = AssetLoader.loadSecondColumn(configPath + "/Rotors order.txt", assets);
        // Integer.parseInt throws NumberFormatException on any entry that is not a whole number,
        // before any of the machine's order is replaced.
        String[] numbers = barrel[1].split(" ");
        int[] intRotorIndexes = new int[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            intRotorIndexes[i] = Integer.parseInt(numbers[i]);
        }
        setRotorIndexes(intRotorIndexes);
        setRotorNames(barrel[2].split(" "));
        // This also sets rotorCount to one less than the number of labels.
        setRotorOrderNames(barrel[3].split(" "));
    }

    /**
     * loads the steps and period of each listed rotor from the assets
     *
     * @throws IOException if file not in the assets folder
     */
    void loadRotorSettings(String configPath) throws IOException {
        // Three parallel columns with one entry per rotor: rotor number, space-separated steps and
        // period; the entry count comes from the first column, and numbers outside 1 to 10 are
        // ignored by setRotorSettings.
        String[][] barrel = AssetLoader.loadTripleColumns(configPath + "/Default rotors settings.txt", assets);
        for (int i = 0; i < barrel[0].length; i++) {
            int idx = Integer.parseInt(barrel[0][i]);
            int period = Integer.parseInt(barrel[2][i]);
            String[] numbers = barrel[1][i].split(" ");
            int[] steps = new int[numbers.length];
            for (int j = 0; j < numbers.length; j++) {
                steps[j] = Integer.parseInt(numbers[j]);
            }
            setRotorSettings(idx, steps, period);
        }
    }

    /**
     * loads the latin square from the assets; apply it with {@link #applyLatinQuarter()}
     *
     * @throws IOException if path not found in assets
     */
    void loadLatinQuarter(String configPath) throws IOException {
        // Replaces the whole square, which must be at least alphabetSize on each side for
        // applyLatinQuarter.
        latinQuarter = AssetLoader.loadCharGrid(configPath + "/Latin Quarter.txt", assets);
    }

    /**
     * loads the reflector wiring from the assets
     *
     * @param configPath dir holding Reflector.txt
     * @throws IOException if file not in the assets folder
     */
    void loadReflectorWiring(String configPath) throws IOException {
        // Replaces the table array rather than copying into it, so its row count comes from the
        // file and must match alphabetSize.
        reflectorWiring = AssetLoader.loadCharColumns(configPath + "/Reflector.txt", assets);
    }

    /**
     * loads the wirings of the ten rotors from the assets
     *
     * @param configPath dir for rotor files, leaving out the filename
     * @throws IOException if file not in the assets folder
     */
    void loadRotorWirings(String configPath) throws IOException {
        // Each rotor table is replaced by the array read from its own file, so all ten row counts
        // must match alphabetSize.
        rotor1Wiring = AssetLoader.loadCharColumns(configPath + "/R1.txt", assets);
        rotor2Wiring = AssetLoader.loadCharColumns(configPath + "/R2.txt", assets);
        rotor3Wiring = AssetLoader.loadCharColumns(configPath + "/R3.txt", assets);
        rotor4Wiring = AssetLoader.loadCharColumns(configPath + "/R4.txt", assets);
        rotor5Wiring = AssetLoader.loadCharColumns(configPath + "/R5.txt", assets);
        rotor6Wiring = AssetLoader.loadCharColumns(configPath + "/R6.txt", assets);
        rotor7Wiring = AssetLoader.loadCharColumns(configPath + "/R7.txt", assets);
        rotor8Wiring = AssetLoader.loadCharColumns(configPath + "/R8.txt", assets);
        rotor9Wiring = AssetLoader.loadCharColumns(configPath + "/R9.txt", assets);
        rotor10Wiring = AssetLoader.loadCharColumns(configPath + "/R10.txt", assets);
    }

    /**
     * loads the stator from the assets
     *
     * @throws IOException if file not in the assets folder
     */
    void loadStator(String configPath) throws IOException {
        // The stator comes from the first line only, one entry per char.
        statorWiring = AssetLoader.loadFirstLineChars(configPath + "/Stator.txt", assets);
    }

    /**
     * returns plugboard pair
     *
     * @param aChar 1st char
     * @return 2nd char if first char was a pair
     */
    char swapPlugboard(char aChar) {
        if (plugboard.trim().length() == 0) return aChar;//No plugboard was ever written if it's empty
        // Only the first plug containing the char counts, and each such plug must hold at least
        // two chars. For example with "AB CD", 'D' finds plug CD and gives 'C', 'A' gives 'B', and
        // 'E' comes back as it is.
        String[] plugs = plugboard.split(" ");
        for (String plug : plugs) {
            if (plug.contains(aChar + "")) {
                char a = plug.charAt(0), b = plug.charAt(1);
                // Any char of the plug other than its first maps to the first, so in a longer plug
                // such as ABC both B and C give A.
                return aChar == a ? b : a;
            }
        }
        return aChar;
    }

    /**
     * passes char indexes through single rotor wiring
     *
     * @param index      of the char
     * @param aWiring    take a rotors char table
     * @param isReturing turn on to navigate the reverse way in the rotor
     * @return the index on the other side of the rotor, or the given one if no match is found
     */
    int passThroughWiring(int index, char[][] aWiring, boolean isReturing) {
        // Forward reads column 0 of the given row and finds the row whose column 1 holds the same
        // char; returning reads column 1 and searches column 0, so a forward pass then a return
        // pass on the same table gets back to the start row when each char appears once per
        // column. If nothing matches, the index comes back unchanged.
        if (!isReturing) for (int i = 0; i < alphabetSize; i++) {
            if (aWiring[i][1] == aWiring[index][0]) {
                index = i;
                break;
            }
        }
        else for (int i = 0; i < alphabetSize; i++) {
            if (aWiring[i][0] == aWiring[index][1]) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * <p>encryption/decryption process in a nut-shell:</p>
     * <p>passes a char through plugboard</p>
     * <p>steps thru rotors ascending order</p>
     * <p>steps thru reflector</p>
     * <p>steps thru rotors descending order</p>
     * <p>return char through plugboard</p>
     * <p>then steps the rotors</p>
     *
     * @param aChar to get encrypted/decrypted
     * @return a swapped char
     */
    char encryptChar(char aChar) {
        // The plugboard swap happens before the stator lookup and again after the stator read at
        // the end; between them the rotors act on row numbers, not chars.
        int charIdx = indexOfChar(!plugboard.isEmpty() ? swapPlugboard(aChar) : aChar, statorWiring);

        // Walks the first rotorCount labels of rotorOrder; with order A C B R and rotorCount 3 the
        // char goes through the rotors for A, C, then B.
        for (int i = 0; i < rotorCount; i++) {
            String name = rotorOrder.get(i);
            int rotorIndex = rotorIndexOfLabel(name);
            switch (rotorIndex) {//rotors ascending
                case 1: {
                    charIdx = passThroughWiring(charIdx, rotor1Wiring, false);
                    break;
                }
                case 2: {
                    charIdx = passThroughWiring(charIdx, rotor2Wiring, false);
                    break;
                }
                case 3: {
                    charIdx = passThroughWiring(charIdx, rotor3Wiring, false);
                    break;
                }
                case 4: {
                    charIdx = passThroughWiring(charIdx, rotor4Wiring, false);
                    break;
                }
                case 5: {
                    charIdx = passThroughWiring(charIdx, rotor5Wiring, false);
                    break;
                }
                case 6: {
                    charIdx = passThroughWiring(charIdx, rotor6Wiring, false);
                    break;
                }
                case 7: {
                    charIdx = passThroughWiring(charIdx, rotor7Wiring, false);
                    break;
                }
                case 8: {
                    charIdx = passThroughWiring(charIdx, rotor8Wiring, false);
                    break;
                }
                case 9: {
                    charIdx = passThroughWiring(charIdx, rotor9Wiring, false);
                    break;
                }
                case 10: {
                    charIdx = passThroughWiring(charIdx, rotor10Wiring, false);
                    break;
                }
            }

        }
        // The reflector is used exactly once per char, whatever rotorOrder holds.
        charIdx = findReflectedIndex(charIdx, reflectorWiring);

        // Walks the same labels in reverse with return passes, undoing each table's forward search
        // in the opposite order.
        for (int i = rotorCount; i > 0; i--) {
            String name = rotorOrder.get(i - 1);
            int rotorIndex = rotorIndexOfLabel(name);
            switch (rotorIndex) {//rotors descending
                case 1: {
                    charIdx = passThroughWiring(charIdx, rotor1Wiring, true);
                    break;
                }
                case 2: {
                    charIdx = passThroughWiring(charIdx, rotor2Wiring, true);
                    break;
                }
                case 3: {
                    charIdx = passThroughWiring(charIdx, rotor3Wiring, true);
                    break;
                }
                case 4: {
                    charIdx = passThroughWiring(charIdx, rotor4Wiring, true);
                    break;
                }
                case 5: {
                    charIdx = passThroughWiring(charIdx, rotor5Wiring, true);
                    break;
                }
                case 6: {
                    charIdx = passThroughWiring(charIdx, rotor6Wiring, true);
                    break;
                }
                case 7: {
                    charIdx = passThroughWiring(charIdx, rotor7Wiring, true);
                    break;
                }
                case 8: {
                    charIdx = passThroughWiring(charIdx, rotor8Wiring, true);
                    break;
                }
                case 9: {
                    charIdx = passThroughWiring(charIdx, rotor9Wiring, true);
                    break;
                }
                case 10: {
                    charIdx = passThroughWiring(charIdx, rotor10Wiring, true);
                    break;
                }
            }

        }
        // The final row is read back as a char from the stator.
        char swapped = statorWiring[charIdx];
        if (!plugboard.isEmpty()) swapped = swapPlugboard(swapped);
        {//Step the first rotor of rotorNames that is in use (the last name if none is), then cascade

            // Stepping happens after the char is encrypted, so a new setting first affects the
            // next char.
            String nameExp = "A";
            int nameIdx = 0;
            // If no label of rotorNames is in rotorOrder, nameExp is left on the last label, and
            // with an empty rotorNames it stays A.
            while (nameIdx < rotorNames.length) {
                nameExp = rotorNames[nameIdx];
                if (rotorOrder.contains(nameExp)) break;
                nameIdx++;
            }
            // A label giving 11 steps the reflector; one giving -1 steps nothing, though
            // advanceRotors still runs.
            int rotorIndex = rotorIndexOfLabel(nameExp);
            switch (rotorIndex) {
                case 1: {
                    rotor1Wiring = rotateWiring(rotor1Wiring, rotor1Steps.get(0));
                    rotor1Position += Math.abs(rotor1Steps.get(0));
                    Collections.rotate(rotor1Steps, -1);
                    break;
                }
                case 2: {
                    rotor2Wiring = rotateWiring(rotor2Wiring, rotor2Steps.get(0));
                    rotor2Position += Math.abs(rotor2Steps.get(0));
                    Collections.rotate(rotor2Steps, -1);
                    break;
                }
                case 3: {
                    rotor3Wiring = rotateWiring(rotor3Wiring, rotor3Steps.get(0));
                    rotor3Position += Math.abs(rotor3Steps.get(0));
                    Collections.rotate(rotor3Steps, -1);
                    break;
                }
                case 4: {
                    rotor4Wiring = rotateWiring(rotor4Wiring, rotor4Steps.get(0));
                    rotor4Position += Math.abs(rotor4Steps.get(0));
                    Collections.rotate(rotor4Steps, -1);
                    break;
                }
                case 5: {
                    rotor5Wiring = rotateWiring(rotor5Wiring, rotor5Steps.get(0));
                    rotor5Position += Math.abs(rotor5Steps.get(0));
                    Collections.rotate(rotor5Steps, -1);
                    break;
                }
                case 6: {
                    rotor6Wiring = rotateWiring(rotor6Wiring, rotor6Steps.get(0));
                    rotor6Position += Math.abs(rotor6Steps.get(0));
                    Collections.rotate(rotor6Steps, -1);
                    break;
                }
                case 7: {
                    rotor7Wiring = rotateWiring(rotor7Wiring, rotor7Steps.get(0));
                    rotor7Position += Math.abs(rotor7Steps.get(0));
                    Collections.rotate(rotor7Steps, -1);
                    break;
                }
                case 8: {
                    rotor8Wiring = rotateWiring(rotor8Wiring, rotor8Steps.get(0));
                    rotor8Position += Math.abs(rotor8Steps.get(0));
                    Collections.rotate(rotor8Steps, -1);
                    break;
                }
                case 9: {
                    rotor9Wiring = rotateWiring(rotor9Wiring, rotor9Steps.get(0));
                    rotor9Position += Math.abs(rotor9Steps.get(0));
                    Collections.rotate(rotor9Steps, -1);
                    break;
                }
                case 10: {
                    rotor10Wiring = rotateWiring(rotor10Wiring, rotor10Steps.get(0));
                    rotor10Position += Math.abs(rotor10Steps.get(0));
                    Collections.rotate(rotor10Steps, -1);
                    break;
                }
                case 11: {
                    reflectorWiring = rotateWiring(reflectorWiring, reflectorSteps.get(0));
                    reflectorPosition += Math.abs(reflectorSteps.get(0));
                    Collections.rotate(reflectorSteps, -1);
                    break;
                }
            }
            // Carries are checked right after this step, so a position pushed to its period moves
            // the next rotor before the following char.
            advanceRotors();
        }
        return swapped;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter what encryptChar walks
     * without updating rotorCount.
     */
    public ArrayList<String> getRotorOrder() {
        return rotorOrder;
    }

    /**
     * Returns the array the machine uses, so edits by a caller change stepping and carries.
     */
    String[] getRotorNames() {
        return rotorNames;
    }

    String getPlugboard() {
        return plugboard;
    }

    int getRotorCount() {
        return rotorCount;
    }

    /**
     * Returns the live array; edits change how labels map to rotor numbers.
     */
    int[] getRotorIndexes() {
        return rotorIndexes;
    }

    void saveState() {
        // Hands the whole machine to randomSettings' copyTables and copyLists and stores
        // latinQuarterIndex there; randomizeSettings later reads tables, step lists and the index
        // from this same object.
        randomSettings.copyTables(this);
        randomSettings.copyLists(this);
        randomSettings.setIndex(latinQuarterIndex);
    }

    /**
     * rotates the rows of a wiring table by rotationDir places; positive values move rows towards index 0
     *
     * @param aCharArray a char array
     * @return a shifted array
     */
    char[][] rotateWiring(char[][] aCharArray, int rotationDir) {

        // Each pass saves row 0, moves every row up by one and puts the saved row last, so n
        // passes cost n times alphabetSize moves; for example rows a b c with 1 give b c a.
        if (rotationDir > 0) {
            for (int h = 0; h < rotationDir; h++) {
                char[] temp = new char[2];
                temp[0] = aCharArray[0][0];
                temp[1] = aCharArray[0][1];
                for (int i = 0; i < alphabetSize - 1; i++) {
                    aCharArray[i][0] = aCharArray[i + 1][0];
                    aCharArray[i][1] = aCharArray[i + 1][1];
                }
                aCharArray[alphabetSize - 1][0] = temp[0];
                aCharArray[alphabetSize - 1][1] = temp[1];
            }
        } else {
            // Negative values run the mirror pass, moving rows down with the last row wrapping to
            // row 0, so a b c with -1 give c a b; 0 also lands here and leaves the table as it is.
            for (int h = rotationDir; h < 0; h++) {
                char[] temp = new char[2];
                temp[0] = aCharArray[alphabetSize - 1][0];
                temp[1] = aCharArray[alphabetSize - 1][1];
                for (int i = alphabetSize - 1; i > 0; i--) {
                    aCharArray[i][0] = aCharArray[i - 1][0];
                    aCharArray[i][1] = aCharArray[i - 1][1];
                }
                aCharArray[0][0] = temp[0];
                aCharArray[0][1] = temp[1];
            }
        }
        // The table is changed in place and the same array is returned, so callers assigning the
        // result back to their field keep the same object.
        return aCharArray;
    }

    public void setRotorOrder(ArrayList<String> rotorOrder) {
        // Stores the list itself and leaves rotorCount as it was, unlike setRotorOrderNames.
        this.rotorOrder = rotorOrder;
    }

    void setRotorOrderNames(String[] a) {
        rotorOrder.clear();
        Collections.addAll(rotorOrder, a);
        // One less than the label count, so the last label is never walked by encryptChar, though
        // it still counts as in use for stepping and carries. For example A C B R gives rotorCount
        // 3.
        rotorCount = rotorOrder.size() - 1;
    }
}
