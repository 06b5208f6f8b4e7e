package com.dorrara.core.network;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Observer for API calls: subclasses override onNext and, when they care, onError (calling super
 * logs the failure).
 */
public abstract class ApiSubscriber<T> implements Observer<T> {

    /**
     * Nothing is kept here. The only handle for cancelling is the one that subscribe adds to the
     * disposables.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // This only logs. Subclasses that must react to a failure override this and call super to
        // keep the log entry.
        Logger.e(e, "API call failed");
    }

    @Override
    public void onComplete() {
    }

    /**
     * Runs the request on the io threads and answers the subscriber on the main thread; the
     * subscription joins disposables, so clearing them drops an answer still to come.
     */
    public static <T> void subscribe(Observable<T> request, final CompositeDisposable disposables, ApiSubscriber<T> subscriber) {
        // subscribeOn puts the request itself on the io threads. observeOn moves every callback,
        // onError included, to the main thread.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        // This runs as the subscription starts, so the disposable is in the set
                        // before any answer arrives. Clearing the set then disposes it.
                        disposables.add(d);
                    }
                })
                .subscribe(subscriber);
    }
}
