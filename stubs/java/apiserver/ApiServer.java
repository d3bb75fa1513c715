/*
 * Stand-in for the app's API server, which can't be had here: a small working replacement on
 * 127.0.0.1 that keeps real state in memory, seeded from stubs/api-data.json. The JVM's
 * http.proxyHost/http.proxyPort settings send the app's http://app-host.example/api/v1/...
 * requests to it; it routes them by path.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ApiServer {
    private static final String PREFIX = "/api/v1/";
    private static final long DAY = 24L * 3600 * 1000;

    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new LinkedHashMap<String, JsonObject>();
    private final List<String> requests = new ArrayList<String>();
    private long nextUserId = 1;
    private long nextEntryId = 1;
    private HttpServer server;

    public ApiServer(String dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Serves on 127.0.0.1 at the port of the http.proxyPort setting. */
    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer("stubs/api-data.json");
        api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        api.server.createContext("/", exchange -> api.serve(exchange));
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    /** The state of each session: user, device, token, offers, actions, credits, transfers... */
    public synchronized Map<String, JsonObject> sessions() {
        return sessions;
    }

    /** Each request as it came: method and url, with its query. */
    public synchronized List<String> requests() {
        return requests;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String body = new String(readAll(exchange), StandardCharsets.UTF_8);
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if (body.length() > 0 && !body.startsWith("{") && !body.equals("null")) {
                params.putAll(parse(body));
            }
            synchronized (this) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                answer = route(exchange.getRequestURI().getPath().substring(PREFIX.length()), params, body);
            }
        } catch (RuntimeException e) {
            answer = "BAD_REQUEST";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(String path, Map<String, String> p, String body) {
        if (path.startsWith("login/syncUser/")) {
            JsonObject session = sessions.get(path.substring("login/syncUser/".length()));
            if (session == null) return "NOT_FROM_APP";
            JsonElement device = JsonParser.parseString(body);
            if (!device.isJsonObject() || !device.getAsJsonObject().has("deviceId")) return "BAD_REQUEST";
            session.add("device", device);
            return session.get("user").toString();
        }
        if (path.startsWith("login/") && !path.equals("login/syncConfig") && !path.equals("login/loginBonus")) {
            return login(path.substring("login/".length()), JsonParser.parseString(body));
        }
        JsonObject session = sessions.get(p.get("sessionId"));
        if (session == null) return "INVALID_USER";
        JsonObject user = session.getAsJsonObject("user");
        switch (path) {
            case "login/syncConfig":
                return data.get("configurations").toString();
            case "login/loginBonus": {
                String today = utc("yyyy-MM-dd", new Date());
                if (session.has("bonusDay") && session.get("bonusDay").getAsString().equals(today)) return "KO";
                session.addProperty("bonusDay", today);
                int bonus = data.get("loginBonus").getAsInt();
                addCredits(session, bonus, "Login bonus");
                return String.valueOf(bonus);
            }
            case "user/bonus":
                return share(user.get("id").getAsLong()).toString();
            case "campaign": {
                JsonArray list = new JsonArray();
                for (JsonElement offer : data.getAsJsonArray("offers")) {
                    JsonObject state = offerState(session, offer);
                    if (!state.get("completed").getAsBoolean()) {
                        JsonObject copy = offer.deepCopy().getAsJsonObject();
                        for (String flag : new String[]{"show", "click", "open", "clickId"}) {
                            if (state.has(flag)) copy.add(flag, state.get(flag));
                        }
                        list.add(copy);
                    }
                }
                return list.toString();
            }
            case "campaign/show": {
                String[] ids = p.get("campaignIds").split(",");
                String[] clickIds = p.get("clickIds").split(",");
                for (int i = 0; i < ids.length; i++) {
                    JsonObject state = offerState(session, offer(ids[i]));
                    state.addProperty("show", true);
                    state.addProperty("clickId", clickIds[i]);
                }
                return "OK";
            }
            case "campaign/click":
            case "campaign/open": {
                JsonObject offer = offer(p.get("campaignId"));
                JsonObject state = offerState(session, offer);
                String action = path.substring("campaign/".length());
                state.addProperty(action, true);
                state.addProperty("clickId", p.get("clickId"));
                if (offer.get("finishAction").getAsString().equals(action) && !state.get("completed").getAsBoolean()) {
                    state.addProperty("completed", true);
                    int score = offer.get("biddingCpi").getAsInt();
                    JsonObject userAction = new JsonObject();
                    userAction.addProperty("id", nextEntryId++);
                    userAction.addProperty("score", score);
                    userAction.addProperty("activeTime", System.currentTimeMillis());
                    userAction.add("campaign", offer);
                    session.getAsJsonArray("actions").add(userAction);
                    addCredits(session, score, offer.get("creativesTitle").getAsString());
                }
                if (action.equals("open")) return "OK";
                String url = offer.get("trackingUrl").getAsString();
                return url + (url.contains("?") ? "&" : "?") + "clickId=" + p.get("clickId");
            }
            case "campaign/campaignForwards": {
                JsonObject forward = new JsonObject();
                forward.addProperty("campaignId", Long.parseLong(p.get("campaignId")));
                forward.addProperty("forwardNum", Integer.parseInt(p.get("forwardNum")));
                forward.addProperty("forwardUrls", p.get("forwardUrls"));
                session.getAsJsonArray("forwards").add(forward);
                return "OK";
            }
            case "campaign/completed":
            case "campaign/bonus":
                return page(session.getAsJsonArray(path.equals("campaign/bonus") ? "credits" : "actions"),
                        Boolean.parseBoolean(p.get("isRefresh")), Long.parseLong(p.get("flagId"))).toString();
            case "campaign/videoTextBox":
                return data.get("videoText").getAsString();
            case "user/transfers":
                return page(session.getAsJsonArray("transfers"), true, 0).toString();
            case "user/requestTransfer": {
                float cpi = Float.parseFloat(p.get("transferCpi"));
                float dollar = Float.parseFloat(p.get("transferDollar"));
                float credits = user.get("currCpi").getAsFloat();
                if (credits < cpi) {
                    return "not enough credits: " + credits + " available, " + cpi + " needed";
                }
                user.addProperty("currCpi", credits - cpi);
                user.addProperty("redeemed", user.get("redeemed").getAsFloat() + dollar);
                JsonObject transfer = new JsonObject();
                transfer.addProperty("id", nextEntryId++);
                transfer.addProperty("requestTime", utc("yyyy-MM-dd HH:mm:ss", new Date()));
                transfer.addProperty("transferCpi", cpi);
                transfer.addProperty("transferDollar", dollar);
                transfer.addProperty("isDone", 0);
                transfer.addProperty("transferType", p.get("transferType"));
                session.getAsJsonArray("transfers").add(transfer);
                return "OK";
            }
            case "user/link":
                for (JsonElement account : data.getAsJsonArray("accounts")) {
                    JsonObject a = account.getAsJsonObject();
                    if (a.get("email").getAsString().equals(p.get("email")) && a.get("password").getAsString().equals(p.get("password"))) {
                        user.addProperty("name", p.get("email"));
                        return "OK";
                    }
                }
                return "KO";
            case "user/save":
                user.addProperty("paypal", p.get("paypal"));
                user.addProperty("cellphone", p.get("phone"));
                return "OK";
            case "user/token":
                session.addProperty("token", p.get("token"));
                return "OK";
            case "user/video": {
                JsonObject video = new JsonObject();
                video.addProperty("videoTime", Long.parseLong(p.get("videoTime")));
                video.addProperty("downloadTime", Long.parseLong(p.get("downloadTime")));
                video.addProperty("packageName", p.get("packageName"));
                session.getAsJsonArray("videos").add(video);
                return "OK";
            }
            default:
                return "NOT_FOUND";
        }
    }

    /** The session's user, made at its first login. */
    private String login(String sessionId, JsonElement device) {
        if (!device.isJsonObject() || !device.getAsJsonObject().has("deviceId")) return "NOT_FROM_APP";
        JsonObject session = sessions.get(sessionId);
        if (session == null) {
            String deviceId = device.getAsJsonObject().get("deviceId").getAsString();
            JsonObject user = new JsonObject();
            user.addProperty("id", nextUserId++);
            user.addProperty("name", "user-" + deviceId.substring(0, Math.min(8, deviceId.length())));
            JsonElement locale = device.getAsJsonObject().get("locale");
            user.addProperty("country", locale == null ? "" : locale.getAsString());
            user.addProperty("currCpi", 0);
            user.addProperty("redeemed", 0);
            user.addProperty("registerDate", System.currentTimeMillis());
            session = new JsonObject();
            session.add("user", user);
            session.add("offers", new JsonObject());
            for (String list : new String[]{"actions", "credits", "transfers", "forwards", "videos"}) {
                session.add(list, new JsonArray());
            }
            sessions.put(sessionId, session);
        }
        session.add("device", device);
        return session.get("user").toString();
    }

    private void addCredits(JsonObject session, int number, String cause) {
        JsonObject user = session.getAsJsonObject("user");
        user.addProperty("currCpi", user.get("currCpi").getAsFloat() + number);
        JsonObject credit = new JsonObject();
        credit.addProperty("id", nextEntryId++);
        credit.addProperty("number", number);
        credit.addProperty("cause", cause);
        credit.addProperty("createTime", System.currentTimeMillis());
        session.getAsJsonArray("credits").add(credit);
    }

    /** Invites of the last 7 days, and of the 7 days before them. */
    private JsonObject share(long userId) {
        int weekNumber = 0, lastNumber = 0;
        float weekBonus = 0, lastBonus = 0;
        for (JsonElement e : data.getAsJsonArray("invites")) {
            JsonObject invite = e.getAsJsonObject();
            if (invite.get("inviter").getAsLong() != userId) continue;
            int daysAgo = invite.get("daysAgo").getAsInt();
            if (daysAgo < 7) {
                weekNumber++;
                weekBonus += invite.get("bonus").getAsFloat();
            } else if (daysAgo < 14) {
                lastNumber++;
                lastBonus += invite.get("bonus").getAsFloat();
            }
        }
        JsonObject share = new JsonObject();
        share.addProperty("weekInvitedNumber", weekNumber);
        share.addProperty("weekBonus", weekBonus);
        share.addProperty("lastInvitedNumber", lastNumber);
        share.addProperty("lastBonus", lastBonus);
        return share;
    }

    /** Newest first, ten at most: on a refresh those newer than flagId (all for 0), else older. */
    private static JsonArray page(JsonArray entries, boolean isRefresh, long flagId) {
        List<JsonObject> sorted = new ArrayList<JsonObject>();
        for (JsonElement e : entries) {
            long id = e.getAsJsonObject().get("id").getAsLong();
            if (isRefresh ? (flagId == 0 || id > flagId) : id < flagId) sorted.add(e.getAsJsonObject());
        }
        Collections.sort(sorted, Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject o : sorted.subList(0, Math.min(10, sorted.size()))) page.add(o);
        return page;
    }

    private JsonObject offer(String id) {
        for (JsonElement offer : data.getAsJsonArray("offers")) {
            if (offer.getAsJsonObject().get("id").getAsString().equals(id)) return offer.getAsJsonObject();
        }
        throw new IllegalArgumentException("no offer " + id);
    }

    private static JsonObject offerState(JsonObject session, JsonElement offer) {
        JsonObject offers = session.getAsJsonObject("offers");
        String id = offer.getAsJsonObject().get("id").getAsString();
        if (!offers.has(id)) {
            JsonObject state = new JsonObject();
            for (String flag : new String[]{"show", "click", "open", "completed"}) state.addProperty(flag, false);
            offers.add(id, state);
        }
        return offers.getAsJsonObject(id);
    }

    private static String utc(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = exchange.getRequestBody().read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
