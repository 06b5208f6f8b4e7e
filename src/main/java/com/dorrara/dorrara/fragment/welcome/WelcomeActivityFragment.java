/*
 * Shows three welcome pages in a ViewPager that advances itself every autoScrollDelay milliseconds
 * while the fragment is started, until the last page or the first touch. While building the pager
 * it marks first launch as done and asks OnBoardingPresenter for the onboarding status; the
 * callback sets onBoardingFlow, which makes Next and Skip open either OnBoardingActivity or
 * HomeActivity and finish the host. currentPage is shared by the page listener, the auto-scroll
 * runnable, the skip tracking and the page name reported when the view is destroyed.
 */
package com.dorrara.dorrara.fragment.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.dorrara.core.mvp.presenter.OnBoardingPresenter;
import com.dorrara.core.mvp.view.OnBoardingView;
import com.dorrara.core.network.api.rx.RxApiFactory;
import com.dorrara.core.network.api.rx.RxOnBoardingAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.activity.HomeActivity;
import com.dorrara.dorrara.activity.OnBoardingActivity;
import com.dorrara.dorrara.adapter.WelcomePagerAdapter;
import com.dorrara.dorrara.common.manager.SharedPrefsManager;

public class WelcomeActivityFragment extends Fragment implements OnBoardingView {
    @BindView(R.id.vp_welcome_container)
    ViewPager vpWelcomeContainer;
    @BindView(R.id.btn_welcome_next)
    Button btnOnBoardingNext;
    @BindView(R.id.indicator_line)
    ViewPagerIndicator indicatorLine;
    Context activity;
    WelcomePagerAdapter pagerAdapter;
    Unbinder unbinder;
    View rootView;
    /**
     * Starts true, so navigation goes to onboarding unless the status callback reports false; the
     * error callback leaves it unchanged.
     */
    boolean onBoardingFlow = true;
    int currentPage = 0;

