package com.dorrara.dorrara.data;

import com.dorrara.core.bean.cookbook.CookBook;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.event.UpdateProfileEvent;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.dorrara.data.cache.CookbookCache;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's own data the screens share: the list of their cookbooks, reloaded after
 * one is created, changed or gets a recipe.
 */
public class UserDataManager {

    private static final UserDataManager INSTANCE = new UserDataManager();
    /**
     * Only page 1 is requested, so at most 100 cookbooks are ever listed.
     */
    private static final int PAGE_SIZE = 100;

    private final List<CookBook> cookbooks = new ArrayList<>();

    public static UserDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a copy, so callers can iterate while a reload replaces the list.
     */
    public synchronized List<CookBook> getCookbooks() {
        return new ArrayList<>(cookbooks);
    }

    /**
     * Reloads the user's cookbooks into the list and the cookbook cache, then tells the profile
     * screens (UpdateProfileEvent 4) so a new or changed cookbook shows there.
     */
    public void refreshCookbooks() {
        Map<String, Object> query = new HashMap<>();
        query.put("page", 1);
        query.put("page_size", PAGE_SIZE);
        // Fetched on the io scheduler and handled on the main thread, so the event below is posted
        // from the main thread. On error the list is left as it was.
        RetrofitServiceFactory.create(RxUserAPI.class).getCookBooks(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ListResponse<CookBook>>() {
                    @Override
                    public void onNext(ListResponse<CookBook> response) {
                        // Cleared and refilled under the same lock as getCookbooks, so a reader
                        // sees the old list or the new one, never half. Null results leave the
                        // list empty.
                        synchronized (UserDataManager.this) {
                            cookbooks.clear();
                            if (response.results != null) {
                                cookbooks.addAll(response.results);
                            }
                        }
                        // Iterates a copy, so the cache saves run outside this manager's lock.
                        // Cached cookbooks that are no longer listed are not removed.
                        for (CookBook cookBook : getCookbooks()) {
                            CookbookCache.INSTANCE.save(cookBook);
                        }
                        // Posted even when the list came back empty.
                        EventBus.getDefault().post(new UpdateProfileEvent(UpdateProfileEvent.UPDATE_COOKBOOK_ADD));
                    }
                });
    }
}
