/*
 * HrvServer: a small HTTP server on 127.0.0.1 that replaces the app's back end, i.e. the HRV API
 * server at ServiceGenerator.apiBaseUrl and the accounts portal at LocalNetworkService's login URL
 * (the login is served here at /users/login/portal.json). It answers the requests of
 * services/network/NetworkRequestService (shared/API.md) from what it keeps in memory: accounts,
 * sessions, profiles, measurements with their device values, activity logs and activities.
 * Tests and the README's start (AppStart) run it in-process: startForTests, getBaseUrl, stop.
 *
 * Accounts come from the file handed to the constructor, one "user:password" a line ('#' starts a
 * comment); none are built in. POST /users/login/portal.json with Basic auth answers a one-time
 * location, whose GET sets the session cookie; every /api and /downloads request needs that
 * session (else 401). Every account's plan is free (services.json count "0"); only a test can make
 * one paid, through setPlan, which the start never calls. Creating a measurement or an activity log
 * needs a paid plan (else not-enough-upload-credits). Malformed bodies get validation-error, values
 * sent to a finished measurement not-a-live-measurement, another account's or unknown ids 404.
 * Analysis, dates and image answer for an activity log's id too (a recorder measurement's id).
 *
 * The analysis is not the real HRV analysis. Its plain rule works on the RR intervals (ms) that the
 * stored values carry, each value placed at its time (measurement start + td):
 * - An activity covers [parent start + start_time s, parent start + end_time s) and takes the RR
 *   intervals of all the account's measurement values in that span. RMSSD = root mean square of
 *   successive RR differences (needs two intervals).
 * - score_10 = 1 + 9 * min(RMSSD, 100) / 100 (0 without RMSSD); group_type from the activity type
 *   (groupOf); top = the group's highest step score in the app's mapping (TOP).
 * - One performance step and one health index per 5 minutes from the activity start that holds two
 *   RR intervals or more: start_time = seconds from the activity start, score (strain) =
 *   top - (top - 1) * min(RMSSD, 100) / 100, scores {worst: top, best: 1}, type 2 (exhaustion) when
 *   (score - 1) / (top - 1) >= 0.75, 1 (fatigue) when >= 0.5, else 0, color from green (low strain)
 *   to red, absolute_value of the health index = the window's RMSSD.
 * - last_analysis = time of the last stored value; penultimate_performance_step_type = the type of
 *   the second-to-last step over all activities (0 with fewer than two); active_services [1] on a
 *   paid plan.
 * - average_ahis/38: over every account's activities with an RMSSD, score = score_10 and
 *   absolute_value = RMSSD: count, mean, standard deviation.
 * - The heart-fire image (every lf_*.png): one 2 px column per minute from the start to the last
 *   value, on black, filled from the bottom to min(RMSSD, 100)% of its 100 px, blue (low) to red.
 */
