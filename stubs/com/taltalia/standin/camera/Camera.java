package com.taltalia.standin.camera;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltalia.qvfun.publico.support.PasswordEncryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for an IP camera (the device cannot be had here): it keeps the camera's own state and
 * answers the SDK's CGI calls from it, in plain HTTP on loopback (README, "camera"). It listens
 * twice: on 127.0.0.1 as the far end of its P2P tunnel (answering while it is online), and on its
 * own LAN address 127.0.0.(index+1) (answering while it is on the LAN, or while it waits in
 * hotspot mode for its Wi-Fi). Settings: system properties camera.ID.* (README, Settings).
 */
public class Camera {
    public static final String OEM_ID = "A0005";
    /**
     * The media port the app uses for a camera on its LAN (stand-alone mode). Nothing dials it: the
     * stand-in players find the camera by its address (answersMedia).
     */
    private static final int LAN_MEDIA_PORT = 34567;
    private static final String[] WEEKDAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    public final String id;
    public final String lanIp;
    private final HttpServer tunnelServer;
    private final HttpServer lanServer;
    private final Random random = new Random();
    private final long bootAt = System.currentTimeMillis();
    private final long upgradeMillis = 1000L * Integer.getInteger("camera.upgradeSeconds", 3);
    private final long formatMillis = 1000L * Integer.getInteger("camera.formatSeconds", 3);

    private String name;
    /** The auth code in plain, unknown after it was changed in PasswordEncryptor form. */
    private String authCode;
    private String authDigest;
    private boolean online;
    private boolean lan;
    private boolean direct;
    private String ssid;
    private String wifiPassword = "";
    private long wifiJoinAt = -1;
    private String dynamicPassword;
    private String dataEncodeKey;
    private final String ability;

    private String version = "V1.0.0";
    private String releaseDate = "2023-06-01";
    private final String latestVersion;
    private final String latestReleaseDate = "2024-03-01";
    private long upgradeStartedAt = -1;
    private boolean upgradeDone;

    private final boolean cardPresent;
    private int cardStatus;
    private final int cardTotal;
    private long formatStartedAt = -1;
    private long recordsSince;

    private String timeZone = "GMT+08:00";
    private long clockOffset;
    private JsonObject summerTime = new JsonObject();
    private boolean dhcp = true;
    private String ipAddress;
    private String submask = "255.0.0.0";
    private String gateway = "127.0.0.1";
    private boolean motionDetection = true;
    private int sensitivity = 3;
    private JsonArray alarmPrograms = new JsonArray();
    private int videoProgram;
    private final Map<String, JsonObject> schedule = new HashMap<>();
    private int flip;
    private int videoSwitch = 1;
    private final int clipMinutes;
    private int passThrough = -1;

