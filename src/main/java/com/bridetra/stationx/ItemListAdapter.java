/*
 * Shows a string array as a tappable RecyclerView list and reports each tap to a listener as the
 * row text and position. The row whose text equals the upper-cased selected item gets a dark
 * background. setItems must run before the list is laid out because getItemCount reads the array.
 * setItemClickListener must run before the first tap.
 */
package com.bridetra.stationx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {

    /**
     * Set in onCreateViewHolder and later used in onBindViewHolder to look up colours.
     */
    Context context;

    private String[] items;
    /**
     * Starts as a single space, which highlights nothing unless an item equals " ".
     */
    private String selectedItem = " ";

    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public String[] getItems(){
        return items;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.nameView.setText(items[position]);

        // The bound position is stored as the view id so the click handler can read it back; a
        // recycled holder gets its new id on rebind.
        holder.itemView.setId(position);

        // Only the upper-case form of the selection is compared, so an item containing lower-case
        // letters never matches.
        if (items[position].equals(selectedItem.toUpperCase())) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
        }
    }

    public interface ItemClickListener{
        public void onItemClick(String id, int pos);
    }

    public void setItems(String[] s){
        items = s;
    }

    private ItemClickListener listener;

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.recycler_item_Name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String s = nameView.getText().toString();
                    int pos = itemView.getId();
                    // Throws NullPointerException if no listener has been set.
                    listener.onItemClick(s, pos);
                }
            });
        }
    }

    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.recycler_item, parent, false);
        return new ItemViewHolder(view);
    }
}
