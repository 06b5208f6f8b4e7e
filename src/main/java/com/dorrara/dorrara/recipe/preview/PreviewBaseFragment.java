package com.dorrara.dorrara.recipe.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.dorrara.databinding.ElementPreviewListHeadBinding;
import com.dorrara.dorrara.recipe.RecipeCache;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the recipe preview's sections. It reads the recipe of argument "recipeID" from the
 * RecipeCache, builds the section's view (createView, or createBodyView under the section header),
 * binds its views, registers sections with @Subscribe methods on the EventBus, and broadcasts
 * PREVIEW_FRAGMENT_LOADED (extra "tipsAllowed") once its view is built.
 */
public abstract class PreviewBaseFragment extends Fragment {

    protected View rootView;
    protected Recipe recipe;
    protected int recipeId;
    protected boolean cookingMode;
    protected boolean wikiDisabled;

    /**
     * Set after the first broadcast, so later view creations of the same instance do not announce
     * again.
     */
    private boolean loadedSent;

    /**
     * The section's whole view; null to use createBodyView.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * The section's content, shown under the section header.
     */
    protected View createBodyView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Whether the preview may show its tips over this section.
     */
    protected boolean isTipsAllowed() {
        return false;
    }

    /**
     * True keeps the view built first when the section's view is asked for again.
     */
    protected boolean isRetainingView() {
        return false;
    }

    /**
     * True puts the section header over a view from createView too.
     */
    protected boolean shouldShowHeader() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers only classes that have @Subscribe methods. isRegistered guards against
        // registering the same instance twice.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments read as id 0.
        recipeId = args == null ? 0 : args.getInt("recipeID");
        // Read again on every view creation, so a copy refreshed in the cache is picked up.
        recipe = RecipeCache.getInstance().getRecipe(recipeId);
        if (isRetainingView() && rootView != null) {
            // A retained view still attached to its old parent must be detached, or adding it to
            // the new container throws.
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        View view = createView(inflater, container);
        if (view == null) {
            view = withHeader(inflater, container, createBodyView(inflater, container));
        } else if (shouldShowHeader()) {
            view = withHeader(inflater, container, view);
        }
        rootView = view;
        // Only new views are bound; a retained view keeps its earlier bindings.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private View withHeader(LayoutInflater inflater, ViewGroup container, View body) {
        // The header layout's root must be a ViewGroup. The body goes after the header's own
        // children.
        ViewGroup header = (ViewGroup) ElementPreviewListHeadBinding.inflate(inflater, container, false).getRoot();
        header.addView(body);
        return header;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no activity nothing is sent, and loadedSent stays false so a later view creation
        // tries again.
        if (!loadedSent && getActivity() != null) {
            loadedSent = true;
            Intent loaded = new Intent("PREVIEW_FRAGMENT_LOADED");
            loaded.putExtra("tipsAllowed", isTipsAllowed());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(loaded);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the bus lets go of the fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The page the section is on, as analytics and the screens it opens name it.
     */
    protected String getPageName() {
        return "recipe";
    }

    /**
     * The "from" of the screens this section opens.
     */
    protected String getRouteSource() {
        // Defaults to the page name; override it where the source differs.
        return getPageName();
    }

    /**
     * Lays the section out again after rows were added to its list (lists in the preview are
     * measured at full height), so the load-more footer moves below the new rows.
     */
    protected void updateLoadMoreState() {
        if (rootView != null) {
            rootView.requestLayout();
        }
    }

    /**
     * EventBus refuses to register a class without @Subscribe methods.
     */
    private boolean hasSubscribers() {
        // getMethods sees public methods only, inherited ones included.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
