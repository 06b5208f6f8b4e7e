/*
 * Opens the debug configuration screen with the "future" switch already on and a login saved,
 * ticks the "stage" checkbox and saves. The test then checks that DebugSettings holds stage and
 * future on and oven-test off, and that the saved token is now empty.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.util.DebugSettings;
import com.dorrara.dorrara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The debug page: its switches show and save DebugSettings, and saving drops the session's token.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

    @Test
    public void saveKeepsTheSwitchesAndResetsTheLogin() {
        // Set before the activity is built, so the checked state asserted below shows the screen
        // reading DebugSettings when it is created.
        DebugSettings.setFutureEnabled(true);
        LoginResponse token = new LoginResponse();
        token.access_token = "old-server-token";
        token.token_type = "Bearer";
        UserSession.saveLogin(token);

        ConfigurationActivity activity = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        CheckBox future = activity.findViewById(R.id.future_checkbox);
        CheckBox stage = activity.findViewById(R.id.stage_checkbox);
        assertTrue(future.isChecked());
        assertFalse(stage.isChecked());

        stage.performClick();
        // Saving writes every checkbox back, so future stays on even though only stage was tapped.
        activity.findViewById(R.id.button_save).performClick();

        assertTrue(DebugSettings.isStageEnabled());
        assertTrue(DebugSettings.isFutureEnabled());
        assertFalse(DebugSettings.isOvenTestEnabled());
        // The token string is empty after saving, not the "old-server-token" saved at the start.
        assertTrue(UserSession.getToken().getToken().isEmpty());
    }
}
