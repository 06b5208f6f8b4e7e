/*
 * Runs the oven-control screen. It reads an appliance, command lists, recipe resources and status
 * codes from the launching intent, then shows one fragment at a time in a single container, chosen
 * by an integer status code. Fragments call back through FragmentCallback to switch screens,
 * change the selected appliance, or end the activity with a result intent. Appliance, command
 * lists and flags live in fields and are put into each new fragment's argument Bundle, so a
 * fragment sees only the values present when it was built. If the intent carries no appliance, one
 * is matched from the list saved in preferences.
 */
package com.dorrara.dorrara.activity.oven;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrara.core.bean.appliance.ApplianceDetail;
import com.dorrara.core.bean.recipe.Instructions;
import com.dorrara.core.bean.recipe.Resource;
import com.dorrara.core.util.ApplianceMatcher;
import com.dorrara.core.helper.NetworkUtil;
import com.dorrara.core.network.NetworkService;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.oven.AllAppliancesFragment;
import com.dorrara.dorrara.oven.CmdPreviewFragment;
import com.dorrara.dorrara.oven.ConfirmStopFragment;
import com.dorrara.dorrara.oven.CookingFragment;
import com.dorrara.dorrara.oven.ErrorFragment;
import com.dorrara.dorrara.oven.FragmentCallback;
import com.dorrara.dorrara.oven.IdleFragment;
import com.dorrara.dorrara.oven.MessageFragment;
import com.dorrara.dorrara.oven.StatusFragment;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

public class OvenMainActivity extends FragmentActivity implements FragmentCallback {

    @BindView(R.id.tv_oven_control_name)
    TextView tvApplianceTitle;

    @BindView(R.id.tv_oven_control_id)
    TextView tvApplianceID;


    /**
     * True when the current step starts with a preheat command; it enables the title tap that
     * toggles between the preview and the appliance list, and it keeps the title's compound
     * drawable.
     */
    private boolean preheat = false;
    /**
     * Read from the intent with a default of true, and passed on only to the command preview
     * fragment.
     */
    private boolean refreshStatus;
    /**
     * Filled from preferences only when the intent supplies no appliance.
     */
    private ArrayList<ApplianceDetail> savedAppliances = new ArrayList<>();
    private ArrayList<Resource> recipeResources = new ArrayList<>();

    private ApplianceDetail appliance = null;

