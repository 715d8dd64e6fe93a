package com.mivito.mobileoa.interactor.impl;

import com.mivito.mobileoa.interactor.BaseInteractor;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs the interactors' requests on the io thread, delivers them on the main thread, and cancels them on detach.
 */
public class BaseInteractorImp implements BaseInteractor {
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    protected <T> void addSubscription(Observable<T> observable, Subscriber<T> subscriber) {
        compositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    @Override
    public void detachView() {
        compositeSubscription.unsubscribe();
        compositeSubscription = new CompositeSubscription();
    }
}
