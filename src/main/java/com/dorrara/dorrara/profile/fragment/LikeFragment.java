/*
 * Fills the profile's liked tab. ProfileRecipesFragment does the paging, the grid and the tap
 * broadcast, and this subclass supplies only the request for one page and the text shown when the
 * list is empty.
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
 * The profile's "liked" tab (5): what user "id" liked (GET v3/users/{id}/like/).
 */
public class LikeFragment extends ProfileRecipesFragment {

    /**
     * The arguments must carry the user id under "id". A missing id reads as 0, and the base class
     * loads nothing for user 0.
     */
    public static LikeFragment newInstance(Bundle args) {
        LikeFragment fragment = new LikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Observable<Response<ListResponse<CookbookRecipe>>> request(RxUsersAPI api, int userId, Map<String, Object> page) {
        return api.getLikeCookbooks(userId, page);
    }

    @Override
    protected int emptyText() {
        return R.string.profile_no_likes;
    }
}
