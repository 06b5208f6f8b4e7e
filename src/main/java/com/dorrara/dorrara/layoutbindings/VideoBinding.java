package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/tutorial_video, the cooking tutorial's prompt about action videos
 * (RecipeTutorialActivity). The layout has no expressions, so the binding holds its views only.
 */
public class VideoBinding extends HandWrittenBinding {

    public final TextView skipText;
    public final TextView confirmButton;

    public VideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing id leaves its field null, and a view of another class under that id makes the
        // cast throw.
        skipText = (TextView) root.findViewById(R.id.skipText);
        confirmButton = (TextView) root.findViewById(R.id.confirmButton);
        setRootTag(root);
    }

    public static VideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Each call builds a new binding. Nothing looks for one already tagged on the view.
        return new VideoBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.tutorial_video, root, attachToRoot));
    }
}
