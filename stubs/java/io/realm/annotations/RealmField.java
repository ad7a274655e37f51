// Stands in for Realm's io.realm.annotations.RealmField: name is the field name in the stored file and in queries.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RealmField {
  /**
   * Required here; Realm gives it a default.
   */
  String name();
}
