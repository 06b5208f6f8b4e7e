package com.dorrara.dorrara.data.review;

import com.dorrara.dorrara.R;

/**
 * The quick reviews a cook can tick on the rating screens (also called impressions): each has an
 * icon view in the rating grid (in grid order), an on and an off icon, the key the server knows it
 * by, and whether it is ticked now.
 */
public enum QuickReview {
    /**
     * Declaration order is grid order: getQuickReview reads values()[index], so reordering changes
     * which review a grid position picks.
     */
    EASY("easy", R.id.quickReviewIcon1),
    TASTY("tasty", R.id.quickReviewIcon2),
    HEALTHY("healthy", R.id.quickReviewIcon3),
    QUICK("quick", R.id.quickReviewIcon4),
    KID_FRIENDLY("kid_friendly", R.id.quickReviewIcon5),
    IMPRESSIVE("impressive", R.id.quickReviewIcon6);

    private final String key;
    private final int viewId;
    /**
     * The ticked state lives on the enum constant, so it is shared by every screen until
     * clearSelection.
     */
    private boolean selected;

    QuickReview(String key, int viewId) {
        this.key = key;
        this.viewId = viewId;
    }

    /** The review at this grid position. */
    public static QuickReview getQuickReview(int index) {
        // index must be 0 to 5, or this throws ArrayIndexOutOfBoundsException.
        return values()[index];
    }

    /** The review at this grid position (the older screens' name). */
    public static QuickReview fromIndex(int index) {
        return getQuickReview(index);
    }

    public static QuickReview[] getAll() {
        return values();
    }

    /** Unticks every review, for a new rating. */
    public static void clearSelection() {
        for (QuickReview review : values()) {
            review.selected = false;
        }
    }

    public String getKey() {
        return key;
    }

    public int getViewID() {
        return viewId;
    }

    public int getImageViewId() {
        return viewId;
    }

    public void toggleSelected() {
        selected = !selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /** The key when ticked, else "". */
    public String getSelectedKey() {
        // An unticked review gives "", so it adds nothing when keys are joined.
        return selected ? key : "";
    }

    /**
     * Every review uses the same on and off icons.
     */
    public int getResourceOnID() {
        return R.drawable.quick_review_on;
    }

    public int getResourceOffID() {
        return R.drawable.quick_review_off;
    }
}
