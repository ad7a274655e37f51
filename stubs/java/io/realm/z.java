// Stands in for Realm's RealmList (obfuscated io.realm.z), named only as a type argument by io.realm.u0.a.
package io.realm;

public class z {
}
