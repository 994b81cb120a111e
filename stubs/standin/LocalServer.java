// Stand-in for the servers that the code talks to and that can't be had here, all on this machine:
// bbase's usage server (plain HTTP on port 18080, where the app's bbase_server_address points), and
// klevin's cloud config and log report servers (HTTPS on port 443; the JVM's jdk.net.hosts.file
// points their host names here). The config server answers an app's config once one is put for its
// media_app_id; the log server answers with the log settings that it holds. It keeps what it is sent,
// so that a run can read it. start() makes its TLS key with the JDK's keytool and has this JVM's
// HTTPS connections trust it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class LocalServer {
    public static final int USAGE_PORT = 18080;
    public static final int HTTPS_PORT = 443;
    private static final String HOSTS = "api.config.example,test.api.config.example,api.logs.example,test.api.logs.example";
    private static final char[] PASSWORD = "standin".toCharArray();

    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final BlockingQueue<JSONObject> usage = new LinkedBlockingQueue<>();
    private final BlockingQueue<JSONObject> logReports = new LinkedBlockingQueue<>();
    private volatile JSONObject logSettings = new JSONObject();
    private HttpServer usageServer;
    private HttpsServer httpsServer;

    public LocalServer() {
        setLogSettings(0, 4, 30, 10);
    }

    /** The cloud config that the config server gives the app with this media_app_id. */
    public void putConfig(String appId, String conf) {
        configs.put(appId, conf);
    }

    /** What the log server answers each report with: its code and the settings it asks for. */
    public void setLogSettings(int code, int logLevel, int uploadNum, int intervalSeconds) {
        try {
            logSettings = new JSONObject().put("code", code).put("logLevel", logLevel)
                    .put("uploadNum", uploadNum).put("intervalTime", intervalSeconds);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next usage upload, or null when none came in time. */
    public JSONObject takeUsage(long timeoutMillis) throws InterruptedException {
        return usage.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** The next log report, or null when none came in time. */
    public JSONObject takeLogReport(long timeoutMillis) throws InterruptedException {
        return logReports.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public LocalServer start() throws Exception {
        usageServer = HttpServer.create(new InetSocketAddress("localhost", USAGE_PORT), 0);
        usageServer.createContext("/usage", new Handler() {
            @Override
            String answer(HttpExchange exchange, String body) throws Exception {
                usage.add(new JSONObject(body));
                return "{\"code\":0}";
            }
        });
        usageServer.start();

        SSLContext tls = tlsContext();
        httpsServer = HttpsServer.create(new InetSocketAddress("localhost", HTTPS_PORT), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        httpsServer.createContext("/api/ad_conf/read", new Handler() {
            @Override
            String answer(HttpExchange exchange, String body) throws Exception {
                String appId = query(exchange.getRequestURI(), "media_app_id");
                String conf = appId != null ? configs.get(appId) : null;
                if (conf == null) {
                    return new JSONObject().put("code", 404).put("msg", "no config for app " + appId).toString();
                }
                JSONObject data = new JSONObject().put("match_rule", "media_app_id").put("confName", "app-" + appId).put("conf", conf);
                return new JSONObject().put("code", 0).put("data", data).toString();
            }
        });
        httpsServer.createContext("/api/v1/sdk/log_report", new Handler() {
            @Override
            String answer(HttpExchange exchange, String body) throws Exception {
                logReports.add(new JSONObject(body));
                return logSettings.toString();
            }
        });
        httpsServer.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return this;
    }

    public void stop() {
        if (usageServer != null) {
            usageServer.stop(0);
        }
        if (httpsServer != null) {
            httpsServer.stop(0);
        }
    }

    private static String query(URI uri, String name) {
        for (String pair : uri.getRawQuery() != null ? uri.getRawQuery().split("&") : new String[0]) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    /** A key for the klevin host names, made once per JVM with keytool; trusted as it is. */
    private static SSLContext tlsContext() throws Exception {
        File keyFile = new File(System.getProperty("java.io.tmpdir"), "standin-" + ProcessHandle.current().pid() + ".p12");
        if (!keyFile.exists()) {
            StringBuilder san = new StringBuilder("SAN=dns:localhost");
            for (String host : HOSTS.split(",")) {
                san.append(",dns:").append(host);
            }
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                    "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", keyFile.getPath(),
                    "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool could not make the stand-in's key");
            }
            keyFile.deleteOnExit();
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    private abstract static class Handler implements HttpHandler {
        abstract String answer(HttpExchange exchange, String body) throws Exception;

        @Override
        public void handle(HttpExchange exchange) {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                byte[] reply = answer(exchange, body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            } catch (Exception e) {
                try {
                    exchange.sendResponseHeaders(400, -1);
                } catch (Exception ignored) {
                }
            } finally {
                exchange.close();
            }
        }
    }
}
