/*
 * Pages one user's items into a two-column grid. onCreateView reads the id and starts the first
 * load, and each later call to loadOnScrollBottom asks for one more page. Each request runs on the
 * io scheduler, and its result is appended on the main thread. The nextPage, hasMore and loading
 * fields carry the paging state from one call to the next, and the adapter reads the shared items
 * list directly. Subclasses choose the endpoint and the empty text, and a tap is passed on as a
 * broadcast rather than handled here.
 */
package com.dorrara.dorrara.profile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrara.core.bean.cookbook.CookbookRecipe;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.network.ApiObserver;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUsersAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.recipe.BaseFragment;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * A profile tab listing user "id"'s recipes, wikis and articles in a two-column grid, ten per
 * page (the next page when the profile is scrolled to the bottom). A tap is sent as the local
 * broadcast UPDATE_ITEM_CLICKED with the item's kind (10 recipe, 11 wiki, 12 article, 13
 * collection), id, name and cover.
 */
public abstract class ProfileRecipesFragment extends BaseFragment {

    /**
     * The page size goes to pageParams with every request. nextPage starts at 1 and goes up by one
     * for each page that arrives successfully.
     */
    private static final int PAGE_SIZE = 10;

    private final List<CookbookRecipe> items = new ArrayList<>();
    private TextView emptyView;
    private ProgressBar loadingView;
    private RecyclerView listView;
    private int userId;
    private int nextPage = 1;
    /**
     * Cleared once a page arrives without a next link. After that, this fragment instance makes no
     * more requests.
     */
    private boolean hasMore = true;
    /**
     * Keeps requests from overlapping. It is set before a request and cleared in both onNext and
     * onError, so a failed page can be asked for again.
     */
    private boolean loading;

    /**
     * The request for one page of this tab's items.
     */
    protected abstract Observable<Response<ListResponse<CookbookRecipe>>> request(RxUsersAPI api, int userId,
                                                                                 Map<String, Object> page);

    /**
     * The text shown when the user has none.
     */
    protected abstract int emptyText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        // A missing arguments bundle or a missing id gives 0, and loadOnScrollBottom treats 0 as
        // nothing to load.
        userId = getArguments() == null ? 0 : getArguments().getInt("id");
        emptyView = root.findViewById(R.id.tv_profile_fragment_empty);
        loadingView = root.findViewById(R.id.pb_profile_fragment_loading);
        listView = root.findViewById(R.id.lv_profile_fragment);
        listView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Nested scrolling is turned off, so the grid does not scroll on its own inside the
        // enclosing profile page.
        listView.setNestedScrollingEnabled(false);
        listView.setAdapter(new ItemAdapter());
        loadOnScrollBottom();
        return root;
    }

    /**
     * Loads the next page while there is one and none is in flight.
     */
    public void loadOnScrollBottom() {
        if (!hasMore || loading || userId == 0) {
            return;
        }
        loading = true;
        // Captures the page number so the callback advances from the page that was actually
        // requested. For example, a request for page 2 sets nextPage to 3.
        final int page = nextPage;
        // The request is subscribed on the io scheduler and observed on the main thread, so onNext
        // and onError may touch views.
        request(RetrofitServiceFactory.create(RxUsersAPI.class), userId, StringUtils.pageParams(page, PAGE_SIZE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Response<ListResponse<CookbookRecipe>>>() {
                    @Override
                    public void onNext(Response<ListResponse<CookbookRecipe>> response) {
                        // Cleared before the view check so that a response arriving after
                        // onDestroyView still releases the guard. That response's items are
                        // dropped and nextPage stays where it was, so the same page is fetched
                        // again later.
                        loading = false;
                        if (listView == null) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        ListResponse<CookbookRecipe> body = response.body();
                        // A non-2xx response or an empty body leaves nextPage and hasMore
                        // unchanged, so the next call retries the same page.
                        if (!response.isSuccessful() || body == null) {
                            ToastUtils.showToast(R.string.something_wrong_try_again_later);
                            return;
                        }
                        nextPage = page + 1;
                        // A next link that StringUtils.isEmpty judges empty ends paging. For
                        // example, a last page whose next is null sets hasMore to false.
                        hasMore = !StringUtils.isEmpty(body.next);
                        if (body.results != null) {
                            items.addAll(body.results);
                        }
                        // Checked only after a successful page, so the empty text appears once a
                        // page comes back and no items are held at all.
                        if (items.isEmpty()) {
                            ViewUtils.setText(emptyView, getString(emptyText()), false);
                        }
                        listView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loading = false;
                        // The null check skips the view updates, the toast included, once the view
                        // has been destroyed.
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                            ToastUtils.showToast(R.string.something_wrong_try_again_later);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets in-flight callbacks tell that the view is gone. items,
        // nextPage and hasMore are kept, so a recreated view binds the same list and continues
        // from the same page.
        listView = null;
        loadingView = null;
        emptyView = null;
    }

    /**
     * Maps the server's type string to the kind sent with a tap: "wiki" gives 11, "article" 12,
     * "collection" 13, and any other string 10.
     */
    static int kindOf(CookbookRecipe item) {
        switch (item.getType()) {
            case "wiki":
                return 11;
            case "article":
                return 12;
            case "collection":
                return 13;
            default:
                return 10;
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.element_profile_recipe, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // The item is captured as final so the listener reports the item bound now, not
            // whatever fills this position after the row is reused.
            final CookbookRecipe item = items.get(position);
            ImageLoader.getInstance().load(item.getCoverPicUrl(), holder.cover);
            ViewUtils.setText(holder.name, item.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int kind = kindOf(item);
                    Intent intent = new Intent("UPDATE_ITEM_CLICKED");
                    intent.putExtra("type", kind);
                    // Kind 10 is identified by its recipe id; every other kind is identified by
                    // its item id.
                    intent.putExtra("id", kind == 10 ? item.getRecipeId() : item.getItemId());
                    intent.putExtra("name", item.getName());
                    intent.putExtra("cover_pic_url", item.getCoverPicUrl());
                    // The intent stays within the app; only receivers registered for
                    // UPDATE_ITEM_CLICKED with this LocalBroadcastManager get it.
                    LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Looks up the cover and name views once per inflated row, so binding does not search the
     * layout again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_profile_recipe_cover);
            name = itemView.findViewById(R.id.tv_profile_recipe_name);
        }
    }
}
