// Stands in for the Ethernet (TCP, raw ESC/POS) receipt printer that EthernetPrinter connects to
// (the code's default is 10.2.32.111:9100). It listens on 127.0.0.1 at a port the system picks,
// accepts any number of connections, and appends every byte it receives to a
// file, as a printer would put it on paper. The app's ETH_PRINTER_IP_ADDR / ETH_PRINTER_IP_PORT
// settings (or the Ethernet setup screen) point the app at it.
package com.galnerex.stubs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

public final class PrinterListener implements AutoCloseable {

    private final ServerSocket server;
    private final File paper;
    private final Thread acceptor;

    /** Starts listening; what arrives is appended to paper. */
    public PrinterListener(File paper) throws IOException {
        this.paper = paper;
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        acceptor = new Thread(this::serve, "printer-listener");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> read(socket), "printer-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // the server was closed
            }
        }
    }

    /** One connection: everything it sends goes on the paper, until the app closes it. */
    private void read(Socket socket) {
        byte[] buffer = new byte[4096];
        try (Socket s = socket; InputStream in = s.getInputStream()) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                synchronized (this) {
                    try (OutputStream out = new FileOutputStream(paper, true)) {
                        out.write(buffer, 0, n);
                    }
                    notifyAll();
                }
            }
        } catch (IOException e) {
            // the connection dropped
        }
    }

    /** All bytes received so far. */
    public synchronized byte[] received() throws IOException {
        return paper.exists() ? Files.readAllBytes(paper.toPath()) : new byte[0];
    }

    /** Waits up to timeoutMillis until the bytes received contain marker; returns all received. */
    public synchronized byte[] await(byte[] marker, long timeoutMillis) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        byte[] got = received();
        while (indexOf(got, marker) < 0 && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
            got = received();
        }
        return got;
    }

    /** Where marker first stands in data, or -1. */
    public static int indexOf(byte[] data, byte[] marker) {
        outer:
        for (int i = 0; i + marker.length <= data.length; i++) {
            for (int j = 0; j < marker.length; j++) {
                if (data[i + j] != marker[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
