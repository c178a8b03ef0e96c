/*
 * Builds a machine settings panel by inflating a layout into this RelativeLayout, and keeps its
 * state in the child views themselves: the selection flags on the rotor position labels, and the
 * text of the rotor order, movement order, count, print group and plugboard views. User input
 * leaves through one MachineSettingsListener. Buttons pass their View to onClick, while position
 * toggles, order slots and the active count view report integer codes to onSettingSelected.
 * Callers push values in with the set methods and read them back with the get methods, which parse
 * the displayed text. The listener must be installed with setOnClicklistener before any tap is
 * handled, because every handler calls it without a null check.
 */
package com.bridetra.stationx;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class MachineSettingsView extends RelativeLayout{

    public static String rotorPosTypeKey = "rotor pos type";
    public static String rotorPosSelectedKey = "rotor pos selected";
    public static String selRotorCurrentOrderKey = "sel rotor current order";

    /**
     * onSettingSelected receives codes built in this class. A tap on the active count sends 30,
     * and a position toggle sends 40. An order slot sends a leading 1 (rotor order) or 2 (movement
     * order) followed by the slot number written out, so rotor slot 10 is 110 rather than 20, and
     * movement slot 11 is 211. onClick receives the tapped button itself, so the listener tells
     * buttons apart by the view or its id.
     */
    public interface MachineSettingsListener{
         void onSettingSelected(int setting);
         void onClick(View v);
    }

    /**
     * The children of this row are read by index in updateRotorCount,
     * getActiveRotorPositionsEnabled and the int overload of setActiveRotorPositionsEnabled, so
     * their layout order decides which positions those methods see first.
     */
    TableRow rotorPositions;
    /**
     * Only A to J get the toggle listener. R is selected in the constructor, and the shown setters
     * never clear it, so its selected state survives every reset below.
     */
    TextView positionA, positionB, positionC, positionD, positionE, positionF, positionG, positionH, positionI, positionJ, positionR;
    TextView rotorOrder1, rotorOrder2, rotorOrder3, rotorOrder4, rotorOrder5, rotorOrder6, rotorOrder7, rotorOrder8, rotorOrder9, rotorOrder10;
    TextView movementOrder1, movementOrder2, movementOrder3, movementOrder4, movementOrder5, movementOrder6;
    TextView movementOrder7, movementOrder8, movementOrder9, movementOrder10, movementOrder11;

    Button randomMovementButton, randomOrderButton, randomActiveRotorPosButton, randomPlugboardButton;
    Button applyButton, cancelButton, defaultButton, saveButton, loadButton;
    EditText printGroupsField, plugboardField;

    /**
     * Holds the active count as decimal text, which getRotorsCount parses back. Tapping it reports
     * code 30.
     */
    TextView activeRotorsCountView;

    /**
     * Captured from the layout at construction so resetPlugboardBackground can put back the
     * original look after another background has been set on the plugboard field.
     */
    private Drawable plugboardBackground;

    /**
     * Null until setOnClicklistener is called. Every click handler dereferences it.
     */
    private MachineSettingsListener settingsListener;

    public MachineSettingsView(Context context) {
        super(context);
        // With a null root the inflated tree is not attached here. addView at the end of the
        // constructor makes it this layout's only child.
        View v = inflate(context,R.layout.fragment_settings_machine,null);

        rotorPositions = (TableRow) v.findViewById(R.id.tr_fragSetMachine_rotor_positions);
        positionA = (TextView) v.findViewById(R.id.tv_Position_A);
        positionB = (TextView) v.findViewById(R.id.tv_Position_B);
        positionC = (TextView) v.findViewById(R.id.tv_Position_C);
        positionD = (TextView) v.findViewById(R.id.tv_Position_D);
        positionE = (TextView) v.findViewById(R.id.tv_Position_E);
        positionF = (TextView) v.findViewById(R.id.tv_Position_F);
        positionG = (TextView) v.findViewById(R.id.tv_Position_G);
        positionH = (TextView) v.findViewById(R.id.tv_Position_H);
        positionI = (TextView) v.findViewById(R.id.tv_Position_I);
        positionJ = (TextView) v.findViewById(R.id.tv_Position_J);
        positionR = (TextView) v.findViewById(R.id.tv_Position_R);
        // Selection is the state the count logic reads, so R starts counted even though no tap can
        // toggle it.
        positionR.setSelected(true);


        rotorOrder1 = (TextView) v.findViewById(R.id.tv_ActSettings_RotOrder_1);
        rotorOrder2 = (TextView) v.findViewById(R.id.tv_ActSettings_RotOrder_2);
        rotorOrder3 = (TextView) v.findViewById(R.id.tv_ActSettings_RotOrder_3);
        rotorOrder4 = (TextView) v.findViewById(R.id.tv_ActSettings_RotOrder_4);
        rotorOrder5 = (TextView) v.findViewById(R.id.tv_ActSettings_RotOrder_5);
        rotorOrder6 = (TextView) v.findViewById(R.id.tv_ActSettings_RotOrder_6);
        rotorOrder7 = (TextView) v.findViewById(R.id.tv_ActSettings_RotOrder_7);
        rotorOrder8 = (TextView) v.findViewById(R.id.tv_ActSettings_RotOrder_8);
        rotorOrder9 = (TextView) v.findViewById(R.id.tv_ActSettings_RotOrder_9);
        rotorOrder10 = (TextView) v.findViewById(R.id.tv_ActSettings_RotOrder_10);

        movementOrder1 = (TextView) v.findViewById(R.id.tv_ActSettings_MovOrder_1);
        movementOrder2 = (TextView) v.findViewById(R.id.tv_ActSettings_MovOrder_2);
        movementOrder3 = (TextView) v.findViewById(R.id.tv_ActSettings_MovOrder_3);
        movementOrder4 = (TextView) v.findViewById(R.id.tv_ActSettings_MovOrder_4);
        movementOrder5 = (TextView) v.findViewById(R.id.tv_ActSettings_MovOrder_5);
        movementOrder6 = (TextView) v.findViewById(R.id.tv_ActSettings_MovOrder_6);
        movementOrder7 = (TextView) v.findViewById(R.id.tv_ActSettings_MovOrder_7);
        movementOrder8 = (TextView) v.findViewById(R.id.tv_ActSettings_MovOrder_8);
        movementOrder9 = (TextView) v.findViewById(R.id.tv_ActSettings_MovOrder_9);
        movementOrder10 = (TextView) v.findViewById(R.id.tv_ActSettings_MovOrder_10);
        movementOrder11 = (TextView) v.findViewById(R.id.tv_ActSettings_MovOrder_11);

        randomMovementButton = (Button) v.findViewById(R.id.B_FragSetMachine_RandomMovement);
        randomOrderButton = (Button) v.findViewById(R.id.B_FragSetMachine_RandomOrder);
        randomActiveRotorPosButton = (Button) v.findViewById(R.id.B_FragSetMachine_RandomActiveRotorPos);
        randomPlugboardButton = (Button) v.findViewById(R.id.B_FragSetMachine_RandomPlugboard);

        applyButton = (Button) v.findViewById(R.id.B_FragSetMachine_Apply);
        cancelButton = (Button) v.findViewById(R.id.B_FragSetMachine_Cancel);
        defaultButton = (Button) v.findViewById(R.id.B_FragSetMachine_Default);
        saveButton = (Button) v.findViewById(R.id.B_FragSetMachine_Save);
        loadButton = (Button) v.findViewById(R.id.B_FragSetMachine_Load);


        // Java runs field initializers before the constructor body, so forwardClickListener and
        // the two listeners below are already built when these calls run, even though they are
        // declared later in the class.
        randomPlugboardButton.setOnClickListener(forwardClickListener);
        randomOrderButton.setOnClickListener(forwardClickListener);
        randomMovementButton.setOnClickListener(forwardClickListener);
        randomActiveRotorPosButton.setOnClickListener(forwardClickListener);
        applyButton.setOnClickListener(forwardClickListener);
        cancelButton.setOnClickListener(forwardClickListener);
        defaultButton.setOnClickListener(forwardClickListener);
        saveButton.setOnClickListener(forwardClickListener);
        loadButton.setOnClickListener(forwardClickListener);


        printGroupsField = (EditText) v.findViewById(R.id.Displ_AcrSettings_PrintGroups);

        plugboardField = (EditText) v.findViewById(R.id.Displ_AcrSettings_Plugboard);
        // Read before anything can replace the background, so the stored Drawable is the layout's
        // own.
        plugboardBackground = plugboardField.getBackground();

        activeRotorsCountView = (TextView) v.findViewById(R.id.tv_rotors_active);

        activeRotorsCountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count view is plain text, so the listener is expected to react to code 30,
                // for example by changing the count. Nothing in this class edits the count after
                // this tap.
                settingsListener.onSettingSelected(30);
            }
        });


        positionA.setOnClickListener(positionClickListener);
        positionB.setOnClickListener(positionClickListener);
        positionC.setOnClickListener(positionClickListener);
        positionD.setOnClickListener(positionClickListener);
        positionE.setOnClickListener(positionClickListener);
        positionF.setOnClickListener(positionClickListener);
        positionG.setOnClickListener(positionClickListener);
        positionH.setOnClickListener(positionClickListener);
        positionI.setOnClickListener(positionClickListener);
        positionJ.setOnClickListener(positionClickListener);

        rotorOrder1.setOnClickListener(orderClickListener);
        rotorOrder2.setOnClickListener(orderClickListener);
        rotorOrder3.setOnClickListener(orderClickListener);
        rotorOrder4.setOnClickListener(orderClickListener);
        rotorOrder5.setOnClickListener(orderClickListener);
        rotorOrder6.setOnClickListener(orderClickListener);
        rotorOrder7.setOnClickListener(orderClickListener);
        rotorOrder8.setOnClickListener(orderClickListener);
        rotorOrder9.setOnClickListener(orderClickListener);
        rotorOrder10.setOnClickListener(orderClickListener);

        movementOrder1.setOnClickListener(orderClickListener);
        movementOrder2.setOnClickListener(orderClickListener);
        movementOrder3.setOnClickListener(orderClickListener);
        movementOrder4.setOnClickListener(orderClickListener);
        movementOrder5.setOnClickListener(orderClickListener);
        movementOrder6.setOnClickListener(orderClickListener);
        movementOrder7.setOnClickListener(orderClickListener);
        movementOrder8.setOnClickListener(orderClickListener);
        movementOrder9.setOnClickListener(orderClickListener);
        movementOrder10.setOnClickListener(orderClickListener);
        movementOrder11.setOnClickListener(orderClickListener);

        addView(v);
    }

    View.OnClickListener forwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the button straight through. The nine action buttons share this one listener.
            settingsListener.onClick(v);
        }
    };

    View.OnClickListener positionClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // The cast holds because this listener is attached only to the position TextViews A to
            // J.
            TextView pos = (TextView) v;
            // Flips the flag that updateRotorCount and getActiveRotorPositionsEnabled read. The
            // text colour below only mirrors it.
            pos.setSelected(!pos.isSelected());
            if(pos.isSelected()){
                pos.setTextColor(getResources().getColor(R.color.colorPrimary));
            }else {
                pos.setTextColor(getResources().getColor(R.color.color_even_table_row));
            }
            // Runs before the listener is notified so the count text, and any position re-selected
            // to keep the minimum, is already settled when code 40 arrives.
            updateRotorCount();
            settingsListener.onSettingSelected(40);
        }
    };

    View.OnClickListener orderClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            // An id not listed here falls through the switch and reports nothing.
            switch (v.getId()){
                case R.id.tv_ActSettings_RotOrder_1: settingsListener.onSettingSelected(11);break;
                case R.id.tv_ActSettings_RotOrder_2: settingsListener.onSettingSelected(12);break;
                case R.id.tv_ActSettings_RotOrder_3: settingsListener.onSettingSelected(13);break;
                case R.id.tv_ActSettings_RotOrder_4: settingsListener.onSettingSelected(14);break;
                case R.id.tv_ActSettings_RotOrder_5: settingsListener.onSettingSelected(15);break;
                case R.id.tv_ActSettings_RotOrder_6: settingsListener.onSettingSelected(16);break;
                case R.id.tv_ActSettings_RotOrder_7: settingsListener.onSettingSelected(17);break;
                case R.id.tv_ActSettings_RotOrder_8: settingsListener.onSettingSelected(18);break;
                case R.id.tv_ActSettings_RotOrder_9: settingsListener.onSettingSelected(19);break;
                case R.id.tv_ActSettings_RotOrder_10: settingsListener.onSettingSelected(110);break;

                case R.id.tv_ActSettings_MovOrder_1: settingsListener.onSettingSelected(21);break;
                case R.id.tv_ActSettings_MovOrder_2: settingsListener.onSettingSelected(22);break;
                case R.id.tv_ActSettings_MovOrder_3: settingsListener.onSettingSelected(23);break;
                case R.id.tv_ActSettings_MovOrder_4: settingsListener.onSettingSelected(24);break;
                case R.id.tv_ActSettings_MovOrder_5: settingsListener.onSettingSelected(25);break;
                case R.id.tv_ActSettings_MovOrder_6: settingsListener.onSettingSelected(26);break;
                case R.id.tv_ActSettings_MovOrder_7: settingsListener.onSettingSelected(27);break;
                case R.id.tv_ActSettings_MovOrder_8: settingsListener.onSettingSelected(28);break;
                case R.id.tv_ActSettings_MovOrder_9: settingsListener.onSettingSelected(29);break;
                case R.id.tv_ActSettings_MovOrder_10: settingsListener.onSettingSelected(210);break;
                case R.id.tv_ActSettings_MovOrder_11: settingsListener.onSettingSelected(211);break;
            }
        }
    };

    /**
     * Recounts selected children of the row, keeps at least two selected, and shows the count
     * minus one. That minus-one convention matches the list overload of
     * setActiveRotorPositionsEnabled, which shows size() - 1.
     */
    public void updateRotorCount(){
        int rotorCount =0;

        for(int i =0; i < rotorPositions.getChildCount(); i++){
            if(rotorPositions.getChildAt(i).isSelected()){
                rotorCount++;
            }
        }
        if(rotorCount<2) { //keep at least two positions: also select the one after the first selected (wrapping to the first)
            // The loop stops at the first selected child, or at the last index if none is
            // selected, and then selects the child after it.
            for(int i =0; i < rotorPositions.getChildCount(); i++){
                if(rotorPositions.getChildAt(i).isSelected() || i == (rotorPositions.getChildCount() -1)){
                    // Worked case with 11 children where only index 3 is selected: i reaches 3,
                    // index 4 becomes selected and coloured, rotorCount is forced to 2, and the
                    // view shows 1. If only index 10 is selected, 10 + 1 exceeds the last index
                    // 10, so index 0 is selected instead.
                    rotorPositions.getChildAt(i+1 <= (rotorPositions.getChildCount() -1) ?i+1 : 0).setSelected(true);
                    ((TextView)rotorPositions.getChildAt(i+1 <= (rotorPositions.getChildCount() -1) ?i+1 : 0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                }
            }
            // Set directly rather than recounted, so the shown value assumes exactly one extra
            // child was selected by the loop above.
            rotorCount=2;
        }
        // Concatenating with an empty string turns the int into text, for example 2 - 1 gives "1".
        activeRotorsCountView.setText(rotorCount-1+"");
    }

    public void resetMovementBackgrounds() {
        // One Drawable is loaded and set on all eleven movement slots, restoring each to the
        // default background.
        Drawable d = getResources().getDrawable(R.drawable.tv_rotor_position_background);
        movementOrder1.setBackground(d);
        movementOrder2.setBackground(d);
        movementOrder3.setBackground(d);
        movementOrder4.setBackground(d);
        movementOrder5.setBackground(d);
        movementOrder6.setBackground(d);
        movementOrder7.setBackground(d);
        movementOrder8.setBackground(d);
        movementOrder9.setBackground(d);
        movementOrder10.setBackground(d);
        movementOrder11.setBackground(d);
    }

    public void resetRotorOrderBackgrounds() {
        // Restores the default background on the ten rotor order slots in the same way as the
        // movement slots.
        Drawable d = getResources().getDrawable(R.drawable.tv_rotor_position_background);
        rotorOrder1.setBackground(d);
        rotorOrder2.setBackground(d);
        rotorOrder3.setBackground(d);
        rotorOrder4.setBackground(d);
        rotorOrder5.setBackground(d);
        rotorOrder6.setBackground(d);
        rotorOrder7.setBackground(d);
        rotorOrder8.setBackground(d);
        rotorOrder9.setBackground(d);
        rotorOrder10.setBackground(d);
    }

    public void resetPlugboardBackground() {
        plugboardField.setBackground(plugboardBackground);
    }

    /**
     * Returns the label text of every selected child in row order, which can include R's text if R
     * sits in the row. Feeding this list back to the list overload of
     * setActiveRotorPositionsEnabled reproduces both the selection and the shown count.
     */
    public ArrayList<String> getActiveRotorPositionsEnabled(){
        ArrayList<String> activeRotorsEncoded = new ArrayList<>();
        for(int i =0; i < rotorPositions.getChildCount(); i++){
            TextView pos = (TextView)rotorPositions.getChildAt(i);
            if(pos.isSelected()) activeRotorsEncoded.add(pos.getText().toString());
        }
        return activeRotorsEncoded;
    }

    /**
     * Reads the eleven movement slots in slot order. The result has the same shape that
     * setMovementOrder expects.
     */
    public String[] getMovementOrder(){
        return new String[]{movementOrder1.getText().toString(),
                movementOrder2.getText().toString(),
                movementOrder3.getText().toString(),
                movementOrder4.getText().toString(),
                movementOrder5.getText().toString(),
                movementOrder6.getText().toString(),
                movementOrder7.getText().toString(),
                movementOrder8.getText().toString(),
                movementOrder9.getText().toString(),
                movementOrder10.getText().toString(),
                movementOrder11.getText().toString()};
    }

    /**
     * Integer.parseInt throws NumberFormatException if the count text is not a decimal integer.
     * The shown setters only write integers there.
     */
    public int getRotorsCount() {
        return Integer.parseInt(activeRotorsCountView.getText().toString());
    }

    /**
     * Parses the ten rotor order slots in slot order. Any non-numeric slot text makes
     * Integer.parseInt throw.
     */
    public int[] getRotorsOrder() {
        return new int[]{Integer.parseInt(rotorOrder1.getText().toString()),
                Integer.parseInt(rotorOrder2.getText().toString()),
                Integer.parseInt(rotorOrder3.getText().toString()),
                Integer.parseInt(rotorOrder4.getText().toString()),
                Integer.parseInt(rotorOrder5.getText().toString()),
                Integer.parseInt(rotorOrder6.getText().toString()),
                Integer.parseInt(rotorOrder7.getText().toString()),
                Integer.parseInt(rotorOrder8.getText().toString()),
                Integer.parseInt(rotorOrder9.getText().toString()),
                Integer.parseInt(rotorOrder10.getText().toString())};
    }

    /**
     * Clears A to J, then selects the first rotorCount children of the row by index. rotorCount
     * must not exceed the row's child count, or getChildAt returns null and the cast view is
     * dereferenced. Unlike the list overload, the count is shown as given, not minus one.
     */
    public void setActiveRotorPositionsEnabled(int rotorCount){
        activeRotorsCountView.setText(rotorCount+"");
        positionA.setSelected(false);
        positionA.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionB.setSelected(false);
        positionB.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionC.setSelected(false);
        positionC.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionD.setSelected(false);
        positionD.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionE.setSelected(false);
        positionE.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionF.setSelected(false);
        positionF.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionG.setSelected(false);
        positionG.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionH.setSelected(false);
        positionH.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionI.setSelected(false);
        positionI.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionJ.setSelected(false);
        positionJ.setTextColor(getResources().getColor(R.color.color_even_table_row));

        // Children are picked by position in the row, not by letter, so the result depends on the
        // layout's child order.
        for(int i =0; i < rotorCount; i++){
            TextView pos = (TextView)rotorPositions.getChildAt(i);
            pos.setSelected(true);
            pos.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Clears A to J, then selects each position whose letter appears in the list. Strings other
     * than "A" to "J" match no case and are skipped. A null element makes the string switch throw
     * NullPointerException. The shown count is size() - 1 and includes duplicates and skipped
     * strings, so a list of "R", "A", "B" shows 2.
     */
    public void setActiveRotorPositionsEnabled(ArrayList<String> activeRotorsEncoded){
        activeRotorsCountView.setText(activeRotorsEncoded.size()-1+"");
        positionA.setSelected(false);
        positionA.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionB.setSelected(false);
        positionB.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionC.setSelected(false);
        positionC.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionD.setSelected(false);
        positionD.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionE.setSelected(false);
        positionE.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionF.setSelected(false);
        positionF.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionG.setSelected(false);
        positionG.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionH.setSelected(false);
        positionH.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionI.setSelected(false);
        positionI.setTextColor(getResources().getColor(R.color.color_even_table_row));
        positionJ.setSelected(false);
        positionJ.setTextColor(getResources().getColor(R.color.color_even_table_row));

        for(int i =0; i < activeRotorsEncoded.size(); i++){
           String position = activeRotorsEncoded.get(i);

            // No default case: an unmatched entry still counts in the size-based count above but
            // selects nothing.
            switch (position){
                case "A": positionA.setSelected(true);
                    positionA.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                case "B": positionB.setSelected(true);
                    positionB.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                case "C": positionC.setSelected(true);
                    positionC.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                case "D": positionD.setSelected(true);
                    positionD.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                case "E": positionE.setSelected(true);
                    positionE.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                case "F": positionF.setSelected(true);
                    positionF.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                case "G": positionG.setSelected(true);
                    positionG.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                case "H": positionH.setSelected(true);
                    positionH.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                case "I": positionI.setSelected(true);
                    positionI.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                case "J": positionJ.setSelected(true);
                    positionJ.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
            }
        }
    }

    /**
     * Requires at least eleven entries or the array read throws ArrayIndexOutOfBoundsException.
     * Extra entries are ignored. The values are shown as given, with no check for repeats.
     */
    public void setMovementOrder(String[] order){
        movementOrder1.setText(order[0]);
        movementOrder2.setText(order[1]);
        movementOrder3.setText(order[2]);
        movementOrder4.setText(order[3]);
        movementOrder5.setText(order[4]);
        movementOrder6.setText(order[5]);
        movementOrder7.setText(order[6]);
        movementOrder8.setText(order[7]);
        movementOrder9.setText(order[8]);
        movementOrder10.setText(order[9]);
        movementOrder11.setText(order[10]);
    }

    /**
     * Installs the single receiver for every button tap and setting code. Calling it again
     * replaces the previous one.
     */
    public void setOnClicklistener(MachineSettingsListener mListener){
        this.settingsListener = mListener;
    }

    public void setPlugboard(String plugboard) {
        plugboardField.setText(plugboard);
    }

    /**
     * Shown as decimal text. No field in this class is read back from printGroupsField.
     */
    public void setPrintGroups(int groups) {
        printGroupsField.setText(groups+"");
    }

    /**
     * Changes only the shown number, not which positions are selected, so the two can differ until
     * the next toggle runs updateRotorCount.
     */
    public void setRotorsCount(int rotorsCount) {
        activeRotorsCountView.setText(rotorsCount+"");
    }

    /**
     * Requires at least ten entries. Each value is written as decimal text, so getRotorsOrder can
     * parse it back unchanged.
     */
    public void setRotorsOrder(int[] rotorsOrder) {
        rotorOrder1.setText(rotorsOrder[0]+"");
        rotorOrder2.setText(rotorsOrder[1]+"");
        rotorOrder3.setText(rotorsOrder[2]+"");
        rotorOrder4.setText(rotorsOrder[3]+"");
        rotorOrder5.setText(rotorsOrder[4]+"");
        rotorOrder6.setText(rotorsOrder[5]+"");
        rotorOrder7.setText(rotorsOrder[6]+"");
        rotorOrder8.setText(rotorsOrder[7]+"");
        rotorOrder9.setText(rotorsOrder[8]+"");
        rotorOrder10.setText(rotorsOrder[9]+"");
    }
}
