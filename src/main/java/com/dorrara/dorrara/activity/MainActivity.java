package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.core.DataLoader;
import com.dorrara.dorrara.core.OverlayManager;
import com.dorrara.dorrara.util.DateUtils;
import com.dorrara.dorrara.view.TouchFeedbackListener;
import com.tapjoy.TapjoyConnect;

/**
 * The main activity that handles all of the recipe categories.
 */
public class MainActivity extends NavigationActivity {

    RecyclerView recyclerView;
    RecipeFeedAdapter aDapter;
    ViewPager viewPager;
    private TextView monthText;
    private TextView dayText;

    /**
     * @see NavigationActivity#initContentView()
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_main);
    }

    final void fetchDates() {
        DataLoader.INSTANCE.load(new DataLoadedCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Navigation is set up before data loading so the shared chrome exists when callbacks
        // arrive.
        setUpNavigation();
        fetchDates();

        // Report the Tapjoy action for this shelter type.
        if (UserSession.getPreferences().getInt("SC_SHELTER_TYPE", 0) == 2) {
            try {
                TapjoyConnect.getTapjoyConnectInstance().
                        actionComplete("YOUR_TAPJOY_ACTION_ID");
            }
            catch (Exception e) {
                // A failure here is only logged so the main screen still opens.
                e.printStackTrace();
            }
        }

        // Date header.
        monthText = (TextView)findViewById(R.id.monthText);
        dayText = (TextView)findViewById(R.id.dayText);
        View dateView = findViewById(R.id.dateView);

        // Shadows the aDapter field; the field stays unassigned and the local adapter is the one
        // wired to the list.
        final RecipeFeedAdapter aDapter = new RecipeFeedAdapter(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // category name initialization
        final String[] categories = getResources().getStringArray(R.array.recipe_categories);
        final Spinner spinner = (Spinner)findViewById(R.id.categorySpinner);
        spinner.setOnTouchListener(new TouchFeedbackListener());
        spinner.setAdapter(new ArrayAdapter(this, R.layout.dropdown_recipe_category, categories));
        spinner.setOnItemSelectedListener(new CategorySelectedListener(this, categories, aDapter));

        recyclerView.setAdapter(aDapter);
        recyclerView.setOnScrollListener(new FeedScrollListener(
            this,
            layoutManager,
            aDapter,
            spinner,
            dateView));

        // Start loading recipes.
        aDapter.loadMore();

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A notification saved before this screen appeared is handled on resume; null and empty
        // mean nothing pending.
        String notification = getPendingNotification();
        if ((notification != null) && (!notification.isEmpty())) {
            NotificationsActivity.handleNotification(this, notification);
        }
    }

    /**
     * The push payload ("data") this screen was opened with, handed over only once.
     */
    private String getPendingNotification() {
        String payload = getIntent().getStringExtra("data");
        getIntent().removeExtra("data");
        return payload;
    }

    /**
     * Creates a new intent to launch the MainActivity.
     *
     * @param context The context to launch from.
     * @return The new intent to launch the MainActivity.
     */
    public static Intent newIntent(Context context) {
        Intent newIntent = new Intent(context, MainActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return newIntent;
    }

    /**
     * Creates a new clear top intent to launch the MainActivity.  This allows the intent to clear
     * all previously opened activities when new activity is launched after this one.
     *
     * @param context The context to launch from.
     * @return The new intent to launch the MainActivity.
     */
    public static Intent newClearTopIntent(Context context) {
        Intent newClearTopIntent = newIntent(context);
        // CLEAR_TASK only takes effect together with NEW_TASK, wiping the whole back stack so
        // MainActivity becomes its root.
        newClearTopIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        newClearTopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return newClearTopIntent;
    }

    /**
     * Runs the enter animation track.
     *
     * @param view        The views to run the animation on.
     * @param inAnimation The resource ID of the animation in XML.
     */
    void startAnimation(View view, int inAnimation) {
        Animation animationIn = AnimationUtils.loadAnimation(this, inAnimation);
        view.startAnimation(animationIn);

        // Listener is set after starting; it still fires at the end because the animation runs on
        // a later frame.
        animationIn.setAnimationListener(new AnimationEndListener(this, view));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open overlay; only with none showing does it leave the screen.
        if (OverlayManager.isShowing()) {
            OverlayManager.dismiss();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the month and day texts for the date given by the two values.
     *
     * @param day The current day.
     * @param selectedDay The date user picked.
     */
    void showDate(int day, int selectedDay) {
        // Offset is day minus selectedDay minus one, e.g. day 10 and selectedDay 3 give 6.
        String formattedMonth = DateUtils.getMonthText(day - selectedDay - 1);
        String formattedDate = DateUtils.getDayText(day-selectedDay-1);
        monthText.setText(formattedMonth.toUpperCase());
        dayText.setText(formattedDate);
    }
}
