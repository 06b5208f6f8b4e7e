/*
 * Shows one article as a scrolling list: the id comes from the launching intent, ArticlePresenter
 * fetches the article and its related same-tag articles, and the results come back through the
 * ArticleView callbacks. Those callbacks fill the shared selections and sameTagSections lists and
 * refresh the single RecyclerView adapter. The adapter lays rows out as a header, one row per
 * section, an article-foot row, the related articles and a load-more row, and binding that last
 * row fetches the next page of related articles. Top-bar buttons handle like, share, comment and
 * add-to-meal-plan, and inline sections play YouTube or downloaded videos through one shared video
 * view that onPause and onResume also control. EventBus delivers the meal-plan result while the
 * activity is registered between onCreate and onDestroy.
 */
package com.dorrara.dorrara.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.orhanobut.logger.Logger;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dorrara.core.bean.article.Article;
import com.dorrara.core.bean.article.SameTagSection;
import com.dorrara.core.bean.article.Selection;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.image.MediaRepository;
import com.dorrara.core.customview.FixedTextureVideoView;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.mvp.presenter.ArticlePresenter;
import com.dorrara.core.mvp.view.ArticleView;
import com.dorrara.core.event.AddMealPlanEvent;
import com.dorrara.core.router.Router;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxArticleAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.core.report.ErrorReporter;
import com.dorrara.dorrara.common.manager.ShareIntentFactory;
import com.dorrara.dorrara.layoutbindings.ArticleFooterBinding;
import com.dorrara.dorrara.layoutbindings.ArticleInfoBinding;
import com.dorrara.dorrara.layoutbindings.ImageContentBinding;
import com.dorrara.dorrara.layoutbindings.RecipeCardBinding;
import com.dorrara.dorrara.layoutbindings.SameTagItemBinding;
import com.dorrara.dorrara.layoutbindings.SectionItemBinding;
import com.dorrara.dorrara.layoutbindings.TextContentBinding;
import com.dorrara.dorrara.service.DownloadManager;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.util.FileHelper;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.dialog.ExitConfirmDialog;
import com.dorrara.dorrara.view.listener.OverlayDismissListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleActivity extends BaseActivity2 implements ArticleView {
    /**
     * Article id from the intent extra "id"; 0 makes readIntent finish the screen. It also keys
     * the like, comment, meal-plan and same-tag requests and the cache entry removed after a like.
     */
    private int articleId;
    /**
     * Next same-tag page to request, starting at 1; onSameTagLoaded increments it after each page
     * and clears the list only when the page was 1.
     */
    private int page = 1;
    /**
     * Local path of the saved cover image used for sharing; reset to null on each share tap and
     * set when the background save delivers.
     */
    private String shareImagePath;

    /**
     * True while a same-tag page request is in flight, so repeated binds of the load-more row send
     * only one request.
     */
    private boolean loadingMore;
    /**
     * Set once the first local video starts; onPause and onResume touch the video view only while
     * it is true.
     */
    private boolean videoPlaying;
    /**
     * Whether the server reported another same-tag page, derived from the response's next field.
     */
    private boolean hasMore = true;

    private Article article;

    /**
     * The one local video view that is playing or paused. The first tap in toggleVideo sets it,
     * and after that taps on any local-video item control this view.
     */
    private FixedTextureVideoView videoView;
    private LinearLayoutManager layoutManager;
    /**
     * YouTube thumbnail loaders created so far, built lazily; onDestroy releases each of them.
     */
    private List<YouTubeThumbnailLoader> thumbnailLoaders;

    private ArticleAdapter adapter;
    private ArticlePresenter presenter;
    /**
     * Sections of the loaded article; null until onArticleLoaded, which keeps getItemCount at 0
     * before then.
     */
    private List<Selection> selections;
    /**
     * Related articles shown under the sections; onSameTagLoaded adds pages into this same list
     * object.
     */
    private List<SameTagSection> sameTagSections;

    @BindView(R.id.loadingView)
    View loadingView;
    /**
     * Anchor view for the meal-plan snackbar.
     */
    @BindView(R.id.rlArticleTopBar)
    View rlArticleTopBar;
    @BindView(R.id.rvSections)
    RecyclerView rvSections;
    @BindView(R.id.topBarLikeView)
    ImageView topBarLikeView;
    /**
     * Shown only for meal articles; see onArticleLoaded.
     */
    @BindView(R.id.tvAddToMealPlan)
    TextView tvAddToMealPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aticle);
        ButterKnife.bind(this);
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Reads the id before the presenter is built, since loadArticle below uses it.
        readIntent(getIntent());

        // Creates the adapter and layout manager; the adapter reports 0 rows until onArticleLoaded
        // sets selections.
        resetState();

        // The presenter gets the Retrofit service and this activity as its view. Its results
        // arrive in onArticleLoaded, onArticleLoadFailed, onLikeUpdated and onSameTagLoaded.
        presenter = new ArticlePresenter(RetrofitServiceFactory.create(RxArticleAPI.class), this);
        presenter.loadArticle(articleId);
    }

    @OnClick(R.id.topBarLikeView)
    public void onLikeClicked() {
        // Taps before the article has loaded are ignored; the share and comment handlers use the
        // same guard.
        if (article == null) {
            return;
        }

        // A user id of 0 is treated as signed out, so a dialog is shown instead of sending a like.
        if (UserSession.getUserId() == 0) {
            ExitConfirmDialog.show(this, 10011);
        } else {
            // The icon flips at once to the opposite of the stored state. The article's own state
            // changes only later, in onLikeUpdated, so likeArticle receives the state from before
            // the tap (for example false when liking).
            updateLikeIcon(!article.isArticleLiked());
            presenter.likeArticle(articleId, article.isArticleLiked());
        }
    }


    @OnClick(R.id.topBarShareView)
    public void onShareClicked() {
        if (article == null) {
            return;
        }
        // Cleared so startShare never reuses the image path from an earlier share.
        shareImagePath = null;
        ArticleActivity self = this;
        // Saves the cover image on an IO thread and hands the path to the main thread. The
        // observer keeps its Disposable so it can end the subscription as soon as the one path
        // arrives.
        Observable.create(emitter -> self.prepareShareImage(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    private Disposable disposable;

                    @Override
                    public void onNext(Object o) {
                        setSharePath((String) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    public void setSharePath(String path) {
                        shareImagePath = path;
                        // Disposes after the first path, since prepareShareImage emits only one
                        // value.
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        AnalyticsTracker.getInstance().trackShare(article);
        // Runs alongside the image save. startShare reads shareImagePath whenever the URL callback
        // fires, so the path is still null if the save has not delivered yet.
        DownloadManager.getInstance().resolveShareUrl(article.getShareUrl(), path -> self.startShare(path));
    }

    private void prepareShareImage(ObservableEmitter emitter) throws Exception {
        // Fetches the cover through MediaRepository, writes it with FileHelper and emits the
        // resulting path; any exception thrown here reaches the observer's onError.
        emitter.onNext(FileHelper.saveImage(MediaRepository.getInstance().getImage(ArticleActivity.this, article.getCoverPicUrl())));
        emitter.onComplete();
    }

    private void startShare(String path) {
        // The share intent combines the article, the resolved share URL path and the image path,
        // which may be null.
        startActivity(ShareIntentFactory.createShareIntent(this, article, path, shareImagePath));
    }

    @OnClick(R.id.topBarCommentView)
    public void onCommentClicked() {
        if (article == null) {
            return;
        }

        // ArticleCommentActivity receives the article id and the current comment count under the
        // keys "id" and "comment_count".
        Bundle params = new Bundle();
        params.putInt("id", articleId);
        params.putInt("comment_count", article.getCommentCount());
        Router.getInstance()
                .setReferrer(getReferrerName())
                .setExtras(params)
                .setTarget(ArticleCommentActivity.class)
                .navigate(this);
    }

    @OnClick(R.id.tvAddToMealPlan)
    public void onAddToMealPlanClicked() {
        // Navigation happens only when SessionManager.checkLogin passes; the bundle lists every
        // recipe section of the article.
        if (SessionManager.checkLogin(this)) {
            Bundle bundle = buildRecipesBundle();
            Router.getInstance()
                    .setReferrer(getReferrerName())
                    .setExtras(bundle)
                    .setTarget(ChooseRecipeActivity.class)
                    .navigate(this);
        }
    }

    @Override
    public void onArticleLoaded(Article article) {
        // Hides the loading view first so the list underneath shows.
        loadingView.setVisibility(View.GONE);
        this.article = article;
        AnalyticsTracker.getInstance().trackArticleLoaded(getReferrerName(), article.getTypeId());
        // Both lists come straight from the article. The adapter reads these fields on every count
        // and bind, so the notifyDataSetChanged below is what makes them appear.
        selections = this.article.getSectionList();
        sameTagSections = this.article.getRelatedTag();
        updateLikeIcon(this.article.isArticleLiked());
        boolean mealArticle = this.article.isMealArticle();
        tvAddToMealPlan.setVisibility(mealArticle ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onArticleLoadFailed() {
        // The report carries the user id and article id, prefixed with the referrer name; for a
        // signed-out user and article 42 it reads [article][uid:0][article_load_failed]-------
        // id:42. The screen then finishes, since there is nothing to show.
        String remark = "[uid:" + UserSession.getUserId() + "]" +
                "[article_load_failed]" + "------- id:" + articleId;
        ErrorReporter.getInstance().report("[" + getReferrerName() + "]" + remark, "WARNING");
        finish();
    }

    @Override
    public void onLikeUpdated(boolean result) {
        if (article != null) {
            // Stores the server's result, refreshes the header row and removes ApiClient's cached
            // entry keyed "article/" plus the id, e.g. "article/42".
            article.updateLike(result);
            notifyLikeChanged();
            ApiClient.getInstance().getCache().remove("article/" + articleId);
        }
    }

    /**
     * Common holder type so bindItem can take any row; the article-foot and load-more rows use it
     * directly.
     */
    private static class ArticleBaseHolder extends RecyclerView.ViewHolder {
        ArticleBaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header row holder. coverUrl stays set once the cover load has started, so later binds of the
     * same holder skip reloading it.
     */
    private static class ArticleInfoHolder extends ArticleBaseHolder {
        final ArticleInfoBinding binding;
        final ImageView coverImage;
        final ImageView authorImage;
        final ImageView likeIcon;
        final ProgressBar progressBar;
        String authorPicUrl;
        String coverUrl;

        ArticleInfoHolder(ArticleInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            coverImage = this.binding.articleCover;
            authorImage = this.binding.authorAvatar;
            likeIcon = this.binding.likeIcon;
            progressBar = this.binding.coverProgress;
        }

        /**
         * Pushes the article into the data binding and executes it immediately, so the views are
         * filled before bindArticleInfo adjusts them.
         */
        void bindArticle(Article article) {
            binding.setArticle(article);
            binding.executePendingBindings();
        }
    }

    /**
     * Generic section row; bindSelection adds the media views it builds into container.
     */
    private static class SelectionHolder extends ArticleBaseHolder {
        final TextView titleView;
        final TextView contentView;
        final TextView tipView;
        final LinearLayout moreView;
        final RelativeLayout container;
        final SectionItemBinding binding;

        SelectionHolder(SectionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            container = this.binding.mediaContainer;
            titleView = this.binding.sectionTitle;
            contentView = this.binding.sectionContent;
            tipView = this.binding.mediaTip;
            moreView = this.binding.moreLayout;
        }
    }

    /**
     * Row for sections of media type 1, shown as a recipe card.
     */
    private static class RecipeCardHolder extends ArticleBaseHolder {
        final RecipeCardBinding binding;
        final ImageView coverImage;

        final ImageView authorImage;

        RecipeCardHolder(RecipeCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            coverImage = this.binding.recipeCover;
            authorImage = this.binding.authorAvatar;
        }

        void bindSelection(Selection selection) {
            binding.setSelection(selection);
            binding.executePendingBindings();
        }
    }

    /**
     * Row for sections of media type 4, whose content is HTML text.
     */
    private static class TextContentHolder extends ArticleBaseHolder {
        final TextContentBinding binding;

        TextContentHolder(TextContentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindSelection(Selection selection) {
            binding.setSelection(selection);
            binding.executePendingBindings();
        }
    }

    /**
     * Row for sections of media type 2, shown as an image.
     */
    private static class ImageContentHolder extends ArticleBaseHolder {

        final ImageContentBinding binding;
        final ImageView imageView;
        final TextView titleView;

        ImageContentHolder(ImageContentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            imageView = this.binding.contentImage;
            titleView = this.binding.contentTitle;
        }

        void bindSelection(Selection selection) {
            binding.setSelection(selection);
            binding.executePendingBindings();
        }
    }

    /**
     * Related-article row. Its views are found by id on the inflated SameTagItemBinding root
     * rather than through the binding.
     */
    private static class SameTagHolder extends ArticleBaseHolder {
        final ImageView imageView;
        final TextView titleView;
        final TextView typeView;
        final ProgressBar progressBar;
        final LinearLayout moreView;

        SameTagHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.articleTitle);
            imageView = itemView.findViewById(R.id.itemImage);
            progressBar = itemView.findViewById(R.id.pb_article_load);
            typeView = itemView.findViewById(R.id.articleType);
            moreView = itemView.findViewById(R.id.moreContent);
        }
    }

    //Adapter for Article
    private class ArticleAdapter extends RecyclerView.Adapter {

        /**
         * Delegates to bindItem, which dispatches by view type. Every holder this adapter creates
         * is an ArticleBaseHolder, so the cast holds.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ArticleBaseHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Counts the header, the sections, the article-foot row, the related items and the
         * load-more row: 3 sections and 2 related items give 3 + 3 + 2 = 8. With sameTagSections
         * null only the header, sections and article-foot row remain, so 3 sections give 5. Before
         * the article loads, selections is null and the count is 0.
         */
        @Override
        public int getItemCount() {
            if (selections != null) {
                return sameTagSections == null ? selections.size() + 1 + 1 : selections.size() + 3 + sameTagSections.size();
            }
            return 0;
        }

        /**
         * Uses the holder's adapter position rather than the position argument. For section types
         * the pre-decrement turns the row position into a list index, so row 1 becomes section 0,
         * because row 0 is the header.
         */
        public void bindItem(ArticleBaseHolder holder, int position) {

            int type = holder.getItemViewType();
            int p = holder.getAdapterPosition();
            switch (type) {
                case 1:
                    bindArticleInfo(holder);
                    break;
                case 2:
                    if (selections == null || selections.size() < --p) {
                        return;
                    }
                    Selection selection = selections.get(p);
                    if (selection == null) {
                        return;
                    }
                    bindSelection(holder, selection);
                    break;
                // Related rows pass the raw row position; bindSameTag subtracts the rows above
                // them.
                case 4:
                    if (sameTagSections == null) {
                        return;
                    }
                    bindSameTag(holder, p);
                    break;

                // Binding the load-more row is what triggers fetching the next page.
                case 5:
                    loadMoreIfVisible(holder);
                    break;

                case 6:
                    if (selections == null || selections.size() < --p) {
                        return;
                    }
                    Selection s = selections.get(p);
                    if (s == null) {
                        return;
                    }
                    bindImageContent(holder, s);
                    break;
                case 7:
                    if (selections == null || selections.size() < --p) {
                        return;
                    }
                    Selection se = selections.get(p);
                    if (se == null) {
                        return;
                    }
                    bindTextContent(holder, se);
                    break;
                case 9:
                    if (selections == null || selections.size() < --p) {
                        return;
                    }
                    Selection sc = selections.get(p);
                    if (sc == null) {
                        return;
                    }
                    bindRecipeCard(holder, sc);
                    break;
                // The article-foot row has no data to bind.
                case 3:
                default:
            }

        }

        /**
         * Inflates the layout that matches the type code produced by getItemViewType.
         */
        public ArticleBaseHolder createHolder(ViewGroup parent, int viewType) {
            ArticleBaseHolder holder = new ArticleBaseHolder(parent);
            switch (viewType) {
                case 1:
                    ArticleInfoBinding infoBinding = ArticleInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    holder = new ArticleInfoHolder(infoBinding);
                    break;
                case 2:
                    SectionItemBinding binding = SectionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    holder = new SelectionHolder(binding);
                    break;
                case 3:
                    View footView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.element_article_foot, parent, false);
                    holder = new ArticleBaseHolder(footView);
                    break;
                case 4:
                    View sameTagView = SameTagItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                    holder = new SameTagHolder(sameTagView);
                    break;
                case 5:
                    View loadMoreView = ArticleFooterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                    holder = new ArticleBaseHolder(loadMoreView);
                    break;
                case 6:
                    ImageContentBinding imageContentBinding = ImageContentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    holder = new ImageContentHolder(imageContentBinding);
                    break;
                case 7:
                    TextContentBinding textContentBinding = TextContentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    holder = new TextContentHolder(textContentBinding);
                    break;
                case 9:
                    RecipeCardBinding recipeCardBinding = RecipeCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    holder = new RecipeCardHolder(recipeCardBinding);
                    break;
                default:
            }

            // Every holder is marked non-recyclable, so RecyclerView does not reuse it for another
            // row; bindSelection adds child views into a section's container each time it binds.
            holder.setIsRecyclable(false);
            return holder;
        }

        /**
         * Maps a row position to a type code. Row 0 is the header (1). Rows 1..n are sections,
         * typed by media type: recipe 1→9, image 2→6, text 4→7, anything else 2. Row n+1 is the
         * article foot (3), then m related rows (4), then the load-more row (5). With n = 3 and m
         * = 2, rows 1-3 are sections, 4 is the foot, 5-6 are related and 7 is load-more.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            } else if (position <= selections.size()) {
                // Media type 3 (video) and unknown types fall through to the generic section row,
                // where bindSelection builds the media view.
                int viewType = 2; //Default type
                if (selections.size() > position - 1) {
                    int mediaType = selections.get(position - 1).getMediaType();
                    switch (mediaType) {
                        case 1:
                            viewType = 9;
                            break;
                        case 2:
                            viewType = 6;
                            break;
                        case 4:
                            viewType = 7;
                            break;

                        default:
                            break;
                    }
                }
                return viewType;
            } else if (position == selections.size() + 1) {
                return 3;
            } else if (position <= selections.size() + 1 + sameTagSections.size()) {
                return 4;
            } else if (position <= selections.size() + 1 + 1 + sameTagSections.size()) {
                return 5;
            }
            return 1;
        }

        /**
         * Rebinds the article and the author avatar on each call, but starts the cover load only
         * once per holder. If the article has no cover URL, the method returns before the avatar
         * is bound.
         */
        private void bindArticleInfo(ArticleBaseHolder holder) {

            ArticleInfoHolder ahf = (ArticleInfoHolder) holder;
            ahf.bindArticle(article);
            ahf.authorPicUrl = article.getAuthorPicUrl();
            // The header's like icon is set to the black drawable whatever the liked state.
            ahf.likeIcon.setImageResource(R.drawable.icon_like_black);
            if (StringUtils.isEmpty(ahf.coverUrl)) {
                String coverUrl = article.getCoverPicUrl();
                if (StringUtils.isEmpty(coverUrl)) {
                    return;
                }
                ahf.coverUrl = coverUrl;
                ImageLoader.getInstance().loadWithProgress(coverUrl, ahf.coverImage, ahf.progressBar);
            }
            bindAuthorAvatar(ahf.authorImage, ahf.authorPicUrl, article.getAuthorId());
        }

        /**
         * Builds a YouTube preview with no parent, which the caller then adds to the section
         * container. An empty URL hides the view, but the thumbnail setup and click listener are
         * still attached.
         */
        private View createYoutubeView(LayoutInflater inflater, Selection selection) {
            View youtube = inflater.inflate(R.layout.element_wiki_video, null);
            RelativeLayout mainView = youtube.findViewById(R.id.mainVideoContent);
            TextView viewTitle = youtube.findViewById(R.id.titleText);

            viewTitle.setVisibility(View.GONE);
            String videoUrl = selection.getMediaUrl();
            // This string resource is passed as the key to both the thumbnail view and the
            // standalone player.
            final String youtubeApiKey = getString(R.string.youtube_id);
            if (StringUtils.isEmpty(videoUrl)) {
                youtube.setVisibility(View.GONE);
            }
            loadYoutubeThumbnail(youtube, youtubeApiKey, videoUrl);
            mainView.setOnClickListener(view -> playYoutube(youtubeApiKey, videoUrl, view));
            return youtube;
        }

        /**
         * Opens the standalone YouTube player for the id taken from the URL, starting 100 ms in,
         * with autoplay on and lightbox mode off.
         */
        private void playYoutube(String youtubeApiKey, String videoUrl, View view) {
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(
                    ArticleActivity.this,
                    youtubeApiKey,
                    StringUtils.getYoutubeId(videoUrl),
                    100,
                    true,
                    false);
            startActivity(intent);
        }

        /**
         * Initialises the thumbnail view asynchronously. On success the loader is kept in
         * thumbnailLoaders for release in onDestroy and asked for the video's thumbnail, and it is
         * released as soon as that thumbnail loads. A thumbnail error hides the thumbnail but
         * still shows the shadow overlay. If initialisation itself fails, a tap on the shadow
         * opens the video URL through the router instead of the player.
         */
        private void loadYoutubeThumbnail(View youtube, final String youtubeApiKey, final String videoUrl) {
            RelativeLayout shadow = youtube.findViewById(R.id.videoShadow);
            YouTubeThumbnailView thumbnail = youtube.findViewById(R.id.youtubeThumbnail);
            try {
                thumbnail.initialize(youtubeApiKey, new YouTubeThumbnailView.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
                        if (thumbnailLoaders == null) {
                            thumbnailLoaders = new ArrayList<>();
                        }
                        thumbnailLoaders.add(loader);

                        loader.setVideo(StringUtils.getYoutubeId(videoUrl));
                        loader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                            @Override
                            public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                                youTubeThumbnailView.setVisibility(View.VISIBLE);
                                shadow.setVisibility(View.VISIBLE);
                                loader.release();
                                Logger.t("ArticleActivity").d("onThumbnailLoaded..... released");
                            }

                            @Override
                            public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                                youTubeThumbnailView.setVisibility(View.GONE);
                                shadow.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result) {
                        shadow.setOnClickListener(view2 -> openFallbackUrl(videoUrl, view2));
                    }

                    private void openFallbackUrl(String fallbackUrl, View view) {
                        Router.getInstance()
                                .setReferrer(getReferrerName())
                                .openUrl(ArticleActivity.this, fallbackUrl);
                    }
                });
            } catch (Exception e) {
                // An exception from initialize is only printed, and the item stays without a
                // thumbnail.
                e.printStackTrace();
            }
        }

        /**
         * Shows the thumbnail with the video frame over it; a tap on the thumbnail hands this
         * item's video view to toggleVideo.
         */
        private View createLocalVideoView(LayoutInflater inflater, Selection selection) {
            View view = inflater.inflate(R.layout.element_article_video, null);
            ImageView itemImage = view.findViewById(R.id.itemImage);
            FixedTextureVideoView videoView = view.findViewById(R.id.videoView);
            FrameLayout videoFrame = view.findViewById(R.id.videoFrame);
            ProgressBar pbVideo = view.findViewById(R.id.loadVideoView);
            ImageView videoIcon = view.findViewById(R.id.videoIcon);

            String imgUrl = selection.getThumbUrl();
            ImageLoader.getInstance().load(imgUrl, itemImage);
            videoFrame.setVisibility(View.VISIBLE);

            itemImage.setOnClickListener(view1 -> toggleVideo(videoFrame, pbVideo, videoIcon, videoView, selection, view1));
            return view;
        }

        /**
         * Before any local video has started, it records this item's view as the shared one, shows
         * the progress bar, hides the play icon and starts playing or downloading. After that,
         * each tap pauses the shared view if it is playing, showing the frame and icon again, or
         * otherwise hides the frame and resumes it. The frame, progress bar and icon arguments
         * always belong to the tapped item.
         */
        private void toggleVideo(FrameLayout videoFrame, ProgressBar progress, ImageView videoIcon, final FixedTextureVideoView videoView, Selection selection, View view) {
            if (ArticleActivity.this.videoView != null) {
                if (ArticleActivity.this.videoView.canPause() && ArticleActivity.this.videoView.isPlaying()) {
                    ArticleActivity.this.videoView.pause();
                    videoFrame.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.INVISIBLE);
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoFrame.setVisibility(View.GONE);
                    ArticleActivity.this.videoView.play();
                }
            } else {
                // videoPlaying turns on the handling in onPause and onResume.
                videoPlaying = true;
                ArticleActivity.this.videoView = videoView;
                videoFrame.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                videoIcon.setVisibility(View.INVISIBLE);
                playVideoSelection(videoView, videoFrame, selection);
            }
        }

        /**
         * Builds the inline recipe card for a generic section of media type 1. The avatar loads
         * only when a URL exists, and the cover loads from the media URL with a progress bar.
         */
        private View createRecipeView(LayoutInflater inflater, Selection selection) {
            View card = inflater.inflate(R.layout.element_article_recipe, null);
            TextView tv_recipe_name = card.findViewById(R.id.recipeName);
            ViewUtils.setText(tv_recipe_name, selection.getRecipeName(), false);

            TextView tv_recipe_author = card.findViewById(R.id.authorName);
            ViewUtils.setText(tv_recipe_author, selection.getRecipeAuthor(), false);

            ImageView ivProfile = card.findViewById(R.id.authorProfile);

            ivProfile.setOnClickListener(view -> openAuthorProfile(selection, view));
            String profileUrl = selection.getRecipeAuthorPic();
            if (!StringUtils.isEmpty(profileUrl)) {
                ImageLoader.getInstance().loadAvatar(profileUrl, ivProfile);
            }

            ImageView recipeImg = card.findViewById(R.id.iv_recipes_item_cover);
            ProgressBar pbRecipe = card.findViewById(R.id.loadView);
            if (!StringUtils.isEmpty(selection.getMediaUrl())) {
                String url = selection.getMediaUrl();
                ImageLoader.getInstance().loadWithProgress(url, recipeImg, pbRecipe);
            }
            return card;
        }

        /**
         * Opens the recipe author's profile by the author id.
         */
        private void openAuthorProfile(Selection selection, View view) {
            Router.getInstance()
                    .setReferrer(getReferrerName())
                    .setTarget(ProfileActivity.class)
                    .setId(selection.getRecipeAuthorId())
                    .navigate(ArticleActivity.this);
        }
    }

    /**
     * Binds the recipe-card row. A tap on the avatar opens the author through bindAuthorAvatar,
     * and a tap on the cover opens the recipe preview with its id, cover and referrer. The cover
     * image uses the thumbnail URL, or the media URL when the thumbnail is empty.
     */
    private void bindRecipeCard(ArticleBaseHolder holder, Selection s) {
        RecipeCardHolder cardHolder = (RecipeCardHolder) holder;
        cardHolder.bindSelection(s);
        ImageView authorPic = cardHolder.authorImage;
        ImageView cover = cardHolder.coverImage;
        bindAuthorAvatar(authorPic, s.getRecipeAuthorPic(), s.getRecipeAuthorId());
        String videoThumbUrl = s.getThumbUrl();
        if (StringUtils.isEmpty(videoThumbUrl)) {
            videoThumbUrl = s.getMediaUrl();
        }
        cover.setOnClickListener(new OverlayDismissListener() {
            @Override
            public void onClick(View view) {
                // OverlayDismissListener's own click handling runs before the preview opens.
                super.onClick(view);
                Bundle params = new Bundle();
                params.putInt("id", s.getRecipeId());
                params.putString("cover_pic_url", s.getRecipeCoverPic());
                params.putString("referrer", ArticleActivity.this.getReferrerName());
                openPreview(params);
            }
        });
        ImageLoader.getInstance().loadWithPlaceholder(videoThumbUrl, cover);
    }

    /**
     * Renders the section's HTML content. Html.fromHtml with FROM_HTML_MODE_LEGACY exists only
     * from API 24, so older devices use the one-argument form. LinkMovementMethod makes links in
     * the text respond to taps, and empty content leaves the text view's text unchanged.
     */
    private void bindTextContent(ArticleBaseHolder holder, Selection selection) {
        TextContentHolder textHolder = (TextContentHolder) holder;

        TextView contentView = textHolder.binding.contentText;
        String text = selection.getContent();
        if (!StringUtils.isEmpty(text)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                contentView.setText(Html.fromHtml(text));
            }
        }
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        textHolder.bindSelection(selection);
    }

    /**
     * Uses the same thumbnail-then-media-URL fallback as the recipe card.
     */
    private void bindImageContent(ArticleBaseHolder holder, Selection selection) {
        ImageContentHolder imageHolder = (ImageContentHolder) holder;
        imageHolder.bindSelection(selection);
        String videoThumbUrl = selection.getThumbUrl();
        if (StringUtils.isEmpty(videoThumbUrl)) {
            videoThumbUrl = selection.getMediaUrl();
        }
        ImageLoader.getInstance().load(videoThumbUrl, imageHolder.imageView);
    }

    /**
     * Fills a generic section with its title, its content and a tap on "more" that opens the
     * recipe. Media type 1 adds an inline recipe card and hides the tip; media type 3 adds a video
     * view chosen by URL; other media types show only the tip text.
     */
    private void bindSelection(ArticleBaseHolder holder, Selection selection) {
        SelectionHolder hf = (SelectionHolder) holder;
        ViewUtils.setText(hf.titleView, selection.getTitle(), false);
        ViewUtils.setContentText(hf.contentView, selection.getContent(), false);

        hf.moreView.setOnClickListener(view -> openRecipe(selection, view));
        LayoutInflater inflater = LayoutInflater.from(ArticleActivity.this);

        if (selection.getMediaType() == 1) {
            //recipe card
            View recipeCard = adapter.createRecipeView(inflater, selection);
            hf.tipView.setVisibility(View.GONE);
            hf.container.addView(recipeCard);
        } else {
            ViewUtils.setText(hf.tipView, selection.getMediaTip(), false);
            if (selection.getMediaType() == 3) {
                View view;
                String videoUrl = selection.getMediaUrl();
                // URLs containing the youtube_url string resource use the YouTube views; any other
                // URL is played as a local video, downloaded first if needed.
                if (videoUrl.contains(getString(R.string.youtube_url))) {
                    view = adapter.createYoutubeView(inflater, selection);
                } else {
                    view = adapter.createLocalVideoView(inflater, selection);
                }
                hf.container.addView(view);
            }
        }
    }


    /**
     * Sections without a recipe (id 0) do nothing on tap.
     */
    private void openRecipe(Selection selection, View view) {
        int recipeId = selection.getRecipeId();
        if (recipeId == 0) {
            return;
        }

        Bundle params = new Bundle();
        params.putInt("id", recipeId);
        params.putString("cover_pic_url", selection.getRecipeCoverPic());
        params.putString("referrer", getReferrerName());
        openPreview(params);
    }

    /**
     * Shared by section and recipe-card taps; the referrer travels inside the bundle rather than
     * through setReferrer.
     */
    private void openPreview(Bundle params) {
        Router.getInstance().setExtras(params)
                .setTarget(PreviewActivity.class)
                .navigate(this);
    }

    /**
     * Plays from the cached local path when one exists; otherwise it downloads the media URL
     * first. onVideoFileReady stores the downloaded path on the selection, so a later play skips
     * the download.
     */
    private void playVideoSelection(final FixedTextureVideoView videoView, final FrameLayout videoFrame, final Selection selection) {
        if (!StringUtils.isEmpty(selection.getVideoLocalUrl())) {
            startVideo(videoView, videoFrame, selection.getVideoLocalUrl());
        } else {
            DownloadManager.getInstance().downloadFile(selection.getMediaUrl(), file -> onVideoFileReady(selection, videoView, videoFrame, file));
        }
    }

    private void onVideoFileReady(Selection selection, FixedTextureVideoView videoView, FrameLayout videoFrame, File file) {
        // A null file means the download gave nothing to play, so playback is not started.
        if (file == null) {
            return;
        }

        selection.setVideoLocalUrl(file.getPath());
        startVideo(videoView, videoFrame, file.getPath());
    }

    /**
     * Turns the row position into a list index by subtracting the header, the sections and the
     * article-foot row: with 3 sections, row 5 maps to 5 - 3 - 2 = 0. A missing cover URL hides
     * the image instead of loading it.
     */
    private void bindSameTag(ArticleBaseHolder holder, int position) {
        SameTagSection sts = sameTagSections.get(position - selections.size() - 2);
        SameTagHolder sameTagHolder = (SameTagHolder) holder;
        ViewUtils.setText(sameTagHolder.titleView, sts.getTitle());
        String typeStr = sts.getTypeName();
        ViewUtils.setText(sameTagHolder.typeView, typeStr);
        sameTagHolder.moreView.setOnClickListener(view -> openSameTag(sts, view));
        if (StringUtils.isEmpty(sts.getCoverPicUrl())) {
            sameTagHolder.imageView.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadWithProgress(sts.getCoverPicUrl(), sameTagHolder.imageView, sameTagHolder.progressBar);
        }
    }

    /**
     * Opens another instance of this activity for the related article's id.
     */
    private void openSameTag(SameTagSection sts, View view) {
        Router.getInstance()
                .setReferrer(getReferrerName())
                .setId(sts.getId())
                .setTarget(ArticleActivity.class)
                .navigate(ArticleActivity.this);
    }

    /**
     * Points the video view at the URI and installs the listeners; playback itself begins only in
     * onVideoPrepared. A URI parse exception ends the method before the URI or any listener is
     * set.
     */
    private void startVideo(final FixedTextureVideoView videoView, final FrameLayout videoFrame, String videoUrl) {

        videoView.setVisibility(View.VISIBLE);
        Uri uri;
        try {
            uri = Uri.parse(videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        videoView.setVideoURI(uri);
        videoView.setFixedSize(0, 0);
        videoView.invalidate();

        videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(videoFrame, videoView, mediaPlayer));

        videoView.setOnCompletionListener(mediaPlayer -> onVideoCompleted(videoView, mediaPlayer));

        videoView.setOnErrorListener((mediaPlayer, i, i1) -> onVideoError(videoView, mediaPlayer, i, i1));
    }

    /**
     * Hides the cover frame and starts playback once the media is ready.
     */
    private static void onVideoPrepared(FrameLayout videoFrame, FixedTextureVideoView videoView, MediaPlayer mediaPlayer) {
        videoFrame.setVisibility(View.GONE);
        videoView.start();
        videoView.requestFocus();
    }

    /**
     * Starting again on completion makes the video loop.
     */
    private static void onVideoCompleted(FixedTextureVideoView videoView, MediaPlayer mediaPlayer) {
        videoView.start();
        videoView.requestFocus();
    }

    /**
     * Hides the video view; returning true reports the error as handled.
     */
    private static boolean onVideoError(FixedTextureVideoView videoView, MediaPlayer nediaPlayer, int i, int i1) {
        videoView.setVisibility(View.GONE);
        return true;
    }
    //footer view

    private void loadMoreIfVisible(ArticleBaseHolder holder) {
        // The load-more row is visible only while hasMore is true. A request is sent only when no
        // page is already loading: loadingMore is set before the call and cleared in
        // onSameTagLoaded, so binds of this row in between send nothing.
        View view = holder.itemView;
        view.setVisibility(hasMore ? View.VISIBLE : View.INVISIBLE);
        if (view.getVisibility() == View.VISIBLE) {
            if (!hasMore || loadingMore) {
                return;
            }
            loadingMore = true;
            loadMoreSameTag();
        }
    }

    /**
     * Loads the avatar and makes it open the author's profile; openProfile ignores author id 0.
     */
    private void bindAuthorAvatar(ImageView avatarView, String avatarUrl, int authorId) {
        ImageLoader.getInstance().loadAvatar(avatarUrl, avatarView);
        avatarView.setOnClickListener(view -> openProfile(authorId, view));
    }

    private void openProfile(int authorId, View view) {
        if (authorId == 0) {
            return;
        }
        Router.getInstance()
                .setReferrer(getReferrerName())
                .setId(authorId)
                .setTarget(ProfileActivity.class)
                .navigate(ArticleActivity.this);
    }

    /**
     * Requests the next related page of 10 items. When hasMore is false and both lists exist, it
     * instead hides the label inside the row at sections + related + 2, which is the load-more
     * row: row 7 with 3 sections and 2 related items.
     */
    private void loadMoreSameTag() {
        Logger.t("ArticleActivity").d("requestMoreSameTagArticles() called");
        if (!hasMore) {
            if (sameTagSections != null && selections != null) {
                // no further pages: hide the label of the last item
                TextView moreView = layoutManager.findViewByPosition(sameTagSections.size() + 2 + selections.size()).findViewById(R.id.moreLikeArticles);
                if (moreView == null) {
                    return;
                }
                if (moreView.getVisibility() == View.VISIBLE) {
                    moreView.setVisibility(View.INVISIBLE);
                }
                hasMore = false;
            }
            return;
        }

        presenter.loadSameTagArticles(articleId, page, 10);//page size : 10
    }

    @Override
    public void onSameTagLoaded(final ListResponse<SameTagSection> response) {
        Logger.t("ArticleActivity").d("gotSuggestions() called with: listResponse = [" + response + "]");
        hasMore = !StringUtils.isEmpty(response.next);
        if (page == 1) {
            sameTagSections.clear();
        }
        sameTagSections.addAll(response.results);
        loadingMore = false;
        page++;
        adapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddMealPlanEvent(AddMealPlanEvent event) {
        // Only events with page type 2 are handled on this screen.
        if (event.getShowPageType() != 2) {
            return;
        }

        // Result 0 is success: a snackbar anchored on the top bar names the plan and offers an
        // action that opens it.
        if (event.getResult() == 0) {
            ToastUtils.showActionSnackbar(this,
                    rlArticleTopBar,
                    event.getPlanName(),
                    getString(R.string.view_meal_plan),
                    () -> openMealPlan(event));
            AnalyticsTracker.getInstance().trackAddToMealPlan(articleId);
        } else {
            ToastUtils.showToast(R.string.failed_to_add_meal_plan);
        }
    }

    /**
     * MealPlanActivity builds the intent from the plan date; setClass then aims it at that
     * activity from this context.
     */
    private void openMealPlan(AddMealPlanEvent event) {
        Intent intent = MealPlanActivity.getMealPlanIntent(event.getPlanDate());
        intent.setClass(ArticleActivity.this, MealPlanActivity.class);
        startActivity(intent);
    }


    /**
     * A missing or 0 "id" extra finishes the activity; otherwise the opening is tracked.
     */
    private void readIntent(Intent intent) {
        articleId = intent.getIntExtra("id", 0);
        if (articleId == 0) {
            finish();
            return;
        }
        AnalyticsTracker.getInstance().trackArticleOpened(articleId);
    }

    /**
     * Restores the paging and playback flags and attaches a new adapter and vertical layout
     * manager to the list. The adapter reads the activity's selections and sameTagSections, so a
     * new adapter shows whatever those fields hold.
     */
    private void resetState() {
        page = 1;
        videoPlaying = false;
        loadingMore = false;
        hasMore = true;

        adapter = new ArticleAdapter();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSections.setLayoutManager(layoutManager);
        rvSections.setAdapter(adapter);
    }

    private void updateLikeIcon(boolean liked) {
        if (liked) {
            topBarLikeView.setImageResource(R.drawable.icon_like_active);
        } else {
            topBarLikeView.setImageResource(R.drawable.icon_like_grey);
        }
    }

    /**
     * Refreshes only the header row, passing the like count as the change payload.
     */
    public void notifyLikeChanged() {
        adapter.notifyItemChanged(0, article.getArticleLikeCount());
    }

    /**
     * Collects one bundle per section with a non-zero recipe id, so sections with recipe ids 0, 12
     * and 7 give two entries. Each entry carries the section id, time, servings, recipe fields and
     * a label bundle, which stays empty when the section has no label. The article title goes
     * alongside under "title".
     */
    private Bundle buildRecipesBundle() {
        ArrayList<Bundle> planInfos = new ArrayList<>();
        for (Selection selection : selections) {
            if (selection.getRecipeId() != 0) {
                Bundle planBundle = new Bundle();
                planBundle.putInt("id", selection.getId());
                planBundle.putInt("time", selection.getTime());
                planBundle.putInt("servings", selection.getServings());
                planBundle.putInt("recipe_id", selection.getRecipeId());
                planBundle.putInt("ingredient_count", selection.getIngredientCount());
                planBundle.putInt("day", selection.getDay());
                planBundle.putString("recipe_name", selection.getRecipeName());
                planBundle.putString("recipe_coverpic", selection.getRecipeCoverPic());
                Bundle labelBundle = new Bundle();
                if (selection.getLabel() != null) {
                    labelBundle.putInt("id", selection.getLabel().getId());
                    labelBundle.putString("name", selection.getLabel().getName());
                    labelBundle.putString("image", selection.getLabel().getImage());
                }
                planBundle.putBundle("label", labelBundle);
                planInfos.add(planBundle);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("recipes", planInfos);
        bundle.putString("title", this.article.getTitle());
        return bundle;
    }


    @Override
    public void onResume() {
        // Resumes the shared local video only after one has been started and while its view is
        // still visible; onVideoError hides the view, which stops this.
        super.onResume();
        if (!videoPlaying) {
            return;
        }
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.start();
            videoView.requestFocus();
        }
    }

    @Override
    public void onPause() {
        // Pauses the shared local video only when it can pause and is playing.
        super.onPause();
        if (!videoPlaying) {
            return;
        }
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            if (videoView.canPause() && videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    /**
     * The presenter detaches only here: results still arriving while another screen covers this
     * one (comments, share, a profile) are delivered when it comes back.
     */
    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match the registration in onCreate, drops the shared video
        // view and releases the YouTube thumbnail loaders.
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.videoView != null) {
            this.videoView = null;
        }
        releaseThumbnails();
    }

    /**
     * Releases every loader collected in loadYoutubeThumbnail and drops the list, so a second call
     * does nothing.
     */
    private void releaseThumbnails() {
        if (thumbnailLoaders == null) {
            return;
        }

        for (YouTubeThumbnailLoader loader : thumbnailLoaders) {
            loader.release();
        }

        thumbnailLoaders = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only resets the flags and rebuilds the adapter. The new intent is not read and no load
        // is started, so the same article data is shown again, with the related-page counter back
        // at 1.
        super.onNewIntent(intent);

        resetState();
    }

    /**
     * Referrer label passed to the router, analytics and error reports.
     */
    protected String getReferrerName() {
        return "article";
    }
}
