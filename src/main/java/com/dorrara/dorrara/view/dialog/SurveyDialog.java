/*
 * Shows a single-choice list of survey options, read from a string array resource, in a vertical
 * RecyclerView, with a commit button that starts grey and disabled. Tapping a row stores its
 * position, highlights it through the adapter and enables the button. Tapping the button reports
 * the choice to the listener as a one-based number. ButterKnife binding has to run after the
 * layout is set, so that the list and button fields exist before they are used.
 */
package com.dorrara.dorrara.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.adapter.SurveySelectAdapter;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.ViewUtils;

import java.util.Arrays;
import java.util.List;

public class SurveyDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener{

    @BindView(R.id.dialog_survey_list_rv)
    RecyclerView mSelectRecyclerView;
    @BindView(R.id.dialog_survey_commit_btn_tv)
    TextView mCommitBtn;

    private SurveySelectAdapter adapter;

    protected SurveyDialog(Context context){
        super(context);
    }

    /**
     * Zero-based index of the last tapped row; it starts at 0, but the commit button stays
     * disabled until a row is tapped.
     */
    private int selectedPosition;
    private CommitListener commitListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_survey);

        // Binding must follow setContentView because it finds the views in the inflated layout;
        // before this line both view fields are null.
        ButterKnife.bind(this);

        String[] stringArray = getContext().getResources().getStringArray(R.array.survey_item);
        // Arrays.asList returns a fixed-size list backed by the array, so adding or removing items
        // through it throws.
        List<String> strings = Arrays.asList(stringArray);
        Log.d("SurveyDialog", stringArray.length + "    ------------    stringArray.length");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSelectRecyclerView.setLayoutManager(layoutManager);
        adapter = new SurveySelectAdapter(strings);
        adapter.setOnItemClickListener(this);
        mSelectRecyclerView.setAdapter(adapter);

        // Runs after the adapter is set, so the dialog opens with nothing selected and the button
        // inactive.
        initCommitButton();
    }

    private void initCommitButton() {
        ViewUtils.setText(mCommitBtn, ResourceUtils.getString(R.string.survey_dialog_commit), true);
        mCommitBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
        mCommitBtn.setEnabled(false);
    }

    @OnClick(R.id.dialog_survey_commit_btn_tv)
    public void onCommit(){
        // With no listener set, the tap does nothing.
        if (commitListener != null) {
            // Converts the row index to a one-based number; tapping the third row (position 2)
            // reports 3.
            commitListener.onCommit2(selectedPosition + 1);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        // Uses the field rather than the parameter so the call goes through the
        // SurveySelectAdapter type, which has setSelectedPosition.
        this.adapter.setSelectedPosition(position);
        enableCommitButton();
    }

    @SuppressLint("ResourceAsColor")
    private void enableCommitButton(){
        mCommitBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_notification_icon_background));
        mCommitBtn.setEnabled(true);
    }

    public interface CommitListener {
        void onCommit2(int position);
    }
}
