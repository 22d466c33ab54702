/*
 * A small stand-in for the company's ERP server, which cannot be had.
 * It runs in-process on loopback ports: one HTTP server that receives every request the app sends
 * to its fixed hosts (through the JVM proxy setting, so the request URI is absolute), and one plain
 * socket that answers https CONNECT for assets.example and speaks TLS with a keytool certificate.
 */
package com.erp.hongyar.erpserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/** The ERP stand-in: start it, point the JVM proxy at it, and the app's calls land here. */
public class ErpServer {

    private static final String TLS_HOST = "assets.example";
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private final ErpData db = new ErpData();
    private final ErpWeb web = new ErpWeb(db);
    private HttpServer http;
    private ServerSocket connect;
    private ExecutorService pool;
    private SSLContext tls;

    /** Starts both listeners on free loopback ports, with the data freshly read from erp-seed.json. */
    public static ErpServer start() {
        ErpServer s = new ErpServer();
        try {
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "erp-server");
                t.setDaemon(true);
                return t;
            });
            InetAddress lo = InetAddress.getLoopbackAddress();
            s.http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
            s.http.createContext("/", s::exchange);
            s.http.setExecutor(s.pool);
            s.http.start();
            s.db.self = "http://" + lo.getHostAddress() + ":" + s.getPort();
            s.connect = new ServerSocket(0, 50, lo);
            s.pool.execute(s::acceptLoop);
        } catch (IOException e) {
            throw new IllegalStateException("ERP stand-in did not start", e);
        }
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Port of the socket that answers https CONNECT. */
    public int getConnectPort() {
        return connect.getLocalPort();
    }

    /** Sends the JVM's http and https traffic to this server (loopback stays direct). */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(getConnectPort()));
    }

    public void stop() {
        if (String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        http.stop(0);
        try {
            connect.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    // ------------------------------------------------------------------ access for tests

    /** The live data root (tables are arrays, "settings" is an object). */
    public synchronized JSONObject data() {
        return db.root;
    }

    /** A live table of the data, e.g. "staff", "logs", "plans", "customers", "checkins". */
    public synchronized JSONArray table(String name) {
        return db.table(name);
    }

    /** How many requests came for a transaction code ("SGE00025") or a path ("/ftp/upload"). */
    public synchronized int requestCount(String trcodeOrPath) {
        Integer n = db.counts.get(trcodeOrPath);
        return n == null ? 0 : n;
    }

    /** The parameters of the last request for a transaction code (its "data") or a path (its fields). */
    public synchronized JSONObject lastRequest(String trcodeOrPath) {
        return db.last.get(trcodeOrPath);
    }

    /** Bytes of a file the app uploaded (or the server serves) under this name; null if none. */
    public synchronized byte[] upload(String name) {
        return db.files.get(name);
    }

    /** Names of the files the app uploaded, in order. */
    public synchronized List<String> uploads() {
        return new ArrayList<String>(db.uploaded);
    }

    /** Drops everything the app sent and reads the seed again. */
    public synchronized void reset() {
        db.load();
    }

    // ------------------------------------------------------------------ plain HTTP (proxied)

    private void exchange(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
            Req req = new Req(ex.getRequestMethod(), hostOnly(host), uri.getRawPath(), uri.getRawQuery(),
                    headers, readAll(ex.getRequestBody()));
            Reply reply = handle(req);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                ex.getResponseBody().write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    private synchronized Reply handle(Req req) {
        try {
            return web.serve(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Reply.text(500, "ERP stand-in error: " + e);
        }
    }

    // ------------------------------------------------------------------ https CONNECT + TLS

    private void acceptLoop() {
        while (!connect.isClosed()) {
            try {
                final Socket s = connect.accept();
                pool.execute(() -> tunnel(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket raw) {
        try (Socket s = raw) {
            InputStream in = s.getInputStream();
            String[] line = readLine(in).split(" ");
            readHeaders(in);
            OutputStream out = s.getOutputStream();
            if (line.length < 2 || !"CONNECT".equals(line[0]) || !line[1].startsWith(TLS_HOST + ":")) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            SSLSocket ssl = (SSLSocket) tlsContext().getSocketFactory().createSocket(s, TLS_HOST, 443, false);
            ssl.setUseClientMode(false);
            ssl.startHandshake();
            InputStream tin = ssl.getInputStream();
            String[] request = readLine(tin).split(" ");
            Map<String, String> headers = readHeaders(tin);
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length").trim()) : 0;
            byte[] body = new byte[length];
            for (int off = 0; off < length; ) {
                int n = tin.read(body, off, length - off);
                if (n < 0) break;
                off += n;
            }
            URI uri = URI.create(request[1]);
            Reply reply = handle(new Req(request[0], TLS_HOST, uri.getRawPath(), uri.getRawQuery(), headers, body));
            OutputStream tout = ssl.getOutputStream();
            String head = "HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + reply.type
                    + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n";
            tout.write(head.getBytes(StandardCharsets.US_ASCII));
            tout.write(reply.body);
            tout.flush();
            ssl.close();
        } catch (Exception e) {
            // the client went away or did not trust the certificate; nothing to answer
        }
    }

    private synchronized SSLContext tlsContext() throws Exception {
        if (tls == null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = ErpServer.class.getResourceAsStream("/assets-server.p12")) {
                if (in == null) throw new IOException("assets-server.p12 is not on the class path");
                ks.load(in, STORE_PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        }
        return tls;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            if (c != '\r') b.write(c);
        }
        return b.toString("ISO-8859-1");
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new HashMap<String, String>();
        for (String l; !(l = readLine(in)).isEmpty(); ) {
            int i = l.indexOf(':');
            if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
        }
        return h;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static String hostOnly(String host) {
        if (host == null) return "";
        int i = host.lastIndexOf(':');
        return i > 0 && host.indexOf(']') < i ? host.substring(0, i) : host;
    }

    // ------------------------------------------------------------------ request and reply

    /** One request: method, host, path, the query and form fields, and the uploaded files. */
    static final class Req {
        final String method, host, path;
        final Map<String, String> headers;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, Part> files = new LinkedHashMap<String, Part>();

        Req(String method, String host, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path == null || path.isEmpty() ? "/" : decode(path);
            this.headers = headers;
            form(query);
            String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0 && !type.contains("json")) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            return params.get(name);
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) params.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length + 2;           // past the delimiter and its CRLF
                int next = indexOf(body, delim, start);
                if (next < 0 || start > body.length) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name"), filename = attr(head, "filename");
                if (filename != null) {
                    files.put(name, new Part(filename, content));
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            for (String piece : head.split(";|\r\n")) {
                String p = piece.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
            return null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    /** An uploaded file part. */
    static final class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object o) {
            return new Reply(200, "application/json;charset=UTF-8",
                    com.alibaba.fastjson.JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect)
                            .getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String s) {
            return new Reply(200, "text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String s) {
            return new Reply(status, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }
}