package com.rennomex.hrv.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class HrvServer {

    private static final String LOGIN_PATH = "/users/login/portal.json";
    private static final String COOKIE = "hrv_session";
    private static final long WINDOW_MS = 5 * 60 * 1000L;
    /** Highest step score per group_type 0-9, as AhUtils.analysisMapping bands them. */
    private static final int[] TOP = {5, 8, 7, 5, 7, 5, 7, 6, 5, 5};
    private static final DateTimeFormatter DATE_OUT =
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssxxx").withZone(ZoneId.systemDefault());

    private final Map<String, Account> accounts = new HashMap<>();
    /** one-time login locations and sessions, each to its user */
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** measurements and activity logs by id */
    private final Map<Long, Upload> uploads = new HashMap<>();
    private final Map<Long, Activity> activities = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private long nextId = 1;
    private HttpServer http;
    private ExecutorService executor;

    public HrvServer(Path accountsFile) throws IOException {
        for (String line : Files.readAllLines(accountsFile)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int colon = line.indexOf(':');
            if (colon <= 0) throw new IOException("not user:password: " + line);
            accounts.put(line.substring(0, colon), new Account(line.substring(colon + 1)));
        }
    }

    /**
     * For tests: a new server (fresh state) on the port of the hrv.apiBaseUrl setting when one is
     * set, since the app reads that setting once a run, else on a free port; points the app's
     * hrv.apiBaseUrl and hrv.loginUrl settings at it.
     */
    public static HrvServer startForTests(Path accountsFile) throws IOException {
        HrvServer server = new HrvServer(accountsFile);
        String base = System.getProperty("hrv.apiBaseUrl");
        server.start(base == null ? 0 : Math.max(0, URI.create(base).getPort()));
        System.setProperty("hrv.apiBaseUrl", server.getBaseUrl());
        System.setProperty("hrv.loginUrl", server.getBaseUrl() + LOGIN_PATH.substring(1));
        return server;
    }

    /** Starts on the given port, 0 for a free one. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "HrvServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** "http://127.0.0.1:port/", the API base; the login URL is this plus "users/login/portal.json". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * For tests only (the start never calls it): makes the account paid, as services.json reports
     * it: count "Infinity" (flat rate) or a number of 24 h tests, valid until activeUntil
     * (yyyy-MM-dd or null).
     */
    public synchronized void setPlan(String user, String count, String activeUntil) {
        accounts.get(user).count = count;
        accounts.get(user).activeUntil = activeUntil;
    }

    /** For tests: forgets every session, as when they expire, so the next request gets 401. */
    public synchronized void dropSessions() {
        sessions.clear();
    }

    /** For tests: the requests received so far, each "METHOD /path". */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply reply;
            synchronized (this) {
                requests.add(method + " " + path);
                try {
                    reply = answer(ex, method, path, body);
                } catch (Invalid e) {
                    reply = error("validation-error");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = status(500);
                }
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.cookie != null) ex.getResponseHeaders().add("Set-Cookie", reply.cookie);
            ex.sendResponseHeaders(reply.status, reply.body.length);
            ex.getResponseBody().write(reply.body);
        } finally {
            ex.close();
        }
    }

    private Reply answer(HttpExchange ex, String method, String path, String body) throws IOException {
        String route = method + " " + path;
        if (route.equals("POST " + LOGIN_PATH)) return login(ex.getRequestHeaders().getFirst("Authorization"));
        Matcher m = match("GET /users/portal/(\\w+)\\.json", route);
        if (m != null) return portal(m.group(1));
        if (route.equals("POST /users/logout.json")) {
            sessions.remove(sessionId(ex));
            return success(null, null);
        }
        String user = sessions.get(sessionId(ex));
        if (user == null) return status(401);
        Account account = accounts.get(user);
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());

        if (route.equals("GET /api/services.json")) return services(account);
        if (route.equals("GET /api/profiles.json")) return profile(account);
        if (route.equals("POST /api/profiles.json")) return saveProfile(account, parse(body));
        if ((m = match("PATCH /api/profiles/(\\d+)\\.json", route)) != null) {
            if (account.profileId == null || account.profileId != Long.parseLong(m.group(1))) return status(404);
            return saveProfile(account, parse(body));
        }
        if (route.equals("POST /api/measurements.json")) return createUpload(user, account, parse(body), false);
        if (route.equals("POST /api/activity_logs.json")) return createUpload(user, account, parse(body), true);
        if ((m = match("(GET|PATCH) /api/(measurements|activity_logs)/(\\d+)\\.json", route)) != null) {
            Upload u = own(user, Long.parseLong(m.group(3)));
            boolean get = m.group(1).equals("GET");
            if (u == null || !get && u.log != m.group(2).equals("activity_logs")) return status(404);
            if (get) {
                JsonObject data = new JsonObject();
                data.addProperty("start_time", format(u.start));
                data.addProperty("end_time", format(u.lastTime()));
                return success("data", data);
            }
            return updateUpload(u, parse(body));
        }
        if (route.equals("POST /api/activities.json")) return createActivity(user, parse(body));
        if ((m = match("PATCH /api/activities/(\\d+)\\.json", route)) != null) {
            return updateActivity(user, Long.parseLong(m.group(1)), parse(body));
        }
        if (route.equals("GET /api/activities.json")) return listActivities(user, query);
        if ((m = match("GET /api/analysis/(\\d+)\\.json", route)) != null) {
            Upload u = own(user, Long.parseLong(m.group(1)));
            if (u == null) return status(404);
            return analysis(u, account, "1".equals(query.get("penultimate_performance_step_type_only")));
        }
        if ((m = match("GET /downloads/stream/measurement/(\\d+)/analysis/lf_\\w+\\.png", route)) != null) {
            Upload u = own(user, Long.parseLong(m.group(1)));
            if (u == null) return status(404);
            return new Reply(200, "image/png", heartFire(u));
        }
        if (route.equals("GET /api/average_ahis/38.json")) return average();
        return status(404);
    }

    // --- login and account

    private Reply login(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) return status(401);
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return status(401);
        }
        int colon = pair.indexOf(':');
        Account account = colon < 0 ? null : accounts.get(pair.substring(0, colon));
        if (account == null || !account.password.equals(pair.substring(colon + 1))) return status(401);
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, pair.substring(0, colon));
        return success("location", getBaseUrl() + "users/portal/" + ticket + ".json");
    }

    private Reply portal(String ticket) {
        String user = tickets.remove(ticket);
        if (user == null) return status(401);
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user);
        Reply reply = success(null, null);
        reply.cookie = COOKIE + "=" + session + "; Path=/; HttpOnly";
        return reply;
    }

    private static String sessionId(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
            }
        }
        return "";
    }

    private static boolean paid(Account account) {
        if (account.count.equals("Infinity")) return true;
        try {
            return Integer.parseInt(account.count) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private Reply services(Account account) {
        JsonObject service = new JsonObject();
        service.addProperty("count", account.count);
        if (account.activeUntil != null) service.addProperty("active_until", account.activeUntil);
        JsonObject data = new JsonObject();
        data.add("1", service);
        return success("data", data);
    }

    private Reply profile(Account account) {
        if (account.profileId == null) return status(404);
        JsonObject data = new JsonObject();
        data.addProperty("id", account.profileId);
        data.addProperty("birthday", account.birthday);
        data.addProperty("sex", account.sex);
        return success("data", data);
    }

    private Reply saveProfile(Account account, JsonObject body) {
        String birthday = text(body, "birthday");
        String sex = text(body, "sex");
        try {
            if (birthday != null) LocalDate.parse(birthday);
        } catch (DateTimeParseException e) {
            throw new Invalid();
        }
        if (sex != null && !sex.equals("m") && !sex.equals("f")) throw new Invalid();
        if (account.profileId == null) account.profileId = (int) nextId++;
        if (birthday != null) account.birthday = birthday;
        if (sex != null) account.sex = sex;
        return success("id", account.profileId);
    }

    // --- measurements, activity logs and activities

    private Upload own(String user, long id) {
        Upload u = uploads.get(id);
        return u != null && u.user.equals(user) ? u : null;
    }

    private Reply createUpload(String user, Account account, JsonObject body, boolean log) {
        Upload u = new Upload(nextId++, user, log, date(text(body, "start_time")));
        addValues(u, body);
        if (!paid(account)) return error("not-enough-upload-credits");
        uploads.put(u.id, u);
        return success("id", u.id);
    }

    private Reply updateUpload(Upload u, JsonObject body) {
        if (body.has("devices")) {
            if (u.finished) return error("not-a-live-measurement");
            addValues(u, body);
        }
        if (flag(body, u.log ? "completed" : "end")) u.finished = true;
        return success(null, null);
    }

    /** Reads "devices": [{"name", "id", "data": [{"td", "d": "flags|hr|energy|rr,rr"}]}]. */
    private static void addValues(Upload u, JsonObject body) {
        JsonElement devices = body.get("devices");
        if (devices == null) return;
        List<Value> added = new ArrayList<>();
        for (JsonElement device : array(devices)) {
            for (JsonElement point : array(object(device).get("data"))) {
                JsonObject p = object(point);
                added.add(new Value(u.start + number(p, "td"), text(p, "d")));
            }
        }
        u.values.addAll(added);
    }

    private Reply createActivity(String user, JsonObject body) {
        boolean log = !body.has("measurement_id");
        Upload u = own(user, number(body, log ? "activity_log_id" : "measurement_id"));
        if (u == null || u.log != log) return status(404);
        checkActivity(body);
        Activity a = new Activity(nextId++, u.id, body.deepCopy());
        activities.put(a.id, a);
        return success("id", a.id);
    }

    private Reply updateActivity(String user, long id, JsonObject body) {
        Activity a = activities.get(id);
        if (a == null || own(user, a.parent) == null) return status(404);
        JsonObject fields = a.fields.deepCopy();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("measurement_id") && !e.getKey().equals("activity_log_id")) {
                fields.add(e.getKey(), e.getValue());
            }
        }
        checkActivity(fields);
        a.fields = fields;
        return success("id", a.id);
    }

    private static void checkActivity(JsonObject fields) {
        if (number(fields, "end_time") < number(fields, "start_time") || text(fields, "type") == null) {
            throw new Invalid();
        }
        text(fields, "note");
        text(fields, "local_id");
    }

    private Reply listActivities(String user, Map<String, String> query) {
        boolean log = !query.containsKey("measurement_id");
        String parent = query.get(log ? "activity_log_id" : "measurement_id");
        Upload u;
        try {
            u = own(user, Long.parseLong(String.valueOf(parent)));
        } catch (NumberFormatException e) {
            throw new Invalid();
        }
        if (u == null || u.log != log) return status(404);
        JsonArray data = new JsonArray();
        for (Activity a : activitiesOf(u)) {
            JsonObject item = a.fields.deepCopy();
            item.addProperty("id", a.id);
            data.add(item);
        }
        return success("data", data);
    }

    private List<Activity> activitiesOf(Upload u) {
        List<Activity> list = new ArrayList<>();
        for (Activity a : activities.values()) if (a.parent == u.id) list.add(a);
        list.sort(Comparator.comparingLong(a -> number(a.fields, "start_time")));
        return list;
    }

    // --- analysis (the rule at the top)

    /** RR intervals of the user's measurement values whose time lies in [from, to), in time order. */
    private List<Integer> rr(String user, long from, long to) {
        List<Value> values = new ArrayList<>();
        for (Upload u : uploads.values()) {
            if (u.log || !u.user.equals(user)) continue;
            for (Value v : u.values) if (v.time >= from && v.time < to) values.add(v);
        }
        values.sort(Comparator.comparingLong(v -> v.time));
        List<Integer> rr = new ArrayList<>();
        for (Value v : values) for (int r : v.rr) rr.add(r);
        return rr;
    }

    private static double rmssd(List<Integer> rr) {
        if (rr.size() < 2) return Double.NaN;
        double sum = 0;
        for (int i = 1; i < rr.size(); i++) sum += Math.pow(rr.get(i) - rr.get(i - 1), 2);
        return Math.sqrt(sum / (rr.size() - 1));
    }

    /** score_10 = 1 + 9 * min(RMSSD, 100) / 100, 0 without RMSSD. */
    private static double score10(double rmssd) {
        return Double.isNaN(rmssd) ? 0 : round(1 + 9 * Math.min(rmssd, 100) / 100);
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static int groupOf(String type) {
        switch (type) {
            case "sport": case "strength": return 0;
            case "mental activities": case "pc": case "communication": case "telephone": return 1;
            case "sleep": return 2;
            case "performance test": return 3;
            case "relax / rest": case "tv": return 4;
            case "eat / drink": return 6;
            case "housework": case "personal hygiene": return 8;
            case "walk / cycle": return 9;
            default: return 7;
        }
    }

    private JsonObject analyse(Upload u, Activity a) {
        long from = u.start + number(a.fields, "start_time") * 1000L;
        long to = u.start + number(a.fields, "end_time") * 1000L;
        String type = text(a.fields, "type");
        int group = groupOf(type);
        int top = TOP[group];
        double rmssd = rmssd(rr(u.user, from, to));
        JsonObject result = new JsonObject();
        result.addProperty("id", a.id);
        result.addProperty("type", type);
        result.addProperty("group_type", group);
        result.addProperty("score_10", score10(rmssd));
        JsonArray indices = new JsonArray();
        JsonArray steps = new JsonArray();
        for (int k = 0; from + k * WINDOW_MS < to; k++) {
            long windowStart = from + k * WINDOW_MS;
            double r = rmssd(rr(u.user, windowStart, Math.min(windowStart + WINDOW_MS, to)));
            if (Double.isNaN(r)) continue;
            double score = round(top - (top - 1) * Math.min(r, 100) / 100);
            double strain = (score - 1) / (top - 1);
            JsonObject index = new JsonObject();
            index.addProperty("id", a.id * 1000 + k);
            index.addProperty("absolute_value", Math.round(r * 100) / 100.0);
            indices.add(index);
            JsonObject step = new JsonObject();
            step.addProperty("id", a.id * 1000 + k);
            step.addProperty("activity_id", a.id);
            step.addProperty("start_time", k * WINDOW_MS / 1000);
            step.addProperty("score", score);
            JsonObject scores = new JsonObject();
            scores.addProperty("worst", top);
            scores.addProperty("best", 1);
            step.add("scores", scores);
            step.addProperty("description", String.format(Locale.US, "RMSSD %.0f ms", r));
            step.addProperty("color", String.format("#%02X%02X00", (int) (255 * strain), (int) (255 * (1 - strain))));
            step.addProperty("type", strain >= 0.75 ? 2 : strain >= 0.5 ? 1 : 0);
            steps.add(step);
        }
        result.add("health_indices", indices);
        result.add("performance_steps", steps);
        return result;
    }

    private Reply analysis(Upload u, Account account, boolean penultimateOnly) {
        JsonArray analysed = new JsonArray();
        List<JsonElement> steps = new ArrayList<>();
        for (Activity a : activitiesOf(u)) {
            JsonObject activity = analyse(u, a);
            analysed.add(activity);
            for (JsonElement step : activity.getAsJsonArray("performance_steps")) steps.add(step);
        }
        JsonObject data = new JsonObject();
        if (penultimateOnly) {
            int type = steps.size() < 2 ? 0 : steps.get(steps.size() - 2).getAsJsonObject().get("type").getAsInt();
            data.addProperty("penultimate_performance_step_type", type);
            return success("data", data);
        }
        data.addProperty("last_analysis", format(u.lastTime()));
        JsonArray services = new JsonArray();
        if (paid(account)) services.add(1);
        data.add("active_services", services);
        JsonObject images = new JsonObject();
        for (String name : new String[] {"default", "zoom_2x", "zoom_4x", "zoom_8x", "live"}) {
            images.addProperty(name, getBaseUrl() + "downloads/stream/measurement/" + u.id + "/analysis/lf_" + name + ".png");
        }
        JsonObject imageKinds = new JsonObject();
        imageKinds.add("lebensfeuer", images);
        data.add("images", imageKinds);
        data.add("activities", analysed);
        return success("data", data);
    }

    private Reply average() {
        List<double[]> samples = new ArrayList<>();
        for (Upload u : uploads.values()) {
            for (Activity a : activitiesOf(u)) {
                double rmssd = rmssd(rr(u.user, u.start + number(a.fields, "start_time") * 1000L,
                        u.start + number(a.fields, "end_time") * 1000L));
                if (!Double.isNaN(rmssd)) samples.add(new double[] {score10(rmssd), rmssd});
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("sampleSize", samples.size());
        String[] keys = {"score", "absolute_value"};
        for (int i = 0; i < 2; i++) {
            double sum = 0;
            double squares = 0;
            for (double[] s : samples) sum += s[i];
            double avg = samples.isEmpty() ? 0 : sum / samples.size();
            for (double[] s : samples) squares += (s[i] - avg) * (s[i] - avg);
            JsonObject stats = new JsonObject();
            stats.addProperty("avg", avg);
            stats.addProperty("std", samples.isEmpty() ? 0 : Math.sqrt(squares / samples.size()));
            data.add(keys[i], stats);
        }
        return success("data", data);
    }

    private byte[] heartFire(Upload u) throws IOException {
        int minutes = (int) Math.max(1, (u.lastTime() - u.start + 59_999) / 60_000);
        BufferedImage image = new BufferedImage(2 * minutes, 100, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < minutes; i++) {
            double r = rmssd(rr(u.user, u.start + i * 60_000L, u.start + (i + 1) * 60_000L));
            if (Double.isNaN(r)) continue;
            double f = Math.min(r, 100) / 100;
            int rgb = ((int) (255 * f) << 16) | (int) (255 * (1 - f));
            for (int y = 100 - (int) Math.max(1, Math.round(100 * f)); y < 100; y++) {
                image.setRGB(2 * i, y, rgb);
                image.setRGB(2 * i + 1, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    // --- JSON, dates and replies

    private static JsonObject parse(String body) {
        if (body.isBlank()) return new JsonObject();
        try {
            return object(new JsonParser().parse(body));
        } catch (JsonParseException e) {
            throw new Invalid();
        }
    }

    private static JsonObject object(JsonElement e) {
        if (e == null || !e.isJsonObject()) throw new Invalid();
        return e.getAsJsonObject();
    }

    private static JsonArray array(JsonElement e) {
        if (e == null || !e.isJsonArray()) throw new Invalid();
        return e.getAsJsonArray();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new Invalid();
        return e.getAsString();
    }

    private static long number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new Invalid();
        return e.getAsLong();
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
    }

    /** Reads the app's "yyyy-MM-dd'T'HH:mm:ssZ" (FormatUtils.getDateFormatForJson). */
    private static long date(String text) {
        if (text == null) throw new Invalid();
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new Invalid();
        }
    }

    private static String format(long time) {
        return DATE_OUT.format(Instant.ofEpochMilli(time));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static Matcher match(String regex, String route) {
        Matcher m = Pattern.compile(regex).matcher(route);
        return m.matches() ? m : null;
    }

    private static Reply success(String key, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value != null) o.addProperty(key, value.toString());
        return new Reply(200, o);
    }

    /** A domain error: HTTP 200 with {"success": false, "type": ...}, as the app's matchers read it. */
    private static Reply error(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("type", type);
        return new Reply(200, o);
    }

    private static Reply status(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        return new Reply(code, o);
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String cookie;

        Reply(int status, JsonObject json) {
            this(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A malformed request body; answered with validation-error. */
    private static final class Invalid extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    private static final class Account {
        final String password;
        String count = "0";
        String activeUntil;
        Integer profileId;
        String birthday;
        String sex;

        Account(String password) {
            this.password = password;
        }
    }

    /** A measurement, or an activity log (log true, no values). */
    private static final class Upload {
        final long id;
        final String user;
        final boolean log;
        final long start;
        final List<Value> values = new ArrayList<>();
        boolean finished;

        Upload(long id, String user, boolean log, long start) {
            this.id = id;
            this.user = user;
            this.log = log;
            this.start = start;
        }

        long lastTime() {
            long last = start;
            for (Value v : values) last = Math.max(last, v.time);
            return last;
        }
    }

    /** One device value: "flags|hr|energy|rr,rr" at its time; only the RR intervals are kept. */
    private static final class Value {
        final long time;
        final int[] rr;

        Value(long time, String data) {
            if (data == null) throw new Invalid();
            String[] parts = data.split("\\|", -1);
            if (parts.length != 4) throw new Invalid();
            try {
                this.time = time;
                String[] intervals = parts[3].isEmpty() ? new String[0] : parts[3].split(",");
                rr = new int[intervals.length];
                for (int i = 0; i < intervals.length; i++) rr[i] = Integer.parseInt(intervals[i]);
            } catch (NumberFormatException e) {
                throw new Invalid();
            }
        }
    }

    private static final class Activity {
        final long id;
        final long parent;
        JsonObject fields;

        Activity(long id, long parent, JsonObject fields) {
            this.id = id;
            this.parent = parent;
            this.fields = fields;
        }
    }
}
