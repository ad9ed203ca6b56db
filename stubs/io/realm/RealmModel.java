// Stand-in for Realm's API (io.realm) as this app uses it: the marker every stored model carries.
package io.realm;

public interface RealmModel {
}
