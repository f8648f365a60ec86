/*
 * Unlike the hosted services it imitates, every host is answered by one local HTTPS server, each
 * request is served under this object's lock, and nothing is kept after reset() or process exit.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's hosted servers on this machine: one HTTPS server on 127.0.0.1:443 that
 * answers, by Host header, the backend api.tablehub.example (see Api), the image host
 * images.tablehub.example (small PNGs made in code), Amazon S3 (objects kept in memory) and
 * Amazon Cognito identity (made-up identity and temporary credentials). State comes from
 * stubs/seed.json; tests call start() once and reset() before each test.
 * System properties: stub.root (project root, default "."), stub.port (default 443), stub.log (print requests).
 */
public class StubServer {
    static final ObjectMapper MAPPER = new ObjectMapper();
    private static StubServer _instance;

    private final File _root;
    private HttpsServer _server;
    private Api _api;
    private final Map<String, byte[]> _objects = new HashMap<>();
    private final Map<String, Map<Integer, byte[]>> _uploads = new HashMap<>();
    private final Map<String, byte[]> _images = new HashMap<>();
    private final Map<String, String> _identities = new HashMap<>();
    private volatile boolean _offline;
    private volatile String _held;
    private volatile CountDownLatch _release = new CountDownLatch(0);

    private StubServer(File root) {
        _root = root;
    }

