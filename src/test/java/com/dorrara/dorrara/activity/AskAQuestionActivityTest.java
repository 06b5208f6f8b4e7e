/*
 * Drives the ask-a-question screen against the test server as a signed-in user. The screen opens
 * on step "step-101-1" of recipe 101, waits for that step's one stored question to load into the
 * list, then sends a new question from the text box. The test checks three things: the new
 * question appears at the top of the list, the box clears, and the server's "legacy_questions"
 * store gains an entry for that step and user.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ask-a-question screen as an ASK/ANSWER push opens it (step, recipe not yet downloaded): the
 * step's questions, and a new one asked from the box.
 */
@RunWith(RobolectricTestRunner.class)
public class AskAQuestionActivityTest extends TestServer {

    @Before
    public void signIn() {
        // Saves a token and user id in UserSession before each test, so the screen's requests are
        // authorised and the stored question carries user id CASEY.
        LegacyScreens.signIn();
    }

    private static String rowText(ListView list, int position) {
        // Builds the row view straight from the adapter with no recycled view. This lets the text
        // be read whether or not the ListView has laid that row out yet.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.questionText)).getText().toString();
    }

    @Test
    public void showsTheStepsQuestionsAndAsksANewOne() {
        AskAQuestionActivity activity = Robolectric.buildActivity(AskAQuestionActivity.class,
                AskAQuestionActivity.newIntent(RuntimeEnvironment.getApplication(), "step-101-1", 101, false)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.questionListView);

        assertEquals("Cancel", activity.getSupportActionBar().getTitle().toString());
        // The question list loads asynchronously, so the test waits until the adapter reports the
        // single seeded question before reading it.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
        assertEquals("Can I use lime instead of lemon?", rowText(list, 0));

        EditText box = (EditText) activity.findViewById(R.id.askAQuestionEditText);
        box.setText("How hot should the pan be?");
        // Submits through the editor's send action, the same path a keyboard's send key takes,
        // rather than through a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);

        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 2));
        // The new question lands at position 0, ahead of the seeded one, so the list puts the
        // latest question first.
        assertEquals("How hot should the pan be?", rowText(list, 0));
        assertEquals("", box.getText().toString());
        JsonArray questions = LegacyScreens.stored(server, "legacy_questions");
        // The last entry of the store's array is taken as the question just asked, which relies on
        // the server appending new questions.
        JsonObject asked = questions.get(questions.size() - 1).getAsJsonObject();
        assertEquals("step-101-1", asked.get("step_guid").getAsString());
        assertEquals(LegacyScreens.CASEY, asked.get("user_id").getAsInt());
    }
}
