/*
 * Holds question JSON objects in memory and grows them by one page per loadMore call, using the
 * activity's step guid and recipe id. QuestionScrollListener drives loadMore as the list nears its
 * end, and QuestionEditorActionListener prepends newly posted questions through addQuestion. The
 * loading flag keeps at most one request in flight, and reachedEnd stops requests after a short
 * page.
 */
package com.dorrara.dorrara.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrara.core.network.ApiClient;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.json.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The questions asked on a recipe step, newest first, loaded a page at a time
 * (v1/questions/); each row shows the question, who asked it and the chef's answer if any.
 */
class QuestionAdapter extends BaseAdapter {

    private final AskAQuestionActivity activity;
    private final int pageSize;
    private final List<JSONObject> questions = new ArrayList<>();
    /**
     * Pages are numbered from 1; the number moves on only after a successful page.
     */
    private int nextPage = 1;
    private boolean loading;
    private boolean reachedEnd;

    QuestionAdapter(AskAQuestionActivity activity, int pageSize) {
        this.activity = activity;
        this.pageSize = pageSize;
    }

    /** Loads the next page, unless one is loading or all are here. */
    void loadMore() {
        if (loading || reachedEnd) {
            return;
        }
        loading = true;
        RequestParams params = new RequestParams();
        params.put("stepGuid", activity.stepGuid);
        params.put("recipeID", activity.recipeId);
        params.put("page", nextPage);
        params.put("pageSize", pageSize);
        ApiClient.getInstance().getQuestions(params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                loading = false;
                JSONArray page = new JsonHelper(body).getDataArray();
                for (int i = 0; i < page.length(); i++) {
                    questions.add(page.optJSONObject(i));
                }
                // A page shorter than pageSize marks the end: with pageSize 10, a page of 7 stops
                // further calls, while a full page of 10 allows one more request, which ends the
                // list if it comes back short or empty.
                reachedEnd = page.length() < pageSize;
                nextPage++;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                // Only loading is cleared, and nextPage stays as it was, so the next call asks for
                // the same page again.
                loading = false;
            }
        });
    }

    /** A question just asked goes on top. */
    void addQuestion(JSONObject question) {
        // Prepending leaves nextPage unchanged and redraws the whole list.
        questions.add(0, question);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // optLong gives 0 when "id" is missing, so such rows share id 0.
        return getItem(position).optLong("id");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.element_legacy_question, parent, false);
        JSONObject question = getItem(position);
        ((TextView) row.findViewById(R.id.questionText)).setText(question.optString("text"));
        ((TextView) row.findViewById(R.id.questionAuthor)).setText(question.optString("user_name"));
        TextView answer = (TextView) row.findViewById(R.id.questionAnswer);
        answer.setText(question.optString("answer"));
        // optString gives "" for a missing answer, which hides the field; visibility is set on
        // every bind because recycled rows may carry another question's state.
        answer.setVisibility(question.optString("answer").isEmpty() ? View.GONE : View.VISIBLE);
        return row;
    }
}
