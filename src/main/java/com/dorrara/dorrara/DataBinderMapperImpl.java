/*
 * Turns an inflated view into the generated data binding class for its layout. A layout resource
 * id is first narrowed to a small internal key through layoutIds. getDataBinder then switches on
 * that key and compares the root view's tag string to pick the binding class, so one layout with
 * several resource-folder variants (such as layout-sw600dp) yields a different binding for each
 * variant. getLayoutId runs the other way, from a tag string to a layout id, through the
 * InnerLayoutIdLookup table, which is built on first use. The key constants, layoutIds, the switch
 * and sKeys must all list the same layouts and tags, so adding a layout means a new constant, a
 * layoutIds entry, a switch case and an sKeys entry.
 */
package com.dorrara.dorrara;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorrara.dorrara.databinding.ActivityAddToCookbookBinding;
import com.dorrara.dorrara.databinding.ActivityCookbookEditBinding;
import com.dorrara.dorrara.databinding.ActivityCookbooksBinding;
import com.dorrara.dorrara.databinding.CookbookItemBinding;
import com.dorrara.dorrara.databinding.ActivityLandingBinding;
import com.dorrara.dorrara.databinding.ActivityLandingSw600dpBinding;
import com.dorrara.dorrara.databinding.ActivityLoginBinding;
import com.dorrara.dorrara.databinding.ActivityLoginSw600dpBinding;
import com.dorrara.dorrara.databinding.ActivityPreviewBinding;
import com.dorrara.dorrara.databinding.ActivityPrivacyPolicyBinding;
import com.dorrara.dorrara.databinding.ActivityRateRecipeBinding;
import com.dorrara.dorrara.databinding.ActivityRecipeBinding;
import com.dorrara.dorrara.databinding.ActivityRecipeSw600dpBinding;
import com.dorrara.dorrara.databinding.ActivitySignupBinding;
import com.dorrara.dorrara.databinding.ActivitySignupSw600dpBinding;
import com.dorrara.dorrara.databinding.ElementPreviewCommentBinding;
import com.dorrara.dorrara.databinding.ElementPreviewIngredientsBinding;
import com.dorrara.dorrara.databinding.ElementPreviewListHeadBinding;
import com.dorrara.dorrara.databinding.ElementRecipeIngredientBinding;
import com.dorrara.dorrara.databinding.ElementServerSizeBinding;
import com.dorrara.dorrara.databinding.FragmentPreviewBundleBinding;
import com.dorrara.dorrara.databinding.FragmentPreviewCommentsBinding;
import com.dorrara.dorrara.databinding.FragmentPreviewDescBinding;
import com.dorrara.dorrara.databinding.FragmentPreviewIngredientBinding;
import com.dorrara.dorrara.databinding.FragmentPreviewListBinding;
import com.dorrara.dorrara.databinding.FragmentPreviewOverviewBinding;
import com.dorrara.dorrara.databinding.FragmentPreviewPhotosBinding;
import com.dorrara.dorrara.databinding.FragmentPreviewPlusBinding;
import com.dorrara.dorrara.databinding.FragmentPreviewPlusLockBinding;
import com.dorrara.dorrara.databinding.FragmentPreviewServesBinding;
import com.dorrara.dorrara.databinding.FragmentRecipeBinding;
import com.dorrara.dorrara.databinding.FragmentRecipeSw600dpBinding;
import com.dorrara.dorrara.databinding.FragmentStepOverviewBinding;
import com.dorrara.dorrara.databinding.NavigationBackBinding;
import com.dorrara.dorrara.databinding.NavigationCookbookEditBinding;
import com.dorrara.dorrara.databinding.NavigationCookbooksBinding;
import com.dorrara.dorrara.databinding.NavigationTitleBinding;
import com.dorrara.dorrara.databinding.ViewCookingModeMenuBinding;
import com.dorrara.dorrara.layoutbindings.ProfileBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every override below is a lookup on static tables or builds a new object per call, so an
 * instance keeps no state of its own between calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout keys run from 1 to 34 with no gaps; 0 is kept free because SparseIntArray.get
   * returns 0 for an id that was never put, so 0 has to mean "not a layout this mapper handles".
   */
  private static final int LAYOUT_ACTIVITYADDTOCOOKBOOK = 1;
  private static final int LAYOUT_ACTIVITYCOOKBOOKEDIT = 2;
  private static final int LAYOUT_ACTIVITYCOOKBOOKS = 3;
  private static final int LAYOUT_ACTIVITYLANDING = 4;
  private static final int LAYOUT_ACTIVITYLOGIN = 5;
  private static final int LAYOUT_ACTIVITYPREVIEW = 6;
  private static final int LAYOUT_ACTIVITYPRIVACYPOLICY = 7;
  private static final int LAYOUT_ACTIVITYRATERECIPE = 8;
  private static final int LAYOUT_ACTIVITYRECIPE = 9;
  private static final int LAYOUT_ACTIVITYSIGNUP = 10;
  private static final int LAYOUT_ELEMENTPREVIEWCOMMENT = 11;
  private static final int LAYOUT_ELEMENTPREVIEWINGREDIENTS = 12;
  private static final int LAYOUT_ELEMENTPREVIEWLISTHEAD = 13;
  private static final int LAYOUT_ELEMENTRECIPEINGREDIENT = 14;
  private static final int LAYOUT_ELEMENTSERVERSIZE = 15;
  private static final int LAYOUT_FRAGMENTPREVIEWBUNDLE = 16;
  private static final int LAYOUT_FRAGMENTPREVIEWCOMMENTS = 17;
  private static final int LAYOUT_FRAGMENTPREVIEWDESC = 18;
  private static final int LAYOUT_FRAGMENTPREVIEWINGREDIENT = 19;
  private static final int LAYOUT_FRAGMENTPREVIEWLIST = 20;
  private static final int LAYOUT_FRAGMENTPREVIEWOVERVIEW = 21;
  private static final int LAYOUT_FRAGMENTPREVIEWPHOTOS = 22;
  private static final int LAYOUT_FRAGMENTPREVIEWPLUS = 23;
  private static final int LAYOUT_FRAGMENTPREVIEWPLUSLOCK = 24;
  private static final int LAYOUT_FRAGMENTPREVIEWSERVES = 25;
  private static final int LAYOUT_FRAGMENTRECIPE = 26;
  private static final int LAYOUT_FRAGMENTSTEPOVERVIEW = 27;
  private static final int LAYOUT_NAVIGATIONBACK = 28;
  private static final int LAYOUT_NAVIGATIONCOOKBOOKEDIT = 29;
  private static final int LAYOUT_NAVIGATIONCOOKBOOKS = 30;
  private static final int LAYOUT_NAVIGATIONTITLE = 31;
  private static final int LAYOUT_VIEWCOOKINGMODEMENU = 32;
  /**
   * These two keys sit outside the alphabetical order of the rest; the values only need to be
   * distinct and above zero, because they are used only as switch labels and as SparseIntArray
   * values.
   */
  private static final int LAYOUT_ACTIVITYPROFILES = 33;
  private static final int LAYOUT_ELEMENTMYCOOKBOOK = 34;

  // Maps layout resource ids to the internal layout constants above
  private static final SparseIntArray layoutIds = new SparseIntArray(34);

  static {
    // Runs once when the class is loaded, so the table is complete before any getDataBinder call
    // reads it; the 34 puts exactly fill the initial capacity of 34.
    layoutIds.put(R.layout.activity_add_to_cookbook, LAYOUT_ACTIVITYADDTOCOOKBOOK);
    layoutIds.put(R.layout.activity_cookbook_edit, LAYOUT_ACTIVITYCOOKBOOKEDIT);
    layoutIds.put(R.layout.activity_cookbooks, LAYOUT_ACTIVITYCOOKBOOKS);
    layoutIds.put(R.layout.activity_landing, LAYOUT_ACTIVITYLANDING);
    layoutIds.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    layoutIds.put(R.layout.activity_preview, LAYOUT_ACTIVITYPREVIEW);
    layoutIds.put(R.layout.activity_privacy_policy, LAYOUT_ACTIVITYPRIVACYPOLICY);
    layoutIds.put(R.layout.activity_rate_recipe, LAYOUT_ACTIVITYRATERECIPE);
    layoutIds.put(R.layout.activity_recipe, LAYOUT_ACTIVITYRECIPE);
    layoutIds.put(R.layout.activity_signup, LAYOUT_ACTIVITYSIGNUP);
    layoutIds.put(R.layout.element_preview_comment, LAYOUT_ELEMENTPREVIEWCOMMENT);
    layoutIds.put(R.layout.element_preview_ingredients, LAYOUT_ELEMENTPREVIEWINGREDIENTS);
    layoutIds.put(R.layout.element_preview_list_head, LAYOUT_ELEMENTPREVIEWLISTHEAD);
    layoutIds.put(R.layout.element_recipe_ingredient, LAYOUT_ELEMENTRECIPEINGREDIENT);
    layoutIds.put(R.layout.element_server_size, LAYOUT_ELEMENTSERVERSIZE);
    layoutIds.put(R.layout.fragment_preview_bundle, LAYOUT_FRAGMENTPREVIEWBUNDLE);
    layoutIds.put(R.layout.fragment_preview_comments, LAYOUT_FRAGMENTPREVIEWCOMMENTS);
    layoutIds.put(R.layout.fragment_preview_desc, LAYOUT_FRAGMENTPREVIEWDESC);
    layoutIds.put(R.layout.fragment_preview_ingredient, LAYOUT_FRAGMENTPREVIEWINGREDIENT);
    layoutIds.put(R.layout.fragment_preview_list, LAYOUT_FRAGMENTPREVIEWLIST);
    layoutIds.put(R.layout.fragment_preview_overview, LAYOUT_FRAGMENTPREVIEWOVERVIEW);
    layoutIds.put(R.layout.fragment_preview_photos, LAYOUT_FRAGMENTPREVIEWPHOTOS);
    layoutIds.put(R.layout.fragment_preview_plus, LAYOUT_FRAGMENTPREVIEWPLUS);
    layoutIds.put(R.layout.fragment_preview_plus_lock, LAYOUT_FRAGMENTPREVIEWPLUSLOCK);
    layoutIds.put(R.layout.fragment_preview_serves, LAYOUT_FRAGMENTPREVIEWSERVES);
    layoutIds.put(R.layout.fragment_recipe, LAYOUT_FRAGMENTRECIPE);
    layoutIds.put(R.layout.fragment_step_overview, LAYOUT_FRAGMENTSTEPOVERVIEW);
    layoutIds.put(R.layout.navigation_back, LAYOUT_NAVIGATIONBACK);
    layoutIds.put(R.layout.navigation_cookbook_edit, LAYOUT_NAVIGATIONCOOKBOOKEDIT);
    layoutIds.put(R.layout.navigation_cookbooks, LAYOUT_NAVIGATIONCOOKBOOKS);
    layoutIds.put(R.layout.navigation_title, LAYOUT_NAVIGATIONTITLE);
    layoutIds.put(R.layout.view_cooking_mode_menu, LAYOUT_VIEWCOOKINGMODEMENU);
    // A layout left out of this table gets key 0 from layoutIds.get, and getDataBinder then
    // returns null for it instead of throwing.
    layoutIds.put(R.layout.activity_profiles, LAYOUT_ACTIVITYPROFILES);
    layoutIds.put(R.layout.element_my_cookbook, LAYOUT_ELEMENTMYCOOKBOOK);
  }

  /**
   * Outcomes: an unregistered layoutId returns null; a registered layout whose root view has no
   * tag throws RuntimeException; a registered layout whose tag matches none of its variants throws
   * IllegalArgumentException naming the layout and the tag received. The view is only read after
   * the key check, so a null view fails only for registered layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.activity_login gives 5 (LAYOUT_ACTIVITYLOGIN), while an id that was
    // never put gives SparseIntArray's default of 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Key 0 means an unregistered layout; the switch is then skipped and the method falls through
    // to return null.
    if(localizedLayoutId > 0) {
      // The tag is kept as Object and each comparison calls equals on the string literal, so a tag
      // that is not a String fails every comparison and reaches the IllegalArgumentException of
      // its case.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns or throws, so none falls through into the next; no default is
      // needed because each key put into layoutIds, 1 through 34, has its own case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDTOCOOKBOOK: {
          if("layout/activity_add_to_cookbook_0".equals(tag)) {
            return new ActivityAddToCookbookBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_to_cookbook is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOOKBOOKEDIT: {
          if("layout/activity_cookbook_edit_0".equals(tag)) {
            return new ActivityCookbookEditBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cookbook_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOOKBOOKS: {
          if("layout/activity_cookbooks_0".equals(tag)) {
            return new ActivityCookbooksBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cookbooks is invalid. Received: " + tag);
        }
        // activity_landing has two variants: the sw600dp folder's tag yields
        // ActivityLandingSw600dpBinding and the layout-v21 folder's tag yields
        // ActivityLandingBinding. A tag of layout/activity_landing_0 matches neither and throws.
        case  LAYOUT_ACTIVITYLANDING: {
          if("layout-sw600dp/activity_landing_0".equals(tag)) {
            return new ActivityLandingSw600dpBinding(bindingComponent, view);
          }
          if("layout-v21/activity_landing_0".equals(tag)) {
            return new ActivityLandingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_landing is invalid. Received: " + tag);
        }
        // Worked example: a login screen inflated from the sw600dp folder carries the tag
        // layout-sw600dp/activity_login_0 and gets ActivityLoginSw600dpBinding; the same layout id
        // from the default folder carries layout/activity_login_0 and gets ActivityLoginBinding.
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout-sw600dp/activity_login_0".equals(tag)) {
            return new ActivityLoginSw600dpBinding(bindingComponent, view);
          }
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREVIEW: {
          if("layout/activity_preview_0".equals(tag)) {
            return new ActivityPreviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRIVACYPOLICY: {
          if("layout/activity_privacy_policy_0".equals(tag)) {
            return new ActivityPrivacyPolicyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRATERECIPE: {
          if("layout/activity_rate_recipe_0".equals(tag)) {
            return new ActivityRateRecipeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_rate_recipe is invalid. Received: " + tag);
        }
        // Same two-variant pattern as login: the sw600dp tag selects ActivityRecipeSw600dpBinding
        // and the default-folder tag selects ActivityRecipeBinding.
        case  LAYOUT_ACTIVITYRECIPE: {
          if("layout-sw600dp/activity_recipe_0".equals(tag)) {
            return new ActivityRecipeSw600dpBinding(bindingComponent, view);
          }
          if("layout/activity_recipe_0".equals(tag)) {
            return new ActivityRecipeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_recipe is invalid. Received: " + tag);
        }
        // Same two-variant pattern again, choosing between ActivitySignupSw600dpBinding and
        // ActivitySignupBinding by folder.
        case  LAYOUT_ACTIVITYSIGNUP: {
          if("layout-sw600dp/activity_signup_0".equals(tag)) {
            return new ActivitySignupSw600dpBinding(bindingComponent, view);
          }
          if("layout/activity_signup_0".equals(tag)) {
            return new ActivitySignupBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_ELEMENTPREVIEWCOMMENT: {
          if("layout/element_preview_comment_0".equals(tag)) {
            return new ElementPreviewCommentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for element_preview_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ELEMENTPREVIEWINGREDIENTS: {
          if("layout/element_preview_ingredients_0".equals(tag)) {
            return new ElementPreviewIngredientsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for element_preview_ingredients is invalid. Received: " + tag);
        }
        case  LAYOUT_ELEMENTPREVIEWLISTHEAD: {
          if("layout/element_preview_list_head_0".equals(tag)) {
            return new ElementPreviewListHeadBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for element_preview_list_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ELEMENTRECIPEINGREDIENT: {
          if("layout/element_recipe_ingredient_0".equals(tag)) {
            return new ElementRecipeIngredientBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for element_recipe_ingredient is invalid. Received: " + tag);
        }
        case  LAYOUT_ELEMENTSERVERSIZE: {
          if("layout/element_server_size_0".equals(tag)) {
            return new ElementServerSizeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for element_server_size is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWBUNDLE: {
          if("layout/fragment_preview_bundle_0".equals(tag)) {
            return new FragmentPreviewBundleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_bundle is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWCOMMENTS: {
          if("layout/fragment_preview_comments_0".equals(tag)) {
            return new FragmentPreviewCommentsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_comments is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWDESC: {
          if("layout/fragment_preview_desc_0".equals(tag)) {
            return new FragmentPreviewDescBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_desc is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWINGREDIENT: {
          if("layout/fragment_preview_ingredient_0".equals(tag)) {
            return new FragmentPreviewIngredientBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_ingredient is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWLIST: {
          if("layout/fragment_preview_list_0".equals(tag)) {
            return new FragmentPreviewListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWOVERVIEW: {
          if("layout/fragment_preview_overview_0".equals(tag)) {
            return new FragmentPreviewOverviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWPHOTOS: {
          if("layout/fragment_preview_photos_0".equals(tag)) {
            return new FragmentPreviewPhotosBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_photos is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWPLUS: {
          if("layout/fragment_preview_plus_0".equals(tag)) {
            return new FragmentPreviewPlusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_plus is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWPLUSLOCK: {
          if("layout/fragment_preview_plus_lock_0".equals(tag)) {
            return new FragmentPreviewPlusLockBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_plus_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWSERVES: {
          if("layout/fragment_preview_serves_0".equals(tag)) {
            return new FragmentPreviewServesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_serves is invalid. Received: " + tag);
        }
        // Here the default-folder tag is tested before the sw600dp one; because equality is exact
        // and the two strings differ, the order of the checks does not change which binding is
        // built.
        case  LAYOUT_FRAGMENTRECIPE: {
          if("layout/fragment_recipe_0".equals(tag)) {
            return new FragmentRecipeBinding(bindingComponent, view);
          }
          if("layout-sw600dp/fragment_recipe_0".equals(tag)) {
            return new FragmentRecipeSw600dpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recipe is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTEPOVERVIEW: {
          if("layout/fragment_step_overview_0".equals(tag)) {
            return new FragmentStepOverviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_step_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONBACK: {
          if("layout/navigation_back_0".equals(tag)) {
            return new NavigationBackBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for navigation_back is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONCOOKBOOKEDIT: {
          if("layout/navigation_cookbook_edit_0".equals(tag)) {
            return new NavigationCookbookEditBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for navigation_cookbook_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONCOOKBOOKS: {
          if("layout/navigation_cookbooks_0".equals(tag)) {
            return new NavigationCookbooksBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for navigation_cookbooks is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONTITLE: {
          if("layout/navigation_title_0".equals(tag)) {
            return new NavigationTitleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for navigation_title is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOOKINGMODEMENU: {
          if("layout/view_cooking_mode_menu_0".equals(tag)) {
            return new ViewCookingModeMenuBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_cooking_mode_menu is invalid. Received: " + tag);
        }
        // The binding built for activity_profiles is ProfileBinding from the layoutbindings
        // package, whose name does not follow the layout's name, so renaming either side means
        // editing this case by hand.
        case  LAYOUT_ACTIVITYPROFILES: {
          if("layout/activity_profiles_0".equals(tag)) {
            return new ProfileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profiles is invalid. Received: " + tag);
        }
        // element_my_cookbook likewise builds CookbookItemBinding, a class name that is not
        // derived from the layout name.
        case  LAYOUT_ELEMENTMYCOOKBOOK: {
          if("layout/element_my_cookbook_0".equals(tag)) {
            return new CookbookItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for element_my_cookbook is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from layoutIds, so callers get null rather than an
    // exception.
    return null;
  }

  /**
   * Array form of getDataBinder, for views passed as several roots. A null or empty array returns
   * null at once. Otherwise, a registered layout whose first view has no tag throws
   * RuntimeException, and every other path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Checked before views[0] is read, which would otherwise throw on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the remaining views in the array are not read.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Layout id for a root tag, or 0; DataBindingUtil.bind(View) asks this through DataBinderMapper.
   * It knows exactly the tags getDataBinder accepts.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null tag straight away, the same answer an unknown tag gets below.
    if(tag == null) {
      return 0;
    }
    // The first read of sKeys initializes InnerLayoutIdLookup and fills the map; for example,
    // "layout-sw600dp/activity_recipe_0" gives R.layout.activity_recipe.
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing only happens for a found entry, so a miss returns 0 instead of throwing
    // NullPointerException.
    return layoutId == null ? 0 : layoutId;
  }

  /** Name of a BR id, or null; DataBindingUtil.convertBrIdToString asks this. */
  @Override
  public String convertBrIdToString(int localId) {
    // Only BR._all has a name here; any other id returns null.
    return localId == BR._all ? "_all" : null;
  }

  /**
   * Builds a new one-element list on each call holding the base adapters mapper from the data
   * binding library, so lookups this mapper cannot answer can be passed on to that one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the tag-to-layout table; as a nested static class it is initialized when
   * getLayoutId first reads sKeys, not when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are full root-tag strings and values are layout resource ids. Several tags can share
     * one value, because each folder variant of a layout has its own tag but the same R.layout id.
     * 37 is only the starting capacity; the map grows to hold all 39 entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

    static {
      sKeys.put("layout/activity_add_to_cookbook_0", R.layout.activity_add_to_cookbook);
      sKeys.put("layout/activity_cookbook_edit_0", R.layout.activity_cookbook_edit);
      sKeys.put("layout/activity_cookbooks_0", R.layout.activity_cookbooks);
      // Both activity_landing tags map to R.layout.activity_landing, so getLayoutId cannot tell
      // the variants apart; getDataBinder later picks the variant from the tag itself.
      sKeys.put("layout-sw600dp/activity_landing_0", R.layout.activity_landing);
      sKeys.put("layout-v21/activity_landing_0", R.layout.activity_landing);
      sKeys.put("layout-sw600dp/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_preview_0", R.layout.activity_preview);
      sKeys.put("layout/activity_privacy_policy_0", R.layout.activity_privacy_policy);
      sKeys.put("layout/activity_rate_recipe_0", R.layout.activity_rate_recipe);
      sKeys.put("layout-sw600dp/activity_recipe_0", R.layout.activity_recipe);
      sKeys.put("layout/activity_recipe_0", R.layout.activity_recipe);
      sKeys.put("layout-sw600dp/activity_signup_0", R.layout.activity_signup);
      sKeys.put("layout/activity_signup_0", R.layout.activity_signup);
      sKeys.put("layout/element_preview_comment_0", R.layout.element_preview_comment);
      sKeys.put("layout/element_preview_ingredients_0", R.layout.element_preview_ingredients);
      sKeys.put("layout/element_preview_list_head_0", R.layout.element_preview_list_head);
      sKeys.put("layout/element_recipe_ingredient_0", R.layout.element_recipe_ingredient);
      sKeys.put("layout/element_server_size_0", R.layout.element_server_size);
      sKeys.put("layout/fragment_preview_bundle_0", R.layout.fragment_preview_bundle);
      sKeys.put("layout/fragment_preview_comments_0", R.layout.fragment_preview_comments);
      sKeys.put("layout/fragment_preview_desc_0", R.layout.fragment_preview_desc);
      sKeys.put("layout/fragment_preview_ingredient_0", R.layout.fragment_preview_ingredient);
      sKeys.put("layout/fragment_preview_list_0", R.layout.fragment_preview_list);
      sKeys.put("layout/fragment_preview_overview_0", R.layout.fragment_preview_overview);
      sKeys.put("layout/fragment_preview_photos_0", R.layout.fragment_preview_photos);
      sKeys.put("layout/fragment_preview_plus_0", R.layout.fragment_preview_plus);
      sKeys.put("layout/fragment_preview_plus_lock_0", R.layout.fragment_preview_plus_lock);
      sKeys.put("layout/fragment_preview_serves_0", R.layout.fragment_preview_serves);
      sKeys.put("layout/fragment_recipe_0", R.layout.fragment_recipe);
      // Second tag for fragment_recipe; both of its tags resolve to the same layout id, as with
      // the other sw600dp pairs above.
      sKeys.put("layout-sw600dp/fragment_recipe_0", R.layout.fragment_recipe);
      sKeys.put("layout/fragment_step_overview_0", R.layout.fragment_step_overview);
      sKeys.put("layout/navigation_back_0", R.layout.navigation_back);
      sKeys.put("layout/navigation_cookbook_edit_0", R.layout.navigation_cookbook_edit);
      sKeys.put("layout/navigation_cookbooks_0", R.layout.navigation_cookbooks);
      sKeys.put("layout/navigation_title_0", R.layout.navigation_title);
      sKeys.put("layout/view_cooking_mode_menu_0", R.layout.view_cooking_mode_menu);
      sKeys.put("layout/activity_profiles_0", R.layout.activity_profiles);
      sKeys.put("layout/element_my_cookbook_0", R.layout.element_my_cookbook);
    }
  }
}
