package com.dorrara.dorrara.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the app's own dialogs: no title bar; a tap outside or back closes them.
 */
public class BaseDialog extends Dialog {

    /**
     * Told of a tap on one of the dialog's buttons; it decides whether the dialog closes.
     */
    public interface DialogClickListener {
        void onClick(BaseDialog dialog);
    }

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate; window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Outside taps cancel; back already does so by Dialog's default.
        setCanceledOnTouchOutside(true);
    }
}
