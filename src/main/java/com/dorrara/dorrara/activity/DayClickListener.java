/*
 * Toggles one day plan in a selection list that is shared with other rows' listeners, and mirrors
 * the change on this row's check mark, so the list is what a caller reads as the chosen days.
 */
package com.dorrara.dorrara.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dorrara.dorrara.mealplan.DayPlan;

import java.util.List;

/**
 * Tapping a day row selects or unselects the day for the shopping list; the check mark shows the
 * selection.
 */
class DayClickListener implements View.OnClickListener {

    private final Activity activity;
    private final List<DayPlan> selectedDays;
    private final DayPlan dayPlan;
    private final ImageView checkMark;

    DayClickListener(Activity activity, List<DayPlan> selectedDays, DayPlan dayPlan, ImageView checkMark) {
        this.activity = activity;
        this.selectedDays = selectedDays;
        this.dayPlan = dayPlan;
        this.checkMark = checkMark;
    }

    @Override
    public void onClick(View view) {
        // Membership goes by DayPlan's equals; since a plan is added only when absent, this
        // listener never puts the same plan in twice.
        if (selectedDays.contains(dayPlan)) {
            selectedDays.remove(dayPlan);
            // INVISIBLE rather than GONE keeps the mark's space, so the row's layout does not
            // shift when toggled.
            checkMark.setVisibility(View.INVISIBLE);
        } else {
            selectedDays.add(dayPlan);
            checkMark.setVisibility(View.VISIBLE);
        }
    }
}
