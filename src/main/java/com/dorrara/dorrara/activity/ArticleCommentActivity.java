/*
 * Shows an article's comments and posts new ones through RxArticleAPI. onCreate reads the extras,
 * wires the list and the send button, shows the passed count, then loads the first page; the
 * comments list and commentCount are the state that both the adapter and showCount read. Each
 * request is subscribed with the shared CompositeDisposable, which onDestroy clears.
 */
package com.dorrara.dorrara.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrara.core.bean.article.Comment;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxArticleAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The comments of an article (extras id and comment_count, from ArticleActivity): the first page
 * of them, newest first, and a box to add one (signed-in users; others are sent to log in).
 */
public class ArticleCommentActivity extends BaseActivity2 {

    /**
     * Only page 1 is ever requested, so an article with more comments shows just this many rows
     * while the title still shows the larger total.
     */
    private static final int PAGE_SIZE = 50;

    private final List<Comment> comments = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RxArticleAPI api;
    private int articleId;
    private int commentCount;
    private TextView titleView;
    private TextView emptyView;
    private EditText inputView;
    private CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_comment);
        articleId = getIntent().getIntExtra("id", 0);
        commentCount = getIntent().getIntExtra("comment_count", 0);
        // 0 is getIntExtra's default, so a missing id ends the screen before any view or request
        // is set up.
        if (articleId == 0) {
            finish();
            return;
        }
        api = RetrofitServiceFactory.create(RxArticleAPI.class);
        titleView = (TextView) findViewById(R.id.articleCommentTitle);
        emptyView = (TextView) findViewById(R.id.articleCommentEmpty);
        inputView = (EditText) findViewById(R.id.articleCommentInput);
        RecyclerView list = (RecyclerView) findViewById(R.id.articleCommentList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter();
        list.setAdapter(adapter);
        findViewById(R.id.articleCommentSend).setOnClickListener(v -> sendComment());
        showCount();
        loadComments();
    }

    private void loadComments() {
        ApiSubscriber.subscribe(api.getComments(articleId, 1, PAGE_SIZE), disposables, new ApiSubscriber<ListResponse<Comment>>() {
            @Override
            public void onNext(ListResponse<Comment> response) {
                // The reply replaces the list instead of appending to it, so loading again does
                // not duplicate rows.
                comments.clear();
                if (response.results != null) {
                    comments.addAll(response.results);
                }
                // Takes the larger of the server's total and the rows received, so the title does
                // not show fewer than the list holds; for example, count 3 with 5 results shows 5.
                commentCount = Math.max(response.count, comments.size());
                showCount();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * An empty text is not sent; a sent comment goes to the top of the list.
     */
    private void sendComment() {
        final String text = inputView.getText().toString().trim();
        // Login is checked only for non-empty text, and when checkLogin returns false no request
        // is made.
        if (text.isEmpty() || !SessionManager.checkLogin(this)) {
            return;
        }
        ApiSubscriber.subscribe(api.postComment(articleId, text), disposables, new ApiSubscriber<Comment>() {
            @Override
            public void onNext(Comment comment) {
                // The box is cleared only on success; on error the typed text stays so it can be
                // sent again.
                inputView.setText("");
                comments.add(0, comment);
                // The count is raised locally instead of reloading, so the title and list update
                // without another request.
                commentCount++;
                showCount();
                adapter.notifyDataSetChanged();
                // The article's count changed: its next load asks the server again.
                ApiClient.getInstance().getCache().remove("article/" + articleId);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(R.string.error_message);
            }
        });
    }

    private void showCount() {
        titleView.setText(getString(R.string.article_comment_title, commentCount));
        // The empty message follows the list, not commentCount, so it shows while nothing has been
        // loaded or posted, even when the passed count is above zero.
        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Clearing before super disposes pending loads and posts, so their callbacks no longer
        // reach the views of a destroyed screen.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected String getScreenName() {
        return "article_comment";
    }

    private class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.element_article_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(CommentHolder holder, int position) {
            // Positions index the shared comments list directly, so every change to that list must
            // be followed by a notify call, as the load and send replies do.
            Comment comment = comments.get(position);
            holder.userView.setText(comment.getUser_name());
            holder.textView.setText(comment.getText());
            ImageLoader.getInstance().loadAvatar(comment.getPhoto_url(), holder.avatarView);
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }

    private static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView userView;
        final TextView textView;

        CommentHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.articleCommentAvatar);
            userView = (TextView) itemView.findViewById(R.id.articleCommentUser);
            textView = (TextView) itemView.findViewById(R.id.articleCommentText);
        }
    }
}
