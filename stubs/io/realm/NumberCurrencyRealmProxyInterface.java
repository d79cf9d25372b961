// Stand-in: replaces the accessor interface the Realm annotation processor generates for the
// NumberCurrency entity (see Realm).
package io.realm;

/** Field accessors of NumberCurrency. */
public interface NumberCurrencyRealmProxyInterface {
    long realmGet$id();

    String realmGet$name();

    void realmSet$name(String name);

    String realmGet$fullName();

    void realmSet$fullName(String fullName);

    String realmGet$icon();

    void realmSet$icon(String icon);
}
