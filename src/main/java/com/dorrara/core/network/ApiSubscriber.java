package com.dorrara.core.network;

import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for API calls: subclasses override onNext and, when they care, onError (calling super
 * logs the failure).
 */
public abstract class ApiSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e, "API call failed");
    }

    @Override
    public void onComplete() {
    }
}
