/*
 * Shows the signed-in user's newsfeed notifications as a paged, endlessly scrolling list. onCreate
 * binds the views, creates the API client, sets up the RecyclerView with its shared list and
 * scroll listener, and starts a UserProfileLoader. Every onStart and every onLoadMore calls
 * loadNewsfeeds, which requests the current page on an io thread and handles the answer on the
 * main thread. The page counter, the list the adapter renders and the scroll listener's loading
 * flag are shared across these calls. Tapping a row's text opens an activity chosen by the
 * notification type, and tapping the avatar opens the poster's profile.
 */
package com.dorrara.dorrara.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.dorrara.core.bean.notification.Newsfeed;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.mvp.presenter.UserProfileLoader;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.core.router.Router;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.layoutbindings.NewsfeedItemBinding;
import com.dorrara.dorrara.util.DateUtils;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.view.listener.EndlessScrollListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class NotificationActivity extends BaseActivity2 {

    @BindView(R.id.tv_notification_empty_title)
    TextView emptyTitle;
    @BindView(R.id.tv_notification_empty_message)
    TextView emptyMessage;

    @BindView(R.id.ll_notification_none)
    public LinearLayout noContentLL;
    @BindView(R.id.rv_notification_content)
    public RecyclerView newsfeedRv;
    @BindView(R.id.pb_notification_wait)
    public ProgressBar waitPb;

    /**
     * Created in onCreate before markNotificationsRead runs and before onStart can load. Both
     * loadNewsfeeds and the UserProfileLoader use this client.
     */
    RxUserAPI userApi;
    /**
     * Next page to request, starting at 1. It grows by one only after a 200 response with a
     * non-null result list.
     */
    private int page;
    /**
     * The adapter holds this same list instance, so appending to it and notifying the adapter is
     * all a new page needs.
     */
    private List<Newsfeed> newsfeeds;
    private NewsfeedAdapter adapter;
    private EndlessScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_notification);
        // The content view must be set before ButterKnife.bind looks up the annotated views in it,
        // and setupRecyclerView then needs newsfeedRv already bound.
        ButterKnife.bind(this);
        userApi = RetrofitServiceFactory.create(RxUserAPI.class);
        setupRecyclerView();
        markNotificationsRead();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not only the first. page is not reset, so returning to this
        // screen requests the next page and appends it to the rows already shown.
        loadNewsfeeds();
    }

    private void markNotificationsRead() {
        // Starts a UserProfileLoader with the shared API client and null as its second argument.
        // Nothing here waits for or reads its result.
        new UserProfileLoader(userApi, null).load();
    }

    private void setupRecyclerView() {
        page = 1;
        newsfeeds = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        newsfeedRv.setLayoutManager(linearLayoutManager);
        // The listener calls onLoadMore when it wants more rows. loadNewsfeeds sets its loading
        // flag before each request and clears it when the request ends.
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadNewsfeeds();
            }
        };
        newsfeedRv.addOnScrollListener(scrollListener);
        // The adapter is given the newsfeeds list itself, not a copy.
        adapter = new NewsfeedAdapter(newsfeeds);
        newsfeedRv.setHasFixedSize(false);
        newsfeedRv.setAdapter(adapter);
    }

    private void loadNewsfeeds() {
        // Without a session, no request is made: the spinner is hidden, the empty state is shown,
        // and the loading flag is left untouched.
        if (!UserSession.isLoggedIn()) {
            waitPb.setVisibility(View.GONE);
            showEmptyState();
            return;
        }

        // Set before the request so scrolling does not start a second load for the same page. It
        // is cleared when the request ends (onComplete or onError).
        scrollListener.loading = true;

        Map<String, Object> map = new HashMap<>(2);
        // StringUtils.pageParams supplies the paging parameters for the current page, with 10 as
        // the second argument. After two successful loads, for example, page is 3.
        map.putAll(StringUtils.pageParams(page, 10));

        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can change the views and the list directly.
        userApi.getNewsfeeds(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListResponse<Newsfeed>>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Response<ListResponse<Newsfeed>> response) {
                        // Only HTTP 200 is handled. Any other code leaves the list, the page and
                        // the visibility unchanged, and onComplete still hides the spinner.
                        if (response.code() == 200) {
                            List<Newsfeed> items = response.body().results;

                            // The empty state is shown only for a first page that reports count 0
                            // and no next link. Returning here skips the append, and onComplete
                            // still clears the loading flag. A later page with no items keeps the
                            // rows already shown.
                            if (page == 1 && response.body().count == 0 && StringUtils.isEmpty(response.body().next)) {
                                showEmptyState();
                                return;
                            }

                            showContentState();
                            // A null results list leaves page unchanged, so the next load asks for
                            // the same page again. For example, page 1 with 10 items makes the
                            // list 10 long and sets page to 2.
                            if (items != null) {
                                newsfeeds.addAll(items);
                                adapter.notifyDataSetChanged();
                                page++;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        scrollListener.loading = false;
                        waitPb.setVisibility(View.GONE);
                        // A failure on the first page shows the empty state. On later pages the
                        // loaded rows stay visible and page is unchanged, so the next scroll asks
                        // for that page again.
                        if (page == 1) {
                            showEmptyState();
                        }
                    }

                    @Override
                    public void onComplete() {
                        scrollListener.loading = false;
                        waitPb.setVisibility(View.GONE);
                    }
                });
    }

    private void showEmptyState() {
        // INVISIBLE keeps the list's space in the layout, while showContentState removes the
        // placeholder with GONE.
        newsfeedRv.setVisibility(View.INVISIBLE);
        noContentLL.setVisibility(View.VISIBLE);
    }

    private void showContentState() {
        newsfeedRv.setVisibility(View.VISIBLE);
        noContentLL.setVisibility(View.GONE);
    }

    @Override
    protected String getScreenName() {
        // Passed to the Router as the source screen for every navigation started from this list.
        return "home_notification";
    }

    /**
     * Row holder whose fields ButterKnife fills from the row's root view through
     * NotificationActivity$NewsfeedHolder_ViewBinding.
     */
    class NewsfeedHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_newsfeed_item_avater)
        public ImageView profileIv;
        @BindView(R.id.tv_newfeeds_item_name)
        public TextView nameTv;
        @BindView(R.id.tv_newfeeds_item_content)
        public TextView contentTv;
        @BindView(R.id.tv_newfeeds_item_time)
        public TextView timeTv;
        @BindView(R.id.tv_newfeeds_item_viewxxx)
        public TextView viewXTv;
        @BindView(R.id.ll_newsfeed_item_content)
        public LinearLayout textContent;

        NewsfeedHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class NewsfeedAdapter extends RecyclerView.Adapter<NewsfeedHolder> {
        private final List<Newsfeed> items;

        NewsfeedAdapter(List<Newsfeed> items) {
            this.items = items;
        }

        @Override
        public NewsfeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NewsfeedItemBinding itemBinding = NewsfeedItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            NewsfeedHolder collectionHolder = new NewsfeedHolder(itemBinding.getRoot());
            // These holders are not recycled, so each bind starts from a freshly inflated view. A
            // row whose link text was hidden, or whose avatar was never loaded, does not pass that
            // state to another item.
            collectionHolder.setIsRecyclable(false);
            return collectionHolder;
        }

        @Override
        public void onBindViewHolder(NewsfeedHolder holder, int position) {
            // A position past the end of the list binds nothing.
            if (items == null || items.size() - 1 < position) return;

            Newsfeed newsfeed = items.get(position);
            // A null entry leaves the row exactly as it was inflated.
            if (newsfeed != null) {

                // set user name
                holder.nameTv.setText(newsfeed.getUserName());

                // set content
                holder.contentTv.setText(newsfeed.getContent());

                // set profile image
                String userPhoto = newsfeed.getUserPhoto();
                // With an empty photo URL no load is started, and the row keeps the image the
                // inflated layout shows.
                if (!StringUtils.isEmpty(userPhoto)) {
                    ImageLoader.getInstance().loadAvatar(userPhoto, holder.profileIv);
                }

                // set time in format
                try {
                    // Any failure while parsing or formatting the time is printed and leaves the
                    // time text as inflated. The rest of the row is still bound.
                    Date date = DateUtils.parse(newsfeed.getTime());
                    String dateString = DateUtils.format(date);
                    holder.timeTv.setText(dateString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // set the "view" link text and its target
                bindContent(holder, newsfeed);

                // set listener on profile image
                holder.profileIv.setOnClickListener(view -> openProfile(newsfeed, view));
            }
        }

        private void openProfile(Newsfeed newsfeed, View view) {
            // Opens ProfileActivity with the item's user id and records this screen as the source.
            Router.getInstance().from(getScreenName()).withId(newsfeed.getUserId())
                    .to(ProfileActivity.class).start(NotificationActivity.this);
        }

        private void bindContent(NewsfeedHolder holder, Newsfeed newsfeed) {
            // The type picks the label that fills the tip format string, and types 2 and 3 both
            // use the article label. Any other type hides the link text, but the click listener
            // below is still set and does nothing for that type.
            int notificationType = newsfeed.getNotificationType();
            String tip = ResourceUtils.getString(R.string.newsfeed_view_tip);
            int relatedId = newsfeed.getRelationId();
            switch (notificationType) {
                case 1:
                    holder.viewXTv.setText(String.format(tip, ResourceUtils.getString(R.string.recipe)));
                    break;
                case 2:
                    holder.viewXTv.setText(String.format(tip, ResourceUtils.getString(R.string.home_notification_article)));
                    break;
                case 3:
                    holder.viewXTv.setText(String.format(tip, ResourceUtils.getString(R.string.home_notification_article)));
                    break;
                case 4:
                    holder.viewXTv.setText(String.format(tip, ResourceUtils.getString(R.string.home_notification_wiki)));
                    break;
                case 5:
                    holder.viewXTv.setText(String.format(tip, ResourceUtils.getString(R.string.home_notification_profile)));
                    break;
                default:
                    holder.viewXTv.setVisibility(View.GONE);
                    break;
            }

            // notificationType and relatedId are captured here, so a later click uses this item's
            // values.
            holder.textContent.setOnClickListener(view -> openNotificationTarget(notificationType, relatedId, view));
        }

        private void openNotificationTarget(int notificationType, int relatedId, View view) {
            Class<?> activityClass = getTargetActivity(notificationType);
            // A type with no target activity yields null, and the click is ignored. For example,
            // type 4 with relation id 17 starts WikiActivity with id 17, sourced from
            // home_notification.
            if (activityClass != null) {
                Router.getInstance().from(getScreenName()).withId(relatedId)
                        .to(activityClass).start(NotificationActivity.this);
            }
        }

        /**
         * Maps types 1 to 5 to their activities, with 2 and 3 sharing ArticleActivity. Every other
         * value returns null.
         */
        private Class<?> getTargetActivity(int notificationType) {
            Class<?> activityClass = null;
            switch (notificationType) {
                case 1: // recipe
                    activityClass = PreviewActivity.class;
                    break;
                case 2: // article
                    activityClass = ArticleActivity.class;
                    break;
                case 3: // article
                    activityClass = ArticleActivity.class;
                    break;
                case 4: // wiki
                    activityClass = WikiActivity.class;
                    break;
                case 5: // profile
                    activityClass = ProfileActivity.class;
                    break;
            }
            return activityClass;
        }

        @Override
        public int getItemCount() {
            // items is the non-null list created in setupRecyclerView, so the count includes every
            // appended page.
            return items.size();
        }
    }
}
