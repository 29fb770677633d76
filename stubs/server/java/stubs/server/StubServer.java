/*
 * Small working replacement of the app's web server, which can't be had here. It answers the paths
 * the app calls (mobile_api/*.php, free_resources.php, and the images, PDFs and videos those point
 * at) from stubs/server/seed.json, and keeps what the app posts in memory so tests can check it.
 * Run by hand: java stubs.server.StubServer [port]   (from the project base directory)
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {

    private static final String SEED = "stubs/server/seed.json";
    private static final String PLACEHOLDER = "stubs/server/placeholder.png";
    private static final String PLACEHOLDER_VIDEO = "stubs/server/placeholder.mp4";
    private static final Gson GSON = new Gson();

    private static String url;
    private static JsonObject seed;
    /** Seeded users first, then those registered through register_check.php. */
    private static final List<JsonObject> users = new ArrayList<>();
    private static final Map<String, List<Map<String, String>>> stored = new HashMap<>();
    private static final Map<String, Map<String, String>> lastParams = new HashMap<>();
    /** Address show_ip.php reports instead of the caller's, when set. */
    private static String reportedAddress;
    /** File names whose requests get the connection dropped with no reply, as on a network failure. */
    private static final Set<String> failing = new HashSet<>();

    /**
     * Starts the server once (per class loader) on a free port of 127.0.0.1 and returns its URL.
     * Each call answers every path again (see failing).
     */
    public static synchronized String start() {
        failing.clear();
        return start(0);
    }

    private static synchronized String start(int port) {
        if (url != null) return url;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(SEED)), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(reader, JsonObject.class);
            for (JsonElement user : seed.getAsJsonArray("users")) users.add(user.getAsJsonObject());
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StubServer::handle);
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
        System.setProperty("server.url", url);
        return url;
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** What was stored of one kind: "contact", "enquiry", "payment" or "user" (registrations). */
    public static synchronized List<Map<String, String>> stored(String kind) {
        return new ArrayList<>(stored.getOrDefault(kind, new ArrayList<>()));
    }

    /** The merged query and form params of the last request to a file name, e.g. "blog_list.php". */
    public static synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    /** Makes show_ip.php report this address (null: the caller's own), as a learner elsewhere would see. */
    public static synchronized void reportAddress(String address) {
        reportedAddress = address;
    }

    /** Drops every request to these file names (none: all answered again), as a network failure would. */
    public static synchronized void failing(String... names) {
        failing.clear();
        failing.addAll(Arrays.asList(names));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> p = params(ex);
            synchronized (StubServer.class) {
                lastParams.put(name, p);
                if (failing.contains(name)) return;
                String host = ex.getRequestHeaders().getFirst("Host");
                answer(ex, path, name, p, host == null ? url : "http://" + host + "/");
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange ex, String path, String name, Map<String, String> p, String base) throws IOException {
        if (path.startsWith("/images/")) {
            send(ex, 200, "image/png", Files.readAllBytes(Paths.get(PLACEHOLDER)));
            return;
        }
        if (path.startsWith("/files/")) {
            JsonObject resource = find("free_resources", "file", name);
            if (resource == null) send(ex, 404, "text/plain", "no such file");
            else send(ex, 200, "application/pdf", pdf(str(resource, "title")));
            return;
        }
        if (path.startsWith("/videos/")) {
            JsonObject chapter = null;
            for (JsonElement c : seed.getAsJsonArray("courses")) {
                for (JsonObject ch : list(c.getAsJsonObject(), "chapters")) if (name.equals(str(ch, "video"))) chapter = ch;
            }
            if (chapter == null) send(ex, 404, "text/plain", "no such video");
            else send(ex, 200, "video/mp4", Files.readAllBytes(Paths.get(PLACEHOLDER_VIDEO)));
            return;
        }
        if (path.equals("/free_resources.php")) {
            StringBuilder html = new StringBuilder("<ul>");
            for (JsonObject r : list(seed, "free_resources")) {
                html.append("<li><a href=\"").append(base).append("files/").append(str(r, "file")).append("\">")
                        .append(esc(str(r, "title"))).append("</a></li>");
            }
            send(ex, 200, "text/html", page("Free Resources", html.append("</ul>").toString()));
            return;
        }
        if (!path.startsWith("/mobile_api/")) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        JsonObject course = find("courses", "course_name", p.get("course_name"));
        switch (name) {
            case "login_check.php": {
                JsonObject user = user(p.get("email"));
                boolean ok = user != null && str(user, "pass").equals(p.get("pass"));
                json(ex, map("response_status", ok ? "success" : "invalid", "user_id", ok ? str(user, "user_id") : "0"));
                return;
            }
            case "forgot_pass_check.php":
                json(ex, map("response_status", user(p.get("email")) != null ? "success" : "invalid"));
                return;
            case "register_check.php": {
                String email = p.get("email");
                if (email == null || email.isEmpty() || p.get("pass") == null || p.get("pass").isEmpty()) {
                    json(ex, map("response_status", "invalid"));
                } else if (user(email) != null) {
                    json(ex, map("response_status", "already_registered"));
                } else {
                    int id = 0;
                    for (JsonObject u : users) id = Math.max(id, Integer.parseInt(str(u, "user_id")));
                    JsonObject user = new JsonObject();
                    user.addProperty("user_id", String.valueOf(id + 1));
                    user.addProperty("name", p.get("name"));
                    user.addProperty("email", email);
                    user.addProperty("pass", p.get("pass"));
                    users.add(user);
                    store("user", map("user_id", str(user, "user_id"), "name", p.get("name"), "email", email, "pass", p.get("pass")));
                    json(ex, map("response_status", "success"));
                }
                return;
            }
            case "register_course_list.php": {
                List<Map<String, String>> out = new ArrayList<>();
                for (JsonObject u : users) {
                    if (!str(u, "user_id").equals(p.get("user_id"))) continue;
                    for (JsonObject c : list(u, "courses")) {
                        JsonObject known = find("courses", "course_name", str(c, "course_name"));
                        out.add(map("course_name", str(c, "course_name"), "course_start_date", str(c, "course_start_date"),
                                "course_exp_date", str(c, "course_exp_date"), "image_url", image(base, known)));
                    }
                }
                json(ex, out);
                return;
            }
            case "course_list.php": {
                String domain = p.get("domain_name");
                List<Map<String, String>> out = new ArrayList<>();
                for (JsonObject c : list(seed, "courses")) {
                    if (domain != null && !str(c, "domain_name").equalsIgnoreCase(domain.trim())) continue;
                    out.add(map("course_name", str(c, "course_name"), "image_url", image(base, c),
                            "learners", str(c, "learners"), "rating", str(c, "rating")));
                }
                json(ex, out);
                return;
            }
            case "domain_name.php": {
                Set<String> domains = new LinkedHashSet<>();
                for (JsonObject c : list(seed, "courses")) domains.add(str(c, "domain_name"));
                List<Map<String, String>> out = new ArrayList<>();
                for (String d : domains) out.add(map("headerTitle", d));
                json(ex, out);
                return;
            }
            case "contact_check.php":
                json(ex, map("response_status", keep("contact", p, "name", "phone", "email") ? "Sent" : "Not_sent"));
                return;
            case "enroll_now_check.php":
                json(ex, map("response_status", keep("enquiry", p, "name", "phone", "email", "course_title") ? "Sent" : "Not_sent"));
                return;
            case "chapter_list.php": {
                List<Map<String, String>> out = new ArrayList<>();
                for (JsonObject ch : list(course, "chapters")) {
                    out.add(map("chapter_name", str(ch, "chapter_name"), "video_url", base + "videos/" + str(ch, "video")));
                }
                json(ex, out);
                return;
            }
            case "practice_test_category.php": {
                List<Map<String, String>> out = new ArrayList<>();
                for (JsonObject cat : list(find("courses", "course_name", p.get("program_name")), "practice_categories")) {
                    out.add(map("sub_category_name", str(cat, "sub_category_name"), "reg_no", str(cat, "reg_no")));
                }
                json(ex, out);
                return;
            }
            case "practice_test_intro.php": {
                JsonArray out = new JsonArray();
                for (JsonObject c : list(seed, "courses")) {
                    for (JsonObject cat : list(c, "practice_categories")) {
                        if (str(cat, "reg_no").equals(p.get("reg_sub_cat_id"))) out.addAll(cat.getAsJsonArray("tests"));
                    }
                }
                json(ex, out);
                return;
            }
            case "testimonials_list.php": {
                List<Map<String, String>> out = new ArrayList<>();
                for (JsonObject t : list(course, "testimonials")) {
                    out.add(map("image", base + "images/" + str(t, "image") + ".png", "name", str(t, "name"),
                            "position", str(t, "position"), "company_name", str(t, "company_name"),
                            "message", str(t, "message"), "rating", str(t, "rating")));
                }
                json(ex, out);
                return;
            }
            case "show_ip.php":
                send(ex, 200, "text/plain", reportedAddress != null ? reportedAddress : ex.getRemoteAddress().getAddress().getHostAddress());
                return;
            case "ip_detect.php": {
                String ip = p.get("ip") == null ? null : p.get("ip").trim();
                JsonObject place = find("ip_table", "ip", ip);
                if (place == null) {
                    send(ex, 200, "text/plain", "Not_detected");
                } else {
                    JsonObject country = find("countries", "country_id", str(place, "country_id"));
                    json(ex, List.of(map("city_name", str(place, "city_name"), "country_name", str(country, "country_name"),
                            "country_id", str(country, "country_id"))));
                }
                return;
            }
            case "country_list.php": {
                List<Map<String, String>> out = new ArrayList<>();
                for (JsonObject c : list(seed, "countries")) out.add(map("country_name", str(c, "country_name"), "country_id", str(c, "country_id")));
                json(ex, out);
                return;
            }
            case "city_list.php": {
                List<Map<String, String>> out = new ArrayList<>();
                for (JsonObject c : list(find("countries", "country_id", p.get("country_id")), "cities")) {
                    out.add(map("city_name", str(c, "city_name"), "city_id", str(c, "city_id")));
                }
                json(ex, out);
                return;
            }
            case "coursse_date_list.php": {
                // Classroom sessions in the city, and the country's online sessions (city "").
                List<Map<String, String>> out = new ArrayList<>();
                for (JsonObject t : list(seed, "trainings")) {
                    if (!str(t, "course_name").equals(p.get("course_name")) || !str(t, "country_id").equals(p.get("country"))) continue;
                    if (!str(t, "city").isEmpty() && !str(t, "city").equals(p.get("city"))) continue;
                    out.add(map("course_name", str(t, "course_name"), "course_title", str(t, "course_title"),
                            "course_type", str(t, "course_type"), "date", str(t, "date"), "city", str(t, "city"),
                            "currency", str(t, "currency"), "standard_price", str(t, "standard_price"),
                            "early_bird_price", str(t, "early_bird_price"), "cross_line", t.has("early_bird_price") ? "yes" : "no"));
                }
                // No trainings: the literal null, which the app's Gson reads as a null list.
                send(ex, 200, "application/json", out.isEmpty() ? "null" : GSON.toJson(out));
                return;
            }
            case "blog_list.php":
            case "blog_list_new.php": {
                String category = p.get("category_name");
                List<Map<String, String>> matching = new ArrayList<>();
                for (JsonObject b : list(seed, "blogs")) {
                    if (category != null && !category.equals("All") && !str(b, "categoryName").equalsIgnoreCase(category)) continue;
                    matching.add(map("blogId", str(b, "blogId"), "title", str(b, "title"), "date", str(b, "date"),
                            "visitCount", str(b, "visitCount"), "categoryName", str(b, "categoryName"),
                            "imageUrl", base + "images/" + str(b, "image") + ".png"));
                }
                int start = Math.min(number(p.get("start"), 0), matching.size());
                int limit = number(p.get("limit"), 10);
                json(ex, matching.subList(start, Math.min(start + limit, matching.size())));
                return;
            }
            case "blog_detail.php": {
                JsonObject b = find("blogs", "blogId", p.get("blog_id"));
                if (b == null) {
                    send(ex, 404, "text/html", page("Blog", "<p>No such article.</p>"));
                } else {
                    send(ex, 200, "text/html", page(str(b, "title"), "<p><i>" + esc(str(b, "categoryName")) + " | " + esc(str(b, "date"))
                            + " | " + esc(str(b, "visitCount")) + " visits</i></p><img src=\"" + base + "images/" + str(b, "image")
                            + ".png\" width=\"64\" height=\"64\"><p>" + esc(str(b, "body")) + "</p>"));
                }
                return;
            }
            case "about_course.php":
            case "faq_course.php":
            case "key_feature.php": {
                if (course == null) {
                    send(ex, 404, "text/html", page("Course", "<p>No such course: " + esc(p.get("course_name")) + "</p>"));
                    return;
                }
                StringBuilder html = new StringBuilder();
                if (name.equals("about_course.php")) {
                    html.append("<p>").append(esc(str(course, "about"))).append("</p><p>Domain: ")
                            .append(esc(str(course, "domain_name"))).append(" | Learners: ").append(esc(str(course, "learners")))
                            .append(" | Rating: ").append(esc(str(course, "rating"))).append("</p>");
                } else if (name.equals("faq_course.php")) {
                    for (JsonObject f : list(course, "faq")) {
                        html.append("<h4>").append(esc(str(f, "question"))).append("</h4><p>").append(esc(str(f, "answer"))).append("</p>");
                    }
                    if (html.length() == 0) html.append("<p>No questions yet for this course.</p>");
                } else {
                    if (p.get("course_title") != null) html.append("<p>").append(esc(p.get("course_title"))).append(" (")
                            .append(esc(p.get("course_type"))).append(")</p>");
                    html.append("<ul>");
                    for (JsonElement k : course.has("key_features") ? course.getAsJsonArray("key_features") : new JsonArray()) {
                        html.append("<li>").append(esc(k.getAsString())).append("</li>");
                    }
                    html.append("</ul>");
                }
                send(ex, 200, "text/html", page(str(course, "course_name"), html.toString()));
                return;
            }
            case "payment_success.php":
            case "payment_failed.php": {
                String result = name.equals("payment_success.php") ? "success" : "failed";
                store("payment", map("id", p.get("id"), "txn_id", p.get("txn_id"), "result", result));
                send(ex, 200, "text/plain", "Payment " + result + " recorded for id " + p.get("id") + ", transaction " + p.get("txn_id"));
                return;
            }
            default:
                send(ex, 404, "text/plain", "not found");
        }
    }

    /** Stores the params under kind when every required one is present and not empty. */
    private static boolean keep(String kind, Map<String, String> p, String... required) {
        for (String key : required) if (p.get(key) == null || p.get(key).isEmpty()) return false;
        store(kind, new LinkedHashMap<>(p));
        return true;
    }

    private static void store(String kind, Map<String, String> record) {
        stored.computeIfAbsent(kind, k -> new ArrayList<>()).add(record);
    }

    private static JsonObject user(String email) {
        for (JsonObject u : users) if (str(u, "email").equalsIgnoreCase(email)) return u;
        return null;
    }

    /** First record of a seed list whose key equals value, or null. */
    private static JsonObject find(String listName, String key, String value) {
        for (JsonObject o : list(seed, listName)) if (str(o, key).equals(value)) return o;
        return null;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsString() : null;
    }

    private static String image(String base, JsonObject course) {
        return base + "images/" + (course == null ? "course" : str(course, "image")) + ".png";
    }

    private static int number(String value, int otherwise) {
        try {
            return Math.max(0, Integer.parseInt(value.trim()));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Ordered map of key, value pairs; a null value is left out of the JSON. */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    /** A one-page PDF that shows the title. */
    private static byte[] pdf(String title) {
        String text = "BT /F1 14 Tf 20 50 Td (" + title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
                "<</Type/Catalog/Pages 2 0 R>>",
                "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int at = out.length();
        out.append(xref).append("trailer<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(at).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json", GSON.toJson(body));
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
