package com.pribevia.bizpay;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pribevia.bizpay.business.account.LoginActivity;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.service.BusinessService;
import com.pribevia.bizpay.service.ServiceLauncher;
import com.pribevia.bizpay.util.CommonUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A merchant for the tests that need one: registered on the backend replacement as the app's
 * registration sends it, then logged in through the real login screen.
 */
public final class Accounts {
    public static final String AREA_CODE = "86";
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    public static final String STORE = "Corner Shop";
    public static final String CURRENCY = "CNY";

    private static final OkHttpClient http = new OkHttpClient();

    private Accounts() {
    }

    /** Registers the merchant on the backend (SMS code, then the RSA-encrypted password). */
    public static void register() throws IOException {
        String key = call("POST", "v1/app/configs", new FormBody.Builder().build())
                .getAsJsonObject("data").get("rsa_public_key").getAsString();
        call("GET", "v1/sms/common?code=" + AREA_CODE + "&phone=" + PHONE, null);
        call("POST", "v1/user/register", new FormBody.Builder()
                .add("phone", PHONE).add("code", AREA_CODE)
                .add("password", CommonUtils.encryptWithRsa(PASSWORD, key))
                .add("name", STORE).add("legal_tender", CURRENCY)
                .add("capchat", Host.SERVER.backend.smsCode(AREA_CODE, PHONE)).build());
    }

    /** Registers the merchant and logs in as the user would on the login screen. */
    public static void logIn() throws IOException {
        register();
        ServiceLauncher.fetchConfig();
        Host.waitFor(() -> !BizDataCache.getInstance().getRsaPublicKey().isEmpty());
        LoginActivity login = Host.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edt_login_account)).setText(PHONE);
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(login::isFinishing);
        Host.waitFor(() -> UserPreferences.getCurrent().isTokenValid());
        // the registration id upload the login started has ended, and with it the service
        Host.waitFor(() -> !Host.isRunning(BusinessService.class));
    }

    /** A payment to the logged-in merchant: an order made on the backend, then paid; the push's order JSON. */
    public static String paidOrder(String asset, String amount) throws IOException {
        String sn = call(new Request.Builder().url(Host.SERVER.baseUrl() + "v1/wallet/order/create")
                .header("X-Token", UserPreferences.getCurrent().getToken())
                .post(new FormBody.Builder().add("asset_code", asset).add("amount", amount).build()).build())
                .getAsJsonObject("data").get("order_sn").getAsString();
        return Host.SERVER.backend.markOrderPaid(sn);
    }

    private static JsonObject call(String method, String path, RequestBody body) throws IOException {
        return call(new Request.Builder().url(Host.SERVER.baseUrl() + path).method(method, body).build());
    }

    private static JsonObject call(Request request) throws IOException {
        String path = request.url().encodedPath();
        try (Response response = http.newCall(request).execute()) {
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (json.get("status_code").getAsInt() != 0) {
                throw new IOException(path + ": " + json);
            }
            return json;
        }
    }
}
