/*
 * Runs a three-page welcome pager that turns pages on its own every three seconds until the last
 * page, a touch, or onStop. onCreateView inflates and binds the views, then setupViewPager fills
 * the adapter, hooks up the indicator, the parallax transformer and the listeners, and asks the
 * onboarding presenter to load. currentPage is shared by the auto-scroll task, the page listener
 * and the analytics calls, so tracking reports the page last selected or scrolled to. Next and
 * skip both leave through navigateNext, whose target depends on isNewUser as set through the
 * OnBoardingView callback.
 */
package com.dorrara.dorrara.welcome;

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
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxOnBoardingAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.activity.OnBoardingActivity;
import com.dorrara.dorrara.activity.HomeActivity;
import com.dorrara.dorrara.adapter.OnBoardingPagerAdapter;
import com.dorrara.dorrara.common.manager.AppStateManager;

public class WelcomeActivityFragment extends Fragment implements OnBoardingView {

    @BindView(R.id.vp_welcome_container)
    ViewPager vpWelcomeContainer;
    @BindView(R.id.btn_welcome_next)
    Button btnOnBoardingNext;
    @BindView(R.id.indicator_line)
    ViewPagerIndicator indicatorLine;

    View rootView;

    Unbinder unbinder;
    Context activity;

    OnBoardingPagerAdapter pagerAdapter;
    OnBoardingPresenter presenter;

    /**
     * Defaults to true, so until setNewUser is called, next and skip open OnBoardingActivity.
     */
    boolean isNewUser = true;

    /**
     * Index of the shown page; written by both the auto-scroll task and onPageSelected, and read
     * for analytics.
     */
    int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setupViewPager();
        return rootView;
    }

    private boolean autoScrollEnabled = true;
    /**
     * Delay in milliseconds between automatic page turns.
     */
    long autoScrollDelay = 3 * 1000;
    private Handler handler = new Handler();
    /**
     * Advances one page per run and reposts itself only while another page remains; with three
     * pages from 0 it moves to 1 and reposts, then moves to 2 and stops, since 2 + 1 is not below
     * 3.
     */
    private Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            if (autoScrollEnabled) {
                // The pre-increment makes the new index the target; the smooth scroll also fires
                // onPageSelected, which writes the same value back.
                vpWelcomeContainer.setCurrentItem(++currentPage, true);
                if (currentPage + 1 < pagerAdapter.getCount()) {
                    handler.postDelayed(this, autoScrollDelay);
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Restarting here resumes the carousel when the fragment returns to the foreground, since
        // onStop cancels it.
        startAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAutoScroll();
    }

    private void startAutoScroll() {
        autoScrollEnabled = true;
        // Clearing pending posts first keeps at most one task queued when this is called again.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, autoScrollDelay);
    }

    public void stopAutoScroll() {
        autoScrollEnabled = false;
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    public void onDestroyView() {
        // The page left on: 0 (the intro) is tracked with an empty page label.
        String page = "";
        switch (currentPage) {
            case 1:
                page = "meal_plan";
                break;
            case 2:
                page = "cook_assist";
                break;
        }
        // Reports before unbinding, while currentPage still holds the last page.
        Analytics.getInstance().trackPage(getPageName(), page);
        // Unbinding clears the bound views and click listeners; the auto-scroll task was already
        // cancelled by onStop, which runs before onDestroyView.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.btn_welcome_next)
    public void onViewClicked() {
        navigateNext();
    }

    @OnClick(R.id.tv_welcome_skip)
    public void onSkipClicked(){
        // The page the user skipped from; it stays the page tracked when the view goes.
        Analytics.getInstance().trackWelcomeSkip(currentPage);
        navigateNext();
    }


    private void setupViewPager() {
        // Records the welcome as disabled as soon as the pager is built, before the user picks
        // next or skip.
        AppStateManager.setWelcomeEnabled(getContext(), false);
        pagerAdapter = new OnBoardingPagerAdapter(getChildFragmentManager());
        // The order of adding sets the page indices 0, 1 and 2 that onDestroyView maps to labels.
        pagerAdapter.addFragment(new WelcomeIntroFragment());
        pagerAdapter.addFragment(new MealPlanFragment());
        pagerAdapter.addFragment(new CookAssistFragment());
        vpWelcomeContainer.setAdapter(pagerAdapter);

        // Factors 1 and 3 give the title one page width of shift per unit of position and the
        // description three.
        vpWelcomeContainer.setPageTransformer(true, new ParallaxPageTransformer(1f, 3f));
        indicatorLine.setViewPager(vpWelcomeContainer);
        vpWelcomeContainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPage = position;
            }
        });

        // A touch-down ends auto-scroll until the next onStart; returning false leaves the event
        // to the pager, so swiping still works.
        vpWelcomeContainer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;

                }
                return false;
            }
        });

        loadOnBoardingPages();
    }

    private void loadOnBoardingPages() {
        // Created once and kept, so a rebuilt view reuses the same presenter; this fragment is
        // passed as its OnBoardingView.
        if (presenter == null) {
            presenter = new OnBoardingPresenter(RetrofitServiceFactory.create(RxOnBoardingAPI.class), this);
        }
        presenter.load();
    }

    // Moves each page's title and description at growing rates for a parallax effect.
    class ParallaxPageTransformer implements ViewPager.PageTransformer {
        /**
         * translationFactor scales the first view's shift by the page width; decayFactor
         * multiplies it for each later view in the list.
         */
        float translationFactor, decayFactor;

        public ParallaxPageTransformer(float translationFactor, float decayFactor) {
            this.translationFactor = translationFactor;
            this.decayFactor = decayFactor;
        }

        @Override
        public void transformPage(View view, float position) {
            // With width 1000 and position 0.5, the title moves 500 and the description 1500.
            float translation = view.getWidth() * translationFactor;
            int viewIds[] = {R.id.tv_on_boarding_page_title, R.id.tv_on_boarding_page_describe};
            for (int id : viewIds) {
                View animatableView = view.findViewById(id);
                if (animatableView != null) {
                    animatableView.setTranslationX(translation * position);
                }
                // Multiplied even when a view is missing, so each id keeps the rate set by its
                // place in the list.
                translation *= decayFactor;
            }
        }
    }

    private void navigateNext() {
        // Both branches finish the host activity after starting the next one, so back does not
        // return to the welcome pages.
        if (isNewUser) {
            goToOnBoardingActivity();
        } else {
            goToReactNativeRoot();
        }
    }

    private void goToOnBoardingActivity() {
        startActivity(new Intent(getActivity(), OnBoardingActivity.class));
        getActivity().finish();
    }

    private void goToReactNativeRoot() {
        startActivity(new Intent(getActivity(), HomeActivity.class));
        getActivity().finish();
    }

    @Override
    public void setNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    private String getPageName() {
        // Constant screen name sent with the page label to trackPage.
        return "welcome_pages";
    }

    @Override
    public void onPagesLoaded() {

    }
}
