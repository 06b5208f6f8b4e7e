package com.dorrara.dorrara.profile.presenter;

/**
 * What the profile presenter asks its screen to do: show a tab, and open the screens its buttons
 * and items lead to.
 */
public interface ProfileContract {

    /**
     * The profile screen's side of the presenter's decisions.
     */
    interface ActionListener {

        /**
         * Tabs 1, 4 and 5 of ProfilePresenter.selectTab, in that order.
         */
        void showPublishedTab();

        void showCookbookTab();

        void showLikeTab();

        /**
         * The url arrives trimmed and never blank.
         */
        void openWebsite(String url);

        void openSettings(int userId);

        void openProfileEdit(int userId);

        /**
         * One of the owner's cookbooks: ownerId (the profile's user), the cookbook, its type and
         * name.
         */
        void openCookbook(int ownerId, int cookbookId, int type, String name);

        /**
         * A liked or published item: its kind (10 recipe, 11 wiki, 12 article, 13 collection),
         * its id and its cover.
         */
        void openContent(int kind, int itemId, String coverUrl);

        void openCookbookEdit(int cookbookId);

        /**
         * The followers (tag 17) or following (tag 18) list of a user.
         */
        void openFollowList(int tag, int userId);

        void onUserIdAction(int userId);

        void onFollowToggled(int userId);

        /**
         * Called after a follow request succeeds, so the count moves by one without reloading the
         * profile.
         */
        void increaseFollowerCount();

        void decreaseFollowerCount();
    }
}