    /** Camera number index (from 1) of the stand-ins, reading its settings camera.ID.*. */
    public Camera(String id, int index) throws IOException {
        this.id = id;
        this.lanIp = "127.0.0." + (index + 1);
        name = setting("name", "Camera " + index);
        authCode = setting("authCode", "123456");
        authDigest = PasswordEncryptor.encrypt(authCode);
        online = Boolean.parseBoolean(setting("online", "true"));
        lan = Boolean.parseBoolean(setting("lan", "false"));
        direct = Boolean.parseBoolean(setting("direct", "false"));
        ssid = online || lan ? setting("ssid", "home") : "";
        latestVersion = setting("latestVersion", "V1.1.0");
        String card = setting("card", "ok");
        cardPresent = !card.equals("none");
        cardStatus = card.equals("unformatted") ? 1 : 4;
        cardTotal = Integer.parseInt(setting("cardMB", "30720"));
        clipMinutes = Integer.parseInt(setting("clipMinutes", "10"));
        ability = Base64.encodeToString(new byte[]{1, 4, (byte) 0xEF, (byte) 0xFF, (byte) 0xD0,
                (byte) (Boolean.parseBoolean(setting("fisheye", "false")) ? 0x07 : 0x03)}, Base64.NO_WRAP);
        ipAddress = lanIp;
        Calendar since = Calendar.getInstance();
        since.add(Calendar.DAY_OF_MONTH, -2);
        recordsSince = midnight(since.getTimeInMillis());
        summerTime.addProperty("enabled", false);
        summerTime.addProperty("type", "week");
        summerTime.addProperty("startMonth", 3);
        summerTime.addProperty("startWeek", 2);
        summerTime.addProperty("startHour", 2);
        summerTime.addProperty("endMonth", 11);
        summerTime.addProperty("endWeek", 1);
        summerTime.addProperty("endHour", 2);
        for (int day = 0; day < 7; day++) {
            JsonObject program = new JsonObject();
            program.addProperty("enabled", true);
            program.addProperty("day", day);
            program.addProperty("startTime", "00:00:00");
            program.addProperty("endTime", "23:59:59");
            alarmPrograms.add(program);
        }
        dynamicPassword = Long.toHexString(random.nextLong());
        dataEncodeKey = Long.toHexString(random.nextLong());
        tunnelServer = server("127.0.0.1", true);
        lanServer = server(lanIp, false);
    }

    private String setting(String key, String defaultValue) {
        return System.getProperty("camera." + id + "." + key, defaultValue);
    }

