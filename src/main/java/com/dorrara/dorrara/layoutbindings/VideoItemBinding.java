package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dorrara.dorrara.R;

/**
 * Binding of layout/video_item, a how-to video row of WikiActivity: its title and YouTube
 * thumbnail under a play shadow. The layout has no expressions, so the binding holds its views
 * only.
 */
public class VideoItemBinding extends ViewDataBinding {

    public final RelativeLayout mainVideoContent;
    public final TextView titleText;
    public final YouTubeThumbnailView youtubeThumbnail;
    public final RelativeLayout videoShadow;

    public VideoItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mainVideoContent = (RelativeLayout) root.findViewById(R.id.mainVideoContent);
        titleText = (TextView) root.findViewById(R.id.titleText);
        youtubeThumbnail = (YouTubeThumbnailView) root.findViewById(R.id.youtubeThumbnail);
        videoShadow = (RelativeLayout) root.findViewById(R.id.videoShadow);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    public static VideoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.video_item, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Inflated without a parent (the caller adds the row itself).
     */
    public static VideoItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(R.layout.video_item, null, false);
        return bind(view);
    }

    public static VideoItemBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof VideoItemBinding) {
            return (VideoItemBinding) existing;
        }
        return new VideoItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
