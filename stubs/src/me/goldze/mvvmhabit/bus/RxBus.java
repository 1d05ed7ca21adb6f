// Stand-in for the unserved me.goldze.mvvmhabit library: only the members this app calls.
package me.goldze.mvvmhabit.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An app-wide event bus: whatever is posted reaches every current subscriber of its type.
 * Events are not kept for later subscribers.
 */
public class RxBus {
    private static volatile RxBus defaultInstance;

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Delivers the event, on the calling thread, to the subscribers whose type it is an instance of.
     */
    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * The events of the given type (and its subtypes) posted from now on.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