    private HttpServer server(String ip, final boolean tunnel) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(ip, 0), 0);
        server.createContext("/cgi/", exchange -> serve(exchange, tunnel));
        server.start();
        return server;
    }

    public void close() {
        tunnelServer.stop(0);
        lanServer.stop(0);
    }

    public int tunnelPort() {
        return tunnelServer.getAddress().getPort();
    }

    public int lanPort() {
        return lanServer.getAddress().getPort();
    }

    /** Brings the state up to now: a Wi-Fi joined, a format or an upgrade finished. */
    private synchronized void refresh() {
        long now = System.currentTimeMillis();
        if (wifiJoinAt >= 0 && now >= wifiJoinAt) {
            wifiJoinAt = -1;
            System.out.println("[camera] " + id + ": joined Wi-Fi " + ssid);
            online = true;
            lan = true;
            direct = false;
        }
        if (formatStartedAt >= 0 && now >= formatStartedAt + formatMillis) {
            formatStartedAt = -1;
            cardStatus = 4;
            recordsSince = now;
        }
        if (upgradeStartedAt >= 0 && now >= upgradeStartedAt + upgradeMillis + 500) {
            upgradeStartedAt = -1;
            upgradeDone = true;
            version = latestVersion;
            releaseDate = latestReleaseDate;
        }
    }


    /** Registered with its P2P server: reachable through a tunnel. */
    public synchronized boolean isOnline() {
        refresh();
        return online && !direct;
    }

    /** Answers the LAN search. */
    public synchronized boolean isOnLan() {
        refresh();
        return lan || direct;
    }

    public synchronized boolean isDirect() {
        return direct;
    }

    /**
     * Its microphone hears Wi-Fi settings played as tones (voice.encoder.VoicePlayer): while it
     * waits for its Wi-Fi it takes those whose password starts with the last four characters of
     * its id, and joins that Wi-Fi with the rest of the password.
     */
    public synchronized void hearWifi(String newSsid, String password) {
        if (inHotspotMode() && password.startsWith(id.substring(id.length() - 4))) {
            joinWifi(newSsid, password.substring(4));
        }
    }

    /**
     * Its lens reads a QR code held up to it while it waits for its Wi-Fi: the lines
     * "RID+ssid", "RPD+password", "UID+id" (its own id) join that Wi-Fi.
     */
    public synchronized void readQrCode(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String line : text.split("\n")) {
            if (line.length() > 4 && line.charAt(3) == '+') {
                fields.put(line.substring(0, 3), line.substring(4));
            }
        }
        if (inHotspotMode() && id.equals(fields.get("UID")) && fields.containsKey("RID")) {
            joinWifi(fields.get("RID"), fields.containsKey("RPD") ? fields.get("RPD") : "");
        }
    }

    private void joinWifi(String newSsid, String password) {
        ssid = newSsid;
        wifiPassword = password;
        wifiJoinAt = System.currentTimeMillis() + 1000;
    }

    /** Not yet given a Wi-Fi: it opens its own hotspot, where admin/admin logs in. */
    public synchronized boolean inHotspotMode() {
        return ssid.isEmpty();
    }

    /** The name it answers a LAN search with. */
    public synchronized String name() {
        return name;
    }

    /** The auth code in plain as it was set, null after a change in PasswordEncryptor form. */
    public synchronized String authCode() {
        return authCode;
    }

    /** What the server that the camera is bound to gives the owner's app for the "adminapp" login. */
    public synchronized void setDynamicPassword(String password) {
        dynamicPassword = password;
    }

    public synchronized String dataEncodeKey() {
        return dataEncodeKey;
    }

    public String ability() {
        return ability;
    }

    /** The auth code, in plain or in PasswordEncryptor form. */
    public synchronized boolean checkAuthCode(String code) {
        return code != null && (code.equals(authDigest) || PasswordEncryptor.encrypt(code).equals(authDigest));
    }

    /** The logins it takes: the server's dynamic password, the auth code, admin/admin in hotspot mode. */
    public synchronized boolean accepts(String user, String password) {
        return "adminapp".equals(user) && dynamicPassword.equals(password)
                || "adminapp2".equals(user) && authDigest.equals(password)
                || "admin".equals(user) && "admin".equals(password) && inHotspotMode();
    }

    /** Whether a media connection to ip:port reaches this camera now. */
    public boolean answersMedia(String ip, int port) {
        return "127.0.0.1".equals(ip) && port == tunnelPort() && isOnline()
                || lanIp.equals(ip) && (port == lanPort() || port == LAN_MEDIA_PORT) && isOnLan();
    }

    /** The colour of its picture, one per camera. */
    public int colour() {
        return android.graphics.Color.HSVToColor(new float[]{(id.hashCode() & 0x7fffffff) % 360, 0.6f, 0.8f});
    }

    public synchronized void passThrough(int value) {
        passThrough = value;
    }

    private void serve(HttpExchange exchange, boolean tunnel) throws IOException {
        boolean reachable = tunnel ? isOnline() : isOnLan() || inHotspotMode();
        if (!reachable) {
            exchange.close();
            return;
        }
        String[] login = login(exchange);
        if (login == null || !accepts(login[0], login[1])) {
            answer(exchange, 401, new JsonObject());
            return;
        }
        JsonObject body = new JsonObject();
        JsonObject out = new JsonObject();
        int error;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                body = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            synchronized (this) {
                refresh();
                error = handle(exchange.getRequestURI().getPath(), "POST".equals(exchange.getRequestMethod()), query, body, out);
            }
        } catch (RuntimeException e) {
            answer(exchange, 400, new JsonObject());
            return;
        }
        if (error == 404) {
            answer(exchange, 404, new JsonObject());
            return;
        }
        out.addProperty("error", error);
        answer(exchange, 200, out);
    }

    /** One CGI call: fills out and gives the error code (0 = done; README lists them). */
    private int handle(String path, boolean post, Map<String, String> query, JsonObject in, JsonObject out) {
        long now = System.currentTimeMillis();
        switch (path) {
            case "/cgi/info":
                info(out, now);
                return 0;
            case "/cgi/upgrade":
                out.addProperty("status", upgradeStatus(now));
                out.addProperty("version", latestVersion);
                out.addProperty("time", latestReleaseDate);
                return 0;
            case "/cgi/upgrade/latest":
                out.addProperty("version", latestVersion);
                out.addProperty("releaseTime", latestReleaseDate);
                return 0;
            case "/cgi/upgrade/start":
                if (upgradeStartedAt >= 0) {
                    return -32;
                }
                if (latestVersion.equals(version)) {
                    return -31;
                }
                upgradeStartedAt = now;
                upgradeDone = false;
                return 0;
            case "/cgi/upgrade/progress":
                if (upgradeStartedAt >= 0) {
                    out.addProperty("progress", Math.min(100, (now - upgradeStartedAt) * 100 / upgradeMillis));
                } else if (upgradeDone) {
                    out.addProperty("done", true);
                } else {
                    return -33;
                }
                return 0;
            case "/cgi/tfcard":
                tfCard(out, now);
                return 0;
            case "/cgi/tfcard/format":
                if (!cardPresent || in.get("id").getAsInt() != 1) {
                    return -30;
                }
                if (formatStartedAt >= 0) {
                    return -32;
                }
                formatStartedAt = now;
                return 0;
            case "/cgi/tfcard/progress":
                if (!cardPresent || !"1".equals(query.get("id"))) {
                    return -30;
                }
                out.addProperty("formatting", formatStartedAt >= 0);
                out.addProperty("progress", formatStartedAt >= 0 ? Math.min(99, (now - formatStartedAt) * 100 / formatMillis) : 100);
                return 0;
            case "/cgi/timetitle":
                JsonArray titles = new JsonArray();
                titles.add(title(0, 1920, 1080, 360, 40, 1540, 20));
                titles.add(title(1, 640, 360, 120, 14, 510, 8));
                out.add("titles", titles);
                return 0;
            case "/cgi/records":
                records(query, out);
                return 0;
            case "/cgi/authcode":
                boolean encrypted = in.get("encrypted").getAsBoolean();
                String old = in.get("oldPwd").getAsString();
                if (!(encrypted ? old.equals(authDigest) : checkAuthCode(old))) {
                    return -24;
                }
                String code = in.get("newPwd").getAsString();
                authCode = encrypted ? null : code;
                authDigest = encrypted ? code : PasswordEncryptor.encrypt(code);
                out.addProperty("dataEncodeKey", dataEncodeKey);
                return 0;
            case "/cgi/connectmode":
                direct = in.get("mode").getAsInt() == 1;
                return 0;
            case "/cgi/wifi":
                String newSsid = new String(Base64.decode(in.get("ssid").getAsString(), Base64.NO_WRAP), StandardCharsets.UTF_8);
                if (newSsid.isEmpty()) {
                    return -1;
                }
                ssid = newSsid;
                wifiPassword = new String(Base64.decode(in.get("password").getAsString(), Base64.NO_WRAP), StandardCharsets.UTF_8);
                wifiJoinAt = now + 1000;
                return 0;
            case "/cgi/motion":
                motionDetection = in.get("enabled").getAsBoolean();
                if (in.has("sensitivity")) {
                    sensitivity = in.get("sensitivity").getAsInt();
                }
                return 0;
            case "/cgi/flip":
                flip = in.get("state").getAsInt();
                return 0;
            case "/cgi/videoswitch":
                videoSwitch = in.get("state").getAsInt();
                return 0;
            case "/cgi/time":
                if (!in.get("timeZone").getAsString().isEmpty()) {
                    timeZone = in.get("timeZone").getAsString();
                }
                if (!in.get("time").getAsString().isEmpty()) {
                    clockOffset = parseTime(in.get("time").getAsString()) - now;
                }
                return 0;
            case "/cgi/alarmprogram":
                if (post) {
                    alarmPrograms = in.getAsJsonArray("programs");
                }
                out.add("programs", alarmPrograms);
                return 0;
            case "/cgi/ip":
                if (post) {
                    dhcp = in.get("dhcp").getAsBoolean();
                    if (!dhcp) {
                        ipAddress = in.get("ipAddress").getAsString();
                        submask = in.get("submask").getAsString();
                        gateway = in.get("gateway").getAsString();
                    }
                }
                out.addProperty("dhcp", dhcp);
                out.addProperty("ipAddress", ipAddress);
                out.addProperty("submask", submask);
                out.addProperty("gateway", gateway);
                return 0;
            case "/cgi/summertime":
                summerTime = in;
                return 0;
            case "/cgi/videoprogram":
                JsonObject config = in.getAsJsonObject("channel").getAsJsonObject("recordconfig");
                schedule.clear();
                if ("manual".equals(config.get("recordcontrol").getAsString())) {
                    videoProgram = 0;
                    return 0;
                }
                videoProgram = 1;
                JsonObject days = config.getAsJsonObject("schedule");
                for (String day : WEEKDAYS) {
                    if (days != null && days.has(day)) {
                        JsonObject time = days.getAsJsonObject(day).getAsJsonObject("time");
                        schedule.put(day, time);
                        videoProgram = "standard".equals(time.get("type").getAsString()) ? 2 : 1;
                    }
                }
                return 0;
            case "/cgi/secret":
                out.addProperty("dataEncodeKey", dataEncodeKey);
                return 0;
            default:
                return 404;
        }
    }

    /** 1 checking the upgrade server (the first second), 2 upgrading, 4 newer firmware, 0 up to date. */
    private int upgradeStatus(long now) {
        if (now - bootAt < 1000) {
            return 1;
        }
        if (upgradeStartedAt >= 0) {
            return 2;
        }
        return latestVersion.equals(version) ? 0 : 4;
    }

    private void info(JsonObject out, long now) {
        out.addProperty("name", name);
        out.addProperty("time", format(now + clockOffset));
        out.addProperty("flip", flip);
        out.addProperty("videoSwitch", videoSwitch);
        out.addProperty("motionDetection", motionDetection);
        out.addProperty("motionSensitivity", sensitivity);
        out.addProperty("motionRange", "0,0,100,100");
        out.addProperty("mac", String.format(Locale.US, "02:00:00:00:%02x:%02x", (id.hashCode() >> 8) & 0xff, id.hashCode() & 0xff));
        out.addProperty("version", version);
        out.addProperty("releaseDate", releaseDate);
        out.addProperty("model", "IPC");
        out.addProperty("timeZone", timeZone);
        out.addProperty("upgradeStatus", upgradeStatus(now));
        out.addProperty("latestVersion", latestVersion);
        out.addProperty("dataEncodeKey", dataEncodeKey);
        out.addProperty("ability", ability);
        out.addProperty("videoProgram", videoProgram);
        JsonArray programs = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject time = schedule.get(WEEKDAYS[day - 1]);
            if (time != null) {
                JsonObject program = new JsonObject();
                program.addProperty("day", day);
                program.addProperty("type", videoProgram);
                program.addProperty("startTime", time.get("start").getAsString());
                program.addProperty("endTime", time.get("end").getAsString());
                programs.add(program);
            }
        }
        out.add("videoProgramInfos", programs);
        out.add("summerTime", summerTime);
        tfCard(out, now);
        out.add("tfCards", out.remove("cards"));
    }

    private void tfCard(JsonObject out, long now) {
        out.addProperty("formatting", formatStartedAt >= 0);
        JsonArray cards = new JsonArray();
        JsonObject card = new JsonObject();
        card.addProperty("exist", cardPresent);
        card.addProperty("status", 5);
        if (cardPresent) {
            card.addProperty("id", 1);
            card.addProperty("status", formatStartedAt >= 0 ? 1 : cardStatus);
            long used = 0;
            for (long[] clip : records(recordsSince, now, 0xff)) {
                used += 2 * (clip[2] - clip[1]) / 60000;
            }
            card.addProperty("total", cardTotal);
            card.addProperty("free", cardTotal - Math.min(cardTotal, used));
        }
        cards.add(card);
        out.add("cards", cards);
    }

    private static JsonObject title(int stream, int videoWidth, int videoHeight, int titleWidth, int titleHeight, int x, int y) {
        JsonObject title = new JsonObject();
        title.addProperty("streamType", stream);
        title.addProperty("videoWidth", videoWidth);
        title.addProperty("videoHeight", videoHeight);
        title.addProperty("titleWidth", titleWidth);
        title.addProperty("titleHeight", titleHeight);
        title.addProperty("locationX", x);
        title.addProperty("locationY", y);
        return title;
    }

    /** A page (index, count of at most 100) of the recordings between start and end. */
    private void records(Map<String, String> query, JsonObject out) {
        List<long[]> clips = records(parseTime(query.get("start")), parseTime(query.get("end")), Integer.parseInt(query.get("type")));
        int index = Integer.parseInt(query.get("index"));
        int count = Math.min(100, Integer.parseInt(query.get("count")));
        JsonArray files = new JsonArray();
        for (int i = index; i < clips.size() && i < index + count; i++) {
            JsonObject file = new JsonObject();
            file.addProperty("type", clips.get(i)[0]);
            file.addProperty("start", format(clips.get(i)[1]));
            file.addProperty("end", format(clips.get(i)[2]));
            files.add(file);
        }
        out.addProperty("total", clips.size());
        out.add("files", files);
    }

    /**
     * The recordings {type, start, end} between from and to: made since the card was last
     * formatted, while recording is on, by the plan: clips of clipMinutes all day (0), a
     * one-minute alarm clip (type 2) in every third clip period while motion detection is on (1),
     * or clips in each day's period (2).
     */
    private synchronized List<long[]> records(long from, long to, int typeMask) {
        List<long[]> clips = new ArrayList<>();
        long end = Math.min(to, System.currentTimeMillis());
        if (!cardPresent || cardStatus != 4 || formatStartedAt >= 0 || videoSwitch == 0) {
            return clips;
        }
        long clip = clipMinutes * 60000L;
        for (long day = midnight(Math.max(from, recordsSince)), next; day < end; day = next) {
            next = midnight(day + 26 * 3600000L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(day);
            JsonObject period = schedule.get(WEEKDAYS[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7]);
            for (long start = day, slot = 0; start < end && start < next; start += clip, slot++) {
                long seconds = (start - day) / 1000;
                int type = videoProgram == 1 ? 2 : 1;
                long stop = videoProgram == 1 ? start + 60000 : start + clip;
                boolean planned = videoProgram == 0
                        || videoProgram == 1 && motionDetection && slot % 3 == 1
                        || videoProgram == 2 && period != null && seconds >= secondOfDay(period.get("start").getAsString())
                        && seconds < secondOfDay(period.get("end").getAsString());
                if (planned && (typeMask & type) != 0 && start >= recordsSince && stop > from && start < end) {
                    clips.add(new long[]{type, start, Math.min(stop, end)});
                }
            }
        }
        return clips;
    }

    private static long midnight(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static int secondOfDay(String time) {
        String[] parts = (time + ":0:0").split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /** Reads the device's time form "yyyy-MM-ddtHH:mm:ssz" (local time). */
    private static long parseTime(String text) {
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        int[] fields = new int[6];
        for (int i = 0; i < fields.length && matcher.find(); i++) {
            fields[i] = Integer.parseInt(matcher.group());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(fields[0], fields[1] - 1, fields[2], fields[3], fields[4], fields[5]);
        return calendar.getTimeInMillis();
    }

    private static String format(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return String.format(Locale.US, "%04d-%02d-%02dt%02d:%02d:%02dz", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    private static String[] login(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.decode(header.substring(6), Base64.NO_WRAP), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return colon < 0 ? null : new String[]{pair.substring(0, colon), pair.substring(colon + 1)};
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
