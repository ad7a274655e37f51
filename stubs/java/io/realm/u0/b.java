// Stands in for Realm's RxObservableFactory interface (obfuscated io.realm.u0.b), which io.realm.u0.a implements.
package io.realm.u0;

public interface b {
}
