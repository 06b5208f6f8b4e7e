package com.dorrara.dorrara.activity;

import android.content.Intent;
import android.os.Bundle;

import com.BV.LinearGradient.LinearGradientPackage;
import com.dorrara.dorrara.activity.base.BaseReactActivity;

/**
 * The meal plan, a React Native screen (RNAppEntry, route "MealPlanScreen"): a plan by id, or the
 * plan of a day. Its props are the client props plus the intent's "mealPlanId", "storedBy" and
 * "planDate".
 */
public class MealPlanActivity extends BaseReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "MealPlanActivity";
        // Must run before the props are filled and the app is started, since those steps use
        // initialProps, reactRootView and reactInstanceManager.
        initReactContext();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each builder sets only its own extras. Every other key arrives as getInt's 0 or
            // getString's null; for example, a planDate intent gives mealPlanId 0.
            initialProps.putInt("mealPlanId", extras.getInt("mealPlanId"));
            initialProps.putInt("storedBy", extras.getInt("storedBy"));
            initialProps.putString("planDate", extras.getString("planDate"));
            // A recipe to add to the plan (PreviewActivity's "Add to > Meal plan").
            initialProps.putInt("recipeId", extras.getInt("recipeId"));
            initialProps.putInt("servingSize", extras.getInt("servingSize"));
        }
        // routeName picks the screen inside RNAppEntry; the props must be complete before
        // startReactApplication.
        initialProps.putString("routeName", "MealPlanScreen");
        reactRootView.startReactApplication(reactInstanceManager, "RNAppEntry", initialProps);
    }

    @Override
    protected void addReactPackages() {
        // Registers LinearGradientPackage so its native view is available to this screen's JS.
        packages.add(new LinearGradientPackage());
    }

    /**
     * The extras of a meal plan by id; the caller sets the class.
     */
    public static Intent buildIntent(int mealPlanId, int storedBy) {
        Intent intent = new Intent();
        intent.putExtra("mealPlanId", mealPlanId);
        intent.putExtra("storedBy", storedBy);
        return intent;
    }

    /**
     * The extras of the meal plan of a day; the caller sets the class.
     */
    public static Intent getMealPlanIntent(String planDate) {
        Intent intent = new Intent();
        intent.putExtra("planDate", planDate);
        return intent;
    }

    /**
     * The extras of adding a recipe, for a serving size, to the meal plan; the caller sets the
     * class.
     */
    public static Intent createIntent(int recipeId, int servingSize) {
        Intent intent = new Intent();
        intent.putExtra("recipeId", recipeId);
        intent.putExtra("servingSize", servingSize);
        return intent;
    }
}
