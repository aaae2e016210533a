// Stand-in for TrueTime (com.github.instacart:truetime-android, not served here): the time from
// an NTP server. initialize() asks the given host once over SNTP (UDP port 123) within the
// connection timeout and keeps the server's time against the device's uptime clock (and, with a
// SharedPreferences cache, in the app's preferences until the next reboot). Until a query has
// succeeded isInitialized() is false and now() throws IllegalStateException, as the library does.
package com.instacart.library.truetime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Date;

public class TrueTime {

    public static final TrueTime INSTANCE = new TrueTime();

    private static final String PREFS_NAME = "com.instacart.library.truetime.shared_preferences";
    private static final String KEY_SNTP_TIME = "cached_sntp_time";
    private static final String KEY_DEVICE_UPTIME = "cached_device_uptime";
    private static final int NTP_PORT = 123;
    /** Seconds from 1900-01-01 (NTP) to 1970-01-01 (Unix). */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private String ntpHost = "1.us.pool.ntp.org";
    private int timeoutMillis = 30_000;
    private SharedPreferences cache;

    /** The server's time (ms since 1970) and the device uptime when it was received. */
    private long sntpTime;
    private long deviceUptime;
    private boolean hasResponse;

    public static TrueTime build() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return INSTANCE.loadTime();
    }

    /** The true time now: the server's time plus the uptime since it answered. */
    public static Date now() {
        if (!isInitialized()) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        synchronized (INSTANCE) {
            return new Date(INSTANCE.sntpTime + (SystemClock.elapsedRealtime() - INSTANCE.deviceUptime));
        }
    }

    public synchronized TrueTime withSharedPreferencesCache(Context context) {
        cache = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return this;
    }

    public synchronized TrueTime withNtpHost(String ntpHost) {
        this.ntpHost = ntpHost;
        return this;
    }

    public synchronized TrueTime withLoggingEnabled(boolean isLoggingEnabled) {
        return this;
    }

    public synchronized TrueTime withConnectionTimeout(int timeoutInMillis) {
        this.timeoutMillis = timeoutInMillis;
        return this;
    }

    /** Queries the NTP host; throws IOException when it cannot be reached or gives no valid answer. */
    public void initialize() throws IOException {
        String host;
        int timeout;
        synchronized (this) {
            host = ntpHost;
            timeout = timeoutMillis;
        }
        byte[] buffer = new byte[48];
        // LI 0, version 3, mode 3 (client)
        buffer[0] = 0x1B;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            long requestTime = System.currentTimeMillis();
            long requestUptime = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, 40, requestTime);
            byte[] sentTimestamp = Arrays.copyOfRange(buffer, 40, 48);
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseUptime = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseUptime - requestUptime);

            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            if (response.getLength() < 48 || mode != 4 || stratum == 0 || stratum > 15) {
                throw new IOException("Invalid SNTP response from " + host);
            }
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            if (!Arrays.equals(sentTimestamp, Arrays.copyOfRange(buffer, 24, 32))) {
                // the reply must answer this request (its originate time is the time we sent)
                throw new IOException("SNTP response from " + host + " does not match the request");
            }
            long clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            synchronized (this) {
                sntpTime = responseTime + clockOffset;
                deviceUptime = responseUptime;
                hasResponse = true;
                if (cache != null) {
                    cache.edit().putLong(KEY_SNTP_TIME, sntpTime).putLong(KEY_DEVICE_UPTIME, deviceUptime).apply();
                }
            }
        }
    }

    /** True once a query succeeded, here or (with the cache) earlier since the last reboot. */
    private synchronized boolean loadTime() {
        if (hasResponse) {
            return true;
        }
        if (cache == null || !cache.contains(KEY_SNTP_TIME)) {
            return false;
        }
        long cachedUptime = cache.getLong(KEY_DEVICE_UPTIME, 0L);
        if (cachedUptime > SystemClock.elapsedRealtime()) {
            // the device has rebooted since: the cached pair no longer matches the uptime clock
            cache.edit().clear().apply();
            return false;
        }
        sntpTime = cache.getLong(KEY_SNTP_TIME, 0L);
        deviceUptime = cachedUptime;
        hasResponse = true;
        return true;
    }

    /** Reads an NTP timestamp (seconds since 1900 . fraction) as ms since 1970. */
    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static long readUnsigned32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }

    /** Writes ms since 1970 as an NTP timestamp. */
    private static void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        long fraction = milliseconds * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) (seconds & 0xff);
            seconds >>= 8;
        }
        for (int i = 7; i >= 4; i--) {
            buffer[offset + i] = (byte) (fraction & 0xff);
            fraction >>= 8;
        }
    }
}
