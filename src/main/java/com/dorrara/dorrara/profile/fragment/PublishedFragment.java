/*
 * Fills the profile's published tab. This subclass supplies only the page request and the
 * empty-list text; ProfileRecipesFragment does the paging, the grid and the tap broadcast.
 */
package com.dorrara.dorrara.profile.fragment;

import android.os.Bundle;

import com.dorrara.core.bean.cookbook.CookbookRecipe;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.network.api.rx.RxUsersAPI;
import com.dorrara.dorrara.R;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;

/**
 * The profile's "published" tab (1): the recipes user "id" published (GET v3/users/{id}/myrecipes/).
 */
public class PublishedFragment extends ProfileRecipesFragment {

    /**
     * Expects the user id under "id" in args. A missing or zero id leaves the tab empty, because
     * the base class makes no request for user 0.
     */
    public static PublishedFragment newInstance(Bundle args) {
        PublishedFragment fragment = new PublishedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Observable<Response<ListResponse<CookbookRecipe>>> request(RxUsersAPI api, int userId, Map<String, Object> page) {
        return api.getMyRecipes(userId, page);
    }

    @Override
    protected int emptyText() {
        return R.string.profile_no_published;
    }
}
