/*
 * Per-row menu state: the label and the list position that click listeners read back.
 */
package com.elrorex.shabbir.presstvnewsapp.PageMain;

import android.widget.TextView;

public class MenuViewHolder {
    final MenuAdapter adapter;
    int position;
    TextView label;

    public MenuViewHolder(MenuAdapter adapter){
        this.adapter = adapter;
        position = 0;
        label = null;
    }
}
