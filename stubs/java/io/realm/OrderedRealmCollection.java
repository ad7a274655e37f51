// Stands in for io.realm.OrderedRealmCollection: RealmResults implement it, callers pass it on as a List.
package io.realm;

import java.util.List;

/**
 * Declares none of Realm's own methods, such as sort.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
