/*
 * Wraps the inflated recipe_item views for one recipe card. The constructor finds seven views by
 * id, tags the root and invalidates. setHomeData stores the HomeData and calls variableChanged,
 * and bindVariable fills the title and author name and shows or hides the partner tag. inflate
 * goes through bind, so a view already holding a RecipeItemBinding returns that instance instead
 * of a second one.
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

import com.dorrara.core.bean.homedata.HomeData;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.VariableBinding;

/**
 * Binding of layout/recipe_item, a recipe card of the tutorial home (MainTutorialActivity). Its
 * variable homeData fills the title, the author's name and the partner tag when bindings run.
 */
public class RecipeItemBinding extends VariableBinding {

    /**
     * recipeCard and partnerTag are kept as plain View, so only View methods apply to them. The
     * others are cast to their widget types, and a layout view of another type would throw
     * ClassCastException here.
     */
    public final View recipeCard;
    public final ImageView recipeCover;
    public final ProgressBar coverLoading;
    public final ImageView authorProfile;
    public final TextView recipeTitle;
    public final TextView authorName;
    public final View partnerTag;

    private HomeData homeData;

    public RecipeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recipeCard = root.findViewById(R.id.recipeCard);
        recipeCover = (ImageView) root.findViewById(R.id.recipeCover);
        coverLoading = (ProgressBar) root.findViewById(R.id.coverLoading);
        authorProfile = (ImageView) root.findViewById(R.id.authorProfile);
        recipeTitle = (TextView) root.findViewById(R.id.recipeTitle);
        authorName = (TextView) root.findViewById(R.id.authorName);
        partnerTag = root.findViewById(R.id.partnerTag);
        setRootTag(root);
        invalidateAll();
    }

    public void setHomeData(HomeData homeData) {
        this.homeData = homeData;
        variableChanged();
    }

    public HomeData getHomeData() {
        return homeData;
    }

    @Override
    protected void bindVariable() {
        // The field is read once into a local, so all three views reflect the same HomeData.
        HomeData data = homeData;
        recipeTitle.setText(data == null ? null : data.getTitle());
        authorName.setText(data == null ? null : data.getUserName());
        // The tag is shown only when data is present and showTag() is true. A null homeData, or
        // showTag() false, gives GONE, so the tag takes no space; it never falls back to
        // INVISIBLE.
        partnerTag.setVisibility(data != null && data.showTag() ? View.VISIBLE : View.GONE);
    }

    public static RecipeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return bind(inflateLayout(inflater, R.layout.recipe_item, root, attachToRoot));
    }

    public static RecipeItemBinding bind(View view) {
        // A view whose existing binding is of another class, or that has none, gets a fresh
        // RecipeItemBinding built with the default component.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof RecipeItemBinding) {
            return (RecipeItemBinding) existing;
        }
        return new RecipeItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
