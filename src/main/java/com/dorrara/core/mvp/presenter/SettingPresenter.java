package com.dorrara.core.mvp.presenter;

import android.content.Context;

import com.dorrara.core.bean.user.NotificationSetting;
import com.dorrara.core.bean.user.UserPreference;
import com.dorrara.core.helper.PreferenceHelper;
import com.dorrara.core.mvp.view.SettingView;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

import java.util.concurrent.Callable;

/**
 * Loads the user's server preferences (GET /v3/user/preferences/) for the settings screen and
 * changes one switch at a time: the whole preference, with the one value changed, is posted back
 * and cached on the device once the server took it. A value the preference already holds is not
 * sent again.
 */
public class SettingPresenter {

    private final SettingView view;
    private final RxUserAPI api;
    /**
     * Holds the load and update subscriptions; dispose() clears them, which cancels their
     * callbacks but leaves the container usable for later calls.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Gson gson = new Gson();
    /** The preference as the server last gave or took it; null until loaded. */
    private UserPreference preference;
    /** Completes once the last started change has finished, so changes run one after another. */
    private Completable lastUpdate = Completable.complete();

    public SettingPresenter(SettingView view) {
        this(view, RetrofitServiceFactory.create(RxUserAPI.class));
    }

    public SettingPresenter(SettingView view, RxUserAPI api) {
        this.view = view;
        this.api = api;
    }

    public void loadPreference() {
        api.getPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserPreference>() {
                    @Override
                    public void onNext(UserPreference loaded) {
                        // Kept so a later change starts from it instead of loading again.
                        preference = loaded;
                        view.onPreferenceLoaded(loaded);
                    }
                });
    }

    /** Recommendation notifications on or off (push_notifications.recommendation). */
    public void updateNotification(Context context, final boolean on) {
        update(context, new Change() {
            @Override
            public boolean apply(UserPreference p) {
                if (p.getNotificationSetting().isRecommendation() == on) {
                    return false;
                }
                p.getNotificationSetting().setRecommendation(on);
                return true;
            }
        });
    }

    /** Plus recipes purchasable ("free_and_unlocked" 1) or not (0). */
    public void updatePurchase(Context context, boolean purchasable) {
        final int value = purchasable ? 1 : 0;
        update(context, new Change() {
            @Override
            public boolean apply(UserPreference p) {
                if (p.getFreeAndUnlocked() == value) {
                    return false;
                }
                p.setFreeAndUnlocked(value);
                return true;
            }
        });
    }

    public void dispose() {
        disposables.clear();
    }

    private interface Change {
        /** Changes the preference; false when it already held the value. */
        boolean apply(UserPreference preference);
    }

    /**
     * Starts from the loaded preference (loading it first when that has not happened), so the
     * other values are posted back unchanged.
     */
    private void update(Context context, final Change change) {
        // The application context outlives the screen, and the save happens only after the request
        // answers.
        final Context appContext = context.getApplicationContext();
        // Deferred, so the cached preference is read only when this change actually starts, after
        // the one before it has set it.
        Observable<UserPreference> base = Observable.defer(new Callable<ObservableSource<UserPreference>>() {
            @Override
            public ObservableSource<UserPreference> call() {
                return preference != null ? Observable.just(preference) : api.getPreferences();
            }
        });
        // Carries the posted copy from the flatMap to the callbacks that run once the server
        // answered.
        final UserPreference[] changed = new UserPreference[1];
        // Waits for the previous change, so two quick taps post one after another and the second
        // starts from the first's result.
        Observable<Response<ResponseBody>> request = lastUpdate.andThen(base.flatMap(new Function<UserPreference, ObservableSource<Response<ResponseBody>>>() {
            @Override
            public ObservableSource<Response<ResponseBody>> apply(UserPreference current) {
                // A preference without a notification setting gets an empty one, so a Change can
                // always read it.
                if (current.getNotificationSetting() == null) {
                    current.setNotificationSetting(new NotificationSetting());
                }
                // The change goes into a JSON round-trip copy; preference itself stays as the
                // server had it until the post succeeds.
                UserPreference copy = gson.fromJson(gson.toJson(current), UserPreference.class);
                if (!change.apply(copy)) {
                    // Nothing to post: the loaded preference is still kept, and the view hears
                    // nothing.
                    preference = current;
                    return Observable.empty();
                }
                changed[0] = copy;
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(copy));
                return api.updatePreferences(body);
            }
        }).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> response) {
                        // A refused post leaves preference alone, so the next change starts from
                        // what the server still holds.
                        if (response.isSuccessful()) {
                            preference = changed[0];
                        }
                    }
                })
                .cache();
        // The request is cached, so this completion and the subscription below share one post.
        // Errors complete here so a failed change does not block the next.
        lastUpdate = request.ignoreElements().onErrorComplete();
        // This subscription is the one that starts the request.
        request.subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // Written to the device only after the server took it.
                            PreferenceHelper.saveUserPreference(appContext, gson.toJson(changed[0]));
                            view.onUpdateSuccess();
                        } else {
                            view.onUpdateFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onUpdateFailed();
                    }
                });
    }

    /** Kept until dispose, so a closed screen hears nothing more. */
    private abstract class Subscriber<T> extends ApiSubscriber<T> {
        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }
    }
}
