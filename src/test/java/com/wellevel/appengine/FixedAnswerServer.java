package com.wellevel.appengine;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import io.intrepid.febrezehome.R;

/**
 * Test support: a server on 127.0.0.1 that gives every request one fixed answer, after an optional
 * delay, for answers the cloud stand-in never gives. start() points the SDK at it.
 */
public final class FixedAnswerServer {

    private final HttpServer server;

    private FixedAnswerServer(HttpServer server) {
        this.server = server;
    }

    public static FixedAnswerServer start(int status, String body, long delayMillis) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        WellevelTestState.enterLocal(RuntimeEnvironment.getApplication(), server.getAddress().getPort(),
                RuntimeEnvironment.getApplication().getString(R.string.wellevel_application_name));
        return new FixedAnswerServer(server);
    }

    public void stop() {
        server.stop(0);
    }
}
