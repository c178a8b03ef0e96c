/*
 * Serializable snapshot of eleven two-column char tables and eleven integer lists, plus a stored
 * index. copyTables and copyLists fill them from an EnigmaMachine's ten rotors and its reflector.
 * getTable and getMarkList return them by number from 1 to 11, where 11 is the reflector. Tables
 * are replaced with new arrays on each copy, while lists are cleared and refilled in place. As a
 * result, a list obtained earlier sees new contents, but an array obtained earlier does not.
 */
package com.bridetra.stationx;

import java.io.Serializable;
import java.util.ArrayList;

public class StationState implements Serializable {
    /**
     * All table fields stay null until copyTables runs.
     */
    private char[][] pairTable1;
    private char[][] pairTable2;
    private char[][] pairTable3;
    private char[][] pairTable4;
    private char[][] pairTable5;
    private char[][] pairTable6;
    private char[][] pairTable7;
    private char[][] pairTable8;
    private char[][] pairTable9;
    private char[][] pairTable10;
    private char[][] pairTable11;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int index = 0;

    /**
     * Created once and never reassigned, so getMarkList never returns null for numbers 1 to 11.
     */
    private ArrayList<Integer> markList1 = new ArrayList<>();
    private ArrayList<Integer> markList2 = new ArrayList<>();
    private ArrayList<Integer> markList3 = new ArrayList<>();
    private ArrayList<Integer> markList4 = new ArrayList<>();
    private ArrayList<Integer> markList5 = new ArrayList<>();
    private ArrayList<Integer> markList6 = new ArrayList<>();
    private ArrayList<Integer> markList7 = new ArrayList<>();
    private ArrayList<Integer> markList8 = new ArrayList<>();
    private ArrayList<Integer> markList9 = new ArrayList<>();
    private ArrayList<Integer> markList10 = new ArrayList<>();
    private ArrayList<Integer> markList11 = new ArrayList<>();

    public int getIndex() {
        return index;
    }

    /**
     * Numbering starts at 1, and any number outside 1 to 11 gives null. Before copyTables, 1 to 11
     * also give null.
     */
    public char[][] getTable(int i) {
        switch (i) {
            case 1:
                return pairTable1;
            case 2:
                return pairTable2;
            case 3:
                return pairTable3;
            case 4:
                return pairTable4;
            case 5:
                return pairTable5;
            case 6:
                return pairTable6;
            case 7:
                return pairTable7;
            case 8:
                return pairTable8;
            case 9:
                return pairTable9;
            case 10:
                return pairTable10;
            case 11:
                return pairTable11;
            default:
                return null;
        }
    }


    /**
     * Returns the live list, so a caller's edits change the snapshot.
     */
    public ArrayList<Integer> getMarkList(int i) {
        switch (i) {
            case 1:
                return markList1;
            case 2:
                return markList2;
            case 3:
                return markList3;
            case 4:
                return markList4;
            case 5:
                return markList5;
            case 6:
                return markList6;
            case 7:
                return markList7;
            case 8:
                return markList8;
            case 9:
                return markList9;
            case 10:
                return markList10;
            case 11:
                return markList11;
            default:
                return null;
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * All eleven tables take their row count from rotor1Wiring. Every other wiring needs at least
     * that many two-column rows, and any extra rows are left out. For example, 26 rows in
     * rotor1Wiring give eleven 26x2 tables.
     */
    public void copyTables(EnigmaMachine machine) {
        //Создание массивов двухбуквенных блоков
        pairTable1 = new char[machine.rotor1Wiring.length][2];
        pairTable2 = new char[machine.rotor1Wiring.length][2];
        pairTable3 = new char[machine.rotor1Wiring.length][2];
        pairTable4 = new char[machine.rotor1Wiring.length][2];
        pairTable5 = new char[machine.rotor1Wiring.length][2];
        pairTable6 = new char[machine.rotor1Wiring.length][2];
        pairTable7 = new char[machine.rotor1Wiring.length][2];
        pairTable8 = new char[machine.rotor1Wiring.length][2];
        pairTable9 = new char[machine.rotor1Wiring.length][2];
        pairTable10 = new char[machine.rotor1Wiring.length][2];
        pairTable11 = new char[machine.rotor1Wiring.length][2];

        //Заполнение массивов переданными значениями
        for (int i = 0; i < machine.rotor1Wiring.length; i++) {
            // Characters are copied one by one, so later changes to the machine's arrays do not
            // reach the snapshot.
            pairTable1[i][0] = machine.rotor1Wiring[i][0];
            pairTable1[i][1] = machine.rotor1Wiring[i][1];

            pairTable2[i][0] = machine.rotor2Wiring[i][0];
            pairTable2[i][1] = machine.rotor2Wiring[i][1];

            pairTable3[i][0] = machine.rotor3Wiring[i][0];
            pairTable3[i][1] = machine.rotor3Wiring[i][1];

            pairTable4[i][0] = machine.rotor4Wiring[i][0];
            pairTable4[i][1] = machine.rotor4Wiring[i][1];

            pairTable5[i][0] = machine.rotor5Wiring[i][0];
            pairTable5[i][1] = machine.rotor5Wiring[i][1];

            pairTable6[i][0] = machine.rotor6Wiring[i][0];
            pairTable6[i][1] = machine.rotor6Wiring[i][1];

            pairTable7[i][0] = machine.rotor7Wiring[i][0];
            pairTable7[i][1] = machine.rotor7Wiring[i][1];

            pairTable8[i][0] = machine.rotor8Wiring[i][0];
            pairTable8[i][1] = machine.rotor8Wiring[i][1];

            pairTable9[i][0] = machine.rotor9Wiring[i][0];
            pairTable9[i][1] = machine.rotor9Wiring[i][1];

            pairTable10[i][0] = machine.rotor10Wiring[i][0];
            pairTable10[i][1] = machine.rotor10Wiring[i][1];

            // The reflector goes into slot 11, matching getTable(11).
            pairTable11[i][0] = machine.reflectorWiring[i][0];
            pairTable11[i][1] = machine.reflectorWiring[i][1];
        }
    }

    /**
     * Clearing first means a repeated call replaces the lists instead of appending. For example,
     * two calls with three steps each leave three entries, not six.
     */
    public void copyLists(EnigmaMachine machine) {
        //Очистка списков вращения
        markList1.clear();
        markList2.clear();
        markList3.clear();
        markList4.clear();
        markList5.clear();
        markList6.clear();
        markList7.clear();
        markList8.clear();
        markList9.clear();
        markList10.clear();
        markList11.clear();

        //Повторное заполнение списков новыми шагами
        markList1.addAll(machine.rotor1Steps);
        markList2.addAll(machine.rotor2Steps);
        markList3.addAll(machine.rotor3Steps);
        markList4.addAll(machine.rotor4Steps);
        markList5.addAll(machine.rotor5Steps);
        markList6.addAll(machine.rotor6Steps);
        markList7.addAll(machine.rotor7Steps);
        markList8.addAll(machine.rotor8Steps);
        markList9.addAll(machine.rotor9Steps);
        markList10.addAll(machine.rotor10Steps);
        // reflectorSteps fills list 11, the same slot as the reflector table.
        markList11.addAll(machine.reflectorSteps);
    }
}
