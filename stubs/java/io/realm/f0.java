// Stands in for Realm's ordered collection type (obfuscated io.realm.f0): RealmResults implement it, callers pass it on as a List.
package io.realm;

import java.util.List;

public interface f0<E> extends List<E> {
}
