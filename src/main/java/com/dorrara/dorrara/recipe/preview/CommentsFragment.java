/*
 * Fills a recipe preview's comments section with a title and either a vertical list of the
 * recipe's top comments or an empty message. Its "view all" and "add" buttons both open the full
 * comments screen. onCreateView does one-time wiring, and onResume re-reads the top comments and
 * recomputes every visibility from the recipe's comment count each time the fragment resumes,
 * building a fresh adapter whenever comments exist. CommentAdapter is an inner class that reads
 * the fragment's comments field directly, so whatever list that field holds when rows bind is what
 * appears. A resource flag for the plus feature, combined with a non-free recipe that has no
 * steps, hides the buttons.
 */
package com.dorrara.dorrara.recipe.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrara.core.bean.recipe.UserComment;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.RecipeCommentActivity;
import com.dorrara.dorrara.databinding.CommentsPreviewBinding;
import com.dorrara.dorrara.databinding.CommentItemBinding;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsFragment extends PreviewBaseFragment {
    /**
     * The "view all" button, shown only when the recipe has comments.
     */
    @BindView(R.id.btn_preview_comment_view_all)
    TextView moreCommentView;
    @BindView(R.id.btn_preview_comment_add)
    TextView addCommentView;
    @BindView(R.id.tv_preview_comment_empty)
    TextView emptyText;
    @BindView(R.id.lv_preview_comments)
    RecyclerView comListView;
    @BindView(R.id.tv_preview_comment_count)
    TextView userCommentsTitle;

    /**
     * Null only while there is no recipe, because a null top-comments list is swapped for an empty
     * one in both onCreateView and onResume.
     */
    private ArrayList<UserComment> comments;

    /**
     * Replaced with a new instance on every resume where the recipe reports at least one comment.
     */
    private CommentAdapter commentAdapter;

    @Override
    protected View createBodyView(LayoutInflater inflater, ViewGroup container) {
        CommentsPreviewBinding binding = CommentsPreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (recipe == null) {
            this.rootView.setVisibility(View.GONE);
            return rootView;
        }
        this.comments = recipe.getTopComments();
        if (this.comments == null) {
            comments = new ArrayList<>();
        }
        // Disabling nested scrolling lets the enclosing scrolling parent move this list along with
        // the rest of the page.
        this.comListView.setNestedScrollingEnabled(false);
        // Both buttons lead to the same comments screen.
        this.moreCommentView.setOnClickListener(v -> openComments());
        this.addCommentView.setOnClickListener(v -> openComments());
        return rootView;
    }

    /**
     * "View all" and "Add comment" open the recipe's comments screen.
     */
    private void openComments() {
        Intent intent = new Intent(getActivity(), RecipeCommentActivity.class);
        // Passes the inherited recipeId under the "recipeID" extra key.
        intent.putExtra("recipeID", recipeId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same guard as in onCreateView, so with no recipe the views keep whatever state they
        // already have.
        if (recipe == null) {
            return;
        }

        // Re-read on every resume, so the list reflects the recipe object's top comments at that
        // moment.
        this.comments = recipe.getTopComments();
        if (this.comments == null) {
            comments = new ArrayList<>();
        }

        // The title is the fixed comments string, and no count is added here.
        String str = ResourceUtils.getString(R.string.comments);
        ViewUtils.setText(userCommentsTitle, str);

        // The branch depends on getNumComments, not on the size of comments, so a count of 3 with
        // an empty top list shows the list section with zero rows.
        if (this.recipe.getNumComments() > 0) {
            this.emptyText.setVisibility(View.GONE);
            this.addCommentView.setVisibility(View.GONE);
            this.moreCommentView.setVisibility(View.VISIBLE);
            this.comListView.setVisibility(View.VISIBLE);
            // Builds and attaches a new adapter each time this branch runs.
            setupCommentList();

            // With plus enabled, a non-free recipe and no steps, the "view all" button is hidden
            // even though comments exist.
            if (ResourceUtils.getBoolean(R.bool.features_plus_enabled) && this.recipe.notFreeRecipe() && !this.recipe.hasSteps()) {
                moreCommentView.setVisibility(View.GONE);
            }
        } else {
            this.emptyText.setVisibility(View.VISIBLE);
            this.moreCommentView.setVisibility(View.GONE);
            this.addCommentView.setVisibility(View.VISIBLE);
            this.comListView.setVisibility(View.GONE);

            // Under the same condition with no comments, the empty text changes, and because the
            // last visibility call wins the add button ends up GONE.
            if (ResourceUtils.getBoolean(R.bool.features_plus_enabled) && this.recipe.notFreeRecipe() && !this.recipe.hasSteps()) {
                emptyText.setText(ResourceUtils.getString(R.string.preview_plus_empty_comments));
                addCommentView.setVisibility(View.VISIBLE);
                addCommentView.setVisibility(View.GONE);
            }
        }
    }

    private void setupCommentList() {
        // The adapter is created even when there is no context, but it is attached only when a
        // context exists.
        this.commentAdapter = new CommentAdapter();
        // getContext returns null once the fragment is detached, and in that case the list keeps
        // its previous adapter.
        if (getContext() != null) {
            LinearLayoutManager layoutManger = new LinearLayoutManager(getContext());
            layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
            comListView.setLayoutManager(layoutManger);
            comListView.setAdapter(commentAdapter);
        }
    }

    public static CommentsFragment newInstance(android.os.Bundle bundle) {
        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isRetainingView() {
        return true;
    }

    /**
     * Uses a single view type and reads the enclosing fragment's comments field for both the count
     * and the items.
     */
    public class CommentAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder only ever builds a UserCommentHolder.
            bindHolder((UserCommentHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows rather than an exception.
            return comments == null ? 0 : comments.size();
        }

        public UserCommentHolder createHolder(ViewGroup parent, int viewType) {

            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches rows itself.
            CommentItemBinding binding = CommentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            View view = binding.getRoot();
            return new UserCommentHolder(view);
        }

        public void bindHolder(UserCommentHolder holder, int position) {
            if (comments == null || comments.size() == 0) {
                return;
            }
            UserComment userComment = comments.get(position);
            // A null entry returns early and leaves the recycled holder's views as they were last
            // bound.
            if (userComment == null) {
                return;
            }
            ImageView ivProfile = holder.iv_preview_comments_profile;
            // The photo is loaded only when the comment has a user, and the same check guards the
            // username below.
            if (userComment.getUser() != null) {
                String viewImgUrl = userComment.getUser().getPhotoUrl();
                ImageLoader.getInstance().load(viewImgUrl, ivProfile);
            }
            ivProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            });

            if (userComment.getUser() != null) {
                holder.tv_preview_comments_username.setText(userComment.getUser().getFullName());
            }
            ViewUtils.setText(holder.tv_preview_comments_content, userComment.getText());
            String createdAt = userComment.getTimeAgo();
            ViewUtils.setText(holder.tv_preview_comments_time, createdAt);

            // The list keeps the stars in order, so index i is star i+1.
            List<ImageView> stars = new ArrayList<>();
            stars.add((ImageView) holder.star1);
            stars.add((ImageView) holder.star2);
            stars.add((ImageView) holder.star3);
            stars.add((ImageView) holder.star4);
            stars.add((ImageView) holder.star5);
            // For example, a rating of 3 shows stars 1 to 3 with the active drawable and hides 4
            // and 5, a rating of 0 hides the whole row, and any value of 5 or more shows all five.
            int star = userComment.getStar();
            if (star == 0) {
                holder.stars.setVisibility(View.GONE);
            } else {
                holder.stars.setVisibility(View.VISIBLE);
                for (int i = 0; i < stars.size(); i++) {
                    if (i < star) {
                        stars.get(i).setVisibility(View.VISIBLE);
                        stars.get(i).setImageResource(R.drawable.star_rate_active);
                    } else {
                        stars.get(i).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor through
     * CommentsFragment$UserCommentHolder_ViewBinding, so they cannot be private.
     */
    public class UserCommentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_preview_comments_stars)
        View stars;
        @BindView(R.id.star1)
        View star1;
        @BindView(R.id.star2)
        View star2;
        @BindView(R.id.star3)
        View star3;
        @BindView(R.id.star4)
        View star4;
        @BindView(R.id.star5)
        View star5;
        @BindView(R.id.tv_preview_comments_time)
        TextView tv_preview_comments_time;
        @BindView(R.id.tv_preview_comments_username)
        TextView tv_preview_comments_username;
        @BindView(R.id.tv_preview_comments_content)
        TextView tv_preview_comments_content;
        @BindView(R.id.iv_preview_comments_profile)
        ImageView iv_preview_comments_profile;

        public UserCommentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
