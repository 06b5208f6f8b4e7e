/*
 * Shows one cookbook's recipes as a paged list. The cookbook is picked by intent extras read in
 * readIntentExtras. CookbookPresenter fetches pages of 30 and reports back through the
 * RecipeListView callbacks, which append rows, end paging, show an empty view or mark a failed
 * load. Row taps open the owner's profile or the recipe preview, or request a delete; the delete
 * answer removes the row tracked in pendingDeletePosition and posts an UpdateProfileEvent. Editing
 * and deleting are offered only when the cookbook id equals the current user id.
 */
package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrara.core.bean.cookbook.CookbookRecipe;
import com.dorrara.core.event.UpdateProfileEvent;
import com.dorrara.core.mvp.presenter.CookbookPresenter;
import com.dorrara.core.mvp.view.RecipeListView;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUsersAPI;
import com.dorrara.core.router.Router;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BasePageActivity;
import com.dorrara.dorrara.adapter.BaseBindingQuickAdapter;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.databinding.CookbookItemBinding;
import com.dorrara.dorrara.data.cache.CookbookCache;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.view.CommentLoadMoreView;
import com.dorrara.dorrara.view.NpaLinearLayoutManager;
import com.dorrara.dorrara.view.listener.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * activity my cookbook
 */

public class CookbookActivity extends BasePageActivity implements RecipeListView<CookbookRecipe> {

    /**
     * Created in onCreate before the first load; loadRecipes and delete taps skip their work while
     * it is null.
     */
    private CookbookPresenter presenter;
    private CookbookAdapter adapter;
    private List<CookbookRecipe> recipes;
    /**
     * Compared with the current user id to decide whether the edit button and swipe-to-delete are
     * offered.
     */
    private int cookbookId;
    /**
     * Sent to the presenter along with cookbookId, and used as the key for CookbookCache and as
     * the id given to the edit screen.
     */
    private int cookbookCid;
    private String title;
    private int type;
    /**
     * Next page to request. It starts at 1 and advances only when a page arrives, so a failed page
     * is requested again with the same number.
     */
    private int currentPage = 1;
    /**
     * Adapter position of the delete awaiting an answer, or -1 when none is in flight.
     */
    private int pendingDeletePosition = -1;

    @BindView(R.id.recipeList)
    RecyclerView recipeListView;
    @BindView(R.id.topBarTitle)
    TextView barTitle;
    @BindView(R.id.rightButton)
    View editButton;

