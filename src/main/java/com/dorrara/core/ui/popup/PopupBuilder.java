/*
 * Builds one PopupWindow around an inflated layout and places it against a view. Two setups share
 * the window and contentView fields: builder, setLayout, setCancelable, build ties focus and
 * outside touch to one flag and closes the popup on a tap on its content; create, the setters,
 * apply takes a width, separate flags, an animation and an optional dim. The layout must be set
 * before build or apply, and the window must exist before any show call, which otherwise returns
 * without showing. show places the popup from the anchor's window position and the content's
 * measured size; the dim is a black drawable on the root view's overlay, removed when the popup
 * closes.
 */
package com.dorrara.core.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup (a tip or a small menu) shown next to a view: builder().setLayout(..).build() makes it,
 * show(anchor, ...) places it against the anchor.
 */
public class PopupBuilder {

    /**
     * Made by build or apply; while null, isShowing is false and every show method returns at
     * once.
     */
    private PopupWindow window;
    /**
     * Inflated with no parent, so the layout root's own layout params are not applied; both setups
     * wrap it in the window.
     */
    private View contentView;
    /**
     * Read only by build; apply uses focusable and outsideTouchable instead.
     */
    private boolean cancelable = true;

    public static PopupBuilder builder() {
        return new PopupBuilder();
    }

    public PopupBuilder setLayout(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    /**
     * Whether a tap outside the popup (or back) closes it.
     */
    public PopupBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PopupBuilder build() {
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // One flag drives both: outside touch lets a tap outside close it, focus lets back close
        // it.
        window.setOutsideTouchable(cancelable);
        window.setFocusable(cancelable);
        // A tap on the content root closes the popup, as long as no child view takes the click
        // first.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * Shows the popup against the anchor. vertical: 0 centred on it, 1 above, 2 below, 3 over its
     * top, 4 over its bottom; horizontal: 0 centred, 1 to its left, 2 to its right, 3 along its
     * left edge, 4 along its right edge; x and y move it further (pixels).
     */
    public void show(View anchor, int vertical, int horizontal, int x, int y) {
        if (window == null || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // Width is measured exactly only when apply was given a positive width; WRAP_CONTENT is
        // negative, so otherwise width and height are both unconstrained.
        contentView.measure(window.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int[] location = new int[2];
        // The anchor's top-left corner in its window, the same frame NO_GRAVITY uses below.
        anchor.getLocationInWindow(location);
        int left;
        switch (horizontal) {
            case 1: left = location[0] - width; break;
            case 2: left = location[0] + anchor.getWidth(); break;
            case 3: left = location[0]; break;
            case 4: left = location[0] + anchor.getWidth() - width; break;
            // Anchor at x 100, width 200, popup width 80: 1 gives 20, 2 gives 300, 3 gives 100, 4
            // gives 220, and 0 or any other value gives 100 + (200 - 80) / 2 = 160.
            default: left = location[0] + (anchor.getWidth() - width) / 2; break;
        }
        int top;
        switch (vertical) {
            case 1: top = location[1] - height; break;
            case 2: top = location[1] + anchor.getHeight(); break;
            case 3: top = location[1]; break;
            case 4: top = location[1] + anchor.getHeight() - height; break;
            // Anchor at y 500, height 40, popup height 120: 1 gives 380, 2 gives 540, 3 gives 500,
            // 4 gives 420, and the default gives 500 + (40 - 120) / 2 = 460.
            default: top = location[1] + (anchor.getHeight() - height) / 2; break;
        }
        // x and y are added after the side is chosen, so they shift the popup the same way
        // whatever side it is on.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, left + x, top + y);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        // Does nothing before build or apply, or when the popup is already closed.
        if (isShowing()) {
            window.dismiss();
        }
    }

    // The EasyPopup-style setup (create()...apply()) of the recipe preview's popups.
    private Context context;
    /**
     * Handed to the window in apply; setWidth keeps it positive or WRAP_CONTENT.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusable;
    /**
     * apply also turns outside touch on whenever focusable is set.
     */
    private boolean outsideTouchable;
    /**
     * 0 leaves the window's default animation.
     */
    private int animationStyle;
    private boolean dimEnabled;
    /**
     * Share of black laid over the screen; clamped to 0..1 when used, so 0.7 becomes alpha (int)
     * 178.5 = 178.
     */
    private float dimValue = 0.7f;
    /**
     * The overlay drawable while a dim shows, null otherwise; a non-null value also stops a second
     * dim.
     */
    private ColorDrawable dim;
    /**
     * Kept so clearDim removes the drawable from the same overlay it was added to.
     */
    private ViewGroup dimmedRoot;

    public static PopupBuilder create() {
        return new PopupBuilder();
    }

    /**
     * The context kept here is what the one-argument setContentView inflates with.
     */
    public static PopupBuilder create(Context context) {
        PopupBuilder builder = new PopupBuilder();
        builder.context = context;
        return builder;
    }

    public PopupBuilder setContentView(Context context, int layoutId) {
        this.context = context;
        return setLayout(context, layoutId);
    }

    public PopupBuilder setContentView(int layoutId) {
        return setLayout(context, layoutId);
    }

    /**
     * The popup's width in pixels; 0 or less keeps it as wide as its content.
     */
    public PopupBuilder setWidth(int width) {
        // setWidth(0) or setWidth(-5) gives WRAP_CONTENT; setWidth(600) gives 600 pixels.
        this.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        return this;
    }

    public PopupBuilder setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public PopupBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public PopupBuilder setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /**
     * Dims the screen behind the popup while it shows, by dimValue (0 none, 1 black).
     */
    public PopupBuilder setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return this;
    }

    public PopupBuilder setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    /**
     * Makes the popup with what was set; shown with showAtLocation or showAtAnchorView.
     */
    public PopupBuilder apply() {
        // Unlike build, no tap-to-close listener is put on the content.
        window = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFocusable(focusable);
        // A focusable popup is always outside touchable too, so a tap outside can close it.
        window.setOutsideTouchable(outsideTouchable || focusable);
        if (animationStyle != 0) {
            window.setAnimationStyle(animationStyle);
        }
        // Every close, by a tap outside, back or dismiss, takes the dim away.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
            }
        });
        return this;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (window == null || parent == null || parent.getWindowToken() == null) {
            return;
        }
        // The dim goes on before the window shows; it comes off only through the dismiss listener
        // set in apply.
        dimBehind(parent);
        window.showAtLocation(parent, gravity, x, y);
    }

