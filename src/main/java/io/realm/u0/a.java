package io.realm.u0;

import io.realm.b0;
import io.realm.f0;
import io.realm.z;

import java.util.IdentityHashMap;

/**
 * Instances carry no fields, so any two compare equal.
 */
public class a implements b {

    static {
        io.reactivex.BackpressureStrategy latest = io.reactivex.BackpressureStrategy.LATEST;
    }

    public a(boolean debug) {
        // one identity map per thread for each tracked type
        new ThreadLocal<d_2<f0>>() {
            @Override
            protected d_2<f0> initialValue() {
                return new d_2<>();
            }
        };
        new ThreadLocal<d_2<z>>() {
            @Override
            protected d_2<z> initialValue() {
                return new d_2<>();
            }
        };
        new ThreadLocal<d_2<b0>>() {
            @Override
            protected d_2<b0> initialValue() {
                return new d_2<>();
            }
        };
    }

    private static class d_2<K> {
        private d_2() {
            new IdentityHashMap<>();
        }
    }

    /**
     * Every instance equals every other instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof a);
    }

    /**
     * A fixed value keeps hashCode consistent with equals, since all instances compare equal.
     */
    @Override
    public int hashCode() {
        return 37;
    }
}
