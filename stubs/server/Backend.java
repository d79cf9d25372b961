// Stand-in: replaces the app's backend (the API behind remote/api/ApiService); this file holds its
// state and rules, BackendServer puts them on HTTP.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

/**
 * In-memory state and rules of the backend replacement: an RSA key pair, SMS codes, users and
 * their tokens, wallets, fiat and coin lists with prices, orders and the app version record.
 * Each endpoint method takes the request's parameters and returns the envelope's {@code data}
 * or throws {@link ApiError}. The public methods after the endpoints are the Java API for tests.
 */
public class Backend {
    static final long SMS_VALID_MS = 10 * 60 * 1000L;
    private static final Pattern PHONE = Pattern.compile("[0-9]{5,15}");
    private static final Pattern AREA_CODE = Pattern.compile("[0-9]{1,4}");

    /** A failed request: the envelope's status_code and status_msg. */
    public static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        public final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A fiat currency; {@code perUsd} is its exchange rate against the US dollar. */
    static final class Fiat {
        final String name, fullName, symbol, country;
        final BigDecimal perUsd;

        Fiat(String name, String fullName, String symbol, String country, String perUsd) {
            this.name = name;
            this.fullName = fullName;
            this.symbol = symbol;
            this.country = country;
            this.perUsd = new BigDecimal(perUsd);
        }
    }

    /** A digital coin with its price in US dollars. */
    static final class Coin {
        final String name, fullName;
        final BigDecimal usd;

        Coin(String name, String fullName, String usd) {
            this.name = name;
            this.fullName = fullName;
            this.usd = new BigDecimal(usd);
        }
    }

    /** A registered store. */
    public static class User {
        public final long userId;
        public final String areaCode, phone;
        public String password, name, legalTender, walletUserId, walletAddress, registrationId;
        public double feeRate = 0.006, withdrawFeeRate = 0.001;

        User(long userId, String areaCode, String phone) {
            this.userId = userId;
            this.areaCode = areaCode;
            this.phone = phone;
        }
    }

    /** A wallet; {@code userId} is null until a user binds it. */
    public static class Wallet {
        public final String walletUserId, walletAddress;
        public Long userId;

        Wallet(String walletUserId, String walletAddress) {
            this.walletUserId = walletUserId;
            this.walletAddress = walletAddress;
        }
    }

    /** An order for an amount of a coin; status "pending" until paid. */
    public static class Order {
        public final String sn, assetCode, amount, qrcodeContent;
        public final long userId, created;
        public String status = "pending";

        Order(String sn, long userId, String assetCode, String amount, String qrcodeContent) {
            this.sn = sn;
            this.userId = userId;
            this.assetCode = assetCode;
            this.amount = amount;
            this.qrcodeContent = qrcodeContent;
            this.created = System.currentTimeMillis();
        }
    }

    private static final class Sms {
        final String code;
        final long expires;

        Sms(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static final List<Fiat> FIATS = Arrays.asList(
            new Fiat("CNY", "Chinese Yuan", "¥", "CN", "7.2"),
            new Fiat("USD", "US Dollar", "$", "US", "1"),
            new Fiat("EUR", "Euro", "€", "EU", "0.92"),
            new Fiat("HKD", "Hong Kong Dollar", "HK$", "HK", "7.8"));
    static final List<Coin> COINS = Arrays.asList(
            new Coin("BTC", "Bitcoin", "60000"),
            new Coin("ETH", "Ethereum", "3000"),
            new Coin("USDT", "Tether", "1"));

    private final SecureRandom random = new SecureRandom();
    private final KeyPair keys;
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Wallet> wallets = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, Long> delays = new HashMap<>();
    private long nextUserId;
    private int nextWallet;
    private int versionCode, isForce;
    private String versionName, versionTitle, versionDesc;
    private long releaseTime;
    private String baseUrl = "http://127.0.0.1/";

    public Backend() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, random);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        reset();
    }

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ---- endpoints ----

