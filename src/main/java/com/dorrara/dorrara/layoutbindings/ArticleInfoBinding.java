/*
 * Shows one Article in four texts of the article_info header. setArticle stores the article and
 * marks the binding dirty through VariableBinding. The rebind that follows calls bindVariable,
 * which copies the type name, title, author name and like-and-date line into their views. The
 * cover, avatar, like icon and cover progress are only looked up here and are left for the caller
 * to fill.
 */
package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrara.core.bean.article.Article;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.VariableBinding;

/**
 * Binding of layout/article_info, the first row of ArticleActivity's list: the cover, the
 * article's type and title, its author and the like count with the date. Its variable article
 * fills the texts when bindings run; the pictures are loaded by the screen.
 */
public class ArticleInfoBinding extends VariableBinding {

    public final ImageView articleCover;
    public final ProgressBar coverProgress;
    public final TextView infoTypeName;
    public final TextView infoTitle;
    public final ImageView authorAvatar;
    public final TextView infoAuthorName;
    public final ImageView likeIcon;
    public final TextView infoLikeAndDate;

    private Article article;

    public ArticleInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        articleCover = (ImageView) root.findViewById(R.id.articleCover);
        coverProgress = (ProgressBar) root.findViewById(R.id.coverProgress);
        infoTypeName = (TextView) root.findViewById(R.id.infoTypeName);
        infoTitle = (TextView) root.findViewById(R.id.infoTitle);
        authorAvatar = (ImageView) root.findViewById(R.id.authorAvatar);
        infoAuthorName = (TextView) root.findViewById(R.id.infoAuthorName);
        likeIcon = (ImageView) root.findViewById(R.id.likeIcon);
        infoLikeAndDate = (TextView) root.findViewById(R.id.infoLikeAndDate);
        setRootTag(root);
        // Placed after every lookup because the rebind it asks for reads these fields; it makes a
        // fresh binding show the empty state even before setArticle is called.
        invalidateAll();
    }

    public void setArticle(Article article) {
        this.article = article;
        variableChanged();
    }

    public Article getArticle() {
        return article;
    }

    @Override
    protected void bindVariable() {
        // The field is read once so all four texts come from the same article; a null article sets
        // each text to null, which clears the row.
        Article data = article;
        infoTypeName.setText(data == null ? null : data.getTypeName());
        infoTitle.setText(data == null ? null : data.getTitle());
        infoAuthorName.setText(data == null ? null : data.getAuthorName());
        infoLikeAndDate.setText(data == null ? null : data.getLikeAndDate());
    }

    public static ArticleInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return bind(inflateLayout(inflater, R.layout.article_info, root, attachToRoot));
    }

    public static ArticleInfoBinding bind(View view) {
        // Reuses a binding already tied to the view when it is an ArticleInfoBinding. Unlike
        // ProfileBinding there is no tag check, so any other view gets a new binding.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof ArticleInfoBinding) {
            return (ArticleInfoBinding) existing;
        }
        return new ArticleInfoBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
