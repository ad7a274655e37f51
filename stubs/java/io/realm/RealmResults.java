// Stands in for io.realm.RealmResults: a live list of a query's matches, read again from the store after every write.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {
  private final RealmQuery<E> query;
  private List<E> matches;
  private long readAt = -1;

  RealmResults(RealmQuery<E> query) {
    this.query = query;
  }

  @Override
  public E get(int index) {
    return current().get(index);
  }

  @Override
  public int size() {
    return current().size();
  }

  /**
   * Runs outside a write transaction too, where Realm throws IllegalStateException.
   */
  public boolean deleteAllFromRealm() {
    query.store.lock.lock();
    try {
      List<E> gone = query.list();
      query.store.objects(query.clazz).removeAll(gone);
      query.store.changes++;
      return !gone.isEmpty();
    } finally {
      query.store.lock.unlock();
    }
  }

  private List<E> current() {
    if (readAt != query.store.changes) {
      readAt = query.store.changes;
      matches = query.list();
    }
    return matches;
  }
}