    synchronized Object configs() {
        return map("rsa_public_key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
    }

    synchronized Object version() {
        return map("channel", "pay_pos", "version_code", versionCode, "version_name", versionName,
                "title", versionTitle, "desc", versionDesc, "filepath", baseUrl + "download/app.apk",
                "release_time", releaseTime, "is_force", isForce);
    }

    synchronized Object phoneCheck(Map<String, String> p) throws ApiError {
        checkPhone(p.get("code"), p.get("phone"), 1);
        return map("exist", user(p.get("code"), p.get("phone")) != null);
    }

    /** Makes a new code for the phone, replacing any older one, and "sends" it to the console. */
    synchronized Object smsSend(Map<String, String> p) throws ApiError {
        String area = p.get("code"), phone = p.get("phone");
        checkPhone(area, phone, 3001);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(area + " " + phone, new Sms(code, System.currentTimeMillis() + SMS_VALID_MS));
        System.out.println("[SMS to +" + area + " " + phone + "] Your BizPay verification code is "
                + code + ". It is valid for 10 minutes.");
        return null;
    }

    synchronized Object smsCheck(Map<String, String> p) throws ApiError {
        if (!smsMatches(p.get("code"), p.get("phone"), p.get("capchat"))) {
            throw new ApiError(3002, "SMS code is wrong or expired");
        }
        return null;
    }

    synchronized Object register(Map<String, String> p) throws ApiError {
        String area = p.get("code"), phone = p.get("phone");
        checkPhone(area, phone, 1);
        if ((area + phone).length() > 18) {
            throw new ApiError(1, "area code and phone number are too long");
        }
        if (!smsMatches(area, phone, p.get("capchat"))) {
            throw new ApiError(3002, "SMS code is wrong or expired");
        }
        if (user(area, phone) != null) {
            throw new ApiError(2001, "phone number is already registered");
        }
        String password = decrypt(p.get("password"));
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new ApiError(2006, "password cannot be decrypted or is not 6 to 16 characters");
        }
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty() || name.length() > 32) {
            throw new ApiError(1, "store name must be 1 to 32 characters");
        }
        Fiat fiat = fiat(p.get("legal_tender"));
        if (fiat == null) {
            throw new ApiError(1, "unknown legal tender");
        }
        User user = new User(nextUserId++, area, phone);
        user.password = password;
        user.name = name;
        user.legalTender = fiat.name;
        users.add(user);
        smsCodes.remove(area + " " + phone);
        return session(user);
    }

    synchronized Object login(Map<String, String> p) throws ApiError {
        String password = decrypt(p.get("password"));
        if (password == null) {
            throw new ApiError(2006, "password cannot be decrypted");
        }
        User user = user(p.get("code"), p.get("phone"));
        if (user == null || !user.password.equals(password)) {
            throw new ApiError(2005, "wrong account or password");
        }
        return session(user);
    }

    synchronized Object userInfo(String token) throws ApiError {
        User user = auth(token);
        Fiat fiat = fiat(user.legalTender);
        return map("user", map("user_id", user.userId, "name", user.name),
                "wallet", map("wallet_user_id", user.walletUserId, "wallet_address", user.walletAddress,
                        "country", fiat.country, "currency", fiat.name, "fee_rate", user.feeRate,
                        "withdraw_fee_rate", user.withdrawFeeRate, "full_name", fiat.fullName,
                        "symbol", fiat.symbol));
    }

    synchronized Object fiatCurrencies() {
        List<Object> list = new ArrayList<>();
        for (Fiat f : FIATS) {
            list.add(map("name", f.name, "full_name", f.fullName, "symbol", f.symbol, "country", f.country));
        }
        return map("currencies", list);
    }

    synchronized Object coinCurrencies() {
        List<Object> list = new ArrayList<>();
        for (Coin c : COINS) {
            list.add(map("name", c.name, "full_name", c.fullName, "icon", baseUrl + "static/coin/" + c.name + ".png"));
        }
        return map("currencies", list);
    }

    /** Converts a fiat amount into the coin at the current price, 8 decimal places. */
    synchronized Object convert(Map<String, String> p) throws ApiError {
        Coin coin = coin(p.get("asset_code"));
        Fiat fiat = fiat(p.get("currency"));
        if (coin == null || fiat == null) {
            throw new ApiError(4003, "unknown asset or currency");
        }
        BigDecimal digital = positive(p.get("amount")).divide(price(coin, fiat), 8, RoundingMode.HALF_UP);
        if (digital.signum() == 0) {
            throw new ApiError(1, "amount is too small");
        }
        return map("amount", digital.stripTrailingZeros().toPlainString());
    }

    synchronized Object walletRegister() {
        Wallet wallet = new Wallet(String.format("W%06d", nextWallet++), "0x" + hex(20));
        wallets.put(wallet.walletUserId, wallet);
        return map("wallet", map("wallet_user_id", wallet.walletUserId, "wallet_address", wallet.walletAddress));
    }

    /** Binds a registered wallet to the user; a wallet the user held before is released. */
    synchronized Object walletBind(String token, Map<String, String> p) throws ApiError {
        User user = auth(token);
        Wallet wallet = wallets.get(p.get("wallet_user_id"));
        if (wallet == null || (wallet.userId != null && wallet.userId != user.userId)) {
            throw new ApiError(4002, "wallet cannot be bound");
        }
        Wallet old = user.walletUserId == null ? null : wallets.get(user.walletUserId);
        if (old != null && old != wallet) {
            old.userId = null;
        }
        wallet.userId = user.userId;
        user.walletUserId = wallet.walletUserId;
        user.walletAddress = wallet.walletAddress;
        return null;
    }

    synchronized Object registrationId(String token, Map<String, String> p) throws ApiError {
        User user = auth(token);
        String id = p.getOrDefault("registration_id", "").trim();
        if (id.isEmpty()) {
            throw new ApiError(1, "registration_id is empty");
        }
        user.registrationId = id;
        return null;
    }

    synchronized Object orderCreate(String token, Map<String, String> p) throws ApiError {
        User user = auth(token);
        Coin coin = coin(p.get("asset_code"));
        if (coin == null) {
            throw new ApiError(4003, "unknown asset");
        }
        String amount = positive(p.get("amount")).stripTrailingZeros().toPlainString();
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%06d", random.nextInt(1000000));
        String qr = "payqr://order?sn=" + sn + "&asset=" + coin.name + "&amount=" + amount + "&to=" + payee(user);
        orders.put(sn, new Order(sn, user.userId, coin.name, amount, qr));
        return map("store_id", String.valueOf(user.userId), "order_sn", sn, "qrcode_content", qr);
    }

    synchronized Object gatherQrcode(String token) throws ApiError {
        User user = auth(token);
        return map("store_id", String.valueOf(user.userId), "order_sn", "",
                "qrcode_content", "payqr://store?id=" + user.userId + "&to=" + payee(user));
    }

    /**
     * Sets a new password for the phone under every area code whose SMS code matches. The app
     * sends the password plain; an RSA ciphertext is decrypted.
     */
    synchronized Object storePassword(Map<String, String> p) throws ApiError {
        String phone = p.get("mobile");
        List<String> areas = new ArrayList<>();
        for (String key : smsCodes.keySet()) {
            String area = key.substring(0, key.indexOf(' '));
            if (key.equals(area + " " + phone) && smsMatches(area, phone, p.get("capchat"))) {
                areas.add(area);
            }
        }
        if (areas.isEmpty()) {
            throw new ApiError(3002, "SMS code is wrong or expired");
        }
        List<User> matched = new ArrayList<>();
        for (String area : areas) {
            if (user(area, phone) != null) {
                matched.add(user(area, phone));
            }
        }
        if (matched.isEmpty()) {
            throw new ApiError(2004, "user not found");
        }
        String password = decrypt(p.get("password"));
        if (password == null) {
            password = p.getOrDefault("password", "");
        }
        if (password.length() < 6 || password.length() > 16) {
            throw new ApiError(1, "password must be 6 to 16 characters");
        }
        for (User user : matched) {
            user.password = password;
            smsCodes.remove(user.areaCode + " " + phone);
        }
        return null;
    }

    // ---- Java API for tests ----

    /** The unexpired SMS code sent to the phone, or null. */
    public synchronized String smsCode(String areaCode, String phone) {
        Sms sms = smsCodes.get(areaCode + " " + phone);
        return sms == null || sms.expires < System.currentTimeMillis() ? null : sms.code;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    /** The user registered with the area code and phone, or null. */
    public synchronized User user(String areaCode, String phone) {
        for (User user : users) {
            if (user.areaCode.equals(areaCode) && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<Wallet> wallets() {
        return new ArrayList<>(wallets.values());
    }

    public synchronized Order order(String sn) {
        return orders.get(sn);
    }

    /** Replaces the version record; its file is always this server's download/app.apk. */
    public synchronized void setVersion(int versionCode, String versionName, String title, String desc, boolean force) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.versionTitle = title;
        this.versionDesc = desc;
        this.isForce = force ? 1 : 0;
        this.releaseTime = System.currentTimeMillis();
    }

    /**
     * Marks a pending order paid and returns the payment message's order JSON (the app's
     * PrintableOrder): fiat money at the current price in the store's currency, fee at the
     * store's rate.
     */
    public synchronized String markOrderPaid(String sn) {
        Order order = orders.get(sn);
        if (order == null || !"pending".equals(order.status)) {
            throw new IllegalStateException("no pending order " + sn);
        }
        User user = null;
        for (User u : users) {
            if (u.userId == order.userId) {
                user = u;
            }
        }
        Fiat fiat = fiat(user.legalTender);
        BigDecimal money = new BigDecimal(order.amount).multiply(price(coin(order.assetCode), fiat))
                .setScale(2, RoundingMode.HALF_UP);
        BigDecimal fee = money.multiply(BigDecimal.valueOf(user.feeRate)).setScale(2, RoundingMode.HALF_UP);
        order.status = "paid";
        return BackendServer.GSON.toJson(map("msg_id", hex(8), "money", money.toPlainString(),
                "fee", fee.toPlainString(), "tax", "0.00", "currency", fiat.name, "symbol", fiat.symbol,
                "full_name", fiat.fullName, "asset_code", order.assetCode, "asset_amount", order.amount,
                "sn", sn, "hash", "0x" + hex(32),
                "transfer_time", String.valueOf(System.currentTimeMillis() / 1000), "status", order.status,
                "msg", "Received " + order.amount + " " + order.assetCode, "storeName", user.name,
                "qrCode", baseUrl, "wallet_user_id", user.walletUserId, "from_address", "0x" + hex(20),
                "to_address", payee(user)));
    }

    /** Makes the next {@code times} calls of a route (e.g. "GET /v1/user") answer code 503. */
    public synchronized void failNext(String route, int times) {
        failures.put(route, times);
    }

    /** True (and counted) when this call of the route is to fail. */
    synchronized boolean takeFailure(String route) {
        Integer left = failures.get(route);
        if (left == null || left <= 0) {
            return false;
        }
        failures.put(route, left - 1);
        return true;
    }

    /** Makes the next call of a route answer only after the given time, as a slow network would. */
    public synchronized void delayNext(String route, long millis) {
        delays.put(route, millis);
    }

    /** The time this call of the route waits before it is answered (0 for most calls). */
    synchronized long takeDelay(String route) {
        Long millis = delays.remove(route);
        return millis == null ? 0 : millis;
    }

    /** Forgets all users, tokens, codes, wallets, orders, failures and delays and restores the version record. */
    public synchronized void reset() {
        failures.clear();
        delays.clear();
        smsCodes.clear();
        users.clear();
        tokens.clear();
        wallets.clear();
        orders.clear();
        nextUserId = 10001;
        nextWallet = 1;
        setVersion(6, "Alpha1.0.5", "BizPay Alpha1.0.5", "The current release.", false);
    }

    // ---- helpers ----

    /** A zip named like an APK that says which version it is. */
    synchronized byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((versionName + " (" + versionCode + ")\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    synchronized boolean hasCoin(String name) {
        return coin(name) != null;
    }

    private Object session(User user) {
        String token = hex(16);
        tokens.put(token, user.userId);
        return map("user_id", user.userId, "token", token, "uid", Long.parseLong(user.areaCode + user.phone));
    }

    private User auth(String token) throws ApiError {
        if (token == null || token.isEmpty()) {
            throw new ApiError(101, "login required");
        }
        Long id = tokens.get(token);
        if (id == null) {
            throw new ApiError(2002, "login has expired, please log in again");
        }
        for (User user : users) {
            if (user.userId == id) {
                return user;
            }
        }
        throw new ApiError(2002, "login has expired, please log in again");
    }

    private static void checkPhone(String area, String phone, int code) throws ApiError {
        if (area == null || phone == null || !AREA_CODE.matcher(area).matches() || !PHONE.matcher(phone).matches()) {
            throw new ApiError(code, "invalid area code or phone number");
        }
    }

    private boolean smsMatches(String area, String phone, String code) {
        String expected = smsCode(area, phone);
        return expected != null && expected.equals(code);
    }

    /** The RSA/ECB/PKCS1Padding plaintext of a base64 ciphertext, or null. */
    private String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /** A decimal above zero (grouping commas allowed) or code 1. */
    private static BigDecimal positive(String text) throws ApiError {
        try {
            BigDecimal value = new BigDecimal(text.replace(",", "").trim());
            if (value.signum() > 0) {
                return value;
            }
        } catch (RuntimeException ignored) {
            // falls through to the error
        }
        throw new ApiError(1, "amount must be a number above zero");
    }

    private static BigDecimal price(Coin coin, Fiat fiat) {
        return coin.usd.multiply(fiat.perUsd);
    }

    private static Fiat fiat(String name) {
        for (Fiat f : FIATS) {
            if (f.name.equals(name)) {
                return f;
            }
        }
        return null;
    }

    private static Coin coin(String name) {
        for (Coin c : COINS) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    private static String payee(User user) {
        return user.walletAddress != null ? user.walletAddress : String.valueOf(user.userId);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }
}
