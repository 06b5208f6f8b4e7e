// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.github.CymChad, not served here):
// BaseQuickAdapter written from the app's calls. It is a working RecyclerView.Adapter over a data
// list: one layout per row, convert(holder, item), item and item-child clicks, an empty view, a
// load-more footer with its callbacks, and a fade-in when rows appear.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in adapter over a list of items. Rows are inflated from the layout id given to the
 * constructor and bound by {@link #convert}; holders are built as the holder type named in the
 * subclass's type arguments (inner holder classes included). With a load-more listener the list
 * ends in a footer row: when that row is bound in its default status the listener is asked for
 * the next page, and loadMoreComplete / loadMoreEnd / loadMoreFail set what it shows next. With
 * an empty view set, an empty list shows that view as its only row. No header or footer views.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Load animation: rows fade in as they appear. */
    public static final int ALPHAIN = 0x00000001;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD_MORE = 0x00000222;
    private static final int TYPE_EMPTY = 0x00000555;

    /** Listens for the footer row asking for the next page. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Listens for taps on a whole row. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Listens for taps on the child views a row registered with addOnClickListener. */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    private final int layoutResId;
    private List<T> data;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled;
    private int loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    private LoadMoreView loadMoreView;

    private int emptyLayoutResId;

    private boolean animationEnabled;
    private boolean animateFirstOnly = true;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Keeps the given list itself (not a copy), so the caller's list and getData() stay the same
     * list; null starts an empty list.
     */
    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one item to its row. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return data;
    }

    /** The item at this position, or null when the position is outside the data. */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Replaces the list (null means empty) and opens loading again. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        data.add(position, item);
        if (data.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position);
        }
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int oldSize = data.size();
        data.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSize, newData.size());
        }
    }

    public void remove(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        // An out-of-range position is ignored in this stub, unlike the library's remove, which
        // passes it to List.remove and so throws IndexOutOfBoundsException.
        data.remove(position);
        if (data.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, data.size() - position);
        }
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION
                && position < data.size()) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    // ---- empty view ----

    /** An empty list shows this layout as its only row (inflated into the list). */
    public void setEmptyView(@LayoutRes int layoutResId) {
        emptyLayoutResId = layoutResId;
        if (data.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    // ---- load more ----

    /**
     * Turns loading on: the list gets a footer row, and binding that row asks the listener for
     * the next page (posted to the list, so the listener runs after the current layout pass).
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        this.loadMoreEnabled = true;
        this.loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        boolean had = loadMoreCount() == 1;
        loadMoreEnabled = enable;
        if (had != (loadMoreCount() == 1)) {
            notifyDataSetChanged();
        }
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
        if (loadMoreCount() == 1) {
            notifyItemChanged(data.size());
        }
    }

    /** The page has arrived: the footer waits to be scrolled to again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** There are no more pages: the footer shows its end view and asks for nothing more. */
    public void loadMoreEnd() {
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    /** The page failed: the footer shows its fail view, and a tap on it asks for the page again. */
    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        if (loadMoreCount() == 1) {
            notifyItemChanged(data.size());
        }
    }

    private int loadMoreCount() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty() ? 1 : 0;
    }

    private void requestLoadMore() {
        loadMoreStatus = LoadMoreView.STATUS_LOADING;
        final RequestLoadMoreListener listener = loadMoreListener;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                if (listener == loadMoreListener && loadMoreStatus == LoadMoreView.STATUS_LOADING) {
                    listener.onLoadMoreRequested();
                }
            }
        };
        if (recyclerView != null) {
            recyclerView.post(request);
        } else {
            request.run();
        }
    }

    // ---- animation ----

    /** Rows fade in as they appear (every type is drawn as ALPHAIN). */
    public void openLoadAnimation(int animationType) {
        // The argument is ignored in this stub; the library plays a different animation for each
        // type, such as SCALEIN or SLIDEIN_LEFT.
        animationEnabled = true;
    }

    /** With false, rows fade in every time they appear, not only the first time. */
    public void isFirstOnly(boolean firstOnly) {
        animateFirstOnly = firstOnly;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (!animationEnabled || holder.getItemViewType() != TYPE_ITEM) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (!animateFirstOnly || position > lastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            lastAnimatedPosition = Math.max(lastAnimatedPosition, position);
        }
    }

    // ---- RecyclerView.Adapter ----

    private boolean showsEmptyView() {
        return data.isEmpty() && emptyLayoutResId != 0;
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return data.size() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return TYPE_EMPTY;
        }
        return position < data.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return (K) new BaseViewHolder(getItemView(emptyLayoutResId, parent));
        }
        if (viewType == TYPE_LOAD_MORE) {
            View footer = loadMoreView != null
                    ? getItemView(loadMoreView.getLayoutId(), parent)
                    : createDefaultFooter(parent);
            return (K) new BaseViewHolder(footer);
        }
        K holder = createBaseViewHolder(getItemView(layoutResId, parent));
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_ITEM) {
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int at = holder.getAdapterPosition();
                        if (onItemClickListener != null && at != RecyclerView.NO_POSITION
                                && at < data.size()) {
                            onItemClickListener.onItemClick(BaseQuickAdapter.this, v, at);
                        }
                    }
                });
            }
            convert(holder, data.get(position));
        } else if (viewType == TYPE_LOAD_MORE) {
            if (loadMoreStatus == LoadMoreView.STATUS_DEFAULT) {
                requestLoadMore();
            }
            bindFooter(holder);
        }
    }

    private void bindFooter(BaseViewHolder holder) {
        holder.itemView.setOnClickListener(loadMoreStatus != LoadMoreView.STATUS_FAIL ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreComplete();
            }
        });
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreStatus(loadMoreStatus);
            loadMoreView.convert(holder);
            return;
        }
        View loading = holder.itemView.findViewWithTag("loading");
        View end = holder.itemView.findViewWithTag("end");
        // With STATUS_FAIL, this default footer hides both of its views and shows nothing but
        // still takes the retry tap. The library's default load-more view shows a fail view
        // instead.
        loading.setVisibility(loadMoreStatus == LoadMoreView.STATUS_LOADING ? View.VISIBLE : View.GONE);
        end.setVisibility(loadMoreStatus == LoadMoreView.STATUS_END ? View.VISIBLE : View.GONE);
    }

    /** The footer used when no LoadMoreView is set: a spinner while loading, a line at the end. */
    private static View createDefaultFooter(ViewGroup parent) {
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar loading = new ProgressBar(parent.getContext());
        loading.setTag("loading");
        footer.addView(loading, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        TextView end = new TextView(parent.getContext());
        end.setTag("end");
        end.setText("No more data");
        footer.addView(end, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        return footer;
    }

    /** Inflates a row layout into the list (hook for data-binding subclasses). */
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    /**
     * Builds the holder type named in the subclass's type arguments, passing the enclosing
     * instance for an inner holder class (hook for subclasses that build their own holders).
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> type = holderType();
        if (type == BaseViewHolder.class) {
            return (K) new BaseViewHolder(view);
        }
        try {
            Constructor<?> constructor;
            Object[] args;
            if (type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
                Class<?> outerType = type.getDeclaringClass();
                constructor = type.getDeclaredConstructor(outerType, View.class);
                args = new Object[] {enclosingInstance(outerType), view};
            } else {
                constructor = type.getDeclaredConstructor(View.class);
                args = new Object[] {view};
            }
            constructor.setAccessible(true);
            return (K) constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    private Class<?> holderType() {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) superType).getActualTypeArguments()) {
                Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                    return (Class<?>) raw;
                }
            }
        }
        return BaseViewHolder.class;
    }

    /** This adapter, or the first object enclosing it, that is an instance of outerType. */
    private Object enclosingInstance(Class<?> outerType) throws IllegalAccessException {
        Object current = this;
        while (current != null) {
            if (outerType.isInstance(current)) {
                return current;
            }
            Object next = null;
            for (Class<?> c = current.getClass(); c != null && next == null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isSynthetic() && field.getName().startsWith("this$")) {
                        field.setAccessible(true);
                        next = field.get(current);
                        break;
                    }
                }
            }
            current = next;
        }
        throw new IllegalStateException("No enclosing " + outerType.getName() + " for "
                + getClass().getName());
    }
}
