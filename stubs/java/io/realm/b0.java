// Stands in for Realm's RealmModel (obfuscated io.realm.b0), named only as a type argument by io.realm.u0.a.
package io.realm;

public interface b0 {
}
