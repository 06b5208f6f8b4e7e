package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;

/**
 * Binding of layout/section_item, an article section drawn by ArticleActivity itself (a video or
 * another media kind): title, content, the media container and its tip, and the "more" link. The
 * layout has no expressions, so the binding holds its views only.
 */
public class SectionItemBinding extends HandWrittenBinding {

    public final RelativeLayout mediaContainer;
    public final TextView sectionTitle;
    public final TextView sectionContent;
    public final TextView mediaTip;
    public final LinearLayout moreLayout;

    public SectionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing id leaves its field null, and a view of another class under that id makes the
        // cast throw.
        mediaContainer = (RelativeLayout) root.findViewById(R.id.mediaContainer);
        sectionTitle = (TextView) root.findViewById(R.id.sectionTitle);
        sectionContent = (TextView) root.findViewById(R.id.sectionContent);
        mediaTip = (TextView) root.findViewById(R.id.mediaTip);
        moreLayout = (LinearLayout) root.findViewById(R.id.moreLayout);
        setRootTag(root);
    }

    public static SectionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Each call builds a new binding. Nothing looks for one already tagged on the view.
        return new SectionItemBinding(DataBindingUtil.getDefaultComponent(), inflateLayout(inflater, R.layout.section_item, root, attachToRoot));
    }
}
