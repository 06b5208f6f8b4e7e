/*
 * Wraps the inflated recipe_card views for an article's recipe section. The constructor finds four
 * views by id, tags the root and invalidates. setSelection stores the Selection and calls
 * variableChanged, and bindVariable later copies the recipe name and author into the two
 * TextViews. inflate goes through bind, so a view that already carries a RecipeCardBinding returns
 * that same instance.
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
 * Binding of layout/recipe_card, an article section that is a recipe: its cover, name and
 * author. Its variable selection fills the texts when bindings run; the pictures are loaded by
 * the screen.
 */
public class RecipeCardBinding extends VariableBinding {

    /**
     * Each view is found by id in the constructor, and is null when the layout lacks that id,
     * since findViewById returns null then.
     */
    public final ImageView recipeCover;
    public final TextView recipeName;
    public final ImageView authorAvatar;
    public final TextView authorName;

    private Selection selection;

    public RecipeCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recipeCover = (ImageView) root.findViewById(R.id.recipeCover);
        recipeName = (TextView) root.findViewById(R.id.recipeName);
        authorAvatar = (ImageView) root.findViewById(R.id.authorAvatar);
        authorName = (TextView) root.findViewById(R.id.authorName);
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
        // Reads the field once so that both texts come from one Selection. With a null selection
        // both TextViews get null, which a TextView shows as empty text.
        Selection data = selection;
        recipeName.setText(data == null ? null : data.getRecipeName());
        authorName.setText(data == null ? null : data.getRecipeAuthor());
    }

    public static RecipeCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return bind(inflateLayout(inflater, R.layout.recipe_card, root, attachToRoot));
    }

    public static RecipeCardBinding bind(View view) {
        // Reuses the binding DataBindingUtil already finds for the view when it is of this class.
        // Anything else, including null, leads to a new binding with the default component.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof RecipeCardBinding) {
            return (RecipeCardBinding) existing;
        }
        return new RecipeCardBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
