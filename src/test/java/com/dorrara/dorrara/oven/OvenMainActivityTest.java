/*
 * Runs OvenMainActivity against the appliance records in TestServer's store. The Before method
 * clears remote_mode_off, resets each record to initial, signs in and saves the appliance list in
 * the preferences the activity reads. Each test builds an intent shaped like RecipeActivity's,
 * starts the activity, waits for the preview to report Standby, clicks through the fragments and
 * then checks the activity result and the store record the command changed. click and text look
 * views up on the whole activity because fragments replace one another, and record returns a copy
 * taken under the server's lock.
 */
package com.dorrara.dorrara.oven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.core.bean.appliance.ApplianceDetail;
import com.dorrara.core.bean.recipe.Instruction;
import com.dorrara.core.bean.recipe.Instructions;
import com.dorrara.core.bean.recipe.Resource;
import com.dorrara.core.network.NetworkService;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.oven.OvenMainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The oven screen as RecipeActivity's oven hand-off starts it (WHICH_OVEN_STATUS 0 from a step
 * with an oven instruction, 6 from the oven view), against the stand-in server's appliance records.
 */
@RunWith(RobolectricTestRunner.class)
public class OvenMainActivityTest extends TestServer {

    /**
     * The same sign-in token for every test.
     */
    private static final String TOKEN = "oven-test-token";

    @Before
    public void signInWithSavedOvens() {
        synchronized (server) {
            // Remote control allowed and every appliance idle, so each test starts from the same
            // records whatever earlier commands changed.
            server.store().getAsJsonObject("oven").addProperty("remote_mode_off", false);
            for (JsonElement appliance : server.store().getAsJsonArray("appliances")) {
                appliance.getAsJsonObject().addProperty("current_state", "initial");
            }
        }
        signIn(TOKEN);
        // What the RN appliance screen stores after the user connected the ovens.
        NetworkService.getInstance().getPreferences().putString("SAVED_APPLIANCE", server.store().getAsJsonArray("appliances").toString());
    }

    @Test
    public void autoPathSendsTheStepCommandAndReturnsSuccess() {
        Activity oven = start(autoIntent(step("preheat", "bake", 350, 0)));
        // With no choice made, the screen names the Kitchen Oven, which the later checks read as
        // record 11.
        assertEquals("Kitchen Oven", text(oven, R.id.tv_oven_control_name));
        // Standby as the current state means the status fetch finished; the next field previews
        // the step's 350 with its F unit as 350°F.
        assertTrue(idleUntil(() -> "Standby".equals(text(oven, R.id.tv_oven_cmd_preview_current))));
        assertEquals("350\u00b0F", text(oven, R.id.tv_oven_cmd_preview_next));

        click(oven, R.id.tv_oven_preview_okay);
        assertTrue(idleUntil(() -> "Sent successfully!".equals(text(oven, R.id.tv_stat_frag_tip))));
        // These read the server's record, so they show the command arrived: state preheating,
        // target 350.
        assertEquals("preheating", record(11).get("current_state").getAsString());
        assertEquals("350", record(11).get("target_temp").getAsString());

        click(oven, R.id.tv_stat_frag_ok);
        assertTrue(oven.isFinishing());
        // RESULT_OK with SEND_SUCCESS true reports the sent step back to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(oven).getResultCode());
        assertTrue(shadowOf(oven).getResultIntent().getBooleanExtra("SEND_SUCCESS", false));
    }

