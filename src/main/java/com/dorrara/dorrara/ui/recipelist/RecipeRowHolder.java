/*
 * Holds the three views of a legacy recipe row, found once when the row is inflated, so binding a
 * recipe only sets the texts, the image and the click listener.
 */
package com.dorrara.dorrara.ui.recipelist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.model.Recipe;

/**
 * A row of the old backend's recipe lists (layout element_legacy_recipe): the recipe's photo,
 * title and author.
 */
public class RecipeRowHolder extends RecyclerView.ViewHolder {

    private final ImageView image;
    private final TextView title;
    private final TextView author;

    public RecipeRowHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.element_legacy_recipe, parent, false));
        image = (ImageView) itemView.findViewById(R.id.recipeImage);
        title = (TextView) itemView.findViewById(R.id.recipeTitle);
        author = (TextView) itemView.findViewById(R.id.recipeAuthor);
    }

    /** Shows the recipe; tapping the row runs onTap. */
    public void show(Recipe recipe, View.OnClickListener onTap) {
        title.setText(recipe.getTitle());
        author.setText(recipe.getAuthorName());
        // Cleared first, so a recycled row shows no earlier recipe's picture before loadImage sets
        // a new one.
        image.setImageDrawable(null);
        recipe.loadImage(image, true, false);
        // Replaces any listener left from the row's earlier binding.
        itemView.setOnClickListener(onTap);
    }
}