    /**
     * Checked inside the runnable, so a run that fires after stopAutoScroll does nothing.
     */
    private boolean autoScrolling = true;
    long autoScrollDelay = 3000;
    /**
     * Created with no looper argument, so it runs callbacks on the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * Moves one page ahead and schedules itself again only while a page remains after the new one.
     * With three pages from index 0: the first run goes to 1 and reschedules since 2 < 3; the
     * second goes to 2 and stops since 3 < 3 fails.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoScrolling) {
                vpWelcomeContainer.setCurrentItem(++currentPage, true);
                if (currentPage+1 < pagerAdapter.getCount()) {
                    handler.postDelayed(this, autoScrollDelay);
                }
            }
        }
    };

    /**
     * Removing any pending run first keeps repeated onStart calls from queuing two chains.
     */
    private void startAutoScroll() {
        autoScrolling = true;
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, autoScrollDelay);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(autoScrollRunnable);
    }



    /**
     * Created on first fetch and reused afterwards.
     */
    OnBoardingPresenter presenter;

    public WelcomeActivityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
        // Views must be bound before setupViewPager, which uses them.
        unbinder = ButterKnife.bind(this, rootView);
        setupViewPager();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Auto paging runs only between onStart and onStop, and starts again from the current page
        // after the fragment returns.
        startAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAutoScroll();
    }

    /**
     * Indexes 1 to 3 get a name; index 0 and any other value send an empty string. Skip increments
     * currentPage, so skipping from index 2 leaves 3 here and reports cook_assist, while leaving
     * through Next keeps the index.
     */
    @Override
    public void onDestroyView() {
        String pageName = "";
        switch (currentPage) {
            case 1:
                pageName = "meal_plan";
                break;
            case 2:
                pageName = "grocery";
                break;
            case 3:
                pageName = "cook_assist";
                break;
        }
        AnalyticsTracker.getInstance().trackPage(getAnalyticsPageName(), pageName);
        // Analytics is sent first, then the bound views are released before the superclass call.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.btn_welcome_next)
    public void onViewClicked() {
        navigateNext();
    }

    @OnClick(R.id.tv_welcome_skip)
    public void onSkipClicked() {
        // Tracks the page index before it is incremented.
        AnalyticsTracker.getInstance().trackWelcomeSkip(currentPage++);
        navigateNext();
    }

    private void setupViewPager() {
        // First launch is cleared as soon as the pager is built, whether or not the user finishes
        // the pages.
        SharedPrefsManager.setFirstLaunch(getContext(), false);

        pagerAdapter = new WelcomePagerAdapter(getActivity().getSupportFragmentManager());
        pagerAdapter.addFragment(new WelcomeFirstPageFragment());
        pagerAdapter.addFragment(new WelcomeSecondPageFragment());
        pagerAdapter.addFragment(new WelcomeThirdPageFragment());

        vpWelcomeContainer.setAdapter(pagerAdapter);
        // Passing true reverses the drawing order of pages. With factors 1 and 3, the title moves
        // one page width per unit of position and the description moves three.
        vpWelcomeContainer.setPageTransformer(true, new ParallaxPageTransformer(1, 3));
        indicatorLine.a(vpWelcomeContainer);
        vpWelcomeContainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps currentPage in step with both swipes and automatic moves.
                currentPage = position;
            }
        });
        // Any touch on the pager stops the automatic paging
        vpWelcomeContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;
                }
                // Returning false lets the pager still handle the swipe that caused the touch.
                return false;
            }
        });

        fetchOnBoardingData();
    }

    private void fetchOnBoardingData() {
        if (null == presenter) {
            // The view callbacks come back to this fragment through onOnBoardingStatusLoaded and
            // onOnBoardingStatusError.
            presenter = new OnBoardingPresenter(RxApiFactory.create(RxOnBoardingAPI.class), this);
        }
        presenter.loadOnBoardingStatus();
    }


    private void navigateNext() {
        if (onBoardingFlow) {
            goToOnBoarding();
        } else {
            goToHome();
        }
    }

    private void goToOnBoarding() {
        startActivity(new Intent(getActivity(), OnBoardingActivity.class));
        // Finishing the host keeps Back from returning to the welcome pages.
        getActivity().finish();
    }

    private void goToHome() {
        startActivity(new Intent(getActivity(), HomeActivity.class));
        getActivity().finish();
    }

    @Override
    public void onOnBoardingStatusLoaded(boolean onBoardingFlow) {
        this.onBoardingFlow = onBoardingFlow;
    }

    /**
     * Leaves onBoardingFlow as it was, true unless an earlier load changed it.
     */
    @Override
    public void onOnBoardingStatusError() {

    }

    private String getAnalyticsPageName() {
        return "welcome_pages";
    }

    // Shifts the page title and description at different speeds for a parallax effect
    class ParallaxPageTransformer implements ViewPager.PageTransformer {
        float widthFraction;
        float spacingFactor;

        public ParallaxPageTransformer(float widthFraction, float spacingFactor) {
            this.widthFraction = widthFraction;
            this.spacingFactor = spacingFactor;
        }

        /**
         * Position is 0 for the centred page and -1 or 1 one page away. With a 1080 px page and
         * position 0.5, the title shifts by 540 and the description by 1620. A view absent from a
         * page is skipped, but the factor still grows, so each id's place in the array fixes its
         * speed.
         */
        @Override
        public void transformPage(View page, float position) {
            float width = page.getWidth() * widthFraction;

            int[] resources = new int[]{
                    R.id.tv_on_boarding_page_title,
                    R.id.tv_on_boarding_page_describe,
            };
            float nextAnimation = width;
            for (int resId : resources) {
                final View view = page.findViewById(resId);
                if (null != view) {
                    view.setTranslationX(nextAnimation * position);
                }
                nextAnimation *= spacingFactor;
            }
        }
    }
}
