/*
 * Tutorial home screen shown as a vertical list. Its first row hosts a one-page chronicles pager,
 * and the rows after it show two sample recipes parsed from raw resources and placed in
 * RecipeCache. Tapping a recipe opens its preview. An UpdateTutorial event of type 1 replaces the
 * screen content with an overlay whose confirm button finishes the tutorial, and type 2 finishes
 * it directly. Finishing goes to the landing screen unless this screen was opened from there. Back
 * presses do nothing, any key press sends the user to the home screen, and ten logo taps can open
 * the configuration screen.
 */
package com.dorrara.dorrara.activity.tutorial;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.dorrara.core.bean.homedata.HomeData;
import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.event.UpdateTutorial;
import com.dorrara.core.router.Router;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.ConfigurationActivity;
import com.dorrara.dorrara.chronicles.ChroniclesManager;
import com.dorrara.dorrara.chronicles.ui.ChroniclesFragment;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.common.manager.NavigationManager;
import com.dorrara.dorrara.common.manager.AppStateManager;
import com.dorrara.dorrara.layoutbindings.RecipeItemBinding;
import com.dorrara.dorrara.layoutbindings.TutorialOverlayBinding;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.holder.BaseViewHolder2;
import com.dorrara.dorrara.view.listener.OverlayDismissListener;
import com.dorrara.dorrara.view.listener.PageChangeListener;
import com.dorrara.dorrara.view.listener.RecyclerScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainTutorialActivity extends TutorialBaseActivity {

    /**
     * Set when the list creates its first row (see TutorialAdapter.setupChronicles) and null until
     * then, which the scroll and chronicles listeners check.
     */
    protected ViewPager viewPager;
    protected RecyclerView recyclerView;
    protected RelativeLayout rootLayout;
    protected ImageView logoView;
    /**
     * First visible list position from the previous scroll event, used to spot a return to the
     * top.
     */
    protected int lastPosition;
    /**
     * Guards finishTutorial so that navigation and finish happen at most once.
     */
    protected boolean finishing;
    /**
     * True when the screen was launched with the boolean extra "data"; finishing then skips
     * navigation to the landing screen.
     */
    protected boolean fromLandingPage;
    protected ArrayList<HomeData> homeDataList;
    protected LinearLayoutManager layoutManager;
    protected TutorialAdapter adapter;
    protected ChroniclesPagerAdapter pagerAdapter;
    protected Bundle savedState;
    /**
     * Counts logo taps; it is reset only when the tenth tap opens the configuration screen and
     * when the activity is destroyed.
     */
    protected int logoClickCount = 0;

    @Override
    protected void initContentView() {
        DataBindingUtil.setContentView(this, R.layout.activity_tutorial_main);
        initViews();

        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            Logger.d("EventBus -> MainTutorialActivity :  register");
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        savedState = savedInstanceState;

        // Records in the "tutorial" preferences that the tutorial has been shown.
        AppStateManager.getPreferences(getApplicationContext(), "tutorial").edit().putBoolean("tutorial", true).apply();

        fromLandingPage = getIntent().getBooleanExtra("data", false);
        this.rootLayout = (RelativeLayout) this.findViewById(R.id.tutorialView);
        finishing = false;

        // The list is filled before the adapter is attached, so the adapter's first count already
        // includes the recipes.
        loadHomeData();
        setupRecyclerView();
        setupLogo();

        // Posted to the root layout, so the chronicles listener is added after the current
        // main-thread work, once the views are attached.
        this.rootLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshChronicles();
            }
        });
    }

    /**
     * Both recipes are parsed with Gson, put in RecipeCache and copied into recipe-type HomeData
     * rows with id, title, cover and owner details. One try block covers both recipes. A failure
     * in the second keeps the first row, and a failure in the first leaves the list empty; in
     * either case the error is only logged.
     */
    protected void loadHomeData() {
        homeDataList = new ArrayList<>();
        try {
            String recipe_5376String = ResourceUtils.readRawResource(R.raw.recipe_5376);
            Recipe recipe_5376 = new Gson().fromJson(recipe_5376String, Recipe.class);
            RecipeCache.getInstance().putRecipe(recipe_5376);
            com.dorrara.core.bean.homedata.HomeData homeData5376 = new HomeData();
            homeData5376.id = recipe_5376.getId();
            homeData5376.user_id = recipe_5376.getOwner().getId();
            homeData5376.setType_id("recipe");
            homeData5376.setType("recipe");
            homeData5376.title = recipe_5376.getRecipeName();
            homeData5376.cover_pic_url = recipe_5376.getCoverPicUrl();
            homeData5376.user_name = recipe_5376.getOwner().getFullName();
            homeData5376.user_photo_url = recipe_5376.getOwner().getPhotoUrl();
            homeDataList.add(homeData5376);

            String recipe_5377String = ResourceUtils.readRawResource(R.raw.recipe_5377);
            // The second recipe passes through JSONObject first, so malformed JSON fails here with
            // a JSONException.
            JSONObject recipe_5377Json = new JSONObject(recipe_5377String);
            String recipe_5377JsonString = recipe_5377Json.toString();
            Recipe recipe_5377 = new Gson().fromJson(recipe_5377JsonString, Recipe.class);
            RecipeCache.getInstance().putRecipe(recipe_5377);
            HomeData homeData5377 = new HomeData();
            homeData5377.id = recipe_5377.getId();
            homeData5377.user_id = recipe_5377.getOwner().getId();
            homeData5377.setType_id("recipe");
            homeData5377.setType("recipe");
            homeData5377.title = recipe_5377.getRecipeName();
            homeData5377.cover_pic_url = recipe_5377.getCoverPicUrl();
            homeData5377.user_name = recipe_5377.getOwner().getFullName();
            homeData5377.user_photo_url = recipe_5377.getOwner().getPhotoUrl();
            homeDataList.add(homeData5377);

        } catch (Exception e) {
            String logString = "[MainTutorialActivity.Class] [setUpHomeData()] Exception  e : " + e.getMessage();
            logError(logString);
        }
    }

    private void refreshChronicles() {
        // Each notification rebuilds the pager's fragment: because getItemPosition returns
        // POSITION_NONE, notifyDataSetChanged drops the fragment and creates it again. Before the
        // first row exists, the notification is only logged.
        ChroniclesManager.INSTANCE.addListener(new ChroniclesManager.OnReceivedListener() {
            @Override
            public void onReceived() {
                if (pagerAdapter != null && viewPager != null) {
                    try {
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.invalidate();

                    } catch (Exception e) {
                        String log = "[initChronicles()] [onReceived()]  Exception  e : " + e.getMessage();
                        logError(log);
                    }
                } else {
                    logError("[initChronicles()] [onReceived()]  chroniclesAdapter == null || pager == null");
                }
            }
        });
    }

    protected void setupRecyclerView() {
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onScrolled(RecyclerView v, int left, int top) {
                // When row 0 (the chronicles pager) becomes the first visible row after another
                // row was, the current ChroniclesFragment gets onResume. instantiateItem returns
                // the existing fragment for that page when there is one. Nothing happens while
                // fewer than two rows are laid out.
                int count = layoutManager.getChildCount();
                int index = layoutManager.findFirstVisibleItemPosition();
                if (count > 1) {
                    if (lastPosition != index && index == 0) {
                        if (viewPager == null || pagerAdapter == null)
                            return;

                        ChroniclesFragment f = (ChroniclesFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                        f.onResume();
                    }
                    lastPosition = index;
                }
            }
        });

        adapter = new TutorialAdapter();
        recyclerView.setAdapter(adapter);
    }

    protected void setupLogo() {
        logoView = (ImageView) this.findViewById(R.id.top_logo);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check needs the count to equal exactly 10 while the flag is on; after
                // opening the configuration screen, the count resets and this screen closes.
                logoClickCount++;
                // ten taps on the logo open the configuration screen when it is enabled
                if (logoClickCount == 10 && ResourceUtils.getBoolean(R.bool.show_configration)) {
                    Router.getInstance().to(ConfigurationActivity.class).start(MainTutorialActivity.this);
                    logoClickCount = 0;
                    finish();
                }
            }
        });
        // Hides the appliance icon when the inflated layout includes one.
        if (findViewById(R.id.iv_top_bar_appliance) != null) {
            findViewById(R.id.iv_top_bar_appliance).setVisibility(View.GONE);
        }
    }

    protected void showTutorialOverlay() {
        // Removes everything in the root layout, so the overlay takes over the whole tutorial
        // view.
        rootLayout.removeAllViews();
        TutorialOverlayBinding blurDialogBinding = TutorialOverlayBinding.inflate(LayoutInflater.from(this));
        View view = blurDialogBinding.getRoot();
        view.findViewById(R.id.blackShade).setOnClickListener(new OverlayDismissListener());
        view.findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishTutorial();
            }
        });
        rootLayout.addView(view);
    }

    protected void finishTutorial() {
        // Both the overlay's confirm button and a type 2 event call this, and the flag makes
        // repeat calls return early.
        if (finishing) {
            return;
        }
        finishing = true;

        if (!fromLandingPage) {
            NavigationManager.getInstance().navigate(new WeakReference<Context>(MainTutorialActivity.this), "MainTutorialActivity", "LandingActivity", true);
        }
        finish();
    }

    //################################# EventBus #################################

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateTutorial updateTutorial) {
        // Delivered on the main thread; event types other than 1 and 2 are ignored.
        if (updateTutorial.getType() == 1) {
            showTutorialOverlay();

        } else if (updateTutorial.getType() == 2) {
            finishTutorial();
        }
    }

    //#################################################################################
    //####################################  onDestroy  ################################
    //#################################################################################

    @Override
    protected void onDestroy() {
        // Unregisters so that EventBus stops delivering events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.d("EventBus -> MainTutorialActivity :  unregister");
        }

        logoClickCount = 0;
        super.onDestroy();
    }

    //#################################################################################
    //###############################   Remove To Home     ############################
    //#################################################################################

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, including back, starts the home launcher intent; returning false
        // reports the key as unhandled.
        Intent am = new Intent("android.intent.action.MAIN");
        am.addCategory("android.intent.category.HOME");
        startActivity(am);

        return false;
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled during the tutorial
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // orientation requests are ignored
    }

    //#################################################################################
    //#################################################################################

    private static class RecipeViewHolder extends BaseViewHolder2 {
        /**
         * Keeps the data binding so that bindRecipeItem can set the row's data.
         */
        private final RecipeItemBinding binding;

        public RecipeViewHolder(RecipeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Serves a single page at index 0, and each fragment receives its position as chroniclesIndex.
     */
    private static class ChroniclesPagerAdapter extends FragmentStatePagerAdapter {
        public ChroniclesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Return the Fragment associated with a specified position.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putInt("chroniclesIndex", position);
            return ChroniclesFragment.newInstance(args);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate the page
            // fragment instead of keeping it.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    //#################################################################################
    //##############################  Tutorial Adapter  ###############################
    //#################################################################################

    private class TutorialAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((BaseViewHolder2) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1; // 0:chronicles; 1:recipes
        }

        @Override
        public int getItemCount() {
            // one chronicles row followed by the recipes
            return homeDataList == null ? 1 : homeDataList.size() + 1;
        }

        /**
         * Type 0 inflates the chronicles layout and builds its pager, and that holder is marked
         * non-recyclable so the pager is never handed to another position. Type 1 returns a
         * RecipeViewHolder around a fresh binding.
         */
        public BaseViewHolder2 createItemView(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = null;

            switch (viewType) {
                case 0:
                    view = layoutInflater.inflate(R.layout.fragment_chronicles, parent, false);
                    this.setupChronicles(view);
                    break;

                case 1:
                    RecipeItemBinding binding = RecipeItemBinding.inflate(layoutInflater, parent, false);
                    return new RecipeViewHolder(binding);
            }

            BaseViewHolder2 viewHolder = new BaseViewHolder2(view);
            viewHolder.setIsRecyclable(false);
            return viewHolder;
        }

        public void bindItemView(BaseViewHolder2 viewHolder, int position) {
            // Only recipe rows bind data; the chronicles row is fully set up when it is created.
            if (viewHolder.getItemViewType() == 1) {
                HomeData itemData = getHomeData(position);
                RecipeViewHolder recipeViewHolder = (RecipeViewHolder) viewHolder;
                bindRecipeItem(recipeViewHolder.binding, itemData);
            }
        }

        private void bindRecipeItem(final RecipeItemBinding recipeItemBinding, HomeData itemData) {
            final HomeData data = itemData;

            // The partner tag flag is written onto the shared HomeData on each bind.
            data.showTag = ResourceUtils.getBoolean(R.bool.show_partner_tag);

            recipeItemBinding.setHomeData(data);

            final ImageView coverUrl = recipeItemBinding.recipeCover;
            final ProgressBar progressBar = recipeItemBinding.coverLoading;
            String coverPicUrl = data.getCover_pic_url();

            View view = recipeItemBinding.getRoot();
            ImageView authorPhoto = (ImageView) view.findViewById(R.id.authorProfile);
            if (authorPhoto != null) {
                // The author photo is loaded only when the row layout contains an authorProfile
                // view.
                ImageLoader.getInstance().load(itemData.getUser_photo_url(), authorPhoto);
            }
            // The cover, with its progress bar, is loaded only for a non-empty URL.
            if (StringUtils.isEmpty(coverPicUrl) == false) {
                ImageLoader.getInstance().loadWithProgress(coverPicUrl, coverUrl, progressBar);
            }

            recipeItemBinding.recipeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview by the recipe's id; loadHomeData put that recipe in
                    // RecipeCache.
                    Intent intent = PreviewTutorialActivity.newIntent(MainTutorialActivity.this, data.getId());
                    startActivity(intent);
                }
            });
            // Applies the binding now instead of on the next frame, so the row shows this item's
            // data right away.
            recipeItemBinding.executePendingBindings();
        }

        private HomeData getHomeData(int position) {
            HomeData itemData = null;
            if (homeDataList != null && homeDataList.size() != 0) {
                // Row 0 is the chronicles pager, so row n maps to list index n-1, and lastCount is
                // positive only while n is at most the list size. With two recipes, row 2 gives
                // index 1 and row 3 gives null.
                int lastCount = homeDataList.size() - position + 1;
                if (lastCount > 0) {
                    itemData = homeDataList.get(position - 1);
                }
            }

            return itemData;

        }

        protected void setupChronicles(View view) {
            // Sets the activity's viewPager and pagerAdapter fields, which the scroll and
            // chronicles listeners read.
            ViewUtils.adjustLayout(MainTutorialActivity.this, view);

            viewPager = (ViewPager) view.findViewById(R.id.viewPager);
            pagerAdapter = new ChroniclesPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
            // With one page, count minus one selects page 0.
            viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
            viewPager.addOnPageChangeListener(new PageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Any scroll snaps back to page 0 with animation, keeping the pager on its
                    // only page.
                    viewPager.setCurrentItem(0, true);
                }
            });
        }
    }
}
