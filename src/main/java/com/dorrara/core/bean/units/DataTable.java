/*
 * Loads and keeps the unit conversion data, with units, conversions and categories each held in an
 * id-keyed map on one shared instance. init either downloads the tables, fills the maps, stores
 * the JSON in SharedPreferences and reports success, or, when a stored copy exists, reuses the
 * maps or fills them from that copy. The lookup methods reload from the stored JSON whenever their
 * map is empty, so they still work in a new process without init. Listeners hear onCreated on
 * success and onFailed at most once per download started by init.
 */
package com.dorrara.core.bean.units;

import android.content.SharedPreferences;
import android.util.SparseArray;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.dorrara.core.AppState;
import com.dorrara.core.helper.NetworkUtil;
import com.dorrara.core.util.StringUtil;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxCommonAPI;

import java.util.ArrayList;
import java.util.HashMap;

public class DataTable {

    public static final String TABLE_NAME = "tables";
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    protected static volatile DataTable instance;
    /**
     * Guards failedSetup so onFailed fires only once; init clears it before each download.
     */
    private boolean downloadFailed;
    /**
     * 加载单位换算表：已缓存时读取本地，否则从网络下载并缓存
     */
    public void init(final DataTableCreated dataTableListener) {
        // Despite the name, true means a stored table already exists, and false starts the
        // download.
        boolean firstTime = isSaved();
        if (!firstTime) {
            downloadFailed = false;
            // The request runs on the IO scheduler and its callbacks on the Android main thread,
            // so the listener is always called on the main thread.
            RetrofitServiceFactory.create(RxCommonAPI.class)
                    .getTables()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Tables>() {
                        @Override
                        public void onNext(Tables tables) {
                            // A null payload neither fills the maps nor calls either listener
                            // method.
                            if (tables != null) {
                                loadTable(tables);
                                // Stores the payload re-serialised by Gson so the next init takes
                                // the cached branch.
                                String strTables = new Gson().toJson(tables);
                                saveToDisk(strTables);
                                dataTableListener.onCreated();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Keeps ApiSubscriber's own error handling, then reports the failure
                            // through the guard.
                            super.onError(e);
                            failedSetup(dataTableListener);
                        }
                    });
        } else {
            completeSetup(dataTableListener);
        }
    }

    /**
     * Reuses the maps already in memory when both units and conversions are present, otherwise
     * parses the stored JSON; categories are not checked.
     */
    public void completeSetup(DataTableCreated dataTableListener){
        if (unitHashMap.size() > 0 && conversionHashMap.size() > 0) {
            dataTableListener.onCreated();
        } else {
            parseFile(dataTableListener);
        }

    }

    public void failedSetup(DataTableCreated dataTableListener){
        if (!downloadFailed) {
            downloadFailed = true;
            dataTableListener.onFailed();
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void saveToDisk(String value) {
        SharedPreferences preferences = NetworkUtil.getSharedPreferences(AppState.getInstance().context, TABLE_NAME);
        preferences.edit().putString(TABLE_NAME, value).apply();

    }

    /**
     * Unlike the no-argument variant this skips isTableInit: an empty string makes Gson return
     * null, which loadTable ignores, yet onCreated is still called.
     */
    public void parseFile(DataTableCreated dataTableListener) {
        SharedPreferences preferences = NetworkUtil.getSharedPreferences(AppState.getInstance().context, TABLE_NAME);
        String tables = preferences.getString(TABLE_NAME, "");
        Tables model = new Gson().fromJson(tables, Tables.class);
        loadTable(model);
        if (dataTableListener!=null)
            dataTableListener.onCreated();
    }

    /**
     * Used by the lookup methods; it parses only when a real table string is stored and calls no
     * listener.
     */
    public void parseFile() {
        SharedPreferences preferences = NetworkUtil.getSharedPreferences(AppState.getInstance().context, TABLE_NAME);
        String tables = preferences.getString(TABLE_NAME, "");
        if (isTableInit(tables)) {
            Tables model = new Gson().fromJson(tables, Tables.class);
            loadTable(model);
        }
    }

    /**
     * Applies the same rule as isSaved: empty text or "{}" counts as no table.
     */
    public boolean isTableInit(String tables) {
        return !(StringUtil.isEmpty(tables) || "{}".equals(tables));
    }

    /**
     * Adds into the existing maps, so an entry with the same id replaces the old one and others
     * are kept; null or empty lists are skipped.
     */
    public void loadTable(Tables model) {
        if (model == null)
            return;
        ArrayList<Unit> unitList = model.getUnits();
        if (unitList != null && !unitList.isEmpty()) {
            for (Unit unit : unitList) {
                unitHashMap.put(unit.getId(), unit);
            }
        }

        ArrayList<Conversion> conversionList = model.getConversions();
        if (conversionList != null && !conversionList.isEmpty()) {
            for (Conversion conversion : conversionList) {
                conversionHashMap.put(conversion.getId(), conversion);
            }
        }

        ArrayList<Category> categoryList = model.getCategories();
        if (categoryList != null && !categoryList.isEmpty()) {
            for (Category category : categoryList) {
                categoryHashMap.put(category.id, category);
            }
        }
    }

    public static boolean isSaved() {
        SharedPreferences preferences = NetworkUtil.getSharedPreferences(AppState.getInstance().context, TABLE_NAME);
        String tables = preferences.getString(TABLE_NAME, "");
        return !(StringUtil.isEmpty(tables) || "{}".equals(tables));
    }


    /**
     * The initial capacities are sizing hints only; conversions use a SparseArray keyed by int id.
     */
    private HashMap<Integer, Unit> unitHashMap = new HashMap<>(35);
    private SparseArray<Conversion> conversionHashMap = new SparseArray<>(22);
    private HashMap<Integer, Category> categoryHashMap = new HashMap<>(25);

    /**
     * Callback for init: onCreated when the data is ready, onFailed when the download fails.
     */
    public interface DataTableCreated {
        void onCreated();

        void onFailed();
    }

    /**
     * The first unsynchronised check avoids locking once the instance exists, and the second stops
     * two threads from both creating one.
     */
    public static DataTable getInstance() {
        if (instance == null) {
            synchronized (DataTable.class) {
                if (instance == null) {
                    instance = new DataTable();
                }
            }
        }
        return instance;
    }


    /**
     * Reloads from storage when the map is empty, then returns null for an unknown id.
     */
    public final Unit getUnit(final int id) {
        if (unitHashMap==null||unitHashMap.size()==0)
            parseFile();
        return unitHashMap != null && unitHashMap.containsKey(id) ? unitHashMap.get(id) : null;
    }

    /**
     * Returns the live SparseArray itself, so later loads show through and changes by callers
     * affect the shared table.
     */
    public final SparseArray<Conversion> getConversion() {
        if (conversionHashMap==null||conversionHashMap.size()==0)
            parseFile();
        return conversionHashMap;
    }

    /**
     * Scans every unit with Unit.isEquals; HashMap order is unspecified, so when several units
     * match, which one is returned is not fixed.
     */
    public final Unit getUnit(final String unitName) {
        if (unitHashMap==null||unitHashMap.size()==0)
            parseFile();
        if (unitHashMap != null) {
            for (Unit unit : unitHashMap.values()) {
                if (unit.isEquals(unitName))
                    return unit;
            }
        }

        return null;
    }

    /**
     * Returns the live map with no reload, so it is empty until a load has run.
     */
    public HashMap<Integer, Category> getCategoryHashMap() {
        return categoryHashMap;
    }

    public HashMap<Integer, Unit> getUnitHashMap() {
        return unitHashMap;
    }

}
