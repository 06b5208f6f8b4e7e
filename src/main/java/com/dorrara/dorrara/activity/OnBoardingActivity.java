package com.dorrara.dorrara.activity;

import android.os.Bundle;

import com.dorrara.dorrara.activity.base.BaseReactActivity;

/**
 * Onboarding, a React Native screen (RNAppEntry, route "OnBoardingScreen") where a new user says
 * what they like to cook. Its props are the client props plus "fromPage", the page that opened
 * it; JS closes it through InteractionModule.dismissOnBoarding, which asks getFromPage() too.
 */
public class OnBoardingActivity extends BaseReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "OnBoardingActivity";
        initReactContext();
        initialProps.putString("routeName", "OnBoardingScreen");
        // getFromPage reads the intent each time, so these props and dismissOnBoarding get the
        // same value.
        initialProps.putString("fromPage", getFromPage());
        reactRootView.startReactApplication(reactInstanceManager, "RNAppEntry", initialProps);
    }

    /**
     * The page this screen was opened from (the intent's "referrer" extra, e.g. "profile"), ""
     * when it was opened without one (after the welcome pages).
     */
    public String getFromPage() {
        String referrer = getIntent().getStringExtra("referrer");
        // Never null: "" stands for no referrer, so callers always get a string.
        return referrer == null ? "" : referrer;
    }
}
