/*
 * Shows one wiki entry fetched by id and records analytics about how it is used. onCreate reads
 * the id and the referrer, builds a WikiPresenter with this activity as its view, wires the
 * scroll, like and share listeners, then calls loadWiki. loadWiki hides the scroll view and asks
 * the presenter for the entry. onWikiLoaded stores the entry, rebuilds every section through
 * showContent, and only then sets contentReady, which the scroll listener checks. Likes go out
 * through presenter.toggleLike and are applied locally in onLikeSuccess. onNewIntent reloads a new
 * id into the same views, and onDestroy releases any YouTube thumbnail loaders collected along the
 * way.
 */
package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dorrara.core.report.ErrorReporter;
import com.dorrara.core.bean.wiki.Contents;
import com.dorrara.core.bean.wiki.HealthBenefits;
import com.dorrara.core.bean.wiki.RelatedRecipes;
import com.dorrara.core.bean.wiki.RelatedWikis;
import com.dorrara.core.bean.wiki.Seasonality;
import com.dorrara.core.bean.wiki.Videos;
import com.dorrara.core.bean.wiki.Wiki;
import com.dorrara.core.mvp.presenter.WikiPresenter;
import com.dorrara.core.mvp.view.WikiView;
import com.dorrara.core.event.UpdateProfileEvent;
import com.dorrara.core.router.Router;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxWikiAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.common.manager.ShareIntentFactory;
import com.dorrara.dorrara.layoutbindings.RelatedWikiItemBinding;
import com.dorrara.dorrara.layoutbindings.TipItemBinding;
import com.dorrara.dorrara.layoutbindings.VideoItemBinding;
import com.dorrara.dorrara.profile.ProfileManager;
import com.dorrara.dorrara.service.DownloadManager;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.util.DateUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.ObserveScrollView;
import com.dorrara.dorrara.view.listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Displays a wiki entry. The header, the opening and the other sections are drawn as soon as the
 * data arrives.
 */
