/*
 * Handles a tap on a leaf menu row: reads the row holder from the view tag and hands its category
 * to the activity's selectSection.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.view.View;

import com.elrorex.shabbir.presstvnewsapp.model.Category;

class CategoryClickListener implements View.OnClickListener {
    final MenuAdapter adapter;

    CategoryClickListener(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v){
        MenuViewHolder holder = (MenuViewHolder) v.getTag();
        this.adapter.activity.selectSection((Category)this.adapter.items.get(holder.position));
    }
}
