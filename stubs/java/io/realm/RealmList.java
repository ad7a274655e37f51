// Stands in for io.realm.RealmList, named only as a type argument by io.realm.rx.RealmObservableFactory.
package io.realm;

/**
 * Not generic and not a list, unlike Realm's.
 */
public class RealmList {
}
