package com.dorrara.dorrara.view;

import android.support.v7.widget.RecyclerView;

import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.network.ApiObserver;
import com.dorrara.dorrara.common.listener.EmptyListener;
import com.dorrara.dorrara.common.listener.ItemClickListener;
import com.dorrara.dorrara.common.listener.LoadListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * A list adapter that loads its items a page at a time: init() asks for page 1, loadMore() for
 * the next while the last answer had a next link and none is in flight. Subclasses make the
 * request (loadPage) and take each page (onPageReceived); the adapter then redraws.
 */
public abstract class PagingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Sent as pageSize with every request.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Shows the list's empty state.
     */
    public interface EmptyView {
        void showEmpty();
    }

    protected List<T> items = new ArrayList<>();
    protected EmptyView emptyView;
    protected ItemClickListener<T> listener;
    protected LoadListener loadListener;

    private int page;
    private boolean loading;
    private boolean hasMore = true;
    /**
     * init() bumps this. An answer tagged with an older generation belongs to a list cleared
     * since, and is ignored.
     */
    private int generation;

    /**
     * Starts over: the items are dropped and page 1 is asked for.
     */
    public void init() {
        page = 0;
        // This must come before loadNext, so the new request carries the new generation and any
        // request still in flight is ignored.
        generation++;
        hasMore = true;
        // An earlier request may still be in flight; clearing the flag lets the new first page go
        // out at once.
        loading = false;
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
        loadNext();
    }

    public void loadMore() {
        if (hasMore && !loading) {
            loadNext();
        }
    }

    private void loadNext() {
        // page advances only when an answer arrives, so after onError the next loadMore asks for
        // the same page again.
        final int next = page + 1;
        final int gen = generation;
        loading = true;
        if (loadListener != null) {
            loadListener.onLoadStart(next);
        }
        loadPage(next, PAGE_SIZE, new ApiObserver<Response<ListResponse<T>>>() {
            @Override
            public void onNext(Response<ListResponse<T>> response) {
                // A stale answer leaves loading alone, since the flag now belongs to the newer
                // request.
                if (gen != generation) {
                    return;
                }
                loading = false;
                // An unsuccessful or bodiless answer stops paging until init(), and onLoadEnd is
                // not called.
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    hasMore = false;
                    return;
                }
                ListResponse<T> body = response.body();
                page = next;
                // Only a non-empty next link allows another page.
                hasMore = body.next != null && !body.next.isEmpty();
                // Null results count as an empty page.
                onPageReceived(body.results == null ? new ArrayList<T>() : body.results);
                notifyDataSetChanged();
                if (loadListener != null) {
                    loadListener.onLoadEnd(next);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only the current generation's request may clear loading.
                if (gen == generation) {
                    loading = false;
                }
            }
        });
    }

    /**
     * Requests one page; the observer must be subscribed to the answer.
     */
    public abstract void loadPage(int page, int pageSize, ApiObserver observer);

    /**
     * Takes one page's items into items.
     */
    public abstract void onPageReceived(List<T> page);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setOnEmptyListener(final EmptyListener emptyListener) {
        this.emptyView = emptyListener == null ? null : new EmptyView() {
            @Override
            public void showEmpty() {
                emptyListener.onEmpty();
            }
        };
    }
}
