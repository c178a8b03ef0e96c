/*
 * Holds a separate copy of an EnigmaMachine's rotor state together with an output and input text
 * pair. The state is the wiring tables of ten rotors and the reflector, the stator column, the
 * step lists of each rotor, the positions, the pointer start and the ring setting. The constructor
 * and initialize both fill it from a machine by allocating fresh arrays and copying each entry, so
 * later changes to the machine do not reach it. The indexed getters use 1 to 10 for rotors and 11
 * for the reflector. They hand back the stored arrays and lists themselves, so a caller that edits
 * them edits this object.
 */
package com.bridetra.stationx;

import java.util.ArrayList;

public class RotorConfig {
    /**
     * Each wiring table has one row per alphabet position with two chars per row, copied column by
     * column from the machine in initialize.
     */
    private char rotor1Wiring[][], rotor2Wiring[][], rotor3Wiring[][], rotor4Wiring[][], rotor5Wiring[][];
    private char rotor6Wiring[][], rotor7Wiring[][], rotor8Wiring[][], rotor9Wiring[][], rotor10Wiring[][], reflectorWiring[][];
    /**
     * Single column with one char per position, sized like the rotor tables.
     */
    private char statorWiring[];
    /**
     * Filled from the machine's rotor positions when initialize runs.
     */
    private int rotor1Offset, rotor2Offset, rotor3Offset, rotor4Offset, rotor5Offset,
            rotor6Offset, rotor7Offset, rotor8Offset, rotor9Offset, rotor10Offset, reflectorOffset;

    /**
     * Come from the machine's latinQuarterIndex and ringSetting; they are zero only until
     * initialize runs, which the constructor does at once.
     */
    private int pointerStart = 0, ringSetting = 0;

    /**
     * Each step list is created once and never replaced; initialize clears and refills it, so a
     * list obtained earlier from getRotorSteps shows the new contents after re-initialization.
     */
    private ArrayList<Integer> rotor1Steps = new ArrayList<Integer>();
    private ArrayList<Integer> rotor2Steps = new ArrayList<Integer>();
    private ArrayList<Integer> rotor3Steps = new ArrayList<Integer>();
    private ArrayList<Integer> rotor4Steps = new ArrayList<Integer>();
    private ArrayList<Integer> rotor5Steps = new ArrayList<Integer>();
    private ArrayList<Integer> rotor6Steps = new ArrayList<Integer>();
    private ArrayList<Integer> rotor7Steps = new ArrayList<Integer>();
    private ArrayList<Integer> rotor8Steps = new ArrayList<Integer>();
    private ArrayList<Integer> rotor9Steps = new ArrayList<Integer>();
    private ArrayList<Integer> rotor10Steps = new ArrayList<Integer>();
    private ArrayList<Integer> reflectorSteps = new ArrayList<Integer>();

    private String outputText="";
    private String inputText="";

    /**
     * Delegates to initialize, so construction and a later refill behave the same way.
     */
    RotorConfig(EnigmaMachine base, String outputText, String inputText) {
        initialize(base, outputText, inputText);
    }

    public String getInputText() {
        return inputText;
    }

    public String getOutputText() {
        return outputText;
    }

    public int getPointerStart() {
        return pointerStart;
    }

    public int getRingSetting() {
        return ringSetting;
    }

    /**
     * Returns the stored table rather than a copy; an index outside 1 to 11 falls through the
     * switch and yields null.
     */
    public char[][] getRotorWiring(int index) {
        char[][] temp = null;
        switch (index) {
            case 1: temp = rotor1Wiring; break;
            case 2: temp = rotor2Wiring; break;
            case 3: temp = rotor3Wiring; break;
            case 4: temp = rotor4Wiring; break;
            case 5: temp = rotor5Wiring; break;
            case 6: temp = rotor6Wiring; break;
            case 7: temp = rotor7Wiring; break;
            case 8: temp = rotor8Wiring; break;
            case 9: temp = rotor9Wiring; break;
            case 10: temp = rotor10Wiring; break;
            case 11: temp = reflectorWiring; break;
        }
        return temp;
    }

    /**
     * An index outside 1 to 11 yields 0, which cannot be told apart from a real offset of 0.
     */
    public int getRotorOffset(int index) {
        int temp = 0;
        switch (index) {
            case 1: temp = rotor1Offset; break;
            case 2: temp = rotor2Offset; break;
            case 3: temp = rotor3Offset; break;
            case 4: temp = rotor4Offset; break;
            case 5: temp = rotor5Offset; break;
            case 6: temp = rotor6Offset; break;
            case 7: temp = rotor7Offset; break;
            case 8: temp = rotor8Offset; break;
            case 9: temp = rotor9Offset; break;
            case 10: temp = rotor10Offset; break;
            case 11: temp = reflectorOffset; break;
        }
        return temp;
    }

    /**
     * Returns the live list; an index outside 1 to 11 yields null.
     */
    public ArrayList<Integer> getRotorSteps(int index) {
        ArrayList<Integer> temp = null;
        switch (index) {
            case 1: temp = rotor1Steps; break;
            case 2: temp = rotor2Steps; break;
            case 3: temp = rotor3Steps; break;
            case 4: temp = rotor4Steps; break;
            case 5: temp = rotor5Steps; break;
            case 6: temp = rotor6Steps; break;
            case 7: temp = rotor7Steps; break;
            case 8: temp = rotor8Steps; break;
            case 9: temp = rotor9Steps; break;
            case 10: temp = rotor10Steps; break;
            case 11: temp = reflectorSteps; break;
        }
        return temp;
    }

