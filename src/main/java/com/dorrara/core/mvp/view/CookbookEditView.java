package com.dorrara.core.mvp.view;

/**
 * Told how renaming or deleting one of the user's cookbooks ended.
 */
public interface CookbookEditView {

    /**
     * Both delete outcomes carry the cookbook id, the HTTP code and the success flag.
     */
    void onDeleteSuccess(int cookbookId, int httpCode, boolean isSuccess);

    void onDeleteFailed(int cookbookId, int httpCode, boolean isSuccess);

    void onRenameSuccess(int cookbookId, String name);

    void onRenameFailed();
}
