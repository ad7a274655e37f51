// Stands in for Realm's io.realm.exceptions.RealmPrimaryKeyConstraintException: an object with that primary key exists.
package io.realm.exceptions;

/**
 * Extends RuntimeException directly, not RealmException as in Realm.
 */
public class RealmPrimaryKeyConstraintException extends RuntimeException {
  public RealmPrimaryKeyConstraintException(String message) {
    super(message);
  }
}
