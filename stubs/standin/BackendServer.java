/*
 * Stand-in for the app's backend server, which can't be had: a plain JDK HTTP server holding its
 * data in memory. It serves the endpoints the app calls (Constance) with the replies the app reads:
 * {"data":0|1, "description":...}, and {"error":404} for a request that carries an unknown user id.
 * Uploaded files are kept and served back at their server paths.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** The eight fields of the assistant form. */
    private static final String[] AIDE_FIELDS = {"cause", "timeLen", "otherSymptom", "otherResult", "otherDrug",
            "family", "previousHistory", "isNeed"};
    /** The optional text fields of a profile. */
    private static final String[] PROFILE_FIELDS = {"profession", "medicalHistory", "surgeryHistory", "recentDrug",
            "forwardDrug", "forwardAllergy", "familialHistory", "touchInjurantHistory", "childbearingHistory"};

    private final Map<String, Map<String, Object>> usersByTel = new HashMap<>();
    private final Map<Integer, Map<String, Object>> usersById = new HashMap<>();
    private final Map<Integer, Map<String, Object>> aides = new HashMap<>();
    private final Map<Integer, Map<String, Object>> profiles = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> records = new LinkedHashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int lastId;

    private BackendServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port; 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** Runs the server on the port of the setting ixbezo.ip (as the app reads it), or of the first argument. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : URI.create(System.getProperty("ixbezo.ip", "http://127.0.0.1:18080/")).getPort();
        start(port);
        System.out.println("server stand-in on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            String path = exchange.getRequestURI().getPath();
            Object reply;
            synchronized (this) {
                reply = answer(path.substring(1), request);
            }
            if (reply instanceof byte[]) {
                send(exchange, 200, URLConnection.guessContentTypeFromName(path), (byte[]) reply);
            } else if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String endpoint, Request r) {
        switch (endpoint) {
            case "login":
                return login(r.get("tel"), r.get("password"));
            case "regis":
                return register(r.get("tel"), r.get("password"), r.get("password2"));
            case "forgot":
                return forgot(r.get("tel"), r.get("password"), r.get("password2"));
            case "clinic/down":
                return files.get(r.get("filename"));
        }
        if (endpoint.equals("yijian") || endpoint.equals("yijian2")) {
            return feedback(r);
        }
        if (endpoint.equals("delete") || endpoint.equals("deletePerMedical")) {
            Map<Integer, Map<String, Object>> table = endpoint.equals("delete") ? records : profiles;
            return table.remove(toInt(r.get("id"))) == null ? result(1, "记录不存在") : result(0, "成功");
        }
        String userField = endpoint.equals("aide_get") ? "id" : "p_id";
        switch (endpoint) {
            case "aide_get":
            case "aide_update":
            case "nowPerMedical":
            case "upPerMedical":
            case "getMedical":
            case "addMedical":
                int userId = toInt(r.get(userField));
                if (!usersById.containsKey(userId)) {
                    return map("error", 404);
                }
                return userRequest(endpoint, userId, r);
        }
        // anything else is a stored file
        return files.get("/" + endpoint);
    }

    private Object userRequest(String endpoint, int userId, Request r) {
        switch (endpoint) {
            case "aide_get":
                Map<String, Object> reply = result(0, "成功");
                reply.put("aide", aides.get(userId));
                return reply;
            case "aide_update":
                Map<String, Object> aide = new LinkedHashMap<>();
                for (String field : AIDE_FIELDS) {
                    aide.put(field, r.get(field));
                }
                aides.put(userId, aide);
                return result(0, "成功");
            case "nowPerMedical":
                return result(0, select(profiles, userId, null));
            case "upPerMedical":
                return saveProfile(userId, r);
            case "getMedical":
                return result(0, select(records, userId, r.get("dirname")));
            default:
                return addRecord(userId, r);
        }
    }

    private Map<String, Object> login(String tel, String password) {
        Map<String, Object> user = usersByTel.get(tel);
        if (user == null) {
            return result(1, "用户不存在");
        }
        if (!user.get("password").equals(password)) {
            return result(1, "密码错误");
        }
        return result(0, map("id", user.get("id"), "isVIP", user.get("isVIP"), "vipdate", user.get("vipdate")));
    }

    private Map<String, Object> register(String tel, String password, String password2) {
        if (usersByTel.containsKey(tel)) {
            return result(1, "用户已存在");
        }
        Map<String, Object> refused = checkPasswords(tel, password, password2);
        if (refused != null) {
            return refused;
        }
        Map<String, Object> user = map("id", ++lastId, "tel", tel, "password", password, "isVIP", "0",
                "vipdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        usersByTel.put(tel, user);
        usersById.put(lastId, user);
        return result(0, "注册成功");
    }

    private Map<String, Object> forgot(String tel, String password, String password2) {
        Map<String, Object> user = usersByTel.get(tel);
        if (user == null) {
            return result(1, "用户不存在");
        }
        Map<String, Object> refused = checkPasswords(tel, password, password2);
        if (refused != null) {
            return refused;
        }
        user.put("password", password);
        return result(0, "成功");
    }

    private Map<String, Object> checkPasswords(String tel, String password, String password2) {
        if (tel == null || !tel.matches("1\\d{10}")) {
            return result(1, "手机号码不正确");
        }
        if (password == null || password.isEmpty() || !password.equals(password2)) {
            return result(1, "两次密码不一致");
        }
        return null;
    }

    /** Creates a profile (empty id) or changes one of the user's; the avatar is stored when sent. */
    private Map<String, Object> saveProfile(int userId, Request r) {
        Map<String, Object> profile;
        if (r.get("id") == null || r.get("id").isEmpty()) {
            profile = map("id", ++lastId, "p_id", userId);
            profiles.put(lastId, profile);
        } else {
            profile = profiles.get(toInt(r.get("id")));
            if (profile == null || !profile.get("p_id").equals(userId)) {
                return result(1, "档案不存在");
            }
        }
        profile.put("name", r.get("name"));
        profile.put("birthDay", r.get("birthDay"));
        profile.put("sex", "1".equals(r.get("sex")) || "true".equals(r.get("sex")));
        profile.put("dirname", r.get("dirname"));
        for (String field : PROFILE_FIELDS) {
            profile.put(field, r.get(field));
        }
        Upload head = r.file("headPath", 0);
        if (head != null) {
            profile.put("headPath", store("/upload/head/" + profile.get("id") + "_" + (++lastId), head));
        }
        return result(0, profile);
    }

    /**
     * Stores the record's images and names the document made from them: pdf_path for porw 0,
     * word_path for porw 1. The stand-in's document lists the record's text and images.
     */
    private Map<String, Object> addRecord(int userId, Request r) {
        if (r.file("imgPath", 0) == null) {
            return result(1, "请上传病历照片");
        }
        int id = ++lastId;
        StringBuilder imgPath = new StringBuilder();
        for (int i = 0; r.file("imgPath", i) != null; i++) {
            if (i > 0) {
                imgPath.append(',');
            }
            imgPath.append(store("/upload/record/" + id + "_" + i, r.file("imgPath", i)));
        }
        Map<String, Object> record = map("id", id, "p_id", userId, "dirname", r.get("dirname"),
                "state", r.get("state"), "msg", r.get("msg"), "xzdate", r.get("xzdate"), "imgPath", imgPath.toString());
        boolean word = "1".equals(r.get("porw"));
        String document = "/upload/doc/" + id + (word ? ".doc" : ".pdf");
        files.put(document, (r.get("xzdate") + "\n" + r.get("msg") + "\n" + imgPath).getBytes(StandardCharsets.UTF_8));
        record.put(word ? "word_path" : "pdf_path", document);
        records.put(id, record);
        Map<String, Object> reply = result(0, "添加成功");
        reply.put("record", record);
        return reply;
    }

    private Map<String, Object> feedback(Request r) {
        if (r.get("content") == null || r.get("content").isEmpty()) {
            return result(1, "意见反馈没有填写");
        }
        List<String> images = new ArrayList<>();
        for (int i = 0; r.file("imgpath", i) != null; i++) {
            images.add(store("/upload/opinion/" + (++lastId), r.file("imgpath", i)));
        }
        feedback.add(map("tel", r.get("tel"), "content", r.get("content"), "images", images));
        Map<String, Object> reply = result(0, "成功");
        reply.put("images", images);
        return reply;
    }

    private String store(String pathWithoutExtension, Upload upload) {
        String name = upload.filename == null ? "" : upload.filename;
        String path = pathWithoutExtension + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        files.put(path, upload.data);
        return path;
    }

    /** The user's rows of a table, those under the folder name when one is given. */
    private static List<Map<String, Object>> select(Map<Integer, Map<String, Object>> table, int userId, String dirname) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table.values()) {
            if (row.get("p_id").equals(userId) && (dirname == null || dirname.equals(row.get("dirname")))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, Object> result(int data, Object description) {
        return map("data", data, "description", description);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static final class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** A request's fields, from its query and its form or multipart body, and its files. */
    private static final class Request {
        private final Map<String, String> fields = new HashMap<>();
        private final Map<String, List<Upload>> uploads = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            readForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                readForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        String get(String name) {
            return fields.get(name);
        }

        Upload file(String name, int index) {
            List<Upload> list = uploads.get(name);
            return list == null || index >= list.size() ? null : list.get(index);
        }

        private void readForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(name, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void readMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, delimiter, headersStart);
                if (headersEnd < 0 || next < 0) {
                    return;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] data = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                String name = attribute(headers, "name");
                String filename = attribute(headers, "filename");
                if (filename == null) {
                    fields.put(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    if (!uploads.containsKey(name)) {
                        uploads.put(name, new ArrayList<Upload>());
                    }
                    uploads.get(name).add(new Upload(filename, data));
                }
                start = next;
            }
        }

        private static String attribute(String headers, String name) {
            String key = " " + name + "=\"";
            int at = headers.indexOf(key);
            if (at < 0) {
                key = ";" + name + "=\"";
                at = headers.indexOf(key);
            }
            return at < 0 ? null : headers.substring(at + key.length(), headers.indexOf('"', at + key.length()));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Writes maps, lists, texts, numbers, booleans and null as JSON. */
    static final class Json {
        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<?, ?> entry = it.next();
                    writeString(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    if (it.hasNext()) {
                        out.append(',');
                    }
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) {
                    if (i > 0) {
                        out.append(',');
                    }
                    write(list.get(i), out);
                }
                out.append(']');
            } else if (value instanceof Number || value instanceof Boolean || value == null) {
                out.append(value);
            } else {
                writeString(value.toString(), out);
            }
        }

        private static void writeString(String text, StringBuilder out) {
            out.append('"');
            for (char c : text.toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
