package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.user.User;
import com.dorrara.core.mvp.view.UserView;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RxUserAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Account work on the user API: loading the user (a guest by partner id).
 */
public class RegistrationPresenter {

    private final RxUserAPI api;
    private UserView userView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RegistrationPresenter(RxUserAPI api) {
        this.api = api;
    }

    public RegistrationPresenter(RxUserAPI api, UserView userView) {
        this.api = api;
        this.userView = userView;
    }

    public void loadUser(String partner) {
        api.getUserDetail(partner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(User user) {
                        if (userView != null) {
                            userView.onUserLoaded(user);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (userView != null) {
                            userView.onUserFailed();
                        }
                    }
                });
    }

    public void release() {
        userView = null;
        disposables.clear();
    }
}
