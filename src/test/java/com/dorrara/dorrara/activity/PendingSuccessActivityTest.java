/*
 * Starts PendingSuccessActivity with a message and an icon id as extras, then checks what it
 * shows. OK should start ProfileActivity and finish the popup, and an icon id of -1 should leave
 * the image empty.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrara.dorrara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The success popup with its "message" and "iconResID" extras; OK opens the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingSuccessActivityTest {

    /**
     * Only the icon id varies between the tests; the message is fixed.
     */
    private static PendingSuccessActivity start(int iconResId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PendingSuccessActivity.class)
                .putExtra("message", "Your recipe was sent for review.")
                .putExtra("iconResID", iconResId);
        return Robolectric.buildActivity(PendingSuccessActivity.class, intent).setup().get();
    }

    @Test
    public void showsMessageAndIconAndOkOpensTheProfile() {
        PendingSuccessActivity activity = start(R.drawable.icon_ok_circle_green);

        assertEquals("Your recipe was sent for review.",
                ((TextView) activity.findViewById(R.id.tv_gen_msg_waring_text)).getText().toString());
        // A non-null drawable shows that the icon extra was applied.
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_gen_msg_waring)).getDrawable());

        activity.findViewById(R.id.tv_gen_msg_ok).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorrara.dorrara.activity.ProfileActivity", profile.getComponent().getClassName());
        // The popup closes itself as it opens the profile.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void minusOneKeepsTheLayoutsIcon() {
        PendingSuccessActivity activity = start(-1);

        // With -1 nothing is loaded from the extra, and the layout's own image is empty here.
        assertNull(((ImageView) activity.findViewById(R.id.iv_gen_msg_waring)).getDrawable());
    }
}