public class WikiActivity extends YouTubeBaseActivity implements WikiView {
    /**
     * Stays 0 when the intent carries no "id" extra; 0 is treated as no entry.
     */
    public int wikiId;
    /**
     * The last entry passed to onWikiLoaded; null until the first load, which the like and share
     * handlers check.
     */
    public Wiki wiki;
    private WikiPresenter presenter;
    private ImageView likeButton;
    private LayoutInflater inflater;
    /**
     * Created lazily by the first successful thumbnail initialization, and emptied and nulled by
     * releaseThumbnails.
     */
    private List<YouTubeThumbnailLoader> thumbnailLoaders;
    /**
     * Per-load guards so each load reports at most one view and one bottom scroll; loadWiki resets
     * both.
     */
    private boolean scrollTracked = false;
    private boolean viewTracked = false;
    private String referrer;
    /**
     * False while a load is pending or being bound; the scroll listener reports nothing until it
     * is true.
     */
    public boolean contentReady = false;
    private ObserveScrollView scrollView;
    private TextView likeCountView;
    /**
     * Set once in onCreate and not reset by onNewIntent, so each onStop measures from the
     * activity's creation.
     */
    private int viewStartTime;
    private boolean wikiLoaded;
    /**
     * The liked state captured when the like button was pressed; onLikeSuccess compares against
     * it.
     */
    private boolean likeRequestState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_wiki);
        getWindow().setBackgroundDrawable(null);

        // Records the page as soon as it opens, before any data arrives, with an empty second
        // argument.
        AnalyticsTracker.getInstance().trackPage(getPageType(), "");
        viewStartTime = DateUtils.getCurrentTime();

        // Without extras, wikiId keeps its default of 0 and referrer stays null.
        if (getIntent().getExtras() != null) {
            wikiId = getIntent().getExtras().getInt("id", 0);
            referrer = getIntent().getExtras().getString("referrer");
        }
        // A zero id, whether passed or defaulted, ends the activity.
        if (wikiId == 0) {
            Logger.d("[WikiActivity.Class][load wrong wiki with invalid wiki id]");

            finish();
        }
        // The presenter receives this activity as its WikiView; its results are handled by the
        // overrides near the end of this class.
        presenter = new WikiPresenter(RetrofitServiceFactory.create(RxWikiAPI.class), this);

        scrollView = (ObserveScrollView) findViewById(R.id.scrollView);
        likeButton = (ImageView) findViewById(R.id.iv_wiki_like);

        // setupViews attaches listeners to scrollView and likeButton, so both must be looked up
        // first.
        setupViews();
        loadWiki();
    }

    /**
     * Shared by onCreate and onNewIntent; the previous entry's views stay in place until
     * showContent clears them.
     */
    private void loadWiki() {
        // Clears the tracking and ready flags so a reload, such as one from onNewIntent, tracks a
        // view and a scroll again.
        wikiLoaded = false;
        viewTracked = false;
        scrollTracked = false;
        contentReady = false;
        // The scroll view stays hidden until showContent has bound the new entry, so old or
        // half-built sections are not seen.
        scrollView.setVisibility(View.INVISIBLE);
        scrollView.scrollTo(0, 0);

        // Binding happens in onWikiLoaded, not here.
        presenter.loadWiki(wikiId);
    }

    /**
     * Sets the fixed titles of seven section headers that share one header layout; the ingredients
     * header depends on the entry and is set in populateOpening instead.
     */
    private void setupViews() {
        ((TextView) findViewById(R.id.videoHead).findViewById(R.id.listHeadTxt)).setText(getString(R.string.how_to_videos));
        ((TextView) findViewById(R.id.seasonalityHead).findViewById(R.id.listHeadTxt)).setText(getString(R.string.seasonality));
        ((TextView) findViewById(R.id.storeHead).findViewById(R.id.listHeadTxt)).setText(getString(R.string.select_store));
        ((TextView) findViewById(R.id.tipHead).findViewById(R.id.listHeadTxt)).setText(getString(R.string.cooking_tips));
        ((TextView) findViewById(R.id.coverHead).findViewById(R.id.listHeadTxt)).setText(getString(R.string.clever_uses));
        ((TextView) findViewById(R.id.healthHead).findViewById(R.id.listHeadTxt)).setText(getString(R.string.health_benefits));
        ((TextView) findViewById(R.id.foodScienceHead).findViewById(R.id.listHeadTxt)).setText(getString(R.string.food_science));

        scrollView.setScrollViewListener(new ObserveScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChanged(boolean isScrollBottom) {
                // The first scroll event after the data arrives records one view. viewTracked makes
                // it happen once per load.
                if (contentReady && !viewTracked) {
                    viewTracked = true;
                    AnalyticsTracker.getInstance().trackWikiView(wikiId);
                }
                // A scroll that reaches the bottom is reported once per load, and only once the
                // content is ready.
                if (contentReady && isScrollBottom && !scrollTracked) {
                    scrollTracked = true;
                    AnalyticsTracker.getInstance().trackWikiScroll(wikiId);
                }
            }
        });

        likeButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Taps made before any entry has arrived do nothing.
                if (wiki == null) {
                    return;
                }
                AnalyticsTracker.getInstance().trackLike(wikiId);

                // The like tap is tracked for every user, but only a logged-in user sends a toggle
                // request.
                if (SessionManager.isLoggedIn(WikiActivity.this)) {
                    // The current state goes with the request; for example, false means the entry
                    // is not liked yet, and a successful request turns it to liked.
                    likeRequestState = wiki.isLiked();
                    presenter.toggleLike(wikiId, likeRequestState);
                }
            }
        });

        // The tap is tracked even when shareWiki returns early because no entry has loaded.
        findViewById(R.id.iv_wiki_share).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AnalyticsTracker.getInstance().trackShare(wikiId);
                shareWiki();
            }
        });
    }

    /**
     * Binds the header and the opening text, hides the empty sections and fills the others
     * (populateContent).
     */
    private void showContent() {
        // populateOpening and the populate methods after it inflate rows with this inflater, so it
        // must be set first.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Clearing first keeps a reload from onNewIntent from adding rows to the old ones and
        // shows again any sections the previous entry hid.
        clearSections();
        bindHeaderInfo();
        populateOpening();
        hideEmptySections(wiki);
        populateContent();

        // Shows the now-bound content at the top; loadWiki hid it and scrolled it to 0 before the
        // request.
        scrollView.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);
        // wikiLoaded marks that a load has been shown; loadWiki clears it again.
        wikiLoaded = true;
    }

    /**
     * Removes the rows of an earlier load and shows again the sections that it hid.
     */
    private void clearSections() {
        // Row containers that the populate methods add children to.
        int[] contentIds = {R.id.openingContent, R.id.videoContent, R.id.storeContent, R.id.tipsContent,
                R.id.usesContent, R.id.healthContent, R.id.scienceContent,
                R.id.relatedIngredientsContent, R.id.relatedRecipesContent};
        for (int id : contentIds) {
            ((LinearLayout) findViewById(id)).removeAllViews();
        }
        // Every view that hideEmptySections, populateVideos or populateHealthBenefits may set to
        // GONE, including videoContent and healthBenefitImage, which live inside other sections.
        int[] sectionIds = {R.id.cleverUsesContainer, R.id.foodScienceContainer, R.id.selectContainer,
                R.id.relatedIngredientsContainer, R.id.tipsContainer, R.id.videoContainer,
                R.id.seasonalityContainer, R.id.healthContainer, R.id.videoContent, R.id.healthBenefitImage};
        for (int id : sectionIds) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once per load, from showContent, which sets wiki and inflater first.
     */
    private void populateContent() {
        // An exception while building video rows is printed and swallowed, so the sections after
        // it are still filled.
        try {
            populateVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing seasonality is replaced by an empty one, so the seasonality text is still set
        // rather than skipped.
        Seasonality season = wiki.getSeasonality();
        if (season == null) {
            season = new Seasonality();
        }
        ((TextView) findViewById(R.id.seasonalityContent)).setText(season.getSeasonal());

        List<Contents> storeList = wiki.getPrepAndStorages();
        LinearLayout storeContainer = (LinearLayout) findViewById(R.id.storeContent);
        // A null list adds no rows; each row gets a bullet prefix, so "Keep cool" is shown as "•
        // Keep cool".
        if (storeList != null) {
            for (Contents content : storeList) {
                TextView item = (TextView) inflater.inflate(R.layout.element_wiki_content, null);
                item.setText("\u2022 " + content.getContent());
                storeContainer.addView(item, createContentParams());
            }
        }
        // The tips, health and related-wiki lists are iterated without a null check, unlike the
        // store, usage and science lists here.
        populateTips();
        List<Contents> usageList = wiki.getCleverUsages();
        LinearLayout usageContainer = (LinearLayout) findViewById(R.id.usesContent);
        if (usageList != null) {
            for (Contents content : usageList) {
                TextView item = (TextView) inflater.inflate(R.layout.element_wiki_content, null);
                item.setText("\u2022 " + content.getContent());
                usageContainer.addView(item, createContentParams());
            }
        }
        // Health benefit rows are added without the bullet prefix used by the other content lists.
        populateHealthBenefits();
        List<Contents> scienceList = wiki.getFoodSciences();
        if (scienceList != null) {
            LinearLayout scienceContainer = (LinearLayout) findViewById(R.id.scienceContent);
            for (Contents content : scienceList) {
                TextView item = (TextView) inflater.inflate(R.layout.element_wiki_content, null);
                item.setText("\u2022 " + content.getContent());
                scienceContainer.addView(item, createContentParams());
            }
        }
        // Related entries, related recipes and the search button come last, after all content
        // sections.
        populateRelatedWikis();
        populateRelatedRecipes();
        setupSearchButton();
    }

    /**
     * Each related recipe becomes one element_might_like row bound by bindRelatedRecipe;
     * hideEmptySections has no check for this section.
     */
    private void populateRelatedRecipes() {
        List<RelatedRecipes> relatedRecipesList = wiki.getRelatedRecipes();
        LinearLayout relatedContainer = (LinearLayout) findViewById(R.id.relatedRecipesContent);
        if (relatedRecipesList != null) {
            for (RelatedRecipes recipes : relatedRecipesList) {
                RelativeLayout recipesLayout = (RelativeLayout) inflater.inflate(R.layout.element_might_like, null);
                bindRelatedRecipe(recipesLayout, recipes);
                relatedContainer.addView(recipesLayout);
            }
        }
    }

    /**
     * The listener is replaced on each load, so a tap always searches with the current entry's
     * keyword.
     */
    private void setupSearchButton() {
        // Captured at bind time; the same keyword is sent as both the page title and the search
        // keywords.
        final String title = wiki.getSearchKeyword();

        TextView searchButton = (TextView) findViewById(R.id.searchRecipes);
        searchButton.setOnClickListener(v -> openSearch(title, v));
    }

    /**
     * Tracks the search against the current wikiId before leaving for SearchRecipeActivity.
     */
    private void openSearch(String title, View view) {
        AnalyticsTracker.getInstance().trackSearch(wikiId);

        Router.getInstance()
                .from(getPageType())
                .with("title", title)
                .with("search_keywords", title)
                .to(SearchRecipeActivity.class)
                .start(this);
    }

    /**
     * Binds the like icon, the cover image with its progress bar, the like count and the title.
     */
    private void bindHeaderInfo() {
        if (wiki == null) {
            return;
        }

        boolean liked = wiki.isLiked();
        setLikeIcon(liked);

        ImageView imageView = (ImageView) findViewById(R.id.bgImage);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.loadView);

        String imageUrl = wiki.getImageUrl();
        ImageLoader.getInstance().load(imageUrl, imageView, progressBar);

        // Kept in a field because updateLikeState rewrites this text later without looking the
        // view up again.
        likeCountView = (TextView) findViewById(R.id.likeCounts);
        String likeCount = StringUtils.formatCount(wiki.getNumLikes(), R.string.count_like, R.string.counts_like);
        ViewUtils.setText(likeCountView, likeCount);

        ViewUtils.setText((TextView) findViewById(R.id.titleText), wiki.getTitle());
    }

    /**
     * Only two states exist: the active icon for liked and the grey one otherwise.
     */
    private void setLikeIcon(boolean liked) {
        if (liked) {
            likeButton.setImageResource(R.drawable.icon_like_active);
        } else {
            likeButton.setImageResource(R.drawable.icon_like_grey);
        }
    }

    /**
     * Titles the ingredients header with the entry's title and adds one bulleted row per opening
     * item; the contents list is read without a null check.
     */
    private void populateOpening() {
        ((TextView) findViewById(R.id.ingredientsHead)
                .findViewById(R.id.listHeadTxt))
                .setText(wiki.getTitle());

        LinearLayout container = (LinearLayout) findViewById(R.id.openingContent);
        for (Contents content : wiki.getContents()) {
            TextView item = (TextView) inflater.inflate(R.layout.element_wiki_content, null);
            item.setText("\u2022 " + content.getContent());
            container.addView(item, createContentParams());
        }
    }

    //////////// HOW TO VIDEOS
    private void populateVideos() {
        LinearLayout container = (LinearLayout) findViewById(R.id.videoContent);
        List<Videos> videos = wiki.getVideos();
        // A null or empty list hides only the row container; hideEmptySections hides the whole
        // video section for an empty list.
        if (videos == null || videos.isEmpty()) {
            container.setVisibility(View.GONE);
        } else {
            for (Videos video : videos) {
                View videoRoot = VideoItemBinding.inflate(inflater, null).getRoot();
                RelativeLayout videoContent = (RelativeLayout) videoRoot.findViewById(R.id.mainVideoContent);

                TextView title = (TextView) videoRoot.findViewById(R.id.titleText);
                ViewUtils.setText(title, video.getTitle());

                final String videoUrl = video.getYoutubeUrl();
                // The youtube_id string resource serves as the developer key for both the
                // thumbnail view and the standalone player.
                final String DEFAULT_KEY = getString(R.string.youtube_id);

                // A video with an empty URL still gets a row and a thumbnail request; the row is
                // only hidden.
                if (StringUtils.isEmpty(videoUrl)) {
                    videoRoot.setVisibility(View.GONE);
                }
                loadVideoThumbnail(videoRoot, DEFAULT_KEY, videoUrl);

                // Opens the standalone YouTube player starting at 100 milliseconds, with autoplay
                // on and lightbox mode off.
                videoContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.getInstance().trackVideoPlay(wikiId, videoUrl);

                        Intent intent = YouTubeStandalonePlayer.createVideoIntent(
                                WikiActivity.this,
                                DEFAULT_KEY,
                                StringUtils.getYoutubeId(videoUrl),
                                100,
                                true,
                                false);
                        startActivity(intent);
                    }
                });

                // Rows are added in list order, below any rows kept from the same load.
                container.addView(videoRoot);
            }
        }
    }

    /**
     * Initializes the thumbnail view with the key; success loads the thumbnail through the loader,
     * failure makes the shadow open the URL instead. Exceptions thrown by initialize are printed
     * and swallowed.
     */
    private void loadVideoThumbnail(View parent, String key, final String videoUrl) {
        final RelativeLayout videoShadow = (RelativeLayout) parent.findViewById(R.id.videoShadow);
        final YouTubeThumbnailView thumbnailView = (YouTubeThumbnailView) parent.findViewById(R.id.youtubeThumbnail);
        try {
            thumbnailView.initialize(key, new YouTubeThumbnailView.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubeThumbnailView thumbnailView, final YouTubeThumbnailLoader loader) {
                    // The loader is given the id that StringUtils derives from the URL, not the
                    // URL itself.
                    loader.setVideo(StringUtils.getYoutubeId(videoUrl));
                    if (thumbnailLoaders == null) {
                        thumbnailLoaders = new ArrayList<>();
                    }
                    // Collected so releaseThumbnails can release the loader when the activity is
                    // destroyed.
                    thumbnailLoaders.add(loader);

                    loader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                        @Override
                        public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason) {
                            // On a thumbnail error the image view is hidden and the shadow layer
                            // stays visible in its place.
                            view.setVisibility(View.GONE);
                            videoShadow.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onThumbnailLoaded(YouTubeThumbnailView view, String s) {
                            view.setVisibility(View.VISIBLE);
                            videoShadow.setVisibility(View.VISIBLE);
                            // The loader is released as soon as its one thumbnail has loaded.
                            loader.release();
                            Logger.t("WikiActivity").d("onThumbnailLoaded..... released");
                        }
                    });
                }

                @Override
                public void onInitializationFailure(YouTubeThumbnailView thumbnailView, YouTubeInitializationResult result) {
                    // When the player service cannot start, tapping the shadow opens the video URL
                    // through the Router.
                    videoShadow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.getInstance()
                                    .from(getPageType())
                                    .openUrl(WikiActivity.this, videoUrl);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tips alternate between two bubble backgrounds by index: tip 0 gets the left one, tip 1 the
     * right, tip 2 the left again.
     */
    private void populateTips() {
        List<Contents> tips = wiki.getTips();
        LinearLayout tipsContainer = (LinearLayout) findViewById(R.id.tipsContent);

        for (int i = 0; i < tips.size(); i++) {
            Contents tip = tips.get(i);
            TextView tipView = (TextView) TipItemBinding.inflate(inflater, null).getRoot();
            ViewUtils.setText(tipView, tip.getContent());
            if (i % 2 != 0) {
                tipView.setBackgroundResource(R.drawable.tip_right);
            } else {
                tipView.setBackgroundResource(R.drawable.tip_left);
            }
            tipsContainer.addView(tipView, createContentParams());
        }
    }

    private void populateHealthBenefits() {
        List<HealthBenefits> healthList = wiki.getHealthBenefits();
        LinearLayout container = (LinearLayout) findViewById(R.id.healthContent);

        // The image view and name label are single views shared by all entries, so each pass
        // overwrites them and the last entry decides what is shown; an entry with an empty image
        // URL hides the image.
        for (HealthBenefits healthBenefit : healthList) {
            for (Contents content : healthBenefit.getContents()) {
                TextView item = (TextView) inflater.inflate(R.layout.element_wiki_content, null);
                item.setText(content.getContent());
                container.addView(item, createContentParams());
            }

            ImageView imageView = (ImageView) findViewById(R.id.healthBenefitImage);
            String imageUrl = healthBenefit.getContentImageUrl();
            if (!StringUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().load(imageUrl, imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }

            TextView textView = (TextView) findViewById(R.id.healthBenefitName);
            String label = healthBenefit.getContentImageLabel();
            // A label that StringUtils judges empty is replaced by "", so setText always receives
            // a non-null string.
            if (StringUtils.isEmpty(label)) {
                label = "";
            }
            textView.setText(label);
        }
    }

    private void populateRelatedWikis() {
        List<RelatedWikis> relatedWikiList = wiki.getRelatedWikis();
        LinearLayout container = (LinearLayout) findViewById(R.id.relatedIngredientsContent);

        for (RelatedWikis relatedWiki : relatedWikiList) {
            RelativeLayout wikiRoot = (RelativeLayout) RelatedWikiItemBinding.inflate(inflater, null).getRoot();

            ImageView imageView = (ImageView) wikiRoot.findViewById(R.id.iv_recipes_item_cover);
            String imageUrl = relatedWiki.getImageUrl();
            ImageLoader.getInstance().load(imageUrl, imageView);

            TextView titleView = (TextView) wikiRoot.findViewById(R.id.titleText);
            TextView typeView = (TextView) wikiRoot.findViewById(R.id.type);
            typeView.setText("wiki".toUpperCase(Locale.getDefault()));
            titleView.setText(relatedWiki.getTitle());

            final int relatedId = relatedWiki.getRelatedId();
            // Opens the related entry in a WikiActivity; if this instance receives the intent,
            // onNewIntent reloads it in place.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().trackRelatedWikiClick(wikiId, relatedId);

                    Router.getInstance()
                            .from(getPageType())
                            .to(WikiActivity.class)
                            .withId(relatedId)
                            .start(WikiActivity.this);
                }
            });

            container.addView(wikiRoot);
        }
    }

    /**
     * Runs from showContent before the sections are filled. Each list except seasonality
     * is read without a null check.
     */
    private void hideEmptySections(Wiki wiki) {
        // Each list is tested before populateContent fills it, so a section whose list is empty is
        // hidden before any row is added.
        if (wiki.getCleverUsages().isEmpty()) {
            findViewById(R.id.cleverUsesContainer).setVisibility(View.GONE);
        }
        if (wiki.getFoodSciences().isEmpty()) {
            findViewById(R.id.foodScienceContainer).setVisibility(View.GONE);
        }
        if (wiki.getPrepAndStorages().isEmpty()) {
            findViewById(R.id.selectContainer).setVisibility(View.GONE);
        }
        if (wiki.getRelatedWikis().isEmpty()) {
            findViewById(R.id.relatedIngredientsContainer).setVisibility(View.GONE);
        }
        if (wiki.getTips().isEmpty()) {
            findViewById(R.id.tipsContainer).setVisibility(View.GONE);
        }
        if (wiki.getVideos().isEmpty()) {
            findViewById(R.id.videoContainer).setVisibility(View.GONE);
        }
        // A null seasonality keeps its section visible, and populateContent then sets its text
        // from an empty Seasonality.
        if (wiki.getSeasonality() != null && wiki.getSeasonality().getContents().isEmpty()) {
            findViewById(R.id.seasonalityContainer).setVisibility(View.GONE);
        }
        if (wiki.getHealthBenefits().isEmpty()) {
            findViewById(R.id.healthContainer).setVisibility(View.GONE);
        }
    }

    /**
     * Each content row fills the container's width and is followed by a margin_default gap below
     * it.
     */
    private LinearLayout.LayoutParams createContentParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.margin_default));

        return params;
    }

    /**
     * Applies a successful toggle locally without reloading: the flag, the count and the icon.
     */
    private void updateLikeState(boolean liked) {
        // The count moves by one toward the new state; for example, 4 likes and liked true give 5,
        // liked false gives 3.
        wiki.setLiked(liked);
        // update like count
        wiki.setNumLikes(wiki.getNumLikes() + (liked ? 1 : -1));
        // update text
        String likeCount = StringUtils.formatCount(wiki.getNumLikes(), R.string.count_like, R.string.counts_like);
        ViewUtils.setText(likeCountView, likeCount);

        setLikeIcon(wiki.isLiked());
    }

    /**
     * Does nothing until an entry has loaded.
     */
    private void shareWiki() {
        if (wiki == null) {
            return;
        }
        // Downloads from the entry's share URL and builds the share intent from the entry and the
        // received string.
        DownloadManager.getInstance().download(wiki.getShareUrl(), new DownloadManager.DownloadCallback() {
            @Override
            public void onReceived(String s) {
                Intent intent = ShareIntentFactory.create(wiki, s);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds one related recipe row: the cover opens the recipe preview and the author avatar opens
     * the author's profile, each tracked against the current wikiId.
     */
    private void bindRelatedRecipe(View recipesLayout, RelatedRecipes recipes) {
        ImageView imageView = (ImageView) recipesLayout.findViewById(R.id.image);
        ProgressBar progressBar = (ProgressBar) recipesLayout.findViewById(R.id.loadView);
        String photoUrl = recipes.getRecipeCoverPicUrl();
        ImageLoader.getInstance().load(photoUrl, imageView, progressBar);
        // The scale type is set after the load call is made, on the same image view.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipe id is read at tap time from the bound recipes object.
                int recipeId = recipes.getRecipeId();
                AnalyticsTracker.getInstance().trackRecipeClick(wikiId, recipeId);

                Router.getInstance()
                        .from(getPageType())
                        .withId(recipeId)
                        .to(PreviewActivity.class)
                        .start(WikiActivity.this);
            }
        });

        ViewUtils.setText((TextView) recipesLayout.findViewById(R.id.title), recipes.getRecipeName());
        ViewUtils.setText((TextView) recipesLayout.findViewById(R.id.userName), recipes.getUserName());
        ImageView authorView = (ImageView) recipesLayout.findViewById(R.id.profileImage);
        ImageLoader.getInstance().loadAvatar(recipes.getUserPhotoUrl(), authorView);
        authorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackUserClick(wikiId, recipes.getUserId());

                Router.getInstance()
                        .from(getPageType())
                        .withId(recipes.getUserId())
                        .to(ProfileActivity.class)
                        .start(WikiActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Hides the video rows before their loaders are released.
        findViewById(R.id.videoContent).setVisibility(View.GONE);
        releaseThumbnails();
        super.onDestroy();
    }

    /**
     * Releases every collected loader and drops the list, so a second call returns at once.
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
    protected void onStop() {
        // The reported duration is counted from viewStartTime, set in onCreate, in the units
        // DateUtils uses.
        int duration = DateUtils.getCurrentTime() - viewStartTime;
        AnalyticsTracker.getInstance().trackWikiDuration(wikiId, duration);
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the "id" extra, as onCreate does.
        wikiId = intent.getIntExtra("id", 0);
        // Reuses loadWiki, which resets the tracking flags and hides the content until the new
        // entry is bound.
        loadWiki();
    }


    ////////////////////////////////////
    //////// interfaces //////

    public void reportLoadFailure() {
        if (wikiLoaded) {
            String error = "[uid:" + SessionManager.getUserId()
                    + "][wiki_load_failed][WikiActivity][onCreate]-------"
                    + "wiki_id:" + wikiId;
            ErrorReporter.getInstance().report(error, "WARING");
        }
    }

    @Override
    public void onBackPressed() {
        // trackBack runs after the default back handling, followed by an explicit finish.
        super.onBackPressed();
        AnalyticsTracker.getInstance().trackBack(wikiId);

        finish();
    }

    @Override
    public void onWikiLoaded(Wiki wiki) {
        this.wiki = wiki;
        // referrer comes from the intent read in onCreate, so entries loaded through onNewIntent
        // report the same referrer.
        AnalyticsTracker.getInstance().trackWikiLoaded(referrer, wiki);
        // contentReady is set after showContent, so a scroll event during binding does not track
        // a view early.
        showContent();
        contentReady = true;
    }

    @Override
    public void onUnauthorized() {
        // Shows the expired-token message before passing the case to reportLoadFailure.
        ToastUtils.show(R.string.token_401_failure);
        reportLoadFailure();
    }

    @Override
    public void onLikeSuccess() {
        // Sets the state opposite to the one the request carried, unless it is already shown.
        if (wiki.isLiked() == likeRequestState) {
            updateLikeState(!likeRequestState);
        }
        // Posts an UpdateProfileEvent through ProfileManager after each successful like request.
        ProfileManager.getInstance().post(new UpdateProfileEvent(11));
    }

    @Override
    public void onLikeFailed() {
        ToastUtils.show(R.string.error_message);
        // Reports the failure with the user id and wiki id, in the same format as
        // reportLoadFailure; the local like state is left unchanged.
        String error = "[uid:" + SessionManager.getUserId()
                + "][wiki_like_failed][WikiActivity][onCreate]-------"
                + "wiki_id:" + wikiId;
        ErrorReporter.getInstance().report(error, "WARING");
    }

    protected String getPageType() {
        // Used both as the analytics page name and as the Router's source for every screen opened
        // from here.
        return "wiki";
    }
}
