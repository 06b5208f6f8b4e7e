/*
 * A dialog with a title, a message and up to three buttons. The chained setters only store text
 * and listeners. onCreate inflates the layout, binds the views through ButterKnife, and then
 * copies the stored values into them, so everything must be set before the dialog is first
 * created. Each click handler hands this dialog to its callback.
 */
package com.dorrara.dorrara.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.listener.ViewClickListener;

public class SimpleTextDialog extends BaseDialog {

    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    private String skipText;

    private DialogClickListener confirmListener;
    private DialogClickListener cancelListener;
    private DialogClickListener skipListener;

    /**
     * Left package-private so SimpleTextDialog_ViewBinding can assign them.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirmButton;
    @BindView(R.id.tv_cancel)
    TextView tvCancelButton;
    @BindView(R.id.tv_skip)
    TextView tvSkipButton;

    /**
     * Uses the one-argument BaseDialog constructor, so no theme id is passed here, unlike
     * SimpleIconDialog.
     */
    public SimpleTextDialog(Context context) {
        super(context);
    }

    /**
     * This String overload sits beside Dialog's own setTitle methods; it only stores the value for
     * tvTitle, does not set the window title, and returns this for chaining.
     */
    public SimpleTextDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SimpleTextDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public SimpleTextDialog setConfirmButton(String confirmText, DialogClickListener listener) {
        this.confirmText = confirmText;
        this.confirmListener = listener;
        return this;
    }

    public SimpleTextDialog setCancelButton(String cancelText, DialogClickListener listener) {
        this.cancelText = cancelText;
        this.cancelListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_simple_text);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout; refreshViews and bindListeners depend on the bound fields.
        ButterKnife.bind(this);
        refreshViews();
        bindListeners();
    }

    private void refreshViews() {
        ViewUtils.setText(tvTitle, title, false);
        ViewUtils.setText(tvContent, content, false);
        ViewUtils.setButtonText(tvConfirmButton, confirmText, false);
        ViewUtils.setButtonText(tvCancelButton, cancelText, false);
        ViewUtils.setButtonText(tvSkipButton, skipText, false);
    }

    private void bindListeners() {
        // Buttons without a listener get no click handler here, so tapping them runs nothing from
        // this class.
        if (confirmListener != null) {
            tvConfirmButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    confirmListener.onClick(SimpleTextDialog.this);
                }
            });
        }
        if (cancelListener != null) {
            tvCancelButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    cancelListener.onClick(SimpleTextDialog.this);
                }
            });
        }

        if (skipListener != null) {
            tvSkipButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    skipListener.onClick(SimpleTextDialog.this);
                }
            });
        }
    }
}
