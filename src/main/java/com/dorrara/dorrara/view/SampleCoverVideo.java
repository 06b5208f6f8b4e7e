package com.dorrara.dorrara.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrara.dorrara.common.image.ImageLoader;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The step video player of lists: a GSY player that shows a cover picture (the step's photo)
 * behind its controls until the video plays.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    private final ImageView cover;

    public SampleCoverVideo(Context context) {
        this(context, null);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 puts the cover beneath the player's own children, so the controls draw over it.
        addView(cover, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the picture at url as the cover, the placeholder until it is in.
     */
    public void loadCoverImage(String url, int placeholderRes) {
        // The placeholder goes in first, so a reused view does not show a previous cover while the
        // url loads. A null or empty url leaves only the placeholder.
        cover.setImageResource(placeholderRes);
        if (url != null && !url.isEmpty()) {
            ImageLoader.getInstance().load(url, cover);
        }
    }
}
