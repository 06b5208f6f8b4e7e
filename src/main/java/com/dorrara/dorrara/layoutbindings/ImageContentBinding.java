/*
 * Shows one Selection of an article as a titled picture with a tip. setSelection stores it and
 * marks the binding dirty through VariableBinding, and the rebind runs bindVariable. bindVariable
 * sets the title and tip texts and hides either view when its text is null or empty. The ImageView
 * is only looked up; the screen loads the picture into it.
 */
package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrara.core.bean.article.Selection;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.VariableBinding;

/**
 * Binding of layout/image_content, an article section that is a picture. Its variable selection
 * fills the title and the picture's tip (each hidden when empty); the picture is loaded by the
 * screen.
 */
public class ImageContentBinding extends VariableBinding {

    public final TextView contentTitle;
    public final ImageView contentImage;
    public final TextView contentTip;

    private Selection selection;

    public ImageContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        contentTitle = (TextView) root.findViewById(R.id.contentTitle);
        contentImage = (ImageView) root.findViewById(R.id.contentImage);
        contentTip = (TextView) root.findViewById(R.id.contentTip);
        setRootTag(root);
        // Runs after every lookup since the rebind reads these fields; with no selection yet, both
        // texts become null and both views are hidden.
        invalidateAll();
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
        variableChanged();
    }

    public Selection getSelection() {
        return selection;
    }

    @Override
    protected void bindVariable() {
        Selection data = selection;
        String title = data == null ? null : data.getTitle();
        contentTitle.setText(title);
        // GONE rather than INVISIBLE, so an absent title takes no space: a title of "" gives GONE,
        // and a title of "Boil" gives VISIBLE.
        contentTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        String tip = data == null ? null : data.getMediaTip();
        contentTip.setText(tip);
        contentTip.setVisibility(tip == null || tip.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static ImageContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return bind(inflateLayout(inflater, R.layout.image_content, root, attachToRoot));
    }

    public static ImageContentBinding bind(View view) {
        // Returns the binding already tied to the view when it is an ImageContentBinding;
        // otherwise a new one is built without checking the view's tag.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof ImageContentBinding) {
            return (ImageContentBinding) existing;
        }
        return new ImageContentBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
