/*
 * A dialog showing an icon, a message, and confirm and cancel buttons. Callers configure it
 * through chained setters that only store values. onCreate later inflates the layout, binds the
 * views, and copies the stored values and listeners into them. Setters called after the dialog is
 * first created therefore do not change what it shows.
 */
package com.dorrara.dorrara.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.listener.ViewClickListener;

public class SimpleIconDialog extends BaseDialog {

    private int iconRes;
    private String content;
    private String confirmText;
    private String cancelText;

    private DialogClickListener confirmListener;
    private DialogClickListener cancelListener;

    /**
     * These fields are non-private so the generated binding class in this package can assign them
     * directly.
     */
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirmButton;
    @BindView(R.id.tv_cancel)
    TextView tvCancelButton;

    public SimpleIconDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SimpleIconDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public SimpleIconDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public SimpleIconDialog setConfirmButton(String confirmText, DialogClickListener listener) {
        this.confirmText = confirmText;
        this.confirmListener = listener;
        return this;
    }

    public SimpleIconDialog setCancelButton(String cancelText, DialogClickListener listener) {
        this.cancelText = cancelText;
        this.cancelListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_simple_icon);
        // Binding must follow setContentView, because the required views are looked up in the
        // inflated layout; refreshViews and bindListeners then rely on the bound fields.
        ButterKnife.bind(this);
        refreshViews();
        bindListeners();
    }

    private void refreshViews() {
        // An unset iconRes stays 0, which clears the background.
        ivIcon.setBackgroundResource(iconRes);
        ViewUtils.setText(tvContent, content, false);
        ViewUtils.setButtonText(tvConfirmButton, confirmText, false);
        ViewUtils.setButtonText(tvCancelButton, cancelText, false);
    }

    private void bindListeners() {
        // A button whose listener is null gets no click handler here; each handler passes this
        // dialog to its callback.
        if (confirmListener != null) {
            tvConfirmButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    confirmListener.onClick(SimpleIconDialog.this);
                }
            });
        }
        if (cancelListener != null) {
            tvCancelButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    cancelListener.onClick(SimpleIconDialog.this);
                }
            });
        }
    }
}
