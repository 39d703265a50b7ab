/*
 * Handles a tap on a parent menu row: flips that category's collapsed flag and rebuilds the
 * adapter list so its children appear or disappear.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.view.View;

import com.elrorex.shabbir.presstvnewsapp.model.Category;

class MenuToggleClickListener implements View.OnClickListener {
    final MenuAdapter adapter;

    MenuToggleClickListener(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v){
        MenuViewHolder holder = (MenuViewHolder) v.getTag();
        ((Category)this.adapter.items.get(holder.position)).collapsed = !((Category)this.adapter.items.get(holder.position)).collapsed;
        this.adapter.reload();
    }
}
