/*
 * Flattens the category tree rooted in shared app state into a list for the side menu and builds
 * one row per entry. reload walks the tree depth first and adds every child, but descends only
 * into children whose collapsed flag is false, so a collapsed branch hides its descendants.
 * getView picks a layout from each entry's action and wires the label to one of three click
 * listeners. Each listener gets the row position back from the MenuViewHolder stored as the tag.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.SlideMenuActivity;
import com.elrorex.shabbir.presstvnewsapp.model.Category;
import com.elrorex.shabbir.presstvnewsapp.util.ContentFetcher;

import java.util.Vector;

public class MenuAdapter extends BaseAdapter {
    /**
     * Visible categories, flattened in display order; the click listeners index this list by the
     * position kept in each holder.
     */
    Vector items;
    SlideMenuActivity activity;

    public MenuAdapter(SlideMenuActivity activity){
        this.items = new Vector();
        this.activity = activity;
    }

    /**
     * Recursive pre-order walk: a child is always added, and its own children follow it only when
     * it is expanded. For example, root children A (collapsed, child A1) and B (expanded, child
     * B1) give A, B, B1.
     */
    private void addItems(Category category){
        for(int i = 0; i < category.children.size(); i++){
            this.items.add(category.children.get(i));
            if(((Category)category.children.get(i)).collapsed == false)
                this.addItems((Category)category.children.get(i));
        }
    }

    /**
     * Rebuilds from root each time, so a change to any node's collapsed flag shows only
     * after this call.
     */
    public void reload(){
        this.items.clear();
        this.addItems(MyApp.state.root);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Type 1 covers categories with no action and any action other than separator or empty; 2 is a
     * separator row and 3 an empty row.
     */
    @Override
    public int getItemViewType(int position) {
        return ((Category)this.items.get(position)).action == null
                ? 1
                : ((Category)this.items.get(position)).action.equals("separator")
                    ? 2
                    : ((Category)this.items.get(position)).action.equals("empty")
                        ? 3
                        : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) parent
                .getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        View view;

        if(this.getItemViewType(position) == 2){
            //separator
            view = mInflater.inflate(R.layout.layout_pmain_menu_separator, null);
        } else if(this.getItemViewType(position) == 3){
            //empty
            view = mInflater.inflate(R.layout.layout_pmain_menu_empty, null);
        } else{
            view = mInflater.inflate(R.layout.layout_menu_left_item, null);
        }

        // The holder is attached as the view tag and read straight back, and the label gets the
        // same holder so its click listener can read the position.
        MenuViewHolder holder = new MenuViewHolder(this);
        holder.label = (TextView) view.findViewById(R.id.textView);

        view.setTag(holder);

        try {
            holder = (MenuViewHolder) view.getTag();

            holder.position = position;

            if(((Category)this.items.get(position)).action == null){
                String prefix = "";
                // Indents with three spaces per depth level, so depth 2 gives six spaces.
                for(int i = 0; i < ((Category)this.items.get(holder.position)).depth; i++)
                    prefix += "   ";

                // Leaf rows open a section on tap; right-to-left titles carry the padding after
                // the text instead of before it.
                if(((Category)this.items.get(position)).children.size() == 0){
                    if (((Category)this.items.get(position)).rtl)
                        holder.label.setText(((Category)this.items.get(holder.position)).title + prefix);
                    else
                        holder.label.setText(prefix + ((Category)this.items.get(holder.position)).title);
                    holder.label.setTag(holder);
                    holder.label.setOnClickListener(new CategoryClickListener(this));
                } else{
                    // Rows with children toggle expansion on tap and show "+ " when collapsed and
                    // "- " when expanded.
                    holder.label.setTag(holder);
                    holder.label.setOnClickListener(new MenuToggleClickListener(this));
                    if(((Category)this.items.get(position)).collapsed)
                        holder.label.setText(prefix + "+ " + ((Category)this.items.get(holder.position)).title);
                    else
                        holder.label.setText(prefix + "- " + ((Category)this.items.get(holder.position)).title);
                }
            } else if(((Category)this.items.get(position)).action.equals("separator") == false && ((Category)this.items.get(position)).action.equals("empty") == false){
                holder.label.setTag(holder);
                holder.label.setOnClickListener(new MenuItemClickListener(this));
                // The favorite entry appends the shared favorite count, so a count of 3 adds " ( 3
                // )" after the title.
                if(((Category)this.items.get(position)).action.equals("favorite"))
                    holder.label.setText(((Category)this.items.get(holder.position)).title + " ( " + String.valueOf(MyApp.state.favoriteCount) + " )");
                else
                    holder.label.setText(((Category)this.items.get(holder.position)).title);
            }

        } catch (Exception e) {
            ContentFetcher.logException("MenuAdapter.getView",e);
        }

        return view;
    }
}
