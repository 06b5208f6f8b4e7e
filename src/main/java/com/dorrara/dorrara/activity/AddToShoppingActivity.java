/*
 * Builds a screen that lists every week of the meal plan, with one row per day that has meals, and
 * lets the user pick days for a shopping list. For each week it inflates a week layout and has a
 * collector gather the day rows. It then walks the week's day plans by position, hiding rows for
 * empty days and filling the others with a name, an image and one thumbnail per meal. Every day
 * that has meals is appended to one `dayPlans` list. Each row's click listener and the create-list
 * button all receive that same list.
 */
package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.mealplan.DayPlan;
import com.dorrara.dorrara.mealplan.Meal;
import com.dorrara.dorrara.mealplan.MealPlanRepository;
import com.dorrara.dorrara.mealplan.WeekPlan;
import com.dorrara.dorrara.model.RecipeRepository;

import java.util.ArrayList;
import java.util.List;

public class AddToShoppingActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One list shared by every day-row listener and the create-list button. It is complete
        // before `onCreate` returns, so it is filled before any click can be delivered on the UI
        // thread.
        final List<DayPlan> dayPlans = new ArrayList<>();

        // Let the content overlay the action bar.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // Comes after `requestWindowFeature` because Android only accepts window features
        // requested before content is set.
        setContentView(R.layout.activity_add_to_shopping);

        // Custom header, back button.
        TextView left = (TextView)findViewById(R.id.topBarLeftText);
        left.setText(getString(R.string.meal_plan_back));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        // Custom header, title.
        TextView title = (TextView)findViewById(R.id.topBarTitle);
        title.setText(getString(R.string.meal_plan_shopping_days_title));

        final LayoutInflater inflater = getLayoutInflater();
        final LinearLayout content = (LinearLayout)(findViewById(R.id.dayContent));
        for (WeekPlan weekPlan:MealPlanRepository.INSTANCE.getWeekPlans()) {
            // Attach the week plan layout.
            final LinearLayout week = (LinearLayout)inflater.inflate(R.layout.element_shopping_week, null);
            TextView weekTitle = (TextView)week.findViewById(R.id.weekText);
            weekTitle.setText(getString(R.string.meal_plan_week_of) + " " + weekPlan.getFullMonthAndDays());

            // Attach the day plan layout.
            final List<RelativeLayout> weekDayViewList = new ArrayList<>();
            (new WeekDayViewCollector(this, weekDayViewList)).collect(week, getString(R.string.tag_meal_plan_shopping_day_add));

            // Remembers the last visible day so that only its separator is hidden. If Mon and Wed
            // have meals and Thu to Sun are empty, Wed loses its separator. If every day is empty
            // it stays null and no separator is touched.
            RelativeLayout lastDayView = null;
            int dayIndex = 0;
            for (DayPlan dayPlan:weekPlan.getDayPlans()) {
                // Assumes the collected list has at least as many rows as the week has day plans;
                // a shorter list makes `get` throw.
                final RelativeLayout dayView = weekDayViewList.get(dayIndex);

                // Don't attach a day plan that has no meals.
                List<Meal> meals = dayPlan.getMeals();
                if (meals.isEmpty()) {
                    // GONE takes the row out of the layout as well as hiding it.
                    dayView.setVisibility(View.GONE);
                }
                else {
                    dayPlans.add(dayPlan);

                    // Name and image.
                    TextView weekDay = (TextView)dayView.findViewById(R.id.mealDay);
                    weekDay.setText(getString(dayPlan.getWeekDay().getTextResourceId()));
                    ImageView weekDayImage = (ImageView)dayView.findViewById(R.id.mealDayImage);
                    weekDayImage.setImageResource(dayPlan.getWeekDay().getImageResourceId());

                    // Attach a thumbnail for each meal of this day.
                    LinearLayout typeThumbnails = (LinearLayout)dayView.findViewById(R.id.mealTypeThumbnails);
                    for (Meal meal:meals) {
                        final int recipeId = (int)meal.getRecipeId();

                        // Download the recipe and set the thumbnail when it's ready.
                        final RelativeLayout thumbnail = (RelativeLayout)inflater.inflate(
                                R.layout.element_meal_thumbnail, week, false);
                        final ImageView image = (ImageView)(thumbnail.findViewById(R.id.image));
                        RecipeRepository.INSTANCE.loadRecipe(recipeId, new ThumbnailCallback(this, image));
                        typeThumbnails.addView(thumbnail);
                    }

                    // Show the check mark when clicking anywhere on the view.
                    final ImageView checkMark = (ImageView)dayView.findViewById(R.id.checkMark);
                    // Each row's listener gets the shared list together with its own day plan and
                    // check mark view.
                    dayView.setOnClickListener(new DayClickListener(this, dayPlans, dayPlan, checkMark));
                    lastDayView = dayView;
                }

                // Advances for hidden days too, so the index stays aligned with the row positions.
                ++dayIndex;
            }
            // Remove the separator on the last check box
            if (lastDayView != null) {
                View separator = lastDayView.findViewById(R.id.separator);
                separator.setVisibility(View.GONE);
            }

            // Attach the view
            content.addView(week);
        }

        // Footer buttons.
        findViewById(R.id.createList).setOnClickListener(new CreateListClickListener(this, dayPlans));

    }

    /**
     * Creates an intent to navigate to AddToShoppingActivity.
     *
     * @param context The context to navigate from.
     * @return The intent to navigate to AddToShoppingActivity.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AddToShoppingActivity.class);
        // `CLEAR_TOP` with `SINGLE_TOP` reuses an instance already at the top instead of creating
        // a new one; activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
