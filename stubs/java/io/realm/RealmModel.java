// Stands in for io.realm.RealmModel, named only as a type argument by io.realm.rx.RealmObservableFactory.
package io.realm;

public interface RealmModel {
}
