package com.mivito.mobileoa.event.common;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's one event bus: screens send events and the subscribers pick theirs out by type.
 */
public class RxBus {
    private static final Subject<Object, Object> BUS = new SerializedSubject<>(PublishSubject.create());

    public static Observable<Object> getRxBusSingleton() {
        return BUS;
    }

    public static void send(Object event) {
        BUS.onNext(event);
    }

    public static boolean hasObservers() {
        return BUS.hasObservers();
    }
}
