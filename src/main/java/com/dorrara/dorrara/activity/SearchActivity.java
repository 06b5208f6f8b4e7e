/*
 * Hosts the React Native "SearchMainPage" screen and reacts to meal-plan results posted on
 * EventBus. onCreate starts React with initial props holding the home filters and, when extras
 * exist, the search keyword. onAddMealPlanEvent handles only events for this task: a snackbar that
 * can open the meal plan, or a failure toast. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.dorrara.dorrara.activity;

import android.content.Intent;
import android.os.Bundle;

import com.BV.LinearGradient.LinearGradientPackage;
import com.orhanobut.logger.Logger;
import com.dorrara.core.event.AddMealPlanEvent;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseSearchActivity;
import com.dorrara.dorrara.react.ReactBundleParamsBuilder;
import com.dorrara.dorrara.util.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenName = "SearchActivity";
        // Runs before the props are filled, because the start call at the end needs
        // reactInstanceManager to be non-null.
        initReact();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ReactBundleParamsBuilder builder = new ReactBundleParamsBuilder();
        ArrayList<Bundle> bundles = builder.buildHomeFilters();
        initialProps.putParcelableArrayList("homeFilter", bundles);

        // getExtras is null when the launching intent has no extras; then searchQuery is not set.
        // A missing "search_keyword" gives "".
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            String keyword = intent.getString("search_keyword", "");
            initialProps.putString("searchQuery", keyword);
        }

        if (reactInstanceManager != null && initialProps != null) {
            reactRootView.startReactApplication(reactInstanceManager, "SearchMainPage", initialProps);
        }
    }

    @Override
    protected void createReactPackages() {
        reactPackages.add(new LinearGradientPackage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddMealPlanEvent(AddMealPlanEvent event) {
        Logger.t("SearchActivity").d((Object) ("onAddMealPlanEvent() called with: event = [" + event + "]"));
        // Other screens can subscribe too; the event names the task it belongs to, and events from
        // other tasks are dropped.
        if (event.getShowPageType() != getTaskId()) {
            return;
        }
        // A result of 0 is the success path. The snackbar shows the plan name, and its action
        // opens that plan's date. Any other result only shows the failure toast.
        if (event.getResult() == 0) {
            ToastUtils.showActionSnackbar(this,
                    reactRootView,
                    event.getPlanName(),
                    getString(R.string.view_meal_plan),
                    () -> openMealPlan(event));
        } else {
            ToastUtils.showToast(R.string.failed_to_add_meal_plan);
        }
    }

    private void openMealPlan(AddMealPlanEvent event) {
        Intent intent = MealPlanActivity.getMealPlanIntent(event.getPlanDate());
        // setClass makes sure the intent targets MealPlanActivity, whatever component
        // getMealPlanIntent put in it.
        intent.setClass(this, MealPlanActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.t("SearchActivity").d((Object) ("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]"));
        // Only request 222 with RESULT_OK shows the cookbook toast. Other results are just logged.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            ToastUtils.showToast(R.string.recipe_add_to_cookbook_success);
        }
    }

    /**
     * The search text as it is submitted: trimmed, lower case, single spaces.
     */
    public static String formatFilter(String rawFilter) {
        // rawFilter must be non-null. Example: "  Chicken \t Soup " trims to "Chicken \t Soup",
        // collapses to "Chicken Soup", and gives "chicken soup".
        return rawFilter.trim().replaceAll("\\s+", " ").toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the guard in onCreate, so it unregisters only when registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
