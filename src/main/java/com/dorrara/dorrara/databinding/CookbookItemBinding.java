/*
 * Binds a CookbookRecipe to a cookbook cell. setItem or setVariable stores the recipe, marks the
 * binding dirty and asks for a rebind; executeBindings later clears the flag and copies the
 * recipe's name and owner name into the text views. hasPendingBindings reports the dirty flag,
 * which is read and written under the binding's lock. bind picks this class by the root's layout
 * tag, and the constructor replaces that tag with the binding itself, so later bind calls on the
 * same view return the existing binding.
 */
package com.dorrara.dorrara.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrara.core.bean.cookbook.CookbookRecipe;
import com.dorrara.core.customview.swipelayout.SwipeLayout;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.util.ViewUtils;

/**
 * Binding of the cookbook cells: layout/element_my_cookbook, a recipe row of CookbookActivity
 * (variable "item": its name and owner; swiping reveals delete), and
 * layout/element_profile_cookbook, a cookbook cell of the profile's grid (inflate), whose views
 * the fragment's holder fills. The fields of views a layout lacks are null.
 */
public class CookbookItemBinding extends HandWrittenBinding {

    public final SwipeLayout swipeLayout;
    public final ImageView coverImageView;
    public final View coverPlaceholderView;
    public final ImageView ownerImageView;
    public final TextView recipeNameView;
    public final TextView ownerNameView;

    private CookbookRecipe item;
    /**
     * Starts false, and is true from setItem or invalidateAll until executeBindings begins.
     */
    private boolean dirty;

    public CookbookItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        swipeLayout = (SwipeLayout) root.findViewById(R.id.swipeLayout);
        coverImageView = (ImageView) root.findViewById(R.id.coverImageView);
        coverPlaceholderView = root.findViewById(R.id.coverPlaceholderView);
        ownerImageView = (ImageView) root.findViewById(R.id.ownerImageView);
        recipeNameView = (TextView) root.findViewById(R.id.recipeNameView);
        ownerNameView = (TextView) root.findViewById(R.id.ownerNameView);
        // Clears the layout tag that bind matched on; setRootTag then stores this binding on the
        // root instead.
        root.setTag(null);
        setRootTag(root);
    }

    public CookbookRecipe getItem() {
        return item;
    }

    /**
     * The recipe the row shows; its texts are applied by executePendingBindings.
     */
    public void setItem(CookbookRecipe item) {
        this.item = item;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The variable id is ignored: any CookbookRecipe is accepted. Anything else, null
        // included, returns false and leaves the item unchanged.
        if (variable instanceof CookbookRecipe) {
            setItem((CookbookRecipe) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before item is read, so a setItem arriving during this pass
            // marks the binding dirty again and gets another pass.
            dirty = false;
        }
        CookbookRecipe shown = item;
        // With no recipe, the views keep whatever text they had.
        if (shown == null) {
            return;
        }
        ViewUtils.setText(recipeNameView, shown.getName());
        ViewUtils.setText(ownerNameView, shown.getOwnerName());
        // close runs on every rebind with a recipe, but only when the inflated layout has a swipe
        // layout.
        if (swipeLayout != null) {
            swipeLayout.close();
        }
    }

    /**
     * A cell of the profile's cookbook grid.
     */
    public static CookbookItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Goes through bind, so the inflated root must carry the tag
        // "layout/element_profile_cookbook_0", or a RuntimeException is thrown.
        return bind(inflateLayout(inflater, R.layout.element_profile_cookbook, root, attachToRoot));
    }

    public static CookbookItemBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof CookbookItemBinding) {
            return (CookbookItemBinding) existing;
        }
        Object tag = view.getTag();
        if ("layout/element_my_cookbook_0".equals(tag) || "layout/element_profile_cookbook_0".equals(tag)) {
            return new CookbookItemBinding(DataBindingUtil.getDefaultComponent(), view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + tag);
    }
}
