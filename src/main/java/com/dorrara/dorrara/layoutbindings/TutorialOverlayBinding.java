package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/tutorial_overlay, the tutorial home's end overlay (MainTutorialActivity). The
 * layout has no expressions, so the binding holds its views only.
 */
public class TutorialOverlayBinding extends ViewDataBinding {

    public final View blackShade;
    public final TextView confirmButton;

    public TutorialOverlayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        blackShade = root.findViewById(R.id.blackShade);
        confirmButton = (TextView) root.findViewById(R.id.confirmButton);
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

    public static TutorialOverlayBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tutorial_overlay, null, false));
    }

    public static TutorialOverlayBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof TutorialOverlayBinding) {
            return (TutorialOverlayBinding) existing;
        }
        return new TutorialOverlayBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
