package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.article.Article;
import com.dorrara.core.bean.article.SameTagSection;
import com.dorrara.core.bean.response.ListResponse;

/**
 * Told how loading an article, changing its like and paging its same-tag articles ended.
 */
public interface ArticleView {

    void onArticleLoaded(Article article);

    /**
     * Loading ended without an article to show.
     */
    void onArticleLoadFailed();

    /**
     * The server took the like change; result is the article's liked state now.
     */
    void onLikeUpdated(boolean result);

    /**
     * One page of same-tag articles; the response carries the next link.
     */
    void onSameTagLoaded(ListResponse<SameTagSection> response);
}
