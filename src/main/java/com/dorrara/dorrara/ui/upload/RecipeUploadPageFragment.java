/*
 * Builds one page of the recipe editor from the "page" argument and binds its views to the
 * RecipeDetails that RecipeUploadActivity.getRecipe() returns. Every listener writes each edit
 * straight back into that shared object, so no separate save step collects the pages. The info
 * page starts the photo picker. onActivityResult then stores the processed file on the recipe and
 * shows it in photoView, which that same page set up. The ingredients and steps pages share one
 * layout and switch on a steps flag. The categories page adds one checkbox per category in code.
 */
package com.dorrara.dorrara.ui.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.RecipeUploadActivity;
import com.dorrara.dorrara.model.Ingredient;
import com.dorrara.dorrara.model.RecipeDetails;
import com.dorrara.dorrara.model.RecipeStep;
import com.dorrara.dorrara.photo.PhotoPicker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * One page of the recipe editor, writing straight into the recipe being edited
 * (RecipeUploadActivity.getRecipe()): 0 the name and cover photo, 1 the ingredients and 2 the
 * steps (one a line), 3 the categories.
 */
public class RecipeUploadPageFragment extends Fragment {

    /**
     * These values equal the pager positions, because the adapter passes its position straight
     * through as the page number.
     */
    static final int PAGE_INFO = 0;
    static final int PAGE_INGREDIENTS = 1;
    static final int PAGE_STEPS = 2;
    static final int PAGE_CATEGORIES = 3;
    private static final int REQUEST_PHOTO = 2;

    /**
     * This is only set when the info page is built, and onActivityResult loads the chosen photo
     * into it.
     */
    private ImageView photoView;

    /**
     * The page is kept in the arguments so it survives recreation, and onCreateView reads it from
     * there; build pages only through this method.
     */
    public static RecipeUploadPageFragment newInstance(int page) {
        RecipeUploadPageFragment fragment = new RecipeUploadPageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("page", page);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is one shared object; the listeners below mutate it on every change, so edits reach
        // the recipe the moment they are typed.
        final RecipeDetails details = RecipeUploadActivity.getRecipe().getDetails();
        switch (getArguments().getInt("page")) {
            case PAGE_INFO: {
                View view = inflater.inflate(R.layout.fragment_upload_info, container, false);
                EditText name = (EditText) view.findViewById(R.id.recipeNameEdit);
                name.setText(details.getName());
                name.addTextChangedListener(new Watcher() {
                    @Override
                    public void afterTextChanged(Editable text) {
                        // The name is trimmed on each change while the field keeps what was typed,
                        // so "  Soup " is stored as "Soup".
                        details.setName(text.toString().trim());
                    }
                });
                photoView = (ImageView) view.findViewById(R.id.recipePhotoImage);
                RecipeUploadActivity.getRecipe().loadImage(photoView, false, false);
                view.findViewById(R.id.recipePhotoButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        // The picked photo comes back to onActivityResult under REQUEST_PHOTO.
                        startActivityForResult(new PhotoPicker().createIntent(getActivity()), REQUEST_PHOTO);
                    }
                });
                return view;
            }
            case PAGE_INGREDIENTS:
            case PAGE_STEPS: {
                // The steps flag picks the hint, the list that is shown and rebuilt, and whether
                // lines become RecipeStep or Ingredient.
                final boolean steps = getArguments().getInt("page") == PAGE_STEPS;
                View view = inflater.inflate(R.layout.fragment_upload_lines, container, false);
                EditText lines = (EditText) view.findViewById(R.id.recipeLinesEdit);
                lines.setHint(steps ? R.string.recipe_upload_steps_hint : R.string.recipe_upload_ingredients_hint);
                StringBuilder text = new StringBuilder();
                if (steps) {
                    for (RecipeStep step : details.getSteps()) {
                        // A newline goes only between entries, so the entries "eggs" and "flour"
                        // show as "eggs\nflour".
                        text.append(text.length() > 0 ? "\n" : "").append(step.getText());
                    }
                } else {
                    for (Ingredient ingredient : details.getIngredients()) {
                        text.append(text.length() > 0 ? "\n" : "").append(ingredient.getName());
                    }
                }
                lines.setText(text);
                lines.addTextChangedListener(new Watcher() {
                    @Override
                    public void afterTextChanged(Editable text) {
                        if (steps) {
                            // The list is emptied first so that it always mirrors the whole text;
                            // appending alone would add every line again on each keystroke.
                            details.getSteps().clear();
                        } else {
                            details.getIngredients().clear();
                        }
                        // Lines are trimmed and blank ones dropped, so "eggs\n\n flour " becomes
                        // the two entries "eggs" and "flour".
                        for (String line : text.toString().split("\n")) {
                            if (line.trim().isEmpty()) {
                                continue;
                            }
                            if (steps) {
                                details.getSteps().add(new RecipeStep(line.trim(), ""));
                            } else {
                                details.getIngredients().add(new Ingredient(line.trim()));
                            }
                        }
                    }
                });
                return view;
            }
            // This branch covers PAGE_CATEGORIES and any page number that is not matched above.
            default: {
                View view = inflater.inflate(R.layout.fragment_upload_categories, container, false);
                LinearLayout list = (LinearLayout) view.findViewById(R.id.recipeCategoriesList);
                List<String> all = Arrays.asList(getResources().getStringArray(R.array.recipe_categories));
                // The first entry is the feed's "every category", not one a recipe can be in.
                for (final String category : all.subList(1, all.size())) {
                    CheckBox box = new CheckBox(getActivity());
                    box.setText(category);
                    // A box starts checked when the recipe already lists that category.
                    box.setChecked(details.getCategories().contains(category));
                    box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean checked) {
                            // Removing before the conditional add keeps at most one copy of the
                            // category, however often the box is toggled.
                            details.getCategories().remove(category);
                            if (checked) {
                                details.getCategories().add(category);
                            }
                        }
                    });
                    list.addView(box);
                }
                return view;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code changes nothing.
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK) {
            new PhotoPicker().handleResult(data, 1600, 1600, new PhotoPicker.Callback() {
                @Override
                public void onPhotoProcessed(File file) {
                    // A null file leaves the recipe's photo and the preview as they were.
                    if (file != null) {
                        RecipeUploadActivity.getRecipe().setPhotoFile(file);
                        Picasso.with(getActivity()).load(file).into(photoView);
                    }
                }
            });
        }
    }

    /** A TextWatcher that only needs afterTextChanged. */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }
    }
}
