package com.dorrara.dorrara.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Base of the older screens with a top bar (layout legacy_top_bar: topBarLeftText goes back,
 * topBarTitle, topBarRightText for the screen's action) and a blocking progress dialog.
 */
public abstract class TopBarActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    /** Sets the screen's content view; called from onCreate. */
    protected abstract void setLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses set their content here, after super.onCreate. The top bar helpers find views
        // only after this has run.
        setLayout();
    }

    /** Wires the top bar: its left text goes back. */
    protected void setupTopBar() {
        View back = findViewById(R.id.topBarLeftText);
        // A layout without the back text gets nothing wired, and no crash.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    protected void setTopBarTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.topBarTitle);
        // With no title view in the layout, the call does nothing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setTopBarRightText(String text) {
        TextView rightView = (TextView) findViewById(R.id.topBarRightText);
        if (rightView != null) {
            rightView.setText(text);
            // Setting text also shows the view; nothing in this class hides it again.
            rightView.setVisibility(View.VISIBLE);
        }
    }

    protected void showProgress() {
        // There is one dialog per screen: it is created on first use and reused after that.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // The dialog is not cancelable, so back does not close it; only hideProgress does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    protected void hideProgress() {
        // Does nothing before the first showProgress, or when the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction, so it does not outlive the window.
        hideProgress();
        super.onDestroy();
    }
}
