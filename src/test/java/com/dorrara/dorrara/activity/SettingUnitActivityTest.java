/*
 * Checks that tapping a row on the units screen switches the unit system kept by AppSettings, and
 * that an ingredient's step text then follows that system. The test waits for the unit tables,
 * opens the screen and finds rows by their shown name through row(). It taps US and then Metric.
 * After each tap it reads the metric flag and the stored "unitSystem" string, then formats the
 * same ingredient with the current system.
 */
package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.SettingScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.core.bean.recipe.Ingredients;
import com.dorrara.core.bean.units.DataTable;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The measurement units screen as the settings screen opens it: the choice is kept in
 * AppSettings, the one store the preview's ingredient text and the React Native screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingUnitActivityTest extends TestServer {

    /**
     * Walks the list's attached child views and returns the first whose unitName text equals the
     * name exactly, or null. Only rows the list has already laid out are searched, so the test
     * relies on both rows being on screen.
     */
    private static View row(SettingUnitActivity screen, String name) {
        for (int i = 0; i < screen.voicesList.getChildCount(); i++) {
            View row = screen.voicesList.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.unitName)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void theChosenUnitsChangeHowIngredientsShow() {
        // Formatting an amount needs the unit tables, so the test waits until DataTable reports
        // them saved before anything is shown or formatted.
        assertTrue("unit tables loaded at start", idleUntil(DataTable::isSaved));
        Ingredients flour = new Ingredients();
        flour.ingredient_name = "Flour";
        flour.plural = "Flour";
        flour.deal = "3";
        flour.unit_id = 3;
        SettingUnitActivity screen = Robolectric.buildActivity(SettingUnitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingUnitActivity.class)).setup().get();
        idle();
        // Two rows are expected: US and Metric.
        assertEquals(2, screen.voicesList.getAdapter().getItemCount());

        View us = row(screen, "US");
        assertNotNull(us);
        us.performClick();
        // Idling lets the click's queued work run before AppSettings is read; without it the old
        // system could still be reported.
        idle();
        assertFalse(AppSettings.INSTANCE.isMetric());
        assertEquals("us", AppSettings.INSTANCE.getSettings().getString("unitSystem"));
        // Flour with amount "3" and unit id 3 reads as 1 1/2 cups under the US system for these
        // arguments.
        assertEquals("flour (1 1/2 cups)", flour.getStepDescription("4", "2", AppSettings.INSTANCE.getUnitSystem()));

        row(screen, "Metric").performClick();
        idle();
        assertTrue(AppSettings.INSTANCE.isMetric());
        assertEquals("metric", AppSettings.INSTANCE.getSettings().getString("unitSystem"));
        // The same ingredient and arguments now give 360 ml, so the text depends only on the
        // system AppSettings holds.
        assertEquals("flour (360 ml)", flour.getStepDescription("4", "2", AppSettings.INSTANCE.getUnitSystem()));
    }
}
