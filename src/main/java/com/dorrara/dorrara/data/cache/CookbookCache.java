package com.dorrara.dorrara.data.cache;

import com.dorrara.core.bean.cookbook.CookBook;

import java.util.HashMap;
import java.util.Map;

/**
 * The cookbooks the app has listed, by id: the lists put them here, and the editor, the cookbook
 * page and the preview's thumbnail update read and change them.
 */
public enum CookbookCache {
    INSTANCE;

    /**
     * Keyed by id; saving a cookbook with the same id replaces the entry. The stored objects are
     * shared, so changing a returned cookbook changes the cached one.
     */
    private final Map<Integer, CookBook> cookbooks = new HashMap<>();

    public synchronized void save(CookBook cookBook) {
        // null is ignored.
        if (cookBook != null) {
            cookbooks.put(cookBook.getId(), cookBook);
        }
    }

    public void put(CookBook cookBook) {
        save(cookBook);
    }

    /**
     * The cached cookbook with this id, or null.
     */
    public synchronized CookBook get(int cookbookId) {
        return cookbooks.get(cookbookId);
    }

    public CookBook getCookBook(int cookbookId) {
        return get(cookbookId);
    }

    public synchronized void remove(CookBook cookBook) {
        if (cookBook != null) {
            cookbooks.remove(cookBook.getId());
        }
    }
}
