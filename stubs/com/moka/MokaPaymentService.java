// Stand-in for the Moka card payment service (https://service.testmoka.com/PaymentDealer/DoDirectPaymentThreeD),
// the HTTP server that activity/PaymentDealerTask posts a 3-D Secure card payment to. It listens on
// 127.0.0.1 (any free port), reads the same JSON body ({"PaymentDealerAuthentication": {DealerCode,
// Username, Password, CheckKey}, "PaymentDealerRequest": {CardNumber, ExpMonth, ExpYear, CvcNumber,
// Amount, ...}}) and answers in the service's form {"Data", "ResultCode", "ResultMessage", "Exception"}.
// It holds no dealer accounts, so no payment is ever approved: a body that is not such a request gets
// "PaymentDealer.DoDirectPayment3dRequest.InvalidRequest", a CheckKey that is not SHA-256 of
// DealerCode+"MK"+Username+"PD"+Password gets "PaymentDealer.CheckPaymentDealerAuthentication.InvalidRequest",
// and any other request "PaymentDealer.CheckPaymentDealerAuthentication.InvalidAccount". Requests are
// kept, in order, for the caller to read. Point the app at it with the MOKA_PAYMENT_URL setting (or
// the galnerex.moka.url system property).
package com.moka;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MokaPaymentService {

    public static final String PATH = "/PaymentDealer/DoDirectPaymentThreeD";

    private final HttpServer server;
    private final List<JSONObject> received = new ArrayList<>();

    public MokaPaymentService() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> {
            String body = read(exchange.getRequestBody());
            byte[] answer = handle(body).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
    }

    public MokaPaymentService start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app, e.g. http://127.0.0.1:40123/PaymentDealer/DoDirectPaymentThreeD */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The payment requests received so far (the "PaymentDealerRequest" objects). */
    public synchronized List<JSONObject> received() {
        return new ArrayList<>(received);
    }

    /** Waits up to timeoutMillis for at least n requests; returns what arrived. */
    public synchronized List<JSONObject> awaitReceived(int n, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (received.size() < n && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return received();
    }

    private JSONObject handle(String body) {
        JSONObject auth;
        JSONObject request;
        try {
            JSONObject values = new JSONObject(body);
            auth = values.getJSONObject("PaymentDealerAuthentication");
            request = values.getJSONObject("PaymentDealerRequest");
            for (String field : new String[]{"CardNumber", "ExpMonth", "ExpYear", "CvcNumber", "Amount"}) {
                if (request.isNull(field) || request.get(field).toString().isEmpty()) {
                    return answer("PaymentDealer.DoDirectPayment3dRequest.InvalidRequest");
                }
            }
        } catch (JSONException e) {
            return answer("PaymentDealer.DoDirectPayment3dRequest.InvalidRequest");
        }
        synchronized (this) {
            received.add(request);
            notifyAll();
        }
        String plain = auth.optString("DealerCode") + "MK" + auth.optString("Username") + "PD" + auth.optString("Password");
        if (!sha256(plain).equals(auth.optString("CheckKey"))) {
            return answer("PaymentDealer.CheckPaymentDealerAuthentication.InvalidRequest");
        }
        // no dealer account is held here, so the dealer is unknown
        return answer("PaymentDealer.CheckPaymentDealerAuthentication.InvalidAccount");
    }

    private static JSONObject answer(String resultCode) {
        JSONObject o = new JSONObject();
        try {
            o.put("Data", JSONObject.NULL);
            o.put("ResultCode", resultCode);
            o.put("ResultMessage", "");
            o.put("Exception", JSONObject.NULL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static String sha256(String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
