package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/same_tag_item, an article sharing a tag with the one shown (ArticleActivity,
 * whose holder looks its views up by id). The layout has no expressions, so the binding holds its
 * views only.
 */
public class SameTagItemBinding extends HandWrittenBinding {

    public final LinearLayout moreContent;
    public final ImageView itemImage;
    public final ProgressBar pbArticleLoad;
    public final TextView articleType;
    public final TextView articleTitle;

    /**
     * Each lookup yields null when the id is missing, and the cast throws when the view under that
     * id is of another class.
     */
    public SameTagItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        moreContent = (LinearLayout) root.findViewById(R.id.moreContent);
        itemImage = (ImageView) root.findViewById(R.id.itemImage);
        pbArticleLoad = (ProgressBar) root.findViewById(R.id.pb_article_load);
        articleType = (TextView) root.findViewById(R.id.articleType);
        articleTitle = (TextView) root.findViewById(R.id.articleTitle);
        setRootTag(root);
    }

    public static SameTagItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Each call builds a new binding. Unlike bind in the variable bindings, nothing checks the
        // view for one it already carries.
        return new SameTagItemBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.same_tag_item, root, attachToRoot));
    }
}
