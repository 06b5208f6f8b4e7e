package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Binding of layout/related_wiki_item, a related ingredient of WikiActivity: its picture, title and
 * type badge. The layout has no expressions, so the binding holds its views only.
 */
public class RelatedWikiItemBinding extends ViewDataBinding {

    public final RelativeLayout relatedWikiRow;
    public final ImageView ivRecipesItemCover;
    public final TextView titleText;
    public final TextView type;

    public RelatedWikiItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        relatedWikiRow = (RelativeLayout) root;
        ivRecipesItemCover = (ImageView) root.findViewById(R.id.iv_recipes_item_cover);
        titleText = (TextView) root.findViewById(R.id.titleText);
        type = (TextView) root.findViewById(R.id.type);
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

    public static RelatedWikiItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.related_wiki_item, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Inflated without a parent (the caller adds the row itself).
     */
    public static RelatedWikiItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(R.layout.related_wiki_item, null, false);
        return bind(view);
    }

    public static RelatedWikiItemBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof RelatedWikiItemBinding) {
            return (RelatedWikiItemBinding) existing;
        }
        return new RelatedWikiItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
