package com.dorrara.core.network;

/**
 * Observer for API calls that may be used as it is: every callback has a default (onNext does
 * nothing, onError logs the failure), and subclasses override those they care about.
 */
public class ApiObserver<T> extends ApiSubscriber<T> {

    /**
     * Values are dropped by default; failures still reach ApiSubscriber's onError, which logs
     * them.
     */
    @Override
    public void onNext(T value) {
    }
}
