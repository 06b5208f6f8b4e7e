/*
 * Sends appliance requests through RxAppliances and reports the answers to whichever receiver the
 * constructor was given, an ApplianceView or an ApplianceListener. loadState and
 * fetchApplianceDetail build the same detail request through requestDetail and differ only in who
 * hears the answer. Both pass the requests set to ApiSubscriber.subscribe, and detach clears that
 * set and drops both receivers. selectAppliance subscribes on its own, outside that set. When it
 * succeeds, it can rewrite the appliance list saved in NetworkService's preferences so that only
 * the chosen entry is marked default.
 */
package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.appliance.ApplianceDetail;
import com.dorrara.core.mvp.view.ApplianceListener;
import com.dorrara.core.mvp.view.ApplianceView;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.NetworkService;
import com.dorrara.core.network.api.rx.RxAppliances;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Appliance actions against the server.
 */
public class AppliancePresenter {

    /**
     * Key of the JSON list of appliances saved in NetworkService's preferences, which markDefault
     * reads and rewrites.
     */
    private static final String SAVED_APPLIANCE = "SAVED_APPLIANCE";

    private final RxAppliances api;

    /**
     * Collects the detail subscriptions so detach can cancel them in one call; clear leaves it
     * usable for later requests.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Each constructor sets at most one of view and listener, and the first sets neither; every
     * callback checks for null because detach also empties both.
     */
    private ApplianceView view;
    private ApplianceListener listener;

    public AppliancePresenter(RxAppliances api) {
        this.api = api;
    }

    public AppliancePresenter(ApplianceView view, RxAppliances api) {
        this.api = api;
        this.view = view;
    }

    public AppliancePresenter(ApplianceListener listener, RxAppliances api) {
        this.api = api;
        this.listener = listener;
    }

    /**
     * Loads the appliance's state (GET /v3/appliances/{id}/) for the view; refresh asks the server
     * to read it fresh from the maker's cloud.
     */
    public void loadState(int applianceId, boolean refresh) {
        ApiSubscriber.subscribe(requestDetail(applianceId, refresh), requests, new ApiSubscriber<ApplianceDetail>() {
            @Override
            public void onNext(ApplianceDetail detail) {
                if (view != null) {
                    view.showApplianceState(detail);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Lets ApiSubscriber's own error handling run before the view is told.
                super.onError(e);
                if (view != null) {
                    view.showError(e);
                }
            }
        });
    }

    /**
     * The same request as loadState, answered to the listener.
     */
    public void fetchApplianceDetail(int applianceId, boolean refresh) {
        ApiSubscriber.subscribe(requestDetail(applianceId, refresh), requests, new ApiSubscriber<ApplianceDetail>() {
            @Override
            public void onNext(ApplianceDetail detail) {
                if (listener != null) {
                    listener.onApplianceDetail(detail);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * Example: refresh false sends an empty query map, and refresh true sends refresh=true as the
     * only query entry.
     */
    private Observable<ApplianceDetail> requestDetail(int applianceId, boolean refresh) {
        Map<String, Object> query = new HashMap<>();
        if (refresh) {
            query.put("refresh", true);
        }
        return api.getApplianceDetail(applianceId, query);
    }

    /**
     * Drops the requests in flight and the screen, so no late answer reaches it.
     */
    public void detach() {
        requests.clear();
        view = null;
        listener = null;
    }

    public void release() {
        detach();
    }

    /**
     * Makes the appliance the user's default on the server (POST /v3/appliances/{id}/); once the
     * server agrees and markLocally is set, the saved appliance list marks it as the one default.
     */
    public void selectAppliance(final int applianceId, final boolean markLocally) {
        // Subscribed directly rather than through requests, so detach does not cancel it; only
        // onNext is overridden, so failures are left to ApiSubscriber's default handling.
        api.setDefaultAppliance(applianceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // An unsuccessful response still arrives in onNext, so the status is
                        // checked before the saved list is touched.
                        if (response.isSuccessful() && markLocally) {
                            markDefault(applianceId);
                        }
                    }
                });
    }

    /**
     * Rewrites the default flag of every saved entry. With ids 3, 7 and 9 saved and applianceId 7,
     * entry 7 becomes default and 3 and 9 do not; an id missing from the list leaves none default.
     * An empty saved string, or JSON that parses to null, leaves the stored value as it is.
     */
    private static void markDefault(int applianceId) {
        NetworkService.Preferences preferences = NetworkService.getInstance().getPreferences();
        String saved = preferences.getString(SAVED_APPLIANCE);
        if (saved.isEmpty()) {
            return;
        }
        List<ApplianceDetail> appliances = new Gson().fromJson(saved, new TypeToken<List<ApplianceDetail>>() {}.getType());
        if (appliances == null) {
            return;
        }
        for (ApplianceDetail appliance : appliances) {
            appliance.setIsDefault(appliance.getId() == applianceId);
        }
        preferences.putString(SAVED_APPLIANCE, new Gson().toJson(appliances));
    }
}
