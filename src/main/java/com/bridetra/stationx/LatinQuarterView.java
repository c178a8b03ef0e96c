/*
 * A settings panel that shows a square grid of one-symbol cells. It can fill the grid with a
 * randomly generated latin square and check any grid for a symbol repeated in a row or column. The
 * Generate button runs generateLatinQuarter, and fillTable turns its symbol matrix into TableRows
 * of clickable TextViews. The Check button reads the cells back through getLatinQuarterFromTable
 * and passes them to checkLatinQuarter, which marks duplicated cells red and shows a toast. The
 * other six buttons and every cell click are forwarded to listeners the host supplies through two
 * setters, and alphabetSize is shared by generation and readback.
 */
package com.bridetra.stationx;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class LatinQuarterView extends RelativeLayout {

    Button applyButton, cancelButton, defaultButton, saveButton, loadButton, clearButton,
            generateButton, checkButton;
    TableLayout table;
    /**
     * Side length of the square and size of the symbol set. generateLatinQuarter has symbol tables
     * only for 37, 41 and 43, and getLatinQuarterFromTable reads exactly this many rows and
     * columns.
     */
    int alphabetSize = 37;
    Context context;
    /**
     * Receives the Apply, Cancel, Default, Save, Load and Clear clicks. buttonClickListener calls
     * it without a null check, so it must be set through setOnClickInterface before any of those
     * buttons is clicked.
     */
    private OnPanelClickListener panelClickListener;
    /**
     * Receives cell clicks with the cell text, row and column. The cell listeners built in
     * fillTable call it unguarded, so it must be set before the grid can be tapped.
     */
    private OnTableItemClickListener tableItemListener;

    public interface OnTableItemClickListener {
        /**
         * Row and column are zero-based indices into the array last passed to fillTable.
         */
        public void onTableItemClick(String value, int row, int column);
    }

    public interface OnPanelClickListener {
        public void onClick(View view);
    }

    /**
     * Shared by the six host-handled buttons. The host gets the clicked View itself and must tell
     * the buttons apart from it.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            panelClickListener.onClick(view);
        }
    };

    public LatinQuarterView(final Context con) {
        super(con);

        context = con;
        // Inflated with no root, so the layout joins this view only through the addView at the end
        // of the constructor.
        View layout = RelativeLayout.inflate(con, R.layout.fragment_settings_latin_quarter, null);

        applyButton = (Button) layout.findViewById(R.id.B_FragSetLatQuarter_Apply);
        cancelButton = (Button) layout.findViewById(R.id.B_FragSetLatQuarter_Cancel);
        defaultButton = (Button) layout.findViewById(R.id.B_FragSetLatQuarter_Default);
        saveButton = (Button) layout.findViewById(R.id.B_FragSetLatQuarter_Save);
        loadButton = (Button) layout.findViewById(R.id.B_FragSetLatQuarter_Load);
        clearButton = (Button) layout.findViewById(R.id.B_FragSetLatQuarter_Clear);
        generateButton = (Button) layout.findViewById(R.id.B_FragSetLatQuarter_Generate);
        checkButton = (Button) layout.findViewById(R.id.B_FragSetLatQuarter_Check);

        table = (TableLayout) layout.findViewById(R.id.FragmentSetLatQuarter_Table);


        // These six go to the host, while Generate and Check below are handled inside this view.
        applyButton.setOnClickListener(buttonClickListener);
        cancelButton.setOnClickListener(buttonClickListener);
        defaultButton.setOnClickListener(buttonClickListener);
        saveButton.setOnClickListener(buttonClickListener);
        loadButton.setOnClickListener(buttonClickListener);
        clearButton.setOnClickListener(buttonClickListener);

        generateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the whole grid with a new square of alphabetSize rows and drops
                // whatever the grid showed before.
                fillTable(generateLatinQuarter(alphabetSize));
            }
        });

        checkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the grid as currently shown, and any cell the table lacks comes back as an
                // empty string.
                String[][] latinQuarter = getLatinQuarterFromTable();

                // checkLatinQuarter also repaints the grid, so the toast and the red marks come
                // from the same pass.
                if (checkLatinQuarter(latinQuarter))
                    Toast.makeText(context, "OK", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
            }
        });



        addView(layout);
    }

    // Builds a random latin square: a random first column, rows as cyclic shifts
    // of a random permutation, then shuffled columns and rows, mapped to the alphabet.
    private String[][] generateLatinQuarter(int size) {
        // Counts how many distinct values row 0 holds so far.
        int n = 0;
        String[][] result = new String[size][size];

        int[][] matrix = new int[size][size];
        
        // Math.random() * size never yields -1, so this fill lets the duplicate scan below read
        // all of row 0 without matching unfilled slots.
        for (int i = 0; i < matrix.length; i++)
            Arrays.fill(matrix[i], -1);

        // Rejection sampling: draws repeat until each of 0..size-1 has landed in row 0 once. Later
        // draws hit duplicates more often, so the loop usually runs well past size iterations.
        while (n < size) {
            int tmp = (int) (Math.random() * size);
            boolean isEqual = false;
            for (int i = 0; i < matrix.length; i++)
                if (matrix[0][i] == tmp) {
                    isEqual = true;
                    break;
                }
            if (!isEqual) {
                matrix[0][n] = tmp;
                n++;
            }
        }


        // Built the same way: a second random permutation of 0..size-1.
        ArrayList<Integer> rows = new ArrayList<>();

        while (rows.size() < size) {
            int tmp = (int) (Math.random() * size);
            if(!rows.contains(tmp)){
                rows.add(tmp);
            }
        }


        // Row i is the permutation rotated so that matrix[0][i] comes first. The first pass
        // overwrites row 0, so later passes read the rotated row 0 and row i ends up as the
        // permutation shifted left by i. With size 3, rows [2,0,1] and matrix[0][0] = 0, the rows
        // become [0,1,2], [1,2,0] and [2,0,1], so each value appears once per row and once per
        // column.
        for(int i=0; i<size; i++) {
            // Collections.rotate with distance -k moves the element at index k to index 0.
            Collections.rotate(rows, -rows.indexOf(matrix[0][i]));
            for(int j=0;j<rows.size(); j++) {
                matrix[i][j] = rows.get(j);
            }
        }

        // Columns are copied out as arrays so whole columns can be shuffled. Reordering whole
        // columns keeps every row and column free of repeats.
        ArrayList<int[]> columns = new ArrayList<>();

        for(int i=0; i<size; i++){
            int tmp[] = new int[size];
            for(int j=0; j<size; j++){
                tmp[j] = matrix[j][i];
            }
            columns.add (tmp);
        }
        Collections.shuffle(columns);
        for(int i=0; i<size; i++) {
            int t[] = columns.get(i);
            for(int j=0;j<size; j++) {
                matrix[j][i] = t[j];
            }
        }


        // Same for rows, taken from the column-shuffled matrix written back above.
        ArrayList<int[]> rows2 = new ArrayList<>();

        for(int i=0; i<size; i++){
            int tmp[] = new int[size];
            for(int j=0; j<size; j++){
                tmp[j] = matrix[i][j];
            }
            rows2.add (tmp);
        }
        Collections.shuffle(rows2);
       
        for(int i=0; i<size; i++) {
            int t[] = rows2.get(i);
            for(int j=0;j<size; j++) {
                matrix[i][j] = t[j];
            }
        }

        // Debug log of the numeric square, one line per row.
        for(int i=0; i<matrix.length; i++) {
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < size; j++) {
                builder.append(matrix[i][j]);
                builder.append(" ");
            }

            Log.d("lat quarter", builder.toString());
        }

        // Maps each number 0..size-1 to a one-character string. The three ifs are independent, so
        // exactly one switch runs for a supported size; for any other size every cell of result
        // stays null.
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < size; j++) {
                // Size 37: 0..25 become A..Z, 26 becomes "/", 27..35 become the digits 1..9 and 36
                // becomes "?". For example, 3 maps to "D" and 30 maps to "4".
                if (size == 37) {
                    switch (matrix[i][j]) {
                        case 0:
                            result[i][j] = "A";
                            break;
                        case 1:
                            result[i][j] = "B";
                            break;
                        case 2:
                            result[i][j] = "C";
                            break;
                        case 3:
                            result[i][j] = "D";
                            break;
                        case 4:
                            result[i][j] = "E";
                            break;
                        case 5:
                            result[i][j] = "F";
                            break;
                        case 6:
                            result[i][j] = "G";
                            break;
                        case 7:
                            result[i][j] = "H";
                            break;
                        case 8:
                            result[i][j] = "I";
                            break;
                        case 9:
                            result[i][j] = "J";
                            break;
                        case 10:
                            result[i][j] = "K";
                            break;
                        case 11:
                            result[i][j] = "L";
                            break;
                        case 12:
                            result[i][j] = "M";
                            break;
                        case 13:
                            result[i][j] = "N";
                            break;
                        case 14:
                            result[i][j] = "O";
                            break;
                        case 15:
                            result[i][j] = "P";
                            break;
                        case 16:
                            result[i][j] = "Q";
                            break;
                        case 17:
                            result[i][j] = "R";
                            break;
                        case 18:
                            result[i][j] = "S";
                            break;
                        case 19:
                            result[i][j] = "T";
                            break;
                        case 20:
                            result[i][j] = "U";
                            break;
                        case 21:
                            result[i][j] = "V";
                            break;
                        case 22:
                            result[i][j] = "W";
                            break;
                        case 23:
                            result[i][j] = "X";
                            break;
                        case 24:
                            result[i][j] = "Y";
                            break;
                        case 25:
                            result[i][j] = "Z";
                            break;
                        case 26:
                            result[i][j] = "/";
                            break;
                        case 27:
                            result[i][j] = "1";
                            break;
                        case 28:
                            result[i][j] = "2";
                            break;
                        case 29:
                            result[i][j] = "3";
                            break;
                        case 30:
                            result[i][j] = "4";
                            break;
                        case 31:
                            result[i][j] = "5";
                            break;
                        case 32:
                            result[i][j] = "6";
                            break;
                        case 33:
                            result[i][j] = "7";
                            break;
                        case 34:
                            result[i][j] = "8";
                            break;
                        case 35:
                            result[i][j] = "9";
                            break;
                        case 36:
                            result[i][j] = "?";
                            break;
                    }
                }
                // Size 41 puts Cyrillic letters at 0..25 and 36..40 in the order listed here,
                // keeps the same "/" and digits at 26..35 as size 37, and has no "?".
                if (size == 41) {
                    switch (matrix[i][j]) {
                        case 0:
                            result[i][j] = "Ф";
                            break;
                        case 1:
                            result[i][j] = "И";
                            break;
                        case 2:
                            result[i][j] = "С";
                            break;
                        case 3:
                            result[i][j] = "В";
                            break;
                        case 4:
                            result[i][j] = "У";
                            break;
                        case 5:
                            result[i][j] = "А";
                            break;
                        case 6:
                            result[i][j] = "П";
                            break;
                        case 7:
                            result[i][j] = "Р";
                            break;
                        case 8:
                            result[i][j] = "Ш";
                            break;
                        case 9:
                            result[i][j] = "О";
                            break;
                        case 10:
                            result[i][j] = "Л";
                            break;
                        case 11:
                            result[i][j] = "Д";
                            break;
                        case 12:
                            result[i][j] = "Ь";
                            break;
                        case 13:
                            result[i][j] = "Т";
                            break;
                        case 14:
                            result[i][j] = "Щ";
                            break;
                        case 15:
                            result[i][j] = "З";
                            break;
                        case 16:
                            result[i][j] = "Й";
                            break;
                        case 17:
                            result[i][j] = "К";
                            break;
                        case 18:
                            result[i][j] = "Ы";
                            break;
                        case 19:
                            result[i][j] = "Е";
                            break;
                        case 20:
                            result[i][j] = "Г";
                            break;
                        case 21:
                            result[i][j] = "М";
                            break;
                        case 22:
                            result[i][j] = "Ц";
                            break;
                        case 23:
                            result[i][j] = "Ч";
                            break;
                        case 24:
                            result[i][j] = "Н";
                            break;
                        case 25:
                            result[i][j] = "Я";
                            break;
                        case 26:
                            result[i][j] = "/";
                            break;
                        case 27:
                            result[i][j] = "1";
                            break;
                        case 28:
                            result[i][j] = "2";
                            break;
                        case 29:
                            result[i][j] = "3";
                            break;
                        case 30:
                            result[i][j] = "4";
                            break;
                        case 31:
                            result[i][j] = "5";
                            break;
                        case 32:
                            result[i][j] = "6";
                            break;
                        case 33:
                            result[i][j] = "7";
                            break;
                        case 34:
                            result[i][j] = "8";
                            break;
                        case 35:
                            result[i][j] = "9";
                            break;
                        case 36:
                            result[i][j] = "Х";
                            break;
                        case 37:
                            result[i][j] = "Ж";
                            break;
                        case 38:
                            result[i][j] = "Э";
                            break;
                        case 39:
                            result[i][j] = "Б";
                            break;
                        case 40:
                            result[i][j] = "Ю";
                            break;
                    }
                }
                // Size 43 matches size 41 at 0..17 and 19..36, uses other letters at 18 and
                // 37..41, and adds "?" at 42.
                if (size == 43) {
                    switch (matrix[i][j]) {
                        case 0:
                            result[i][j] = "Ф";
                            break;
                        case 1:
                            result[i][j] = "И";
                            break;
                        case 2:
                            result[i][j] = "С";
                            break;
                        case 3:
                            result[i][j] = "В";
                            break;
                        case 4:
                            result[i][j] = "У";
                            break;
                        case 5:
                            result[i][j] = "А";
                            break;
                        case 6:
                            result[i][j] = "П";
                            break;
                        case 7:
                            result[i][j] = "Р";
                            break;
                        case 8:
                            result[i][j] = "Ш";
                            break;
                        case 9:
                            result[i][j] = "О";
                            break;
                        case 10:
                            result[i][j] = "Л";
                            break;
                        case 11:
                            result[i][j] = "Д";
                            break;
                        case 12:
                            result[i][j] = "Ь";
                            break;
                        case 13:
                            result[i][j] = "Т";
                            break;
                        case 14:
                            result[i][j] = "Щ";
                            break;
                        case 15:
                            result[i][j] = "З";
                            break;
                        case 16:
                            result[i][j] = "Й";
                            break;
                        case 17:
                            result[i][j] = "К";
                            break;
                        case 18:
                            result[i][j] = "І";
                            break;
                        case 19:
                            result[i][j] = "Е";
                            break;
                        case 20:
                            result[i][j] = "Г";
                            break;
                        case 21:
                            result[i][j] = "М";
                            break;
                        case 22:
                            result[i][j] = "Ц";
                            break;
                        case 23:
                            result[i][j] = "Ч";
                            break;
                        case 24:
                            result[i][j] = "Н";
                            break;
                        case 25:
                            result[i][j] = "Я";
                            break;
                        case 26:
                            result[i][j] = "/";
                            break;
                        case 27:
                            result[i][j] = "1";
                            break;
                        case 28:
                            result[i][j] = "2";
                            break;
                        case 29:
                            result[i][j] = "3";
                            break;
                        case 30:
                            result[i][j] = "4";
                            break;
                        case 31:
                            result[i][j] = "5";
                            break;
                        case 32:
                            result[i][j] = "6";
                            break;
                        case 33:
                            result[i][j] = "7";
                            break;
                        case 34:
                            result[i][j] = "8";
                            break;
                        case 35:
                            result[i][j] = "9";
                            break;
                        case 36:
                            result[i][j] = "Х";
                            break;
                        case 37:
                            result[i][j] = "Ї";
                            break;
                        case 38:
                            result[i][j] = "Ж";
                            break;
                        case 39:
                            result[i][j] = "Є";
                            break;
                        case 40:
                            result[i][j] = "Б";
                            break;
                        case 41:
                            result[i][j] = "Ю";
                            break;
                        case 42:
                            result[i][j] = "?";
                            break;
                    }
                }
            }
        }

        // Logs the mapped symbols in the same layout as the numeric log above, so the two can be
        // compared row by row.
        for(int i=0; i<result.length; i++) {
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < size; j++) {
                builder.append(result[i][j]);
                builder.append(" ");
            }

            Log.d("lat quarter", builder.toString());
        }

        return result;
    }

    /**
     * Returns true only when no row and no column holds the same string twice. As a side effect it
     * resets every table cell's background and paints each duplicated cell red. Strings are
     * compared with equals, so empty cells match one another and a row with two blanks fails. The
     * column pass uses incomingMatrix.length as column height, so the input is expected to be
     * square.
     */
    public boolean checkLatinQuarter(String[][] incomingMatrix) {
        // Collects [row, column] pairs of cells that take part in a repeat. A cell in several
        // repeats is added more than once, which only repaints it again.
        ArrayList<int[]> arrayList = new ArrayList<>();
        // Row pass: every pair j < k in row i is compared, so a symbol appearing three times
        // yields three pairs. For example, row 2 = [A, B, A] adds [2,2] and [2,0].
        for (int i = 0; i < incomingMatrix.length; i++) {
            for (int j = 0; j < incomingMatrix[i].length; j++) {
                for (int k = j + 1; k < incomingMatrix[i].length; k++) {
                    if (incomingMatrix[i][j].equals(incomingMatrix[i][k])) {
                        int[] tempArr = new int[2];
                        tempArr[0] = i;
                        tempArr[1] = k;
                        arrayList.add(tempArr);

                        tempArr = new int[2];
                        tempArr[0] = i;
                        tempArr[1] = j;
                        arrayList.add(tempArr);
                    }
                }
            }
        }
        // Column pass: column i is copied into tmp so the same pairwise scan can run on it, and
        // hits are stored as [j, i] and [k, i] to keep the [row, column] order.
        for (int i = 0; i < incomingMatrix.length; i++) {
            String[] tmp = new String[incomingMatrix.length];
            for (int j = 0; j < incomingMatrix.length; j++) {
                tmp[j] = incomingMatrix[j][i];
            }
            for (int j = 0; j < tmp.length; j++) {
                for (int k = j + 1; k < tmp.length; k++) {
                    if (tmp[j].equals(tmp[k])) {
                        int tempArr[] = new int[2];
                        tempArr[0] = j;
                        tempArr[1] = i;
                        arrayList.add(tempArr);

                        tempArr = new int[2];
                        tempArr[0] = k;
                        tempArr[1] = i;
                        arrayList.add(tempArr);
                    }
                }
            }
        }


        // the marks of an earlier check go first
        for(int r=0; r<table.getChildCount(); r++) {
            // Resetting must come before the red painting below, or it would erase the new marks.
            TableRow tableRow = (TableRow) table.getChildAt(r);
            for (int c=0; c<tableRow.getChildCount(); c++)
                tableRow.getChildAt(c).setBackground(getResources().getDrawable(R.drawable.tv_latq_table_background));
        }

        int i, j;
        for(int z=0; z<arrayList.size(); z++) {
            i = arrayList.get(z)[0];
            j = arrayList.get(z)[1];
            TableRow tableRow = (TableRow) table.getChildAt(i);
            // The matrix may be larger than the table, for example when alphabetSize was raised
            // after the last fill; positions with no row or cell are skipped.
            TextView tv = tableRow == null ? null : (TextView) tableRow.getChildAt(j);
            if (tv != null) tv.setBackgroundColor(getResources().getColor(R.color.color_red));
        }

        boolean result;
        // Any recorded pair, from either pass, makes the result false.
        if (arrayList.size() > 0)
            result = false;
        else
            result = true;

        return result;
    }

    /**
     * Empties the text of every cell but keeps the cells, their listeners and any red marks from
     * the last check. A check after this sees all cells as equal empty strings.
     */
    public void clearTable() {
        for(int i=0; i<table.getChildCount(); i++) {
            TableRow tableRow = (TableRow) table.getChildAt(i);
            for (int j=0; j<tableRow.getChildCount(); j++) {
                TextView tv = (TextView) tableRow.getChildAt(j);
                tv.setText("");
            }
        }
    }

    /**
     * Rebuilds the grid from scratch with latinQuarter.length rows of latinQuarter.length cells
     * each, so the array must be square and every row at least that long.
     */
    public void fillTable(String[][] latinQuarter) {
        table.removeAllViews();

        // One 100 x 100 pixel params object with 2-pixel margins is shared by every cell.
        TableRow.LayoutParams params = new TableRow.LayoutParams(100, 100);
        params.setMargins(2, 2, 2, 2);


        for (int i = 0; i < latinQuarter.length; i++) {

            TableRow tableRow = new TableRow(context);
            tableRow.setGravity(Gravity.CENTER_VERTICAL);
            // Even rows (0, 2, ...) get a tinted background; below, even columns get green text
            // and odd columns white.
            if (i % 2 == 0)
                tableRow.setBackgroundColor(getResources().getColor(R.color.color_even_table_row));


            for (int j = 0; j < latinQuarter.length; j++) {
                // Final copies so the click listener below can capture the cell's position.
                final int row = i;
                final int column = j;
                final TextView cell = new TextView(context);
                cell.setText(latinQuarter[i][j]);
                if (j % 2 == 0)
                    cell.setTextColor(getResources().getColor(R.color.color_green));
                else
                    cell.setTextColor(getResources().getColor(R.color.color_text_white));
                cell.setTextSize(16);
                cell.setGravity(Gravity.CENTER);
                // setAllCaps changes only the display, while getText still returns the text as
                // set; that text is what the click callback and getLatinQuarterFromTable read.
                cell.setAllCaps(true);
                cell.setBackground(getResources().getDrawable(R.drawable.tv_latq_table_background));

                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the cell's current text, not the value it was filled with.
                        tableItemListener.onTableItemClick(cell.getText().toString(), row, column);
                    }
                });

                tableRow.addView(cell);
                // Params are set after addView, and the same object is reused for all cells of all
                // rows.
                cell.setLayoutParams(params);
            }

            table.addView(tableRow);
        }
    }

    public String[][] getLatinQuarterFromTable() {
        // Reads alphabetSize rows and columns no matter how many the table has. If the grid was
        // filled at 37 and alphabetSize later set to 41, the last 4 rows and columns read as empty
        // strings, which checkLatinQuarter flags as repeats. A larger grid is read only up to
        // alphabetSize.
        String[][] result = new String[alphabetSize][alphabetSize];
        for (int i=0; i<alphabetSize; i++) {

            TableRow tableRow = (TableRow) table.getChildAt(i);

            for (int j=0; j<alphabetSize; j++) {
                // a cell that the table lacks reads as empty
                TextView tv = tableRow == null ? null : (TextView) tableRow.getChildAt(j);
                result[i][j] = tv == null ? "" : tv.getText().toString();
            }
        }
        return result;
    }

    /**
     * Single slot: a later call replaces the earlier listener.
     */
    public void setOnClickInterface(OnPanelClickListener listener) {
        panelClickListener = listener;
    }

    /**
     * Single slot for cell clicks, replaced by any later call.
     */
    public void setOnTableitemClickInterface(OnTableItemClickListener listener) {
        tableItemListener = listener;
    }

    /**
     * Affects the next Generate and every later readback, but does not redraw the grid shown now.
     */
    public void setAlphabetSize(int size) {
        alphabetSize = size;
    }
}
