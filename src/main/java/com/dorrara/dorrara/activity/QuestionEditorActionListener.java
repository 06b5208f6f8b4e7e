/*
 * Acts on the editor's send, done or Enter-key-down action. It trims the box's text, posts it with
 * the step, recipe and current user ids, and on success prepends the object the server returns to
 * the QuestionAdapter, empties the box and has the activity send its chef-respond event. Returning
 * true consumes the action; other actions and empty text return false and are left to the default
 * handling.
 */
package com.dorrara.dorrara.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrara.core.network.ApiClient;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.json.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Send on the question box: posts the question (or the chef's answer) on the step, puts it on top
 * of the list and empties the box.
 */
class QuestionEditorActionListener implements TextView.OnEditorActionListener {

    private final AskAQuestionActivity activity;
    private final EditText editText;
    private final QuestionAdapter adapter;

    QuestionEditorActionListener(AskAQuestionActivity activity, EditText editText, QuestionAdapter adapter) {
        this.activity = activity;
        this.editText = editText;
        this.adapter = adapter;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter counts only on ACTION_DOWN, so one key press (down then up) sends once; for IME
        // actions the event may be null, hence the null check.
        boolean send = actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
        final String text = editText.getText().toString().trim();
        // Text that is empty or only whitespace is not sent.
        if (!send || text.isEmpty()) {
            return false;
        }
        RequestParams params = new RequestParams();
        params.put("stepGuid", activity.stepGuid);
        params.put("recipeID", activity.recipeId);
        params.put("userID", UserSession.getUserId());
        params.put("question", text);
        ApiClient.getInstance().postQuestion(params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                adapter.addQuestion(new JsonHelper(body).getDataObject());
                // The box is emptied only on success, so after a failure the text is still there
                // to send again.
                editText.setText("");
                activity.sendChefRespondEvent();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                Toast.makeText(activity, R.string.ask_a_question_failed, Toast.LENGTH_SHORT).show();
            }
        });
        return true;
    }
}
