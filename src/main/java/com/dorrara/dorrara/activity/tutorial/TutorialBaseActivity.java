package com.dorrara.dorrara.activity.tutorial;

import android.os.Bundle;

import com.dorrara.core.report.ErrorReporter;
import com.dorrara.dorrara.activity.base.BaseActivity2;

/**
 * Base of the tutorial home: onCreate sets the screen's content (initContentView, which calls the
 * initViews hook) before the subclass goes on; logError reports what went wrong while the tutorial
 * was set up.
 */
public abstract class TutorialBaseActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so the subclass's onCreate can already use the
        // content's views.
        initContentView();
    }

    protected abstract void initContentView();

    /**
     * Hook: the content's views, right after initContentView has set the content.
     */
    protected void initViews() {
    }

    protected void logError(String message) {
        // Message prefixed with the screen name at level "ERROR", e.g. "[tutorial] no steps".
        ErrorReporter.getInstance().report("[" + getScreenName() + "] " + message, "ERROR");
    }

    @Override
    protected String getScreenName() {
        return "tutorial";
    }
}