    @Test
    public void statusPathCountsDownAndStopsTheOven() {
        // A 600 second cook at 400°F is sent first so the status screen has a running timer to
        // show.
        ArrayList<Instructions> cook = step("cook", "bake", 400, 600);
        Activity sent = start(autoIntent(cook));
        assertTrue(idleUntil(() -> "Standby".equals(text(sent, R.id.tv_oven_cmd_preview_current))));
        click(sent, R.id.tv_oven_preview_okay);
        assertTrue(idleUntil(() -> "Sent successfully!".equals(text(sent, R.id.tv_stat_frag_tip))));
        click(sent, R.id.tv_stat_frag_ok);
        // The appliance the first screen used comes back in its result and is handed to the second
        // launch.
        ApplianceDetail appliance = (ApplianceDetail) shadowOf(sent).getResultIntent().getSerializableExtra("applianceDetail");

        // RecipeActivity.openOvenActivity(false): the oven view tapped after the step was sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OvenMainActivity.class);
        // Status 6 with SENT_LAST_COMMAND set opens on the status fragment for the command already
        // sent, not on the preview.
        intent.putExtra("WHICH_OVEN_STATUS", 6);
        intent.putExtra("CURRENT_STEP_COMMAND", OvenCommandFactory.createDefaultCommands());
        intent.putExtra("SENT_LAST_COMMAND", cook);
        intent.putExtra("applianceDetail", appliance);
        intent.putExtra("REFRESH_STATUS", false);
        intent.putExtra("RECIPE_RESOURCES", ovenResources());
        intent.putExtra("RECIPE_ID", 5376);
        Activity oven = start(intent);

        // Ticks show the time left of the 10 minute cook, and go on counting down.
        assertTrue(idleUntil(() -> seconds(text(oven, R.id.tv_stat_frag_current_time)) > 0));
        int first = seconds(text(oven, R.id.tv_stat_frag_current_time));
        // The first tick must lie just under 600, allowing for clock moved while waiting: 598 or
        // 600 pass, 590 fails.
        assertTrue("time left " + first, first > 590 && first <= 600);
        // The field shows the target and the full duration, 600 seconds written as 00:10:00.
        assertEquals("400\u00b0F\n00:10:00", text(oven, R.id.tv_stat_frag_next_time));
        assertTrue(idleUntil(() -> seconds(text(oven, R.id.tv_stat_frag_current_time)) < first));

        click(oven, R.id.tv_stat_frag_stop);
        idleUntil(() -> oven.findViewById(R.id.tv_stop_frag_confirm) != null);
        click(oven, R.id.tv_stop_frag_confirm);
        assertTrue(idleUntil(() -> "Sent successfully!".equals(text(oven, R.id.tv_stat_frag_tip))));
        // Stopping puts the record back to initial.
        assertEquals("initial", record(11).get("current_state").getAsString());

        click(oven, R.id.tv_stat_frag_ok);
        assertTrue(oven.isFinishing());
        // A stop ends with RESULT_CANCELED and STOP_AUTO_COOK true.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(oven).getResultCode());
        assertTrue(shadowOf(oven).getResultIntent().getBooleanExtra("STOP_AUTO_COOK", false));
    }

    @Test
    public void remoteModeOffShowsTheErrorScreen() {
        synchronized (server) {
            // With remote_mode_off true the command is refused: the screen asks to retry and the
            // record stays initial.
            server.store().getAsJsonObject("oven").addProperty("remote_mode_off", true);
        }
        Activity oven = start(autoIntent(step("preheat", "bake", 350, 0)));
        assertTrue(idleUntil(() -> "Standby".equals(text(oven, R.id.tv_oven_cmd_preview_current))));

        click(oven, R.id.tv_oven_preview_okay);
        assertTrue(idleUntil(() -> oven.findViewById(R.id.tv_err_frag_tip) != null));
        assertEquals(oven.getString(R.string.appliance_please_retry), text(oven, R.id.tv_err_frag_tip));
        assertEquals("initial", record(11).get("current_state").getAsString());

        click(oven, R.id.tv_err_frag_skip);
        assertTrue(oven.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(oven).getResultCode());
        assertTrue(shadowOf(oven).getResultIntent().getBooleanExtra("SKIP_COOK_ASSIST", false));
        // The default of true would make this fail if the extra were missing, so SEND_SUCCESS must
        // be present and false.
        assertFalse(shadowOf(oven).getResultIntent().getBooleanExtra("SEND_SUCCESS", true));
    }

