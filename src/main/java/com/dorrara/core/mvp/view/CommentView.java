package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.recipe.UserComment;
import com.dorrara.core.bean.response.ListResponse;

/**
 * A screen listing a recipe's comments: told of each page, of a comment posted, reported or
 * removed (always the instance it handed over), and of a recipe without comments.
 */
public interface CommentView {

    /**
     * isLastPage true means no further page is to be asked for.
     */
    void onCommentsLoaded(ListResponse<UserComment> response, int count, boolean isLastPage);

    void onCommentAdded(UserComment comment, boolean successful);

    void onCommentFlagged(UserComment comment, boolean successful);

    void onCommentRemoved(UserComment comment);

    void showEmptyState();
}