    public static synchronized StubServer start() {
        if (_instance == null) {
            try {
                StubServer s = new StubServer(new File(System.getProperty("stub.root", ".")).getAbsoluteFile());
                s.reset();
                s.listen(Integer.parseInt(System.getProperty("stub.port", "443")));
                _instance = s;
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return _instance;
    }

    /** Reloads every answer's state from stubs/seed.json and forgets uploads. */
    public synchronized void reset() {
        try {
            _api = new Api((ObjectNode) MAPPER.readTree(new File(_root, "stubs/seed.json")), System.currentTimeMillis());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        _objects.clear();
        _uploads.clear();
        _identities.clear();
        _offline = false;
        release();
    }

    /** For tests: while offline, every connection is closed unanswered, as when the network drops. */
    public void offline(boolean offline) {
        _offline = offline;
    }

    /** For tests: requests whose body holds this text wait unanswered until release(), as on a slow network. */
    public void hold(String bodyPart) {
        _release = new CountDownLatch(1);
        _held = bodyPart;
    }

    public void release() {
        _held = null;
        _release.countDown();
    }

    /** The live state tree (the seed's shape), for assertions. */
    public synchronized ObjectNode state() {
        return _api.state();
    }

    /** Bytes stored in the S3 stand-in under bucket/key, or null. */
    public synchronized byte[] s3Object(String bucket, String key) {
        return _objects.get(bucket + "/" + key);
    }

    /**
     * Stores a message a diner sent to a restaurant (as the backend does before pushing it over
     * XMPP) and returns its UserMessage JSON, the body to send from the diner's chat account.
     */
    public synchronized String receiveMessage(String dinerId, String slug, String text) {
        return _api.receiveMessage(dinerId, slug, text).toString();
    }

    private void listen(int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        File p12 = new File(_root, "target/stub-keys/stub.p12");
        if (!p12.exists()) {
            new ProcessBuilder("bash", new File(_root, "stubs/certs.sh").getPath()).inheritIO().start().waitFor();
        }
        try (InputStream in = new FileInputStream(p12)) {
            ks.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "stubpass".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        _server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        _server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        _server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        _server.createContext("/", this::handle);
        _server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (_offline) {
                return;
            }
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
            byte[] body = readAll(ex.getRequestBody());
            if (_held != null && new String(body, StandardCharsets.UTF_8).contains(_held)) {
                _release.await();
            }
            if (Boolean.getBoolean("stub.log")) {
                System.out.println("stub: " + ex.getRequestMethod() + " " + host + ex.getRequestURI());
            }
            synchronized (this) {
                if (host.equals("api.tablehub.example")) {
                    Api.Answer a = _api.handle(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                            ex.getRequestHeaders().getFirst("Authorization"), new String(body, StandardCharsets.UTF_8));
                    send(ex, a.status, "application/json; charset=utf-8", a.body.toString().getBytes(StandardCharsets.UTF_8));
                } else if (host.startsWith("images.")) {
                    send(ex, 200, "image/png", image(ex.getRequestURI().getPath()));
                } else if (host.startsWith("cognito-identity.")) {
                    cognito(ex, body);
                } else if (host.endsWith(".amazonaws.com")) {
                    s3(ex, host, body);
                } else {
                    send(ex, 404, "text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** A solid-colour 96x96 PNG whose colour comes from the path, so each image differs. */
    private byte[] image(String path) throws IOException {
        byte[] png = _images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 96; y++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            _images.put(path, png);
        }
        return png;
    }

    /** Cognito identity JSON 1.1 calls made by CognitoCachingCredentialsProvider. */
    private void cognito(HttpExchange ex, byte[] body) throws IOException {
        String target = String.valueOf(ex.getRequestHeaders().getFirst("X-Amz-Target"));
        JsonNode req = body.length == 0 ? MAPPER.createObjectNode() : MAPPER.readTree(body);
        ObjectNode res = MAPPER.createObjectNode();
        String op = target.substring(target.indexOf('.') + 1);
        if (op.equals("GetId")) {
            String pool = req.path("IdentityPoolId").asText();
            // The identity depends only on the pool id and ignores any logins, so every caller of
            // the same pool gets the same identity; real Cognito creates a new identity on each
            // unauthenticated GetId.
            String id = _identities.computeIfAbsent(pool, p -> "ap-northeast-1:" + UUID.nameUUIDFromBytes(p.getBytes(StandardCharsets.UTF_8)));
            res.put("IdentityId", id);
        } else if (op.equals("GetCredentialsForIdentity")) {
            String id = req.path("IdentityId").asText();
            res.put("IdentityId", id);
            ObjectNode cred = res.putObject("Credentials");
            cred.put("AccessKeyId", "ASIASTUB" + Math.abs(id.hashCode()));
            cred.put("SecretKey", "stub-secret-" + UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)));
            cred.put("SessionToken", "stub-session-" + UUID.randomUUID());
            cred.put("Expiration", System.currentTimeMillis() / 1000 + 3600);
        } else if (op.equals("GetOpenIdToken")) {
            res.put("IdentityId", req.path("IdentityId").asText());
            res.put("Token", "stub-openid-" + UUID.randomUUID());
        } else {
            res.put("__type", "UnknownOperationException");
            res.put("message", "unknown operation " + target);
            send(ex, 400, "application/x-amz-json-1.1", res.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/x-amz-json-1.1", res.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * S3 objects: PUT/GET/HEAD/DELETE of an object and the multipart calls, virtual-host
     * (bucket.s3...) or path style. Signatures are not checked; aws-chunked bodies are decoded.
     */
    private void s3(HttpExchange ex, String host, byte[] body) throws Exception {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        Map<String, String> q = new HashMap<>();
        for (String p : query.split("&")) {
            if (!p.isEmpty()) {
                int i = p.indexOf('=');
                q.put(i < 0 ? p : p.substring(0, i), i < 0 ? "" : java.net.URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
        }
        String bucket;
        String key;
        int s3At = host.indexOf(".s3");
        if (s3At > 0) {
            bucket = host.substring(0, s3At);
            key = path.length() > 1 ? path.substring(1) : "";
        } else {
            String p = path.substring(1);
            int slash = p.indexOf('/');
            bucket = slash < 0 ? p : p.substring(0, slash);
            key = slash < 0 ? "" : p.substring(slash + 1);
        }
        String name = bucket + "/" + key;
        String method = ex.getRequestMethod();
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        if ((sha != null && sha.startsWith("STREAMING-")) || (enc != null && enc.contains("aws-chunked"))) {
            body = dechunk(body);
        }
        // A bucket listing here always returns just the bucket name with no objects, whatever has
        // been stored; real S3 lists the bucket's keys.
        if (key.isEmpty()) {
            if (method.equals("HEAD")) {
                ex.getResponseHeaders().set("x-amz-bucket-region", "ap-northeast-1");
                ex.sendResponseHeaders(200, -1);
            } else {
                send(ex, 200, "application/xml", ("<ListBucketResult><Name>" + bucket + "</Name></ListBucketResult>").getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        if (method.equals("PUT") && q.containsKey("uploadId")) {
            Map<Integer, byte[]> parts = _uploads.get(q.get("uploadId"));
            if (parts == null) {
                s3Error(ex, 404, "NoSuchUpload", name);
                return;
            }
            // The part number is not range-checked here, and a missing one makes parseInt throw
            // and the request answer 500; real S3 rejects part numbers outside 1 to 10000 with a
            // 400 error.
            parts.put(Integer.parseInt(q.get("partNumber")), body);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            ex.sendResponseHeaders(200, -1);
        } else if (method.equals("PUT")) {
            _objects.put(name, body);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            ex.sendResponseHeaders(200, -1);
        } else if (method.equals("POST") && q.containsKey("uploads")) {
            String id = UUID.randomUUID().toString();
            _uploads.put(id, new java.util.TreeMap<>());
            send(ex, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><InitiateMultipartUploadResult><Bucket>" + bucket
                    + "</Bucket><Key>" + key + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>").getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("POST") && q.containsKey("uploadId")) {
            // Completing joins every stored part in ascending part number and ignores the part
            // list in the request body; real S3 uses only the parts named there and checks their
            // ETags.
            Map<Integer, byte[]> parts = _uploads.remove(q.get("uploadId"));
            if (parts == null) {
                s3Error(ex, 404, "NoSuchUpload", name);
                return;
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] part : parts.values()) {
                all.write(part);
            }
            _objects.put(name, all.toByteArray());
            String etag = md5(all.toByteArray()) + "-" + parts.size();
            send(ex, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><CompleteMultipartUploadResult><Location>https://" + host + path
                    + "</Location><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><ETag>\"" + etag + "\"</ETag></CompleteMultipartUploadResult>").getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("DELETE")) {
            // Aborting an upload id that does not exist still answers 204 here, where real S3
            // answers 404 NoSuchUpload.
            if (q.containsKey("uploadId")) {
                _uploads.remove(q.get("uploadId"));
            } else {
                _objects.remove(name);
            }
            ex.sendResponseHeaders(204, -1);
        } else {
            // Any other method, such as a POST without an upload query, is served as a GET here;
            // real S3 does not read an object for those requests.
            byte[] data = _objects.get(name);
            if (data == null) {
                s3Error(ex, 404, "NoSuchKey", name);
                return;
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
            if (method.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                ex.sendResponseHeaders(200, -1);
            } else {
                send(ex, 200, "application/octet-stream", data);
            }
        }
    }

    private void s3Error(HttpExchange ex, int status, String code, String name) throws IOException {
        send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><Resource>" + name + "</Resource><RequestId>stub</RequestId></Error>").getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes an aws-chunked body: "hex-size;chunk-signature=...\r\n<data>\r\n" ... "0;...\r\n". */
    private static byte[] dechunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) {
                eol++;
            }
            String head = new String(in, i, eol - i, StandardCharsets.US_ASCII);
            int semi = head.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? head : head.substring(0, semi)).trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(in, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** For the start script: serves until the process is killed. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server listening on 127.0.0.1:" + System.getProperty("stub.port", "443"));
        Thread.currentThread().join();
    }
}
