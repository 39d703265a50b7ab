/*
 * Turns a tap on a schedule row into a selection: the row's tag holds its holder, whose position
 * indexes the adapter's program list, and the activity stores that program.
 */
package com.elrorex.shabbir.presstvnewsapp.PageSchedule;

import android.view.View;

import com.elrorex.shabbir.presstvnewsapp.model.ProgramEntry;

class ItemClickListener implements View.OnClickListener {

    final ScheduleAdapter adapter;

    ItemClickListener(ScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ScheduleItemHolder holder = (ScheduleItemHolder)v.getTag();
        adapter.schedule.setSelectedProgram((ProgramEntry)adapter.programs.get(holder.position));
    }
}
