/*
 * Gives Rx observable factories an equality in which any two instances of this class are equal,
 * whatever flag they were built with. This works because equals checks only the runtime type and
 * hashCode returns one constant, so instances behave as one key in hash-based collections.
 */
package io.realm.rx;

import io.realm.OrderedRealmCollection;
import io.realm.RealmList;
import io.realm.RealmModel;

import java.util.IdentityHashMap;

/**
 * Instances carry no fields, so any two compare equal.
 */
public class RealmObservableFactory implements RxObservableFactory {

    static {
        io.reactivex.BackpressureStrategy latest = io.reactivex.BackpressureStrategy.LATEST;
    }

    public RealmObservableFactory(boolean debug) {
        // one identity map per thread for each tracked type
        new ThreadLocal<StrongReferenceCounter<OrderedRealmCollection>>() {
            @Override
            protected StrongReferenceCounter<OrderedRealmCollection> initialValue() {
                // ThreadLocal calls initialValue lazily, on a thread's first get(), so each thread
                // would get its own counter.
                return new StrongReferenceCounter<>();
            }
        };
        new ThreadLocal<StrongReferenceCounter<RealmList>>() {
            @Override
            protected StrongReferenceCounter<RealmList> initialValue() {
                return new StrongReferenceCounter<>();
            }
        };
        new ThreadLocal<StrongReferenceCounter<RealmModel>>() {
            @Override
            protected StrongReferenceCounter<RealmModel> initialValue() {
                return new StrongReferenceCounter<>();
            }
        };
    }

    private static class StrongReferenceCounter<K> {
        private StrongReferenceCounter() {
            new IdentityHashMap<>();
        }
    }

    /**
     * Every instance equals every other instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false; a subclass instance also
        // counts as equal.
        return (o instanceof RealmObservableFactory);
    }

    /**
     * A fixed value keeps hashCode consistent with equals, since all instances compare equal.
     */
    @Override
    public int hashCode() {
        return 37;
    }
}
