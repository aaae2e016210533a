// Stand-in for the NetGSM SMS gateway (https://api.netgsm.com.tr/sms/send/get/), the HTTP server
// that util/SmsUtil.AsyncTaskNetGSM calls. It listens on 127.0.0.1 (any free port), takes the same
// GET request (usercode, password, gsmno, message, msgheader, dil) and answers as the gateway does:
// "00 <job id>" when the message is accepted, "70" when a parameter is missing or the number is not
// a number, "20" when the text is empty or too long. Accepted messages are kept, in order, for the
// caller to read. Point the app at it with the NETGSM_URL setting (or galnerex.netgsm.url).
package com.netgsm;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetGsmGateway {

    /** The gateway's limit: six concatenated SMS. */
    public static final int MAX_MESSAGE_LENGTH = 917;
    public static final String PATH = "/sms/send/get/";

    /** One accepted message, as the gateway received it (decoded). */
    public static final class Sms {
        public final String gsmno, message, msgheader, usercode;
        public final long jobId;

        Sms(String gsmno, String message, String msgheader, String usercode, long jobId) {
            this.gsmno = gsmno;
            this.message = message;
            this.msgheader = msgheader;
            this.usercode = usercode;
            this.jobId = jobId;
        }
    }

    private final HttpServer server;
    private final List<Sms> received = new ArrayList<>();
    private long nextJobId = 1000000001L;

    public NetGsmGateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> {
            String answer = "GET".equals(exchange.getRequestMethod())
                    ? handle(exchange.getRequestURI().getRawQuery()) : "70";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public NetGsmGateway start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app, e.g. http://127.0.0.1:40123/sms/send/get/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public synchronized List<Sms> received() {
        return new ArrayList<>(received);
    }

    /** Waits up to timeoutMillis for at least n accepted messages; returns what arrived. */
    public synchronized List<Sms> awaitReceived(int n, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (received.size() < n && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return new ArrayList<>(received);
    }

    private synchronized String handle(String rawQuery) {
        Map<String, String> p = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        for (String name : new String[]{"usercode", "password", "gsmno", "message", "msgheader"}) {
            if (!p.containsKey(name)) {
                return "70";
            }
        }
        if (p.get("usercode").isEmpty() || p.get("password").isEmpty() || p.get("msgheader").isEmpty()) {
            return "70";
        }
        String gsmno = p.get("gsmno");
        if (!gsmno.matches("\\d{10,12}")) {
            return "70";
        }
        String message = p.get("message");
        if (message.isEmpty() || message.length() > MAX_MESSAGE_LENGTH) {
            return "20";
        }
        long jobId = nextJobId++;
        received.add(new Sms(gsmno, message, p.get("msgheader"), p.get("usercode"), jobId));
        notifyAll();
        return "00 " + jobId;
    }
}
