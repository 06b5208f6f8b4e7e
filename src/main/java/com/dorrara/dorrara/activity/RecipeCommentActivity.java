/*
 * Screen that lists one recipe's comments page by page and lets the user post a comment with an
 * optional 1 to 5 star rating, delete their own comments or flag other people's. onCreate reads
 * the recipe id, creates a CommentPresenter and asks it for page 1 of 10; the presenter answers
 * through the CommentView callbacks here, which update the shared adapter list, commentCount and
 * the title. Further pages are asked for by the adapter's load-more hook using currentPage. When a
 * comment is removed, or on back after a page has loaded, the first three comments and the count
 * are written into the cached recipe.
 */
package com.dorrara.dorrara.activity;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.UserComment;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.mvp.presenter.CommentPresenter;
import com.dorrara.core.mvp.view.CommentView;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxRecipeAPI;
import com.dorrara.core.router.Router;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.login.LoginPresenter;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.util.DateUtils;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.CommentLoadMoreView;
import com.dorrara.dorrara.view.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.List;

public class RecipeCommentActivity extends BaseActivity2 implements CommentView {


    @BindView(R.id.topBarTitle)
    TextView topBarTitle;
    @BindView(R.id.editComment)
    EditText editComment;
    @BindView(R.id.viewStarts)
    LinearLayout viewStarts;
    @BindView(R.id.commentArea)
    RelativeLayout commentArea;
    @BindView(R.id.sendsComment)
    ImageView sendButton;
    @BindView(R.id.commentLists)
    RecyclerView commentsRecycleView;
    @BindView(R.id.loading)
    ProgressBar loadingView;
    @BindView(R.id.noResultTip)
    TextView tvNoResultTip;

    /**
     * Read from the "recipeID" extra and 0 when absent; it keys both the presenter and the recipe
     * cache.
     */
    private int recipeId;
    /**
     * Number of the next page to request; it moves up once per loaded page and stays on the last
     * page number once the presenter reports the end.
     */
    private int currentPage = 1;
    /**
     * Shown in the title: seeded from the cached recipe, replaced by the server count on every
     * page, and moved by one on each add or remove.
     */
    private int commentCount = 0;
    /**
     * Rating 1..5 chosen with the stars; stays 0 if none is tapped, and goes back to 0 with the
     * stars after a submit.
     */
    private int selectedRating;
    /**
     * Becomes true only after a page arrives, so going back before that does not overwrite the
     * cached top comments.
     */
    private boolean commentsLoaded = false;

