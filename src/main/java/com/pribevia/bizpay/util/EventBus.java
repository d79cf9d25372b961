package com.pribevia.bizpay.util;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus: one serialized PublishSubject, filtered by event type. Events are
 * delivered on the posting thread. Subscriptions can be tracked per owner and disposed together.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> owners = new HashMap<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** Delivers every posted event of the given type to onNext; onError gets consumer failures. */
    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> onNext, Consumer<Throwable> onError) {
        return bus.ofType(eventType).subscribe(onNext, onError);
    }

    /** Keeps the subscription under owner until {@link #disposeAll(Object)}. */
    public synchronized void track(Object owner, Disposable disposable) {
        CompositeDisposable composite = owners.get(owner);
        if (composite == null) {
            composite = new CompositeDisposable();
            owners.put(owner, composite);
        }
        composite.add(disposable);
    }

    /** Disposes and forgets every subscription tracked under owner. */
    public synchronized void disposeAll(Object owner) {
        CompositeDisposable composite = owners.remove(owner);
        if (composite != null) {
            composite.dispose();
        }
    }
}
