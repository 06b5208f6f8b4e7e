package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/video_item, a how-to video row of WikiActivity: its title and YouTube
 * thumbnail under a play shadow. The layout has no expressions, so the binding holds its views
 * only.
 */
public class VideoItemBinding extends HandWrittenBinding {

    public final RelativeLayout mainVideoContent;
    public final TextView titleText;
    public final YouTubeThumbnailView youtubeThumbnail;
    public final RelativeLayout videoShadow;

    public VideoItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        mainVideoContent = (RelativeLayout) root.findViewById(R.id.mainVideoContent);
        titleText = (TextView) root.findViewById(R.id.titleText);
        // The view under youtubeThumbnail must be a YouTubeThumbnailView, or this cast throws.
        youtubeThumbnail = (YouTubeThumbnailView) root.findViewById(R.id.youtubeThumbnail);
        videoShadow = (RelativeLayout) root.findViewById(R.id.videoShadow);
        setRootTag(root);
    }

    /**
     * Inflated without a parent (the caller adds the row itself).
     */

    /** Inflated without a parent; the binding component is not used. */
    public static VideoItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent, the root's XML layout_width and layout_height are not applied. The
        // container the caller adds the row to decides them.
        return new VideoItemBinding(DataBindingUtil.getDefaultComponent(), inflater.inflate(R.layout.video_item, null, false));
    }
}