    /**
     * List handed to the adapter as its data; saveTopComments stores it as is when it holds three
     * comments or fewer.
     */
    private ArrayList<UserComment> comments = new ArrayList<>();
    private List<ImageView> starViews;
    private CommentQuickAdapter commentAdapter;
    private CommentPresenter commentPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it.
        DataBindingUtil.setContentView(this, R.layout.activity_preview_comment);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(null);
        AnalyticsTracker.getInstance().trackPage(getPageName(), "comment");
        commentsLoaded = false;
        recipeId = getIntent().getIntExtra("recipeID", 0);
        // The listeners set up here call commentPresenter, which is assigned just after; they only
        // run on later user or scroll events.
        initViews();
        commentPresenter = new CommentPresenter(RetrofitServiceFactory.create(RxRecipeAPI.class), recipeId, this);
        // Page size 10 is repeated in the load-more listener.
        commentPresenter.loadComments(currentPage, 10);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (commentPresenter != null) {
            commentPresenter.unsubscribe();
        }
    }

    private void initViews() {
        // Gives the title a count before the network answers; with no cached recipe it shows 0.
        Recipe recipe = RecipeCache.getInstance().getRecipe(recipeId);

        if (recipe != null) {
            commentCount = recipe.getNumComments();
        }
        updateCommentCount(commentCount);
        viewStarts.setVisibility(View.GONE);
        // The star row is tied to the editor's focus, so clearing focus in submitComment also
        // hides it.
        editComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    viewStarts.setVisibility(View.VISIBLE);

                } else {
                    viewStarts.setVisibility(View.GONE);
                }
            }
        });

        // A click on an already focused field raises no focus change, so this shows the stars
        // again and whitens the comment area.
        editComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewStarts.setVisibility(View.VISIBLE);
                commentArea.setBackground(new ColorDrawable(ResourceUtils.getColor(R.color.white)));
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentsRecycleView.setLayoutManager(linearLayoutManager);
        commentsRecycleView.setNestedScrollingEnabled(false);
        commentAdapter = new CommentQuickAdapter(R.layout.element_recipe_comment, comments);
        // currentPage has already been advanced by onCommentsLoaded, so this asks for the page
        // after the last one shown.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                commentPresenter.loadComments(currentPage, 10);
            }
        }, commentsRecycleView);
        commentAdapter.setLoadMoreView(new CommentLoadMoreView());
        commentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The only child click registered is the action container in bindComment: your own comment
        // is deleted, another user's is flagged only when logged in, and otherwise the tap does
        // nothing.
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserComment commentElement = (UserComment) adapter.getItem(position);
                if (commentElement.getUser().getId() == SessionManager.getCurrentUserId()) {
                    commentPresenter.deleteComment(recipeId, commentElement);
                } else {
                    if (UserSession.isLoggedIn()) {
                        commentPresenter.flagComment(commentElement);
                    }
                }

            }
        });
        commentsRecycleView.setAdapter(commentAdapter);

        sendButton.setOnTouchListener(new TouchFeedbackListener());
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitComment();
            }
        });
        // These are the input stars of the editor, found in the activity; index i stands for
        // rating i + 1.
        starViews = new ArrayList<>();
        starViews.add((ImageView) findViewById(R.id.star1));
        starViews.add((ImageView) findViewById(R.id.star2));
        starViews.add((ImageView) findViewById(R.id.star3));
        starViews.add((ImageView) findViewById(R.id.star4));
        starViews.add((ImageView) findViewById(R.id.star5));
        for (int i = 0; i < starViews.size(); i++) {
            final int rating = i + 1;
            ImageView imageView = starViews.get(i);
            imageView.setOnTouchListener(new TouchFeedbackListener());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // E.g. tapping the third star sets rating 3, paints indexes 0 to 2 active and
                    // 3 to 4 grey.
                    selectedRating = rating;
                    for (int i = 0; i < rating; i++) {
                        starViews.get(i).setImageResource(R.drawable.star_rate_active);
                    }
                    for (int i = rating; i < starViews.size(); i++) {
                        starViews.get(i).setImageResource(R.drawable.star_rate_grey);
                    }
                }
            });

        }
    }

    public void submitComment() {
        // When this returns false the text, stars and rating stay as they were.
        if (!LoginPresenter.ensureLoggedIn(this)) {
            return;
        }
        // Text is read and trimmed before the field is cleared; the field, stars and rating are
        // reset even if sendComment then rejects empty text.
        String content = editComment.getText().toString().trim();
        editComment.setText("");
        editComment.clearFocus();
        for (int i = 0; i < starViews.size(); i++) {
            starViews.get(i).setImageResource(R.drawable.star_rate_grey);
        }
        ViewUtils.hideKeyboard(this);
        viewStarts.setVisibility(View.GONE);
        // The rating is passed before it is reset, so a comment sent with no star tapped carries
        // 0.
        sendComment(selectedRating, content, recipeId);
        selectedRating = 0;
    }

    public void updateCommentCount(int commentCount) {
        // Picks between the two comment-count strings for the given number and puts the result in
        // the top bar.
        String commentCountText = StringUtils.formatCount(commentCount, ResourceUtils.getString(R.string.count_comment), ResourceUtils.getString(R.string.counts_comment));
        ViewUtils.setText(topBarTitle, commentCountText);
    }

    /**
     * Does nothing when the recipe is not in the cache.
     */
    private void saveTopComments() {
        Recipe recipe = RecipeCache.getInstance().getRecipe(recipeId);
        if (recipe == null) {
            return;
        }
        // E.g. with five comments only indexes 0 to 2 are copied; with two comments both are kept
        // through the adapter's list.
        if (commentAdapter.getData().size() > 3) {
            ArrayList<UserComment> comments = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                comments.add(commentAdapter.getData().get(i));
            }
            recipe.setTopComments(comments);
        } else {
            recipe.setTopComments(this.comments);
        }

        // Count and top comments are saved together so the cached recipe stays consistent.
        recipe.setNumComments(commentCount);
        RecipeCache.getInstance().saveRecipe(recipe);
    }

    public void sendComment(int selectedRating, String content, int recipe_id) {
        // Text that was only whitespace is empty after the trim, so it shows a warning and sends
        // nothing.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showWarning(R.string.no_comment_leave);
            return;
        }
        AnalyticsTracker.getInstance().trackCommentSent(recipe_id);
        // The spinner shown here is hidden again in onCommentAdded, whether the add succeeded or
        // not.
        loadingView.setVisibility(View.VISIBLE);
        commentPresenter.addComment(selectedRating, content);
    }

    @Override
    public void onCommentsLoaded(ListResponse<UserComment> response, int count, boolean isLastPage) {
        if (tvNoResultTip.getVisibility() == View.VISIBLE) {
            tvNoResultTip.setVisibility(View.GONE);
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        commentsLoaded = true;
        // Ends the adapter's pending load-more state before the new rows are appended.
        commentAdapter.loadMoreComplete();
        commentAdapter.addData(response.results);
        commentCount = count;
        updateCommentCount(commentCount);
        // E.g. after page 1 arrives currentPage is 2; if page 1 was the last it returns to 1 and
        // loadMoreEnd stops further requests.
        currentPage++;
        if (isLastPage) {
            currentPage--;
            commentAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onCommentAdded(UserComment comment, boolean successful) {
        // The spinner is hidden on success and failure alike; a failure changes nothing else.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (tvNoResultTip.getVisibility() == View.VISIBLE) {
            tvNoResultTip.setVisibility(View.GONE);
        }
        if (!successful) {
            return;
        }
        commentCount++;
        updateCommentCount(commentCount);
        // Scrolling to the top before inserting at position 0 keeps the new comment in view.
        commentsRecycleView.scrollToPosition(0);
        commentAdapter.addData(0, comment);

        // A single row means the list was empty before, so load-more is ended rather than asking
        // for pages of an empty list.
        if (commentAdapter.getData().size() == 1) {
            commentAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onCommentFlagged(UserComment comment, boolean successful) {
        // The comment must be in the adapter's list under equals: indexOf gives -1 otherwise, and
        // get(-1) throws.
        UserComment thisComment = commentAdapter.getData().get(commentAdapter.getData().indexOf(comment));
        // The flag takes the result either way, so a failed flag leaves it false.
        thisComment.is_flagged = successful;
        if (successful)
            ToastUtils.showMessage(R.string.thank_you_report);

    }

    @Override
    public void onCommentRemoved(UserComment comment) {
        // Found by equals in the adapter's list, then removed from it.
        int index = commentAdapter.getData().indexOf(comment);
        commentAdapter.remove(index);
        commentCount--;
        updateCommentCount(commentCount);
        if (commentCount == 0) {
            // Reaching zero shows the no-result tip, as when no comments exist at all.
            showEmptyState();
        }
        // The cache gets the new first three comments and the lowered count right away.
        saveTopComments();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resetting the flag keeps a repeated back press from saving again.
        if (commentsLoaded) {
            saveTopComments();
            commentsLoaded = false;
        }
        AnalyticsTracker.getInstance().trackCommentsClosed(recipeId);
        finish();
    }

    @Override
    public void showEmptyState() {
        // Also called by the presenter when there are no comments, so it hides the spinner as
        // well.
        loadingView.setVisibility(View.GONE);
        tvNoResultTip.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getPageName() {
        // Passed to the analytics page tracking in onCreate.
        return "recipe";
    }

    /**
     * Inner class so its click handlers can start activities from, and read the user session for,
     * the enclosing screen.
     */
    public class CommentQuickAdapter extends BaseQuickAdapter<UserComment, CommentQuickAdapter.RecipeCommentHolder> {

        public class RecipeCommentHolder extends BaseViewHolder {
            @BindView(R.id.container_recipe_comments_action)
            LinearLayout actionContainerLL;
            @BindView(R.id.tv_recipe_comments_action)
            TextView actionTv;
            @BindView(R.id.tv_recipe_comments_time)
            TextView timeTv;
            @BindView(R.id.tv_recipe_comments_content)
            TextView comments;
            @BindView(R.id.iv_recipe_comments_profile)
            ImageView profileImage;
            @BindView(R.id.tv_recipe_comments_username)
            TextView userName;
            @BindView(R.id.ll_recipe_comments_stars)
            LinearLayout starsView;
            @BindView(R.id.star1)
            ImageView starO;
            @BindView(R.id.star2)
            ImageView starT;
            @BindView(R.id.star3)
            ImageView starTh;
            @BindView(R.id.star4)
            ImageView starF;
            @BindView(R.id.star5)
            ImageView starFi;

            public RecipeCommentHolder(View view) {
                super(view);
                // Fills this row's fields from its own view, so each row has its own star and
                // action views.
                ButterKnife.bind(this, view);
            }
        }

        public CommentQuickAdapter(int layoutResId, List<UserComment> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(RecipeCommentHolder helper, UserComment item) {
            bindComment(helper, item);
        }

        protected void bindComment(final RecipeCommentHolder holder, final UserComment comment) {
            // Listeners are set anew on every bind, so a recycled row opens the profile of the
            // comment it now shows.
            holder.profileImage.setOnTouchListener(new TouchFeedbackListener());
            holder.profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().loadAvatar(comment.user.photoUrl, holder.profileImage);
            holder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().from(TAG).withId(comment.user.getUserId()).to(ProfileActivity.class)
                            .start(RecipeCommentActivity.this);
                }
            });
            holder.userName.setText(comment.user.fullName);
            holder.comments.setText(comment.text);

            List<ImageView> starviews = new ArrayList<>();

            starviews.add(holder.starO);
            starviews.add(holder.starT);
            starviews.add(holder.starTh);
            starviews.add(holder.starF);
            starviews.add(holder.starFi);

            // Stars below the rating are shown active and the rest hidden, e.g. rating 2 shows two
            // active stars and hides three; a recycled row gets every star's visibility again.
            int starsRate = comment.star;

            for (int i = 0; i < starviews.size(); i++) {
                if (i < starsRate) {
                    starviews.get(i).setImageResource(R.drawable.star_rate_active);
                    starviews.get(i).setVisibility(View.VISIBLE);
                } else {
                    starviews.get(i).setVisibility(View.GONE);
                }
            }

            // created_at is parsed to an epoch value and then formatted for display.
            long epoch = DateUtils.parseTime(comment.created_at);
            holder.timeTv.setText(DateUtils.formatTime(epoch));
            // Ownership uses the same test as the child click listener: your own comment gets
            // colorPrimary and Delete, others get white_d8 and Report.
            holder.actionContainerLL.setBackgroundColor(
                    comment.getUser().getId() == SessionManager.getCurrentUserId() ?
                            ResourceUtils.getColor(R.color.colorPrimary) : ResourceUtils.getColor(R.color.white_d8)
            );
            holder.actionTv.setText(
                    comment.getUser().getId() == SessionManager.getCurrentUserId() ?
                            ResourceUtils.getString(R.string.delete) : ResourceUtils.getString(R.string.report)
            );
            // Sends taps on the action area to onItemChildClick with this row's position.
            holder.addOnClickListener(R.id.container_recipe_comments_action);
        }
    }


}
