package com.dorrara.dorrara.view;

/**
 * The footer of the comment-style lists (comments, a cookbook's recipes): the same spinner, retry
 * and end lines as the app's other paged lists.
 */
public class CommentLoadMoreView extends CustomLoadMoreView {
}