    private ArrayList<Instructions> currentCommands;
    private ArrayList<Instructions> lastCommands;
    /**
     * -1 means none; values 4, 5 and 6 choose the text and animation in showMessage.
     */
    private int doneStatus = -1;
    private int recipeId = -1;
    /**
     * Set once a "sent" message for code 2 or 7 is shown, and returned in every result intent
     * whether the result is OK or canceled.
     */
    private boolean sendSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oven_main);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The default of -1 matches no case in showFragment2, so the container stays empty unless
        // the caller passes a status.
        int whichStatus = getIntent().getExtras().getInt("WHICH_OVEN_STATUS", -1);
        refreshStatus = getIntent().getExtras().getBoolean("REFRESH_STATUS", true);
        appliance = (ApplianceDetail) getIntent().getExtras().getSerializable("applianceDetail");
        currentCommands = (ArrayList<Instructions>) getIntent().getExtras().getSerializable("CURRENT_STEP_COMMAND");
        lastCommands = (ArrayList<Instructions>) getIntent().getExtras().getSerializable("SENT_LAST_COMMAND");
        recipeResources = (ArrayList<Resource>) getIntent().getExtras().getSerializable("RECIPE_RESOURCES");
        doneStatus = getIntent().getExtras().getInt("WHICH_IS_DONE", -1);
        recipeId = getIntent().getExtras().getInt("RECIPE_ID", -1);

        // The fallback runs after recipeResources is read, because the matcher uses those
        // resources to pick a saved appliance.
        if (appliance == null)
            loadSavedAppliance();


        // Only the command of the first instruction in the first entry is checked, ignoring case.
        // For example, "PreHeat" sets preheat, and a null list clears it.
        if (currentCommands != null && currentCommands.get(0).instructions.get(0).command.equalsIgnoreCase("preheat"))
            preheat = true;
        else
            preheat = false;

        // The title views are updated before any fragment is shown. The empty OvenCommand array
        // means that handlers checking args.length see 0.
        updateApplianceViews();
        showFragment2(whichStatus, new OvenCommand[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Missing network only shows a toast; the screen stays usable.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showToast(R.string.no_network);
        }
    }

    private void loadSavedAppliance() {
        // The preferences hold a JSON array, and the TypeToken keeps the element type
        // ApplianceDetail so Gson builds ApplianceDetail objects and not generic maps.
        String json = NetworkService.getInstance().getPreferences().getString("SAVED_APPLIANCE");
        savedAppliances = new Gson().fromJson(json, new TypeToken<ArrayList<ApplianceDetail>>() {
        }.getType());

        if (savedAppliances != null && savedAppliances.size() > 0)
            appliance = ApplianceMatcher.match(recipeResources, savedAppliances);
        else {
            // Nothing is saved to match against, so the activity closes itself.
            finish();
        }

    }

    private void updateApplianceViews() {
        // Leaves the labels as they are until an appliance is known.
        if (appliance == null) return;

        tvApplianceTitle.setText(appliance.getAlias());
        tvApplianceID.setText(appliance.getModel());

        // The title's drawable is kept only for preheat steps.
        if (!preheat) {
            tvApplianceTitle.setCompoundDrawables(null, null, null, null);
        }

    }

    /**
     * Maps status codes to screens: 0 preview, 1 appliance list, 2 cooking, 3 error, 4 message, 5
     * idle, 6 status, 7 stop confirmation. Any other value shows nothing.
     */
    private void showFragment2(int whichStatus, OvenCommand... args) {
        switch (whichStatus) {
            case 5:
                showIdleFragment();
                break;
            case 4:
                showMessage(args);
                break;
            case 3:
                showError(args);
                break;
            case 6:
                showStatus(args);
                break;
            case 0:
                showCmdPreview();
                break;
            case 1:
                showAllAppliances();
                break;
            case 2:
                showCookingFragment();
                break;
            case 7:
                showConfirmStop();
                break;
        }
    }

    private void showCmdPreview() {
        CmdPreviewFragment previewFragment = CmdPreviewFragment.newInstance(this);
        Bundle bd = new Bundle();
        if (appliance != null) {
            bd.putSerializable("applianceDetail", appliance);
        }
        if (currentCommands != null) {
            bd.putSerializable("CURRENT_STEP_COMMAND", currentCommands);
        }
        bd.putBoolean("REFRESH_STATUS", refreshStatus);
        previewFragment.setArguments(bd);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_oven_control_frag, previewFragment, CmdPreviewFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void showCookingFragment() {
        // The title drawable is cleared whether or not preheat is set.
        tvApplianceTitle.setCompoundDrawables(null, null, null, null);
        CookingFragment cookingFragment = CookingFragment.newInstance(this);
        Bundle args = new Bundle();

        // Both lists use the same key, so when both exist the later put of currentCommands
        // replaces lastCommands.
        if (lastCommands != null)
            args.putSerializable("CURRENT_STEP_COMMAND", lastCommands);

        if (currentCommands != null)
            args.putSerializable("CURRENT_STEP_COMMAND", currentCommands);

        // Stays -1 when the intent carried no recipe id.
        args.putInt("RECIPE_ID", recipeId);
        args.putSerializable("applianceDetail", appliance);
        cookingFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_oven_control_frag, cookingFragment, CookingFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void showError(OvenCommand... args) {
        tvApplianceTitle.setCompoundDrawables(null, null, null, null);
        Bundle arg = new Bundle();
        // The first argument's response is cast to a Retrofit Response, and its error body text
        // becomes the message. An OkHttp body can be read only once. If reading fails, the key is
        // left unset.
        if (args != null && args.length>0) {
            try {
                arg.putString(ErrorFragment.errorMessageKey,
                        ((Response) args[0].response).errorBody().string());
            }catch (IOException e){
                e.printStackTrace();
            }
        }

        ErrorFragment error = ErrorFragment.newInstance(this);
        error.setArguments(arg);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_oven_control_frag, error, ErrorFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void showAllAppliances() {
        AllAppliancesFragment allFrag = AllAppliancesFragment.newInstance(this);
        Bundle args = new Bundle();
        // May be null if the intent had no resources.
        args.putSerializable("RECIPE_RESOURCES", recipeResources);
        allFrag.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_oven_control_frag, allFrag, AllAppliancesFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void showStatus(OvenCommand... args) {
        StatusFragment statusFragment = StatusFragment.newInstance(this);
        Bundle arg = new Bundle();
        if (lastCommands != null)
            arg.putSerializable("SENT_LAST_COMMAND", lastCommands);
        if (appliance != null) {
            arg.putSerializable("applianceDetail", appliance);
        }
        statusFragment.setArguments(arg);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_oven_control_frag, statusFragment, StatusFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void showMessage(OvenCommand... args) {
        // codes: 4 preheat complete, 5 cooking complete, 6 interrupted, 2/7 command sent
        MessageFragment messageFragment = MessageFragment.newInstance(this);
        Bundle arg = new Bundle();

        int id = -1;
        String str = "";

        // doneStatus is checked before the argument's code, so a doneStatus of 4 shows "Preheat
        // complete." even when args[0].code is 5.
        if (doneStatus == 4 || (args.length > 0 && args[0].code == 4)) {
            id = R.raw.cmd_send_success_lottie;
            str = "Preheat complete.";

        } else if (doneStatus == 5 || (args.length > 0 && args[0].code == 5)) {
            id = R.raw.cmd_send_success_lottie;
            str = "Cooking complete.";

        } else if (doneStatus == 6) {
            id = R.raw.cmd_wrong_lottie;

            str = "Oven cooking interrupted. Click OK to\ncontinue cooking manually.";
            arg.putInt("OVEN_DETAIL_STATUS", 6);
        }

        // Codes 2 and 7 override any text chosen above, and OVEN_DETAIL_STATUS is replaced by the
        // argument's code. For example, doneStatus 6 with code 7 gives "Sent successfully!" with
        // status 7.
        if (args != null && args.length>0) {
            if (args[0].code == 2
                    || args[0].code == 7) {
                id = R.raw.cmd_send_success_lottie;

                str = "Sent successfully!";
                sendSuccess = true;
            }
            arg.putInt("OVEN_DETAIL_STATUS", args[0].code);
        }
        // When no branch matches, the fragment receives an empty string and animation id -1.
        arg.putString("OVEN_MSG_STRING", str);
        arg.putInt("OVEN_ANIM_ID", id);
        messageFragment.setArguments(arg);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_oven_control_frag, messageFragment, MessageFragment.class.getSimpleName())
                .commitAllowingStateLoss();

    }

    private void showConfirmStop() {
        ConfirmStopFragment confirmStopFragment = ConfirmStopFragment.newInstance(this);
        Bundle argument = new Bundle();
        if (appliance != null) {
            argument.putSerializable("applianceDetail", appliance);
        }
        confirmStopFragment.setArguments(argument);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_oven_control_frag, confirmStopFragment, ConfirmStopFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void showIdleFragment() {
        IdleFragment idleFragment = IdleFragment.newInstance(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_oven_control_frag, idleFragment, IdleFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // A back press is reported as RESULT_OK with no extra flags.
        finishWithResult(true, new boolean[0]);
    }

    @Override
    public void finishWithResult(boolean resultOK, boolean... args) {
        Intent data = new Intent();
        if (appliance != null) {
            data.putExtra("applianceDetail", appliance);
        }
        if (args != null && args.length > 0 && args[0])
            data.putExtra("SKIP_COOK_ASSIST", true);
        if (args != null && args.length > 1 && args[1]) {
            data.putExtra("STOP_AUTO_COOK", true);
        }

        data.putExtra("SEND_SUCCESS", sendSuccess);
        if (resultOK)
            setResult(Activity.RESULT_OK,data);
        else
            setResult(Activity.RESULT_CANCELED,data);
        finish();
    }

    @Override
    public void showFragment(int whichToShow, OvenCommand... args) {
        showFragment2(whichToShow, args);
    }

    @Override
    public void setAppliance(ApplianceDetail ad) {
        // Only the field changes; the title views keep their old text, unlike notifyDetail.
        appliance = ad;
    }

    @Override
    public void notifyDetail(ApplianceDetail detail) {
        appliance = detail;
        updateApplianceViews();
    }

    @OnClick(R.id.tv_oven_control_name)
    public void onOvenTitleClick() {
        // The lookup relies on the tags, which are the simple class names given in each replace
        // call. If neither fragment is present, the tap does nothing.
        if (preheat) {
            if (getSupportFragmentManager().findFragmentByTag(CmdPreviewFragment.class.getSimpleName()) != null)
                showFragment2(1, new OvenCommand[0]);
            else if (getSupportFragmentManager().findFragmentByTag(AllAppliancesFragment.class.getSimpleName()) != null)
                showFragment2(0, new OvenCommand[0]);
        }
    }

    /**
     * selected must be non-null because its alias is read directly. The compound drawable is left
     * unchanged here.
     */
    public void updateAppliance(ApplianceDetail selected) {
        appliance = selected;
        tvApplianceTitle.setText(appliance.getAlias());
        tvApplianceID.setText(appliance.getModel());
    }
}
