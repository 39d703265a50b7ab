/*
 * Per-row holder stored as a row view's tag, so that BreakingAdapter.getView can rebind a recycled
 * row without new findViewById lookups.
 */
package com.elrorex.shabbir.presstvnewsapp.PageBreaking;

import android.widget.TextView;

public class BreakingViewHolder {
    final BreakingAdapter owner;

    int position;
    TextView titleText;
    TextView dateText;

    public BreakingViewHolder(BreakingAdapter owner) {
        this.owner = owner;

        this.position = 0;
        this.titleText = null;
        this.dateText = null;
    }
}
