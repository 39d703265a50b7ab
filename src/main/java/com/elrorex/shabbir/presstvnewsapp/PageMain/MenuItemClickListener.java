/*
 * Handles a tap on a menu row whose action is neither separator nor empty, passing that row's
 * category from the adapter list to selectSection.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.view.View;

import com.elrorex.shabbir.presstvnewsapp.model.Category;

class MenuItemClickListener implements View.OnClickListener {
    final MenuAdapter adapter;

    MenuItemClickListener(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v){
        MenuViewHolder holder = (MenuViewHolder) v.getTag();
        this.adapter.activity.selectSection((Category)this.adapter.items.get(holder.position));
    }
}