    /**
     * show(anchor, vertical, horizontal, x, y), dimming behind it when set.
     */
    public void showAtAnchorView(View anchor, int vertical, int horizontal, int x, int y) {
        if (window == null || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // show repeats the checks above, so the dim is added only when show will place the window.
        dimBehind(anchor);
        show(anchor, vertical, horizontal, x, y);
    }

    private void dimBehind(View view) {
        // No dim when it is off, when one is already on, or when the root is not a ViewGroup whose
        // overlay can hold it.
        if (!dimEnabled || dim != null || !(view.getRootView() instanceof ViewGroup)) {
            return;
        }
        dimmedRoot = (ViewGroup) view.getRootView();
        dim = new ColorDrawable(Color.BLACK);
        // Sized to the root as it is now; a later resize of the root does not resize the dim.
        dim.setBounds(0, 0, dimmedRoot.getWidth(), dimmedRoot.getHeight());
        // A dimValue of 1.5 clamps to alpha 255, and -0.2 clamps to 0.
        dim.setAlpha((int) (255 * Math.max(0f, Math.min(1f, dimValue))));
        dimmedRoot.getOverlay().add(dim);
    }

    private void clearDim() {
        if (dim != null && dimmedRoot != null) {
            dimmedRoot.getOverlay().remove(dim);
        }
        // Both reset, so the next show can dim again.
        dim = null;
        dimmedRoot = null;
    }
}
