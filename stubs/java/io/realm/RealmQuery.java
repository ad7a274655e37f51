// Stands in for io.realm.RealmQuery: equal-to conditions and a sort, evaluated against the store each time it is read.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
  final Store store;
  final Class<E> clazz;
  private final List<Field> fields = new ArrayList<>();
  private final List<Object> values = new ArrayList<>();
  private Field sortField;
  private Sort sortOrder;

  RealmQuery(Store store, Class<E> clazz) {
    this.store = store;
    this.clazz = clazz;
  }

  public RealmQuery<E> equalTo(String field, Integer value) {
    return condition(field, value);
  }

  public RealmQuery<E> equalTo(String field, String value) {
    return condition(field, value);
  }

  public RealmQuery<E> sort(String field) {
    return sort(field, Sort.ASCENDING);
  }

  public RealmQuery<E> sort(String field, Sort order) {
    sortField = Store.field(clazz, field);
    sortOrder = order;
    return this;
  }

  public RealmResults<E> findAll() {
    return new RealmResults<>(this);
  }

  /** Null when nothing matches. */
  public E findFirst() {
    List<E> found = list();
    return found.isEmpty() ? null : found.get(0);
  }

  /** Null when nothing matches. */
  public Number max(String field) {
    Field maxField = Store.field(clazz, field);
    Number max = null;
    for (E object : list()) {
      Number value = (Number) Store.get(maxField, object);
      // Compares as long, so 1.5 and 1.2 tie and the first one found stays, unlike Realm's max,
      // which keeps fractions.
      if (value != null && (max == null || value.longValue() > max.longValue())) {
        max = value;
      }
    }
    return max;
  }

  public long count() {
    return list().size();
  }

  private RealmQuery<E> condition(String field, Object value) {
    fields.add(Store.field(clazz, field));
    values.add(value);
    return this;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  List<E> list() {
    // Reads here wait for another thread's open write transaction to end; Realm's readers never
    // block on writers.
    store.lock.lock();
    try {
      List<E> found = new ArrayList<>();
      for (RealmObject object : store.objects(clazz)) {
        boolean matches = true;
        for (int i = 0; i < fields.size(); i++) {
          matches &= Objects.equals(Store.get(fields.get(i), object), values.get(i));
        }
        if (matches) {
          found.add(clazz.cast(object));
        }
      }
      if (sortField != null) {
        Comparator<E> order = Comparator.comparing(
            object -> (Comparable) Store.get(sortField, object), Comparator.nullsFirst(Comparator.naturalOrder()));
        found.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
      }
      return found;
    } finally {
      store.lock.unlock();
    }
  }
}
