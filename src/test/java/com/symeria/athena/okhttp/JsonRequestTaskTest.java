/*
 * Runs JSON requests through an anonymous BaseAsyncTask against a JDK HttpServer that is started
 * on a free local port before each test and stopped after it. The /item handler records the logId
 * header. It answers 304 with no body when If-None-Match carries the ETag it always sends, and 200
 * with a fixed JSON body otherwise. The /greet handler echoes back the posted name and the
 * request's Content-Type. request() turns each outcome into a short string that the single test
 * compares exactly.
 */
package com.symeria.athena.okhttp;

import static org.junit.Assert.*;

import android.app.Application;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.okhttp.request.JsonRequest;
import com.symeria.athena.tasks.BaseAsyncTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import okhttp3.Response;

/**
 * GET with ETag revalidation and JSON POST through BaseAsyncTask.executeRequest against a local
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestTaskTest {

    /**
     * Created in startServer and stopped in stopServer, so each test gets its own server and port.
     */
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read by the test after request() returns.
     */
    private String lastLogId;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base reads it back after start.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/item", exchange -> {
            lastLogId = exchange.getRequestHeaders().getFirst("logId");
            // The header must match the quoted ETag exactly, quotes included, for the unchanged
            // branch.
            boolean unchanged = "\"v1\"".equals(exchange.getRequestHeaders().getFirst("If-None-Match"));
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            byte[] body = "{\"title\":\"first\"}".getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which a 304 must not carry; the
            // 200 length is the byte count of the UTF-8 body.
            exchange.sendResponseHeaders(unchanged ? 304 : 200, unchanged ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!unchanged) out.write(body);
            }
        });
        server.createContext("/greet", exchange -> {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // request body as one token.
            String json = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String name = new com.google.gson.Gson().fromJson(json, JsonObject.class).get("name").getAsString();
            // Echoing Content-Type lets the test check the header the POST request set.
            byte[] body = ("{\"greeting\":\"hello " + name + "\",\"type\":\"" + type + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs one request the way the app's tasks do, returning "code body". */
    private String request(JsonRequest request) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built with a null second constructor argument; the result is read back through get()
        // instead.
        BaseAsyncTask<String> task = new BaseAsyncTask<String>(app, null) {
            @Override
            protected String exec() throws Exception {
                try (Response response = executeRequest(request)) {
                    // A not-modified response maps to the bare string 304, and any other to code
                    // and body joined by a space, e.g. 200 {"title":"first"}; try-with-resources
                    // closes the response.
                    return isResponseNotModified(response) ? "304" : response.code() + " " + response.body().string();
                }
            }
        };
        // run() is called directly on the test thread before get() reads the result.
        task.run();
        return task.get();
    }

    @Test
    public void getRevalidatesWithETagAndPostSendsJson() throws Exception {
        assertEquals("200 {\"title\":\"first\"}", request(new JsonGetRequest(base + "/item")));
        // Only the prefix of the logId header is checked.
        assertTrue(lastLogId.startsWith("baobab-android-sdk ("));
        // The second GET sends the ETag from the first response, so the server takes its unchanged
        // branch.
        assertEquals("304", request(new JsonGetRequest(base + "/item", "\"v1\"")));

        String answer = request(new JsonPostRequest(base + "/greet", "{\"name\":\"Ada\"}"));
        // The charset suffix in the echoed type comes from the request the POST built; the server
        // only repeats it.
        assertEquals("200 {\"greeting\":\"hello Ada\",\"type\":\"application/json; charset=utf-8\"}", answer);
    }
}