    @Test
    public void chosenApplianceGetsTheCommand() {
        Activity oven = start(autoIntent(step("preheat", "bake", 350, 0)));
        assertTrue(idleUntil(() -> "Standby".equals(text(oven, R.id.tv_oven_cmd_preview_current))));

        // Tapping the name opens the list of both saved appliances.
        click(oven, R.id.tv_oven_control_name);
        assertTrue(idleUntil(() -> oven.findViewById(R.id.list_oven_all) != null));
        ListView list = oven.findViewById(R.id.list_oven_all);
        assertEquals(2, list.getAdapter().getCount());
        // performItemClick needs a view, so the adapter builds one for position 1, the second
        // appliance.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        click(oven, R.id.tv_oven_all_okay);
        assertEquals("Upper Wall Oven", text(oven, R.id.tv_oven_control_name));

        assertTrue(idleUntil(() -> "Standby".equals(text(oven, R.id.tv_oven_cmd_preview_current))));
        click(oven, R.id.tv_oven_preview_okay);
        assertTrue(idleUntil(() -> "Sent successfully!".equals(text(oven, R.id.tv_stat_frag_tip))));
        // Only the chosen record 12 changes; record 11 stays initial.
        assertEquals("preheating", record(12).get("current_state").getAsString());
        assertEquals("initial", record(11).get("current_state").getAsString());
    }

    /** RecipeActivity.openOvenActivity(true) for a recipe's first oven step. */
    private static Intent autoIntent(ArrayList<Instructions> commands) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OvenMainActivity.class);
        // Status 0 opens the preview for CURRENT_STEP_COMMAND, and REFRESH_STATUS true asks the
        // screen to refresh the oven's state first.
        intent.putExtra("WHICH_OVEN_STATUS", 0);
        intent.putExtra("CURRENT_STEP_COMMAND", commands);
        intent.putExtra("REFRESH_STATUS", true);
        intent.putExtra("RECIPE_RESOURCES", ovenResources());
        intent.putExtra("RECIPE_ID", 5376);
        return intent;
    }

    /**
     * A single resource of type oven.
     */
    private static ArrayList<Resource> ovenResources() {
        Resource oven = new Resource();
        oven.type = "oven";
        ArrayList<Resource> resources = new ArrayList<>();
        resources.add(oven);
        return resources;
    }

    /** A step's appliance_instructions with one instruction. */
    private static ArrayList<Instructions> step(String command, String mode, int temperature, int seconds) {
        Instruction instruction = new Instruction();
        instruction.command = command;
        instruction.mode = mode;
        instruction.temperature = temperature;
        instruction.temperature_unit = "F";
        // duration is in seconds; 600 is shown elsewhere as 00:10:00.
        instruction.duration = seconds;
        Instructions group = new Instructions();
        group.type = "oven";
        group.instructions = new ArrayList<>();
        group.instructions.add(instruction);
        ArrayList<Instructions> commands = new ArrayList<>();
        commands.add(group);
        return commands;
    }

    private static Activity start(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the first fragment is
        // attached when this returns.
        return Robolectric.buildActivity(OvenMainActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null for a missing view, so idleUntil conditions such as "Standby".equals(...)
        // simply stay false instead of throwing.
        return view == null ? null : view.getText().toString();
    }

    private static void click(Activity activity, int id) {
        // Waits for the fragment holding the view first, so a view that never appears fails at the
        // assertion rather than with a NullPointerException.
        idleUntil(() -> activity.findViewById(id) != null);
        assertNotNull(activity.findViewById(id));
        activity.findViewById(id).performClick();
        // idle() runs only tasks already due; delayed work still needs idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "HH:MM:SS" as seconds; -1 for anything else. */
    private static int seconds(String time) {
        // For example "00:09:58" gives 0*3600 + 9*60 + 58 = 598; null or any other shape gives -1,
        // which keeps the > 0 wait false.
        if (time == null || !time.matches("\\d\\d:\\d\\d:\\d\\d")) {
            return -1;
        }
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    private static JsonObject record(int id) {
        synchronized (server) {
            for (JsonElement appliance : server.store().getAsJsonArray("appliances")) {
                if (appliance.getAsJsonObject().get("id").getAsInt() == id) {
                    // A deep copy, so the caller reads a snapshot taken while holding the lock.
                    return appliance.getAsJsonObject().deepCopy();
                }
            }
        }
        // null when no record has the id.
        return null;
    }
}
