/*
 * Previews an oven command before it is sent by showing the appliance's current state next to the
 * state that the recipe step's first instruction will set. The arguments supply the appliance, the
 * step's instructions and a refresh flag. onCreate builds an AppliancePresenter over a Retrofit
 * RxAppliances service, with this fragment as its ApplianceView. onCreateView shows a loading mask
 * and asks the presenter for the state, and the presenter answers through showApplianceState or
 * showError; both hide the mask, and the send button ends up enabled or disabled. Okay moves to
 * fragment 2 and Cancel finishes with a false result.
 */
package com.dorrara.dorrara.oven;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrara.core.bean.appliance.ApplianceDetail;
import com.dorrara.core.bean.recipe.Instructions;
import com.dorrara.core.mvp.presenter.AppliancePresenter;
import com.dorrara.core.mvp.view.ApplianceView;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxAppliances;
import com.dorrara.core.util.DateFormatter;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.util.ToastUtils;

import java.util.ArrayList;

public class CmdPreviewFragment
        extends BaseOvenFragment
        implements ApplianceView {

    @BindView(R.id.tv_oven_cmd_preview_current)
    TextView tvCurrentStatus;
    @BindView(R.id.tv_oven_cmd_preview_next)
    TextView tvNextStatus;
    @BindView(R.id.tv_oven_cmd_preview_current_name)
    TextView tvCurrentStatusName;
    @BindView(R.id.tv_oven_cmd_preview_next_name)
    TextView tvNextStatusName;
    @BindView(R.id.tv_oven_preview_okay)
    TextView tvSendBtn;
    @BindView(R.id.tv_oven_cmd_preview_tip)
    TextView tvTip;
    @BindView(R.id.view_loading_mask)
    ViewGroup loadingMask;

    RxAppliances applianceApi;
    AppliancePresenter presenter;

    public static CmdPreviewFragment newInstance(FragmentCallback callback) {
        CmdPreviewFragment fragment = new CmdPreviewFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    // current appliance commands
    ArrayList<Instructions> instructions;
    /**
     * The appliance whose state is requested; when it is absent, requestState sends nothing and
     * the loading mask stays visible.
     */
    ApplianceDetail applianceDetail;

    // refresh status
    boolean refreshStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recipeId is inherited from BaseOvenFragment; it is 0 when the argument is absent.
        recipeId = getArguments().getInt("recipeID", 0);
        // Defaults to true when the argument is missing, and is passed to loadState together with
        // the appliance id.
        refreshStatus = getArguments().getBoolean("REFRESH_STATUS", true);

        applianceDetail = (ApplianceDetail) getArguments().getSerializable("applianceDetail");
        instructions = (ArrayList<Instructions>) getArguments().getSerializable("CURRENT_STEP_COMMAND");
        // The presenter is built here, before onCreateView, because requestState there needs it.
        applianceApi = RetrofitServiceFactory.create(RxAppliances.class);
        presenter = new AppliancePresenter(this, applianceApi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oven_cmd_preview, container, false);
        ButterKnife.bind(this, view);
        // The mask is shown before the request so the screen stays covered until a result or an
        // error arrives.
        showLoading();
        requestState();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching on destroy keeps late results from reaching a closed fragment.
            presenter.detach();
        }
    }

    private void showLoading() {
        loadingMask.setVisibility(View.VISIBLE);
    }

    private void requestState() {
        if (presenter != null && applianceDetail != null) {
            presenter.loadState(applianceDetail.getId(), refreshStatus);
        }
    }

    @OnClick(R.id.tv_oven_preview_cancel)
    public void onCancelClick() {
        if (callback != null) {
            callback.finishWithResult(false, new boolean[0]);
        }
    }

    @OnClick(R.id.tv_oven_preview_okay)
    public void onOkayCancel() {
        if (callback != null) {
            callback.showFragment(2, new FragmentCallback.OvenCommand[0]);
        }
    }


    @Override
    public void showApplianceState(ApplianceDetail detail) {
        showState(detail);
        loadingMask.setVisibility(View.GONE);
    }

    @Override
    public void showError(Throwable error) {

        loadingMask.setVisibility(View.GONE);
        // With no known state there is nothing to preview, so sending is blocked.
        tvSendBtn.setEnabled(false);
        try {
            ToastUtils.showToast(R.string.get_oven_state_error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatTemperature(int temp, String tempUnit, int duration) {
        String result = temp + "\u00b0" + tempUnit;
        // Duration is multiplied by 1000 before formatting. For example, 180, 'C' and 600 give
        // '180°C' plus a second line holding the formatted 600000, while a duration of 0 gives
        // only '180°C'.
        String formatTime = DateFormatter.formatDuration(duration * 1000L, false);
        if (duration > 0) {
            result += "\n" + formatTime;
        }
        return result;
    }

    private void showState(ApplianceDetail applianceDetail) {
        // Results can arrive after the fragment is detached, and getString needs an attached
        // fragment, so such results are dropped.
        if (!isAdded()) {
            return;
        }

        // 'initial' reads as standby, and any state that contains preheating or cooking shows the
        // target temperature. So 'preheating_complete' shows a temperature with the preheat-done
        // name below it. States not listed leave both views unchanged.
        if (applianceDetail.getCurrentState().equalsIgnoreCase("initial")) {
            tvCurrentStatus.setText(getString(R.string.standby));
        }
        else if (applianceDetail.getCurrentState().contains("preheating") || applianceDetail.getCurrentState().contains("cooking")) {
            tvCurrentStatus.setText(applianceDetail.getTargetTemp() + "\u00b0" + applianceDetail.getTargetTempUnit());
        }

        if (applianceDetail.getCurrentState().equalsIgnoreCase("preheating")) {
            tvCurrentStatusName.setText(getString(R.string.preheat));
        }
        else if (applianceDetail.getCurrentState().equalsIgnoreCase("cooking")) {
            tvCurrentStatusName.setText(getString(R.string.cooking));
        }
        else if (applianceDetail.getCurrentState().equalsIgnoreCase("initial")) {
            tvCurrentStatusName.setText("");
        }
        else if (applianceDetail.getCurrentState().equalsIgnoreCase("preheating_complete")) {
            tvCurrentStatusName.setText(getString(R.string.preheat_done));
        }
        else if (applianceDetail.getCurrentState().equalsIgnoreCase("cooking_complete")) {
            tvCurrentStatusName.setText(getString(R.string.cook_done));
        }

        // Only an oven that is actively preheating or cooking gets the send button relabelled as
        // an override, along with its tip.
        if (applianceDetail.getCurrentState().equalsIgnoreCase("preheating") || applianceDetail.getCurrentState().equalsIgnoreCase("cooking")) {
            tvSendBtn.setText(getString(R.string.override));
            tvTip.setText(getString(R.string.override_tip));
        }

        // show the state the first instruction will set

        String targetStatus = formatTemperature(instructions.get(0).instructions.get(0).temperature, applianceDetail.getTargetTempUnit(), instructions.get(0).instructions.get(0).duration);
        // Reads instructions.get(0).instructions.get(0), so both lists must be non-empty; the
        // temperature unit comes from the appliance, not from the instruction.
        tvNextStatus.setText(targetStatus);
        if (instructions.get(0).instructions.get(0).command.contains("preheat")) {
            tvNextStatusName.setText(getString(R.string.preheat));
        }
        else {
            // Other commands are named by their mode through ModeLabels.labels, whose values go to
            // setText as string resource ids, as the empty_text fallback does.
            tvNextStatusName.setText(ModeLabels.labels.containsKey(instructions.get(0).instructions.get(0).mode) ? ModeLabels.labels.get(instructions.get(0).instructions.get(0).mode) : R.string.empty_text);
        }

        // The button is enabled only once a state has been shown; this also undoes a disable from
        // an earlier error.
        tvSendBtn.setEnabled(true);
    }


}
