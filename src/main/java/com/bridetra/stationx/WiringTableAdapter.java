/*
 * Shows a two-column grid of single-character strings in a RecyclerView. It is loaded either from
 * pairs or from one column with a blank first cell. Each tap on a second cell is passed to the
 * listener with that cell's text and row position. Whole rows or only their second cells are
 * painted red when their positions appear in two lists. The setters and clearHighlights do not
 * redraw; refreshTable and clearSecondColumn do. getPairs and getSecondColumn read back the first
 * character of each cell.
 */
package com.bridetra.stationx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class WiringTableAdapter extends RecyclerView.Adapter<WiringTableAdapter.WiringViewHolder> {

    private String[][] cells;
    private ItemClickListener listener;
    /**
     * Both setters keep the caller's lists by reference, so clearHighlights also empties the
     * caller's lists.
     */
    private ArrayList<Integer> redSecondCells = new ArrayList<>();
    private ArrayList<Integer> redRowIds = new ArrayList<>();

    Context context;

    /**
     * The blank first cell marks a row with no label; binding then disables that row's first view.
     */
    public void setSingleColumn(char[] data){
        cells = new String[data.length][2];

        for (int i = 0; i < data.length; i++) {
            cells[i][0] = " ";
            cells[i][1] = String.valueOf(data[i]);
        }
    }

    /**
     * Each input row must have at least two characters.
     */
    public void setPairs(char[][] data){
        cells = new String[data.length][2];

        for (int i = 0; i < data.length; i++) {
            cells[i][0] = String.valueOf(data[i][0]);
            cells[i][1] = String.valueOf(data[i][1]);
        }
    }

    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    public void setRedSecondCells(ArrayList<Integer> list) {
        redSecondCells = list;
    }

    public void setRedRowIds(ArrayList<Integer> list) {
        redRowIds = list;
    }

    @Override
    public int getItemCount() {
        return cells.length;
    }

    public void clearSecondColumn() {

        for (int i = 0; i < cells.length; i++) {
            // A space rather than an empty string, so getSecondColumn can still call charAt(0).
            cells[i][1] = " ";
        }

        notifyDataSetChanged();
    }

    public void refreshTable() {
        notifyDataSetChanged();
    }

    /**
     * Nothing repaints until refreshTable or another notify runs.
     */
    public void clearHighlights() {
        redSecondCells.clear();
        redRowIds.clear();
    }

    public char[] getSecondColumn(){
        char[] chars = new char[cells.length];
        for (int i = 0; i < chars.length; i++) {
            // Throws if a cell is empty; both setters always store one character per cell.
            chars[i] = cells[i][1].charAt(0);
        }
        return chars;
    }

    public char[][] getPairs(){
        char[][] chars = new char[cells.length][2];
        for (int i = 0; i < chars.length; i++) {
            chars[i][0] = cells[i][0].charAt(0);
            chars[i][1] = cells[i][1].charAt(0);
        }
        return chars;
    }

    @Override
    public WiringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must be set before the holder is built, because the WiringViewHolder constructor reads
        // it for text colours.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.recycler_item_wiring_table, parent, false);
        return new WiringViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WiringViewHolder holder, int position) {
        // Resets both backgrounds first because holders are recycled; without this, red from an
        // earlier row would stay on the reused view.
        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
        holder.secondView.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
        holder.firstView.setText(cells[position][0]);
        holder.secondView.setText(cells[position][1]);

        if (!cells[position][0].equals(" ")){
            holder.firstView.setEnabled(true);
        } else {
            holder.firstView.setEnabled(false);
        }

        // Carries the position to the click handler.
        holder.itemView.setId(position);

        // The two checks are independent, so a row can have both its cell and its whole background
        // marked.
        if (redSecondCells.contains(position)) {
            holder.secondView.setBackgroundColor(context.getResources().getColor(R.color.color_red));
        }

        if (redRowIds.contains(position)) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_red));
        }
    }

    public interface ItemClickListener{
        public void onItemClick(String item, int id);
    }

    class WiringViewHolder extends RecyclerView.ViewHolder {

        private final TextView firstView;
        private final TextView secondView;

        public WiringViewHolder(View itemView) {
            super(itemView);

            firstView = itemView.findViewById(R.id.recycler_item_00);
            secondView = itemView.findViewById(R.id.recycler_item_01);

            firstView.setTextColor(context.getResources().getColor(R.color.color_text_white));
            secondView.setTextColor(context.getResources().getColor(R.color.color_text_white));

            secondView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String s = secondView.getText().toString();
                    int id = itemView.getId();
                    // Throws NullPointerException if no listener has been set before the tap.
                    listener.onItemClick(s, id);
                }
            });
        }
    }
}
