/*
 * Shows the cookbooks of the user named by the "id" argument in a two-column grid, loaded page by
 * page. When the viewer is that user, the list gets one extra cell after the cookbooks. While more
 * pages remain it is a loading footer spanning both columns; otherwise it is a create-cookbook
 * cell. Taps on a cookbook cover or on the create cell are sent as local "UPDATE_ITEM_CLICKED"
 * broadcasts with a type code. onContainerScrollBottom loads the next page and refresh restarts
 * from page 1. The loading flag blocks overlapping requests and hides the extra cell while one
 * runs.
 */
package com.dorrara.dorrara.profile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrara.core.bean.cookbook.CookBook;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.network.ApiObserver;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUsersAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.app.AppContext;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.databinding.CookbookItemBinding;
import com.dorrara.dorrara.profile.ProfileManager;
import com.dorrara.dorrara.data.cache.CookbookCache;
import com.dorrara.dorrara.recipe.BaseFragment;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.listener.OverlayDismissListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class CookbookFragment extends BaseFragment {
    @BindView(R.id.tv_profile_fragment_empty)
    TextView tvProfileEmpty;
    @BindView(R.id.pb_profile_fragment_loading)
    ProgressBar pbLoading;
    @BindView(R.id.lv_profile_fragment)
    RecyclerView rvCookbooks;

    private View rootView;

    /**
     * True from the start of a request until onComplete or onError.
     */
    private boolean loading;
    /**
     * Next page to request; it advances only when a page is received.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private RxUsersAPI usersApi;
    /**
     * Set from whether the last response carried a next link.
     */
    private boolean hasMore = true;
    private CookBookAdapter cookBookAdapter;
    /**
     * Owner of the shown cookbooks. It stays 0 when the arguments have no "id".
     */
    private int cookbookUserId;
    /**
     * All cookbooks received so far, across pages. The adapter indexes this list directly.
     */
    private List<CookBook> cookBooks = new ArrayList<>(1);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getArguments() must be non-null, which newInstance provides.
        if (getArguments().containsKey("id"))
            cookbookUserId = getArguments().getInt("id");
        // Without a cached profile for this user, nothing is inflated or loaded. The returned
        // rootView is null unless an earlier call inflated it.
        if (ProfileManager.getInstance().getUser(cookbookUserId) == null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, rootView);
        // Binding must come first, since pbLoading is a bound field. setupRecyclerView must
        // precede refresh, because loading uses usersApi and cookBookAdapter.
        showLoading();
        setupRecyclerView();
        refresh();
        return rootView;
    }

    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        // Example: 4 cookbooks with more pages pending, so position 4 spans both columns and every
        // other position spans one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The loading footer takes the whole row.
                if (cookBooks.size() > 0 && position == cookBooks.size() && hasMore) return 2;
                return 1;
            }
        });
        rvCookbooks.setLayoutManager(layoutManager);
        usersApi = RetrofitServiceFactory.create(RxUsersAPI.class);
        // Creating the adapter also resets loading to false before the first load.
        cookBookAdapter = new CookBookAdapter();
        rvCookbooks.setAdapter(cookBookAdapter);
        rvCookbooks.setHasFixedSize(true);
    }

    public static CookbookFragment newInstance(Bundle args) {
        CookbookFragment fragment = new CookbookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Used when another user's profile has no cookbooks at all.
     */
    private void showEmptyView() {
        pbLoading.setVisibility(View.GONE);
        tvProfileEmpty.setVisibility(View.VISIBLE);
        ViewUtils.setText(tvProfileEmpty, ResourceUtils.getString(R.string.home_no_cookbook));
    }

    /**
     * Common holder type, so onBindViewHolder can cast every holder, footer included.
     */
    public static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Serves both the cookbook cell and the create cell, which share one layout.
     */
    public static class CookBookHolder extends FooterHolder {
        @BindView(R.id.iv_profile_cookbook_cover_image)
        ImageView ivCookbookCoverImage;
        @BindView(R.id.tv_profile_cookbook_name)
        TextView tvCookbookName;
        @BindView(R.id.tv_profile_cookbook_counts)
        TextView tvCookbookCounts;
        @BindView(R.id.rl_create_cookbook_container)
        RelativeLayout createCookbook;
        @BindView(R.id.rl_cookbook_container)
        RelativeLayout cookbookContainer;

        public CookBookHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * View type 1 is a cookbook, 2 the create cell and 3 the loading footer.
     */
    private class CookBookAdapter extends RecyclerView.Adapter {
        int itemOffset = 1;


        public CookBookAdapter() {
            loading = false;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the owner sees types 2 and 3. Example: with 0 cookbooks, position 0 is the
            // create cell. With 3 cookbooks, position 3 is the footer if hasMore, otherwise the
            // create cell. Every other position is a cookbook.
            if (SessionManager.getCurrentUserId() == cookbookUserId) {
                if (cookBooks.size() == 0 && position == 0) {
                    return 2;
                }
                if (cookBooks.size() > 0 && position == cookBooks.size()) {
                    // footer view
                    if (hasMore)
                        return 3;
                    else
                        return 2;
                }
            }
            return 1;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            FooterHolder holder = (FooterHolder) h;
            bindHolder(holder, position);
        }

        public FooterHolder createHolder(ViewGroup parent, int viewType) {
            // The footer has its own layout; types 1 and 2 both inflate the cookbook item layout.
            if (viewType == 3) {
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_recycleview_footview, parent, false);
                return new FooterHolder(footView);
            } else {
                View itemView = CookbookItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                return new CookBookHolder(itemView);
            }
        }

        public void bindHolder(FooterHolder h, int position) {
            // The footer needs no binding.
            if (h.getItemViewType() == 2) {
                bindCreateButton((CookBookHolder) h);
            } else if (h.getItemViewType() == 1) {
                bindCookbook((CookBookHolder) h);
            }
        }

        /**
         * Create cells are only reused as create cells, since view types are pooled separately.
         * bindCookbook therefore never has to undo these visibility changes.
         */
        private void bindCreateButton(CookBookHolder holder) {

            holder.cookbookContainer.setVisibility(View.GONE);
            holder.createCookbook.setVisibility(View.VISIBLE);
            holder.createCookbook.setOnClickListener(new OverlayDismissListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    Intent intent = new Intent("UPDATE_ITEM_CLICKED");
                    intent.putExtra("type", 16);
                    // Type 16 marks a create-cookbook request for the receiver.
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            });

        }

        private void bindCookbook(CookBookHolder holder) {
            // Cookbooks occupy positions 0 to size-1, so the adapter position indexes cookBooks
            // directly.
            int pos = holder.getAdapterPosition();
            final CookBook cookBook = cookBooks.get(pos);

            ViewUtils.setText(holder.tvCookbookName, cookBook.getName());

            String recipeCounts = StringUtils.formatCount(cookBook.getRecipeCount());

            ViewUtils.setText(holder.tvCookbookCounts, recipeCounts);


            // Records an analytics click for the owner, then broadcasts type 15 with the
            // cookbook's id and name.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().trackCookbookClick(cookbookUserId);
                    Intent intent = new Intent("UPDATE_ITEM_CLICKED");
                    intent.putExtra("type", 15);
                    intent.putExtra("id", cookBook.getId());
                    intent.putExtra("name", cookBook.getName());
                    LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).sendBroadcast(intent);
                }
            };

            // 显示图片
            if (cookBook.getRecipesPicUrlList() != null && cookBook.getRecipesPicUrlList().size() > 0) {
                // Only the first recipe image is used as the cover. Without images, the cover view
                // is cleared, since cells are reused.
                ImageLoader.getInstance().loadCover(cookBook.getRecipesPicUrlList().get(0), holder.ivCookbookCoverImage);
            } else {
                ImageLoader.getInstance().loadCover(null, holder.ivCookbookCoverImage);
            }

            // Only the cover image reacts to taps, not the name or count.
            holder.ivCookbookCoverImage.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            int count = 0;
            // Example: the owner with 4 cookbooks gets 5 cells when idle, and 4 while loading.
            // Another user's profile always gets 4.
            if (cookbookUserId == SessionManager.getCurrentUserId() && !loading) {
                count = 1;
            }
            return (cookBooks != null ? cookBooks.size() : 0) + count;
        }
    }

    /**
     * 加载菜单
     */
    private void loadCookbooks(final int page) {
        // A request is already running, so this call is dropped rather than queued.
        if (loading) {
            return;
        }
        loading = true;
        if (pageSize < 0) {
            pageSize = 10;
        }
        Map<String, Object> params = new HashMap<>(2);
        // The request asks for currentPage. The page parameter only drives the first-page checks,
        // and loadNextPage passes the same value.
        params.putAll(StringUtils.pageParams(currentPage, pageSize));
        usersApi.getUsersCookBooks(cookbookUserId, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Response<ListResponse<CookBook>>>() {
                    @Override
                    public void onNext(Response<ListResponse<CookBook>> response) {
                        super.onNext(response);
                        // A non-empty next link means another page exists; any other response ends
                        // paging.
                        if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().next)) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }

                        if (response != null && response.body() != null && response.body().results.size() >= 0) {
                            // An empty first page on another user's profile shows the empty
                            // message and stops. The owner keeps the create cell instead.
                            if (page == 1 && SessionManager.getCurrentUserId() != cookbookUserId && response.body().results.size() == 0) {
                                hideLoading();
                                showEmptyView();
                                return;
                            }

                            if (page == 1) {
                                hideLoading();
                            }

                            // After appending, the whole accumulated list is written to the cache
                            // again, earlier pages included.
                            cookBooks.addAll(response.body().results);
                            for (int i = 0; i < cookBooks.size(); i++) {
                                CookbookCache.INSTANCE.put(cookBooks.get(i));
                            }
                            // The page advances only here, after a page arrived.
                            currentPage++;
                            cookBookAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // currentPage only advances on a received page, so the next load asks for
                        // the failed page again.
                        loading = false;
                        ToastUtils.showToast(R.string.something_wrong_try_again_later);
                    }
                });
    }

    /**
     * Loads more only when pages remain and no request is running.
     */
    public void onContainerScrollBottom() {
        Logger.d((Object) "CookbookFragment onContainerScrollBottom() called");
        if (hasMore && !loading) {
            loadNextPage();
        }
    }

    /**
     * Resets to page 1 and empties the list before loading.
     */
    public void refresh() {
        currentPage = 1;
        cookBooks.clear();
        loadNextPage();
    }

    private void loadNextPage() {
        // Keeps the requested page at 1 or above.
        if (currentPage < 1) {
            currentPage = 1;
        }
        loadCookbooks(currentPage);
    }
}