    public char[] getStatorWiring() {
        return statorWiring;
    }

    /**
     * Every table, the reflector and stator included, is sized from the machine's rotor1Wiring
     * length, so each of the machine's other wiring arrays must have at least that many entries or
     * the copy loop throws ArrayIndexOutOfBoundsException. For example, a 37-row rotor1 table
     * yields eleven 37-by-2 tables and a 37-char stator.
     */
    public void initialize(EnigmaMachine base, String outputText, String inputText) {
        rotor1Wiring = new char[base.rotor1Wiring.length][2];
        rotor2Wiring = new char[base.rotor1Wiring.length][2];
        rotor3Wiring = new char[base.rotor1Wiring.length][2];
        rotor4Wiring = new char[base.rotor1Wiring.length][2];
        rotor5Wiring = new char[base.rotor1Wiring.length][2];
        rotor6Wiring = new char[base.rotor1Wiring.length][2];
        rotor7Wiring = new char[base.rotor1Wiring.length][2];
        rotor8Wiring = new char[base.rotor1Wiring.length][2];
        rotor9Wiring = new char[base.rotor1Wiring.length][2];
        rotor10Wiring = new char[base.rotor1Wiring.length][2];
        reflectorWiring = new char[base.rotor1Wiring.length][2];
        statorWiring = new char[base.rotor1Wiring.length];

        // Copies char by char into the new arrays instead of sharing the machine's rows, so edits
        // on either side stay separate.
        for(int i=0; i<base.rotor1Wiring.length; i++) {
             rotor1Wiring[i][0] = base.rotor1Wiring[i][0]; rotor1Wiring[i][1] = base.rotor1Wiring[i][1];
             rotor2Wiring[i][0] = base.rotor2Wiring[i][0]; rotor2Wiring[i][1] = base.rotor2Wiring[i][1];
             rotor3Wiring[i][0] = base.rotor3Wiring[i][0]; rotor3Wiring[i][1] = base.rotor3Wiring[i][1];
             rotor4Wiring[i][0] = base.rotor4Wiring[i][0]; rotor4Wiring[i][1] = base.rotor4Wiring[i][1];
             rotor5Wiring[i][0] = base.rotor5Wiring[i][0]; rotor5Wiring[i][1] = base.rotor5Wiring[i][1];
             rotor6Wiring[i][0] = base.rotor6Wiring[i][0]; rotor6Wiring[i][1] = base.rotor6Wiring[i][1];
             rotor7Wiring[i][0] = base.rotor7Wiring[i][0]; rotor7Wiring[i][1] = base.rotor7Wiring[i][1];
             rotor8Wiring[i][0] = base.rotor8Wiring[i][0]; rotor8Wiring[i][1] = base.rotor8Wiring[i][1];
             rotor9Wiring[i][0] = base.rotor9Wiring[i][0]; rotor9Wiring[i][1] = base.rotor9Wiring[i][1];
             rotor10Wiring[i][0] = base.rotor10Wiring[i][0]; rotor10Wiring[i][1] = base.rotor10Wiring[i][1];
             reflectorWiring[i][0] = base.reflectorWiring[i][0]; reflectorWiring[i][1] = base.reflectorWiring[i][1];
             statorWiring[i] = base.statorWiring[i];
        }

        // Clearing before addAll makes a repeated initialize replace the step lists rather than
        // append to them.
        rotor1Steps.clear(); rotor2Steps.clear(); rotor3Steps.clear(); rotor4Steps.clear(); rotor5Steps.clear();
        rotor6Steps.clear(); rotor7Steps.clear(); rotor8Steps.clear(); rotor9Steps.clear(); rotor10Steps.clear();
        reflectorSteps.clear();

        rotor1Steps.addAll(base.rotor1Steps); rotor2Steps.addAll(base.rotor2Steps); rotor3Steps.addAll(base.rotor3Steps);
        rotor4Steps.addAll(base.rotor4Steps); rotor5Steps.addAll(base.rotor5Steps); rotor6Steps.addAll(base.rotor6Steps);
        rotor7Steps.addAll(base.rotor7Steps); rotor8Steps.addAll(base.rotor8Steps); rotor9Steps.addAll(base.rotor9Steps);
        rotor10Steps.addAll(base.rotor10Steps); reflectorSteps.addAll(base.reflectorSteps);

        // Offsets take the machine's positions as they are at the moment of the call.
        rotor1Offset = base.rotor1Position;
        rotor2Offset = base.rotor2Position;
        rotor3Offset = base.rotor3Position;
        rotor4Offset = base.rotor4Position;
        rotor5Offset = base.rotor5Position;
        rotor6Offset = base.rotor6Position;
        rotor7Offset = base.rotor7Position;
        rotor8Offset = base.rotor8Position;
        rotor9Offset = base.rotor9Position;
        rotor10Offset = base.rotor10Position;
        reflectorOffset = base.reflectorPosition;
        pointerStart = base.latinQuarterIndex;
        ringSetting = base.ringSetting;

        this.outputText = outputText;
        this.inputText = inputText;
    }

}
