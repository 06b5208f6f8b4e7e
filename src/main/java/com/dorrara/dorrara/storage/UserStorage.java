package com.dorrara.dorrara.storage;

import com.dorrara.core.bean.user.User;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Users by id. The signed-in user is loaded from the server (GET v3/user/) the first time it is
 * asked for and kept; other users are known only once kept.
 */
public class UserStorage {

    private static final UserStorage INSTANCE = new UserStorage();

    private final Map<Integer, User> users = new HashMap<>();

    public static UserStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Blocks while the signed-in user is loaded, so it is called off the main thread (React
     * Native calls its modules on their own thread). Null when there is no such user.
     */
    public synchronized User findById(int id) {
        // Id 0 means nobody is signed in, so nothing is looked up.
        if (id == 0) {
            return null;
        }
        User user = users.get(id);
        // Only the signed-in user's id is ever fetched. Other ids are answered from the map, null
        // when never kept.
        if (user != null || id != UserSession.getUserId()) {
            return user;
        }
        // The whole method holds the lock, so concurrent callers wait for one fetch and then find
        // the kept user.
        try {
            user = RetrofitServiceFactory.create(RxUserAPI.class)
                    .getUserDetail(ResourceUtils.getString(R.string.partnerid)).blockingFirst();
        } catch (RuntimeException e) {
            // blockingFirst rethrows a failed fetch. Nothing is kept, so the next call tries
            // again.
            return null;
        }
        // An answer for a different user, as when the session changed meanwhile, is not kept under
        // this id.
        if (user == null || user.getId() != id) {
            return null;
        }
        users.put(id, user);
        return user;
    }
}
