/*
 * Shows a recipe's ingredient rows and its serving-size picker inside the preview screen, with a
 * shopping or meal-plan button. onCreateView hides everything when the inherited recipe is null;
 * otherwise it sets up the shopping row, reads the arguments, then builds the list. Picking a size
 * in the popup stores it on the recipe, re-caches the recipe, posts UpdateRecipeEvent and sends
 * the local "UPDATE_SERVING_SIZE_MESSAGE" broadcast. While the fragment is resumed, its own
 * receiver catches that broadcast, clears cookingMode and redraws every row. The adapter reads the
 * fragment's cookingMode, servingSize and recipe on each bind, so changes to them show up on the
 * next redraw.
 */
package com.dorrara.dorrara.recipe.preview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dorrara.core.bean.recipe.Ingredients;
import com.dorrara.core.mvp.view.MealPlanListener;
import com.dorrara.core.event.AddMealPlanEvent;
import com.dorrara.core.event.AddToActionEvent;
import com.dorrara.core.event.UpdateRecipeEvent;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.PreviewActivity;
import com.dorrara.dorrara.activity.ReviewIngredientsActivity;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.app.ApplicationHolder;
import com.dorrara.dorrara.common.AppSettings;
import com.dorrara.dorrara.common.color.ColorLookup;
import com.dorrara.dorrara.common.manager.RatingPromptManager;
import com.dorrara.dorrara.databinding.IngredientItemBinding;
import com.dorrara.dorrara.databinding.WikiIngredientItemBinding;
import com.dorrara.dorrara.databinding.IngredientsFragmentBinding;
import com.dorrara.dorrara.data.theme.Theme;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.ServingSizePopup;
import com.dorrara.dorrara.helper.PreviewIngredientsHolder;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IngredientsFragment extends PreviewBaseFragment implements MealPlanListener {
    @BindView(R.id.tv_preview_ingredient)
    TextView tvIngredientTitle;
    @BindView(R.id.view_preview_ingredient_divider)
    View ingredientDivider;
    @BindView(R.id.ll_preview_ingredient_area)
    LinearLayout llIngredientContainer;
    @BindView(R.id.rv_preview_ingredient)
    RecyclerView ingredientListView;
    @BindView(R.id.tv_preview_serves_number)
    TextView tvServesNum;

    /**
     * Holds the popup most recently built by createServingSizePopup, so that popup's item listener
     * can dismiss it; it is replaced on every tap of the serving row.
     */
    ServingSizePopup<String> servingSizePopup;

    /**
     * Captured once in readArguments and handed to the adapter, which keeps the same list
     * reference.
     */
    private List<Ingredients> ingredients;

    /**
     * These three meal-plan values come from the arguments bundle, defaulting to 0, empty string
     * and false when the keys are absent.
     */
    private int mealPlanId = 0;
    private String mealPlanDay = "";
    private boolean showCrashMessage;
    /**
     * When true and a recipe and activity exist, isTipsAllowed may show the rating prompt and then
     * resets this to false, so the prompt appears at most once per true value.
     */
    boolean needsRefresh = false;
    private boolean mealPlanStatus = false;

    IngredientsAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        IngredientsFragmentBinding binding = IngredientsFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Returning early leaves adapter null, which is why the serving-size receiver checks it
        // before redrawing.
        if (recipe == null) {
            rootView.setVisibility(View.GONE);
            return rootView;
        }
        setupShoppingView(rootView);

        readArguments();
        setupRecyclerView();

        return rootView;
    }

    /**
     * Shows the shopping row with the current serving count; only inside PreviewActivity is the
     * button relabelled for meal plans, and it turns green for non-free recipes when the plus
     * feature flag is on.
     */
    private void setupShoppingView(View rootView) {
        View shoppingView = rootView.findViewById(R.id.view_preview_shopping);
        shoppingView.setVisibility(View.VISIBLE);
        String customServingSize = recipe.getCustomServingSize();

        ViewUtils.setText(tvServesNum, String.valueOf(customServingSize));

        if (getActivity() instanceof PreviewActivity) {
            TextView tvShopping = (TextView) rootView.findViewById(R.id.tv_add_shopping_list);

            if (((PreviewActivity) getActivity()).isShowMealPlan()) {
                tvShopping.setText(ResourceUtils.getString(R.string.add_to_meal_plan));
            }
            if (recipe.notFreeRecipe() && ResourceUtils.getBoolean(R.bool.features_plus_enabled)) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_preview_shopping_add_green);
                tvShopping.setBackground(drawable);
            }
        }
    }

    /**
     * Keys read: "recipeID", "recipe" (the cooking-mode flag) and the three meal-plan keys; the
     * serving size is then seeded from the recipe's custom size, which later feeds every row's
     * unit text.
     */
    private void readArguments() {
        ingredients = recipe.getIngredients();

        recipe = RecipeCache.getInstance().getRecipe(recipeId);

        Bundle arguments = getArguments();
        recipeId = arguments.getInt("recipeID");
        cookingMode = arguments.getBoolean("recipe");
        mealPlanId = arguments.getInt("mealPlanID", 0);
        mealPlanDay = arguments.getString("mealPlanDay", "");
        mealPlanStatus = arguments.getBoolean("mealPlanStatus", false);

        servingSize = recipe.getCustomServingSize();

        // Cooking mode hides the whole ingredient area and the shopping row instead of titling the
        // list.
        if (cookingMode) {
            hideIngredients();
        } else {
            // Turns off nested scrolling so the list moves with its enclosing scroll parent rather
            // than scrolling on its own.
            ingredientListView.setNestedScrollingEnabled(false);
            String ingredientText = ResourceUtils.getString(R.string.ingredients);
            ViewUtils.setText(tvIngredientTitle, ingredientText);
        }
    }

    private void hideIngredients() {
        llIngredientContainer.setVisibility(View.GONE);
        View shoppingLayout = rootView.findViewById(R.id.view_preview_shopping);
        shoppingLayout.setVisibility(View.GONE);
    }

    /**
     * Current serving size as a string; seeded in readArguments, replaced in updateServingSize,
     * and passed to each row's shopping description and to the review screen.
     */
    private String servingSize;


    /**
     * Must run after readArguments, since the adapter is built over the ingredients list set
     * there.
     */
    private void setupRecyclerView() {
        Logger.t("IngredientsFragment").d(" IngredientFragment freshData()");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ingredientListView.setLayoutManager(linearLayoutManager);
        adapter = new IngredientsAdapter(ingredients);
        ingredientListView.setAdapter(adapter);
        ingredientListView.setHasFixedSize(true);

        if (showCrashMessage) {
            ToastUtils.show(R.string.crash_message);
        }

    }

    /**
     * Always returns true; the rating prompt is only a side effect, tried when needsRefresh is set
     * and shown if RatingPromptManager agrees.
     */
    @Override
    protected boolean isTipsAllowed() {
        if (recipe != null && getActivity() != null && needsRefresh) {
            RatingPromptManager restorer = new RatingPromptManager();
            if (restorer.shouldShowRating(new WeakReference<Activity>(getActivity()), 1)) {
                RatingPromptManager.showRating(new WeakReference<Activity>(getActivity()));
                needsRefresh = false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so only a resumed fragment reacts to
        // serving-size broadcasts, including the ones it sends itself.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(servingSizeReceiver, new IntentFilter("UPDATE_SERVING_SIZE_MESSAGE"));
    }

    private BroadcastReceiver servingSizeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing cookingMode makes getItemViewType return 1 for every row, so the
                    // redraw rebuilds rows with the regular ingredient layout and the new serving
                    // size in their unit text.
                    cookingMode = false;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    private class IngredientsAdapter extends RecyclerView.Adapter {
        List<Ingredients> items;

        public IngredientsAdapter(List<Ingredients> i) {
            items = i;
        }

        /**
         * The view type mirrors cookingMode: 0 selects the wiki item layout in createHolder, 1 the
         * regular ingredient layout; for example, after a size change clears cookingMode, every
         * row becomes type 1.
         */
        @Override
        public int getItemViewType(int position) {
            if (cookingMode) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindIngredient((PreviewIngredientsHolder) holder, position);
        }

        public PreviewIngredientsHolder createHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 0) {
                WikiIngredientItemBinding binding = WikiIngredientItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                view = binding.getRoot();
            } else {
                IngredientItemBinding binding = IngredientItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                view = binding.getRoot();
            }

            PreviewIngredientsHolder holder = new PreviewIngredientsHolder(view);
            return holder;
        }

        /**
         * Resets the recycled holder, fills in the name, and stops there for ingredients without
         * an id; rows with an id also get a unit line, a theme colour and, for wiki-linked rows, a
         * click that records analytics.
         */
        public void bindIngredient(PreviewIngredientsHolder holder, int position) {
            if (items == null || items.size() < position) {
                return;
            }

            final Ingredients ingredient = getIngredient(position);

            if (ingredient == null) {
                return;
            }

            String ingredientName = ingredient.getNameForIngredientList();
            if (StringUtils.isEmpty(ingredientName)) {
                ingredientName = "";
            }

            String name = ingredientName;
            ViewUtils.setText(holder.tvIngredientName, name.trim());
            // The unit text and click listener are cleared before any early return, because a
            // recycled holder would otherwise keep the previous row's unit and click.
            ViewUtils.setText(holder.tvIngredientUnit, "");
            holder.tvIngredientName.setOnClickListener(null);
            if (holder.rootView != null) {
                holder.rootView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(ingredient.getIngredient_id())) {
                return;
            }

            if (hasWikiRelated(ingredient)) {
                holder.tvIngredientName.setEnabled(true);
            }

            // The unit line scales from the recipe's base serving string to the chosen
            // servingSize, in the user's unit system from AppSettings.
            ViewUtils.setText(holder.tvIngredientUnit, ingredient.getShoppingDescription(recipe.getServingSizeString(),
                    servingSize, AppSettings.INSTANCE.getUnitSystem()).trim());

            if (hasWikiRelated(ingredient)) {
                // Because hasWikiRelated is false in cooking mode, only the overview wiki colour
                // can be reached here.
                String color = cookingMode ? "CookingMode_Title_Wiki" : "RecipeOverView_Ingredients_Wiki";
                Theme theme = ColorLookup.getInstance().get(color);
                if (theme != null) {
                    theme.setTextView(holder.tvIngredientName);
                }

                // With wiki links disabled, the row keeps the wiki colour but gets no click
                // listener.
                if (wikiDisabled) {
                    return;
                }

                holder.tvIngredientName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The wiki id is narrowed from a long to an int for the analytics call.
                        int wikiId = (int) ingredient.getWiki_id();
                        Analytics.getInstance().trackWikiClick(recipe.getRecipeID(), wikiId);
                    }
                });
            } else {
                String color = cookingMode ? "CookingMode_Ingredients_Content" : "RecipeOverView_Ingredients_Normal";
                Theme theme = ColorLookup.getInstance().get(color);
                if (theme != null) theme.setTextView(holder.tvIngredientName);
            }

            if (holder.rootView != null) {
                holder.rootView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Wiki linking applies only outside cooking mode, whatever the ingredient itself reports.
         */
        private boolean hasWikiRelated(final Ingredients ingredient) {
            return ingredient.hasWikiRelated() && !cookingMode;
        }

        private Ingredients getIngredient(int position) {
            return items.get(position);
        }
    }

    /**
     * The bundle should carry the keys read in readArguments; "recipeID" selects the cached
     * recipe.
     */
    public static IngredientsFragment newInstance(Bundle bundle) {
        IngredientsFragment instance = new IngredientsFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(servingSizeReceiver);
        super.onPause();
    }


    /**
     * This callback and onAddToMealPlanSelected post identical events on the default EventBus.
     */
    @Override
    public void onAddToMealPlanClick() {
        AddMealPlanEvent event = new AddMealPlanEvent(0);
        event.setShowPageType(1);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onAddToMealPlanSelected() {
        AddMealPlanEvent event = new AddMealPlanEvent(0);
        event.setShowPageType(1);
        EventBus.getDefault().post(event);
    }

    /**
     * The recipe is updated and re-cached before the event and broadcast go out, so anything
     * reading RecipeCache when they arrive sees the new size.
     */
    private void updateServingSize(String size, TextView tvServingSize) {
        servingSize = size;
        recipe.setCustomServingSize(size);
        RecipeCache.getInstance().putRecipe(recipe);

        ViewUtils.setText(tvServingSize, String.valueOf(servingSize));
        EventBus.getDefault().post(new UpdateRecipeEvent(1));

        // The chosen size must parse as an integer; otherwise parseInt throws here, before the
        // broadcast is sent.
        Analytics.getInstance().trackServingSize(recipe.getId(), Integer.parseInt(servingSize));

        Intent intent = new Intent("UPDATE_SERVING_SIZE_MESSAGE");
        intent.putExtra("servingSize", size);
        // Sent through the application context, so every registered receiver gets it, this
        // fragment's own receiver among them.
        LocalBroadcastManager.getInstance(ApplicationHolder.getInstance().getApplication()).sendBroadcast(intent);
    }

    @OnClick(R.id.rl_preview_serves)
    public void onServingSizeTouched(View view) {
        servingSizePopup = createServingSizePopup();
        // A fresh popup is built on every tap and shown with a vertical offset of minus 50 dp
        // converted to pixels.
        int yOffset = -ResourceUtils.dpToPx(50);
        servingSizePopup.showAsDropDown(view, 0, yOffset);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddActionEvent(AddToActionEvent event) {
        String type = event.getType();
        // Shopping-list events for other recipes are ignored; for this one the review screen
        // opens, and its answer (request 10111) reaches PreviewActivity.onActivityResult.
        if ("ADD_TO_SHOPPING_LIST".equals(type)) {
            int eventRecipeId = event.getRecipeId();
            if (eventRecipeId != recipe.getRecipeID()) {
                return;
            }
            Intent review = new Intent(getActivity(), ReviewIngredientsActivity.class);
            review.putExtra("recipe_id", eventRecipeId);
            review.putExtra("servingSize", servingSize);
            getActivity().startActivityForResult(review, 10111);
        }
    }

    /**
     * The choices come from R.array.preview_serving_sizes; a pick dismisses the current popup and
     * passes the chosen string to updateServingSize.
     */
    private ServingSizePopup<String> createServingSizePopup() {

        final List<String> servingSizes = Arrays.asList(ResourceUtils.getStringArray(getActivity(), R.array.preview_serving_sizes));
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (servingSizePopup != null) {
                    servingSizePopup.dismiss();
                }
                String servingSize = servingSizes.get(position);
                updateServingSize(servingSize, tvServesNum);
            }
        };

        // The recipe's current custom size is passed so the popup can mark it as the present
        // choice.
        servingSizePopup = new ServingSizePopup<>(getActivity(), servingSizes, String.valueOf(recipe.getCustomServingSize()), onItemClickListener);
        servingSizePopup.setOnDismissListener(null);
        servingSizePopup.setOutsideTouchable(true);
        servingSizePopup.setElevation(10);

        return servingSizePopup;
    }
}