    /**
     * Inflates the data-bound layout first, because the ButterKnife fields are looked up in it.
     */
    protected void bindViews() {
        DataBindingUtil.setContentView(this, R.layout.activity_cookbooks);
        ButterKnife.bind(this);
        // track PageView
        AnalyticsTracker.getInstance().trackPageView(getPageName(), "view");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        // Read before the presenter and adapter are built, since the load and the owner check use
        // these ids.
        readIntentExtras(getIntent());
        presenter = new CookbookPresenter(RetrofitServiceFactory.create(RxUsersAPI.class), this);
        LinearLayoutManager layoutManager = new NpaLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recipeListView.setLayoutManager(layoutManager);
        setupAdapter();
        // Requests page 1; later pages come from the adapter's load-more callback.
        loadRecipes();

        if (cookbookId == SessionManager.getCurrentUserId()) {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.rightButton)
    public void onEditCookbookClicked() {
        // The edit screen receives cookbookCid as "id" along with the current title; request code
        // 2 identifies its result.
        Bundle bundle = new Bundle();
        bundle.putInt("id", cookbookCid);
        bundle.putString("title", title);
        bundle.putInt("type", 2);
        Router.getInstance().withExtras(bundle)
                .forResult(2, new Router.ResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // On result 3 the title is refreshed from the cached cookbook, and it
                        // stays as it is when the cache has no entry. On result 2 the screen
                        // leaves through onBackPressed, which also tracks the back event.
                        if (resultCode == 3 && CookbookCache.INSTANCE.get(cookbookCid) != null) {
                            String title = CookbookCache.INSTANCE.get(cookbookCid).getName();
                            setTitle(title);
                        } else if (resultCode == 2) {
                            CookbookActivity.this.onBackPressed();
                        }
                    }
                })
                .to(CookbookEditActivity.class).start(CookbookActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detached only when the screen is gone, so loads and deletes keep working after a
            // visit to the editor or a profile.
            presenter.detach();
        }
    }

    private void setupAdapter() {
        recipes = new ArrayList<>();
        adapter = new CookbookAdapter(R.layout.element_my_cookbook, recipes);
        // Paging is driven by the adapter: when its load-more footer is reached, it calls
        // loadRecipes for currentPage.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadRecipes();
            }
        }, recipeListView);
        adapter.isFirstOnly(false);
        adapter.setLoadMoreView(new CommentLoadMoreView());

        //item click listener
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.authorProfile) {
                    int ownerId = ((CookbookRecipe) adapter.getItem(position)).getOwnerId();
                    Router.getInstance()
                            .withId(ownerId)
                            .from(getPageName())
                            .to(ProfileActivity.class)
                            .start(CookbookActivity.this);
                } else if (view.getId() == R.id.deleteView) {
                    // The delete goes to the presenter with both cookbook ids; the row stays until
                    // onRecipeDeleted removes it.
                    int recipeId = ((CookbookRecipe) adapter.getItem(position)).getRecipeId();
                    if (presenter != null && pendingDeletePosition == -1) {
                        presenter.deleteRecipe(cookbookId, cookbookCid, recipeId);
                        // Only one delete is tracked at a time; a second tap before the answer
                        // is ignored, so the answer removes the row it was for.
                        pendingDeletePosition = position;
                    }
                } else if (view.getId() == R.id.content) {
                    int recipeId = ((CookbookRecipe) adapter.getItem(position)).getRecipeId();
                    Router.getInstance().from(getPageName()).withId(recipeId)
                            .to(PreviewActivity.class).start(CookbookActivity.this);
                }
            }
        });
        recipeListView.setAdapter(adapter);
        // This listener only records a load-more analytics event; it does not load any data.
        recipeListView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                AnalyticsTracker.getInstance().trackCookbookLoadMore(cookbookId);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is single-top, so a new cookbook intent reuses this instance: the list
        // starts over from page 1 for the new cookbook.
        readIntentExtras(intent);
        recipes.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        pendingDeletePosition = -1;
        // Unlike onCreate, this also hides the button, because the reused screen may still show it
        // for the previous cookbook.
        editButton.setVisibility(cookbookId == SessionManager.getCurrentUserId() ? View.VISIBLE : View.GONE);
        loadRecipes();
    }

    private void readIntentExtras(Intent intent) {
        // getExtras() must not be null here. A missing int key reads as 0 and a missing title as
        // null; the keys match getCookbookIntent.
        cookbookId = intent.getExtras().getInt("id");
        type = intent.getExtras().getInt("type");
        cookbookCid = intent.getExtras().getInt("cID");
        title = intent.getExtras().getString("title");
        setTitle(title);
    }

    /**
     * Overloads Activity.setTitle for String arguments and keeps the field in step, so the edit
     * screen gets the latest name. Appending "" makes a null title show as the text "null".
     */
    private void setTitle(String title) {
        this.title = title;
        barTitle.setText(title + "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalyticsTracker.getInstance().trackCookbookBack(cookbookId, cookbookCid);
    }

    private void loadRecipes() {
        if (presenter == null) {
            return;
        }
        // Page size is fixed at 30 per request.
        presenter.loadRecipes(cookbookId, cookbookCid, currentPage, 30);
    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onError(int code, String message) {
        if (adapter != null) {
            // Marks the load-more footer as failed; currentPage is unchanged, so a retry asks for
            // the same page.
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showEmptyState() {
        if (adapter != null) {
            // Paging is ended before the empty layout is shown, so the footer stops asking for
            // more.
            adapter.loadMoreEnd();
            adapter.setEmptyView(R.layout.view_cookbook_empty);
        }
    }

    @Override
    public void onLoadMoreEnd() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void appendRecipes(List<CookbookRecipe> data, int total) {
        if (adapter == null) {
            return;
        }
        // total is not used. Example: after pages 1 and 2 arrive, currentPage is 3, and the next
        // load-more asks for page 3.
        adapter.addData(data);
        currentPage++;
        adapter.loadMoreComplete();
    }

    @Override
    public void onRecipeDeleted(int cookbookId, int recipeId, boolean response) {
        // An answer that arrives with no tracked delete is dropped, for instance after onNewIntent
        // has reset the position.
        if (pendingDeletePosition == -1) {
            return;
        }

        adapter.remove(pendingDeletePosition);
        pendingDeletePosition = -1;

        // Posts an UpdateProfileEvent with value 2 on the default bus so subscribers elsewhere can
        // refresh.
        UpdateProfileEvent event = new UpdateProfileEvent(2);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRecipeDeleteFailed(int cookbookId, int recipeId, boolean response) {
        // Clears the in-flight marker so a delete can be tried again; the row stays in the list.
        pendingDeletePosition = -1;
    }

    @Override
    protected String getPageName() {
        return "cookbook";
    }

    /**
     * Rows are data-bound, and both bind paths of the base adapter lead to bindCookbookItem.
     */
    public class CookbookAdapter extends BaseBindingQuickAdapter {

        public CookbookAdapter(int layoutResId, List<CookbookRecipe> data) {
            super(layoutResId, data);
        }

        @Override
        protected void bindItem(BaseBindingQuickAdapter.BaseBindingResultViewHolder helper, Object item) {
            bindCookbookItem(helper, (CookbookRecipe) item);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The holder is cast to the binding holder type, so this adapter depends on the base
            // adapter creating that type.
            bindCookbookItem((BaseBindingQuickAdapter.BaseBindingResultViewHolder) helper, (CookbookRecipe) item);
        }

        protected void bindCookbookItem(BaseBindingQuickAdapter.BaseBindingResultViewHolder helper, CookbookRecipe item) {
            CookbookItemBinding binding = (CookbookItemBinding) helper.getBinding();
            binding.setItem(item);
            // Rows are reused, so a row without a cover or avatar is cleared rather than left with
            // the previous recipe's.
            ImageLoader.getInstance().load(StringUtils.isBlank(item.getCoverPicUrl()) ? null : item.getCoverPicUrl(),
                    binding.coverImageView, binding.coverPlaceholderView);
            ImageLoader.getInstance().loadAvatar(StringUtils.isLowDataMode() || StringUtils.isBlank(item.getOwnerPicUrl())
                    ? null : item.getOwnerPicUrl(), binding.ownerImageView);

            // Only the owner can swipe a row open to reach its delete control.
            binding.swipeLayout.setSwipeEnabled(cookbookId == SessionManager.getCurrentUserId());

            // Registering these ids routes their clicks to the item-child listener set in
            // setupAdapter.
            helper.addOnClickListener(R.id.authorProfile);
            helper.addOnClickListener(R.id.deleteView);
            helper.addOnClickListener(R.id.content);
            // Applies the bound item now rather than on the next frame, so a reused row does not
            // briefly show old data.
            binding.executePendingBindings();
        }
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP lets an existing CookbookActivity on top of the task
     * receive the new cookbook through onNewIntent instead of starting a second copy.
     */
    public static Intent getCookbookIntent(Context context, int id, int type,
                                           int cookbookCid, String title) {
        Intent intent = new Intent(context, CookbookActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("cID", cookbookCid);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
