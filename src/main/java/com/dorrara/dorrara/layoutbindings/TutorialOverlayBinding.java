package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/tutorial_overlay, the tutorial home's end overlay (MainTutorialActivity). The
 * layout has no expressions, so the binding holds its views only.
 */
public class TutorialOverlayBinding extends HandWrittenBinding {

    public final View blackShade;
    public final TextView confirmButton;

    public TutorialOverlayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // blackShade is a plain View; any view class fits under that id.
        blackShade = root.findViewById(R.id.blackShade);
        confirmButton = (TextView) root.findViewById(R.id.confirmButton);
        setRootTag(root);
    }

    public static TutorialOverlayBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes wait for the container the
        // caller adds it to.
        return new TutorialOverlayBinding(DataBindingUtil.getDefaultComponent(), inflater.inflate(R.layout.tutorial_overlay, null, false));
    }
}
