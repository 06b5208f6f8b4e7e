package com.dorrara.dorrara.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorrara.core.customview.LoadingDialog;

/**
 * Base of the later screens (popups, recipe, preview and settings screens). Members they share
 * go here.
 */
public class BaseActivity2 extends AppCompatActivity {

    /**
     * The screen's name in logs and as the page a route starts from.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * There is one dialog per screen, made on first show.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The page name analytics know the screen by.
     */
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * The page name analytics and logs know the screen by.
     */
    protected String getPageName() {
        return getScreenName();
    }

    protected String getPageTag() {
        return getPageName();
    }

    /**
     * The page name analytics track the screen under (the photo screen's name for it).
     */
    protected String getTrackingPageName() {
        return getPageName();
    }

    /**
     * A spinner over the screen while a request runs; shown once however often it is asked for.
     */
    protected void showProgressDialog() {
        // A finishing screen gets no dialog, because its window is going away.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        // Repeated calls while the dialog is showing do nothing, so only one dialog shows.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The screen is busy with a request (an upload): the spinner covers it until endLoading.
     */
    protected void beginLoading() {
        showProgressDialog();
    }

    protected void endLoading() {
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction, so it does not outlive the window.
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Hook: the screen's views, once onCreate has set the content (called from onPostCreate).
     */
    protected void setupViews() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setupViews runs after onCreate, including a subclass's setContentView, so views can
        // already be looked up.
        setupViews();
    }

    /**
     * Hook: the intent's extras have been read (cooking mode).
     */
    protected void applyExtras() {
    }

    /**
     * Hook: the intent has been parsed (the cooking tutorial).
     */
    protected void onIntentParsed() {
    }

    /**
     * Hook: the content is about to be loaded again (the preview tutorial).
     */
    protected void resetContent() {
    }

    /**
     * Hook: the screen's introduction, once its content is bound (the tutorials).
     */
    protected void showIntroView() {
    }

    /**
     * The back arrow of the navigation bars (android:onClick="onBackClick").
     */
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Hook: the screen starts loading its content (the recipe preview).
     */
    protected void startLoading() {
    }

    /**
     * Hook: the content has been loaded again and the views show it (the recipe preview).
     */
    protected void refreshViews() {
    }
}
