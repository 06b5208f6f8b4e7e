/*
 * Opens WarningActivity with a "message" extra, checks that the text view shows exactly that
 * string, and checks that tapping OK finishes the activity.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dorrara.dorrara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The warning popup with its "message" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningActivityTest {

    @Test
    public void showsTheMessageAndOkCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarningActivity.class)
                .putExtra("message", "Turn on remote control on your oven.");
        WarningActivity activity = Robolectric.buildActivity(WarningActivity.class, intent).setup().get();

        TextView message = activity.findViewById(R.id.tv_gen_msg_waring_text);
        assertEquals("Turn on remote control on your oven.", message.getText().toString());
        activity.findViewById(R.id.tv_gen_msg_ok).performClick();
        // Finishing is checked right after the click, with no idling.
        assertTrue(activity.isFinishing());
    }
}
