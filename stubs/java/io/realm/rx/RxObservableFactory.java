// Stands in for io.realm.rx.RxObservableFactory, which io.realm.rx.RealmObservableFactory implements.
package io.realm.rx;

/**
 * Declares none of Realm's from methods.
 */
public interface RxObservableFactory {
}
