package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/related_wiki_item, a related ingredient of WikiActivity: its picture, title and
 * type badge. The layout has no expressions, so the binding holds its views only.
 */
public class RelatedWikiItemBinding extends HandWrittenBinding {

    public final RelativeLayout relatedWikiRow;
    public final ImageView ivRecipesItemCover;
    public final TextView titleText;
    public final TextView type;

    public RelatedWikiItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The inflated root itself is the row, so the layout's top element must be a
        // RelativeLayout or this cast throws.
        relatedWikiRow = (RelativeLayout) root;
        ivRecipesItemCover = (ImageView) root.findViewById(R.id.iv_recipes_item_cover);
        titleText = (TextView) root.findViewById(R.id.titleText);
        type = (TextView) root.findViewById(R.id.type);
        setRootTag(root);
    }

    /**
     * Inflated without a parent (the caller adds the row itself).
     */

    /** Inflated without a parent; the binding component is not used. */
    public static RelatedWikiItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent, the root's layout_width and layout_height from the XML are not
        // applied. The row gets the layout parameters of whatever container the caller adds it to.
        return new RelatedWikiItemBinding(DataBindingUtil.getDefaultComponent(), inflater.inflate(R.layout.related_wiki_item, null, false));
    }
}
