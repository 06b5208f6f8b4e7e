package com.dorrara.dorrara.common;

import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer of untyped items (timer ticks and the like): subclasses write onNext and override
 * the rest when they care.
 */
public abstract class RxObserver implements Observer<Object> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // An error ends the stream under the Rx contract; here it is only logged, not rethrown.
        Logger.e(e, "RxObserver");
    }

    @Override
    public void onComplete() {
    }
}
