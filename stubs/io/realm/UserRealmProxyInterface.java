// Stand-in: replaces the accessor interface the Realm annotation processor generates for the User
// entity (see Realm).
package io.realm;

/** Field accessors of User. */
public interface UserRealmProxyInterface {
    long realmGet$id();

    long realmGet$phone();

    void realmSet$phone(long phone);

    String realmGet$token();

    void realmSet$token(String token);

    String realmGet$name();

    void realmSet$name(String name);

    String realmGet$walletId();

    void realmSet$walletId(String walletId);

    String realmGet$walletAddress();

    void realmSet$walletAddress(String walletAddress);

    float realmGet$feeRate();

    void realmSet$feeRate(float feeRate);

    float realmGet$withdrawFeeRate();

    void realmSet$withdrawFeeRate(float withdrawFeeRate);

    String realmGet$country();

    void realmSet$country(String country);

    String realmGet$currencyName();

    void realmSet$currencyName(String currencyName);

    String realmGet$currencyCode();

    void realmSet$currencyCode(String currencyCode);

    String realmGet$currencySymbol();

    void realmSet$currencySymbol(String currencySymbol);

    long realmGet$timestamp();

    void realmSet$timestamp(long timestamp);
}
