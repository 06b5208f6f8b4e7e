/*
 * Wraps the inflated text_content views for an article's text section. The constructor finds the
 * title and text views, tags the root and invalidates. setSelection stores the Selection and calls
 * variableChanged, and bindVariable sets only the title and its visibility, leaving contentText
 * untouched. inflate goes through bind, which returns a TextContentBinding already attached to the
 * view when there is one.
 */
package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.core.bean.article.Selection;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.VariableBinding;

/**
 * Binding of layout/text_content, an article section of text. Its variable selection fills the
 * title (hidden when empty); the text itself (HTML) is set by the screen.
 */
public class TextContentBinding extends VariableBinding {

    public final TextView contentTitle;
    public final TextView contentText;

    private Selection selection;

    public TextContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        contentTitle = (TextView) root.findViewById(R.id.contentTitle);
        contentText = (TextView) root.findViewById(R.id.contentText);
        setRootTag(root);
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
        // A null selection gives a null title, so the title is both cleared and hidden.
        String title = data == null ? null : data.getTitle();
        contentTitle.setText(title);
        // isEmpty does not trim, so only null or "" hide the title. For example, a title of " "
        // (one space) stays VISIBLE and shows blank.
        contentTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static TextContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return bind(inflateLayout(inflater, R.layout.text_content, root, attachToRoot));
    }

    public static TextContentBinding bind(View view) {
        // A binding of this class already found on the view is returned as it is. Otherwise a new
        // one is made with the default component.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof TextContentBinding) {
            return (TextContentBinding) existing;
        }
        return new TextContentBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
