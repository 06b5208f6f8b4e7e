package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.recipe.UserComment;

/**
 * Told whether a comment (a review of a cooked recipe) was posted; the comment is null when not.
 */
public interface CommentCallback {

    /**
     * Test success first, since comment is null when it is false.
     */
    void onCommentSubmitted(UserComment comment, boolean success);
}
