/*
 * Stand-in for the app's backend, which cannot be had here: a small local replacement server for the
 * tests and the start command. It serves the REST API (every call a POST, the route in the SC_ROUTE
 * header) and the older gateway (form and multipart posts), on loopback only, and keeps its state
 * (accounts, installs, tokens, vaults and their files, two-factor settings, the older gateway's users
 * and sync files) in memory for as long as it runs.
 *
 * The licence and trial checks stay in force: every install login reports the trial as expired, the
 * older gateway reports every device account as expired, and no receipt is accepted as paid.
 *
 * It runs inside the Robolectric host and merges uploaded vault deltas with the platform's SQLite.
 */
package com.ralvotec.pg.stubs.server;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    /** Features an install login reports: the trial has expired. */
    static final String EXPIRED_TRIAL = "sc_pg_show_on_expired_trial_popup";
    static final int VAULT_LIMIT = 10;

    private static Backend running;

    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private HttpServer server;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Install> installs = new LinkedHashMap<>();
    final Map<String, Vault> vaults = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, LegacyUser> legacyUsers = new LinkedHashMap<>();
    /** The last code "sent" to each e-mail address or phone number; there is no mail here. */
    final Map<String, String> sentCodes = new HashMap<>();
    private final File files;

    static class Account {
        String email, password, firstName, lastName, phone, deviceToken;
    }

    static class Install {
        String uuid, apiUuid, email, deviceName;
    }

    static class Vault {
        String uuid, apiUuid, name, email, owner, clientId, storageType, version = "-", installUuid;
        String twoFactorMethod = "none", twoFactorDetails = "";
        String pendingMethod, pendingDetails, pendingCode, existingCode, loginCode;
        List<String> recoveryCodes = new ArrayList<>();
        File file;
    }

    /** A token's holder: an account or vault, and the install that logged in (null before one did). */
    static class Session {
        final String kind, owner, install;

        Session(String kind, String owner, String install) {
            this.kind = kind;
            this.owner = owner;
            this.install = install;
        }
    }

    static class LegacyUser {
        String login, password, profile, pid, email;
        final Map<String, byte[]> syncFiles = new HashMap<>();
        final Map<String, Long> syncTimestamps = new HashMap<>();
    }

    private Backend() throws IOException {
        files = Files.createTempDirectory("backend").toFile();
    }

    /** Starts the server once per process and points the app's settings at it. */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            Backend backend = new Backend();
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            backend.server.createContext("/api/", backend::api);
            backend.server.createContext("/gateway", backend::gateway);
            backend.server.start();
            running = backend;
        }
        System.setProperty("pg.api.url", running.url() + "/api/");
        System.setProperty("pg.gateway.url", running.url() + "/gateway");
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last code sent to an e-mail address or phone number. */
    public synchronized String lastCodeSentTo(String address) {
        return sentCodes.get(address);
    }

    /** The stored file of a cloud vault, as the server holds it. */
    public synchronized File vaultFile(String name) {
        for (Vault vault : vaults.values()) {
            if (vault.name.equals(name)) {
                return vault.file;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- REST API

    private void api(HttpExchange exchange) throws IOException {
        try {
            String route = exchange.getRequestHeaders().getFirst("SC_ROUTE");
            route = route == null ? "" : route.replaceFirst("^/", "");
            byte[] body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> parts = type != null && type.startsWith("multipart/") ? multipart(body, type) : new HashMap<>();
            JsonObject json = parts.isEmpty() && body.length > 0 ? new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            synchronized (this) {
                if (route.equals("accounts/vaults/download")) {
                    download(exchange, json);
                    return;
                }
                JsonObject details = new JsonObject();
                int code = route(route, exchange, json, parts, details);
                JsonObject reply = new JsonObject();
                reply.addProperty("code", code);
                reply.add("details", details);
                send(exchange, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0], null);
        }
    }

    private int route(String route, HttpExchange exchange, JsonObject in, Map<String, byte[]> parts, JsonObject out) throws IOException {
        Session session = session(exchange.getRequestHeaders().getFirst("Authorization"));
        switch (route) {
            case "accounts/request": {
                String email = str(in, "email");
                if (email.isEmpty() || accounts.containsKey(email)) {
                    return 1;
                }
                Account account = new Account();
                account.email = email;
                account.password = str(in, "password");
                account.firstName = str(in, "firstName");
                account.lastName = str(in, "lastName");
                account.phone = str(in, "phone");
                accounts.put(email, account);
                tokens(out, "account", email, null);
                return 0;
            }
            case "accounts/login": {
                Account account = accounts.get(str(in, "email"));
                if (account == null || !account.password.equals(str(in, "password"))) {
                    return 1;
                }
                tokens(out, "account", account.email, null);
                out.add("profile", profile());
                return 0;
            }
            case "accounts/installs/info": {
                if (!is(session, "account")) {
                    return 1;
                }
                JsonArray active = new JsonArray();
                for (Install install : installs.values()) {
                    if (install.email.equals(session.owner)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("clientInstallId", install.uuid);
                        active.add(item);
                    }
                }
                out.add("activeInstalls", active);
                JsonObject entitlement = new JsonObject();
                JsonArray os = new JsonArray();
                os.add("Android");
                entitlement.add("osTypes", os);
                JsonArray free = new JsonArray();
                free.add(entitlement);
                out.add("freeEntitlements", free);
                return 0;
            }
            case "accounts/installs/register": {
                if (!is(session, "account")) {
                    return 1;
                }
                String name = str(in, "deviceName");
                for (Install install : installs.values()) {
                    if (install.email.equals(session.owner) && install.deviceName.equalsIgnoreCase(name)) {
                        return 102;
                    }
                }
                Install install = new Install();
                install.uuid = id();
                install.apiUuid = id();
                install.email = session.owner;
                install.deviceName = name;
                installs.put(install.uuid, install);
                out.addProperty("uuid", install.uuid);
                out.addProperty("apiUuid", install.apiUuid);
                return 0;
            }
            case "accounts/installs/login": {
                Install install = installs.get(str(in, "uuid"));
                if (install == null || !install.apiUuid.equals(str(in, "apiUuid"))) {
                    return 1;
                }
                tokens(out, "account", install.email, install.uuid);
                out.add("profile", profile(EXPIRED_TRIAL));
                return 0;
            }
            case "accounts/set-token": {
                if (!is(session, "account")) {
                    return 1;
                }
                Account account = accounts.get(session.owner);
                if (account.deviceToken != null) {
                    return 100;
                }
                if (str(in, "token").isEmpty()) {
                    return 101;
                }
                account.deviceToken = str(in, "token");
                return 0;
            }
            case "accounts/install/notify-receipt":
                // No receipt is ever accepted as paid.
                return is(session, "account") ? 104 : 1;
            case "accounts/installs/legacy-login":
            case "accounts/installs/set-credentials":
                // The older accounts live on the older gateway; none is linked to this API.
                return 1;
            case "auth/refresh-tokens": {
                if (session == null || !session.kind.endsWith("-refresh")) {
                    return 1;
                }
                sessions.remove(bearer(exchange.getRequestHeaders().getFirst("Authorization")));
                tokens(out, session.kind.replace("-refresh", ""), session.owner, session.install);
                return 0;
            }
            case "accounts/vaults/generate-credentials":
                if (!is(session, "account")) {
                    return 1;
                }
                out.addProperty("uuid", id());
                out.addProperty("apiUuid", id());
                return 0;
            case "accounts/vaults/create":
                return createVault(session, exchange, parts);
            case "accounts/vaults/list": {
                if (!is(session, "account")) {
                    return 1;
                }
                JsonArray list = new JsonArray();
                for (Vault vault : vaults.values()) {
                    if (vault.owner.equals(session.owner)) {
                        list.add(vaultJson(vault));
                    }
                }
                out.add("vaults", list);
                return 0;
            }
            case "accounts/vaults/by-uuid": {
                Vault vault = vaults.get(str(in, "vaultUuid"));
                if (!is(session, "account") || vault == null || !vault.owner.equals(session.owner)) {
                    return 1;
                }
                out.add("vault", vaultJson(vault));
                return 0;
            }
            case "accounts/vaults/login":
                return vaultLogin(in, out);
            case "accounts/vaults/upload":
                return upload(session, exchange, parts, out);
            case "accounts/vaults/breaking-change":
                return breakingChange(session, exchange, parts);
            case "accounts/vaults/delete": {
                Vault vault = vaults.get(str(in, "vaultUuid"));
                if (!is(session, "account") || vault == null || !vault.owner.equals(session.owner)) {
                    return 1;
                }
                if (!accounts.get(session.owner).password.equals(str(in, "accountPassword"))) {
                    return 100;
                }
                vaults.remove(vault.uuid);
                if (vault.file != null) {
                    vault.file.delete();
                }
                return 0;
            }
            case "auth/two-factor-settings/get": {
                Vault vault = vault(session);
                if (vault == null) {
                    return 1;
                }
                out.addProperty("twoFactorMethod", vault.twoFactorMethod);
                out.addProperty("details", vault.twoFactorDetails);
                return 0;
            }
            case "auth/two-factor-settings/set":
                return twoFactorSet(vault(session), in);
            case "auth/two-factor-settings/confirm":
                return twoFactorConfirm(vault(session), in, out);
            default:
                return 1;
        }
    }

    private int createVault(Session session, HttpExchange exchange, Map<String, byte[]> parts) throws IOException {
        if (!is(session, "account")) {
            return 1;
        }
        String name = header(exchange, "SC_VAULT_NAME");
        int count = 0;
        for (Vault other : vaults.values()) {
            if (other.owner.equals(session.owner)) {
                if (other.name.equalsIgnoreCase(name)) {
                    return 102;
                }
                count++;
            }
        }
        if (count >= VAULT_LIMIT) {
            return 103;
        }
        Vault vault = new Vault();
        vault.uuid = header(exchange, "SC_VAULT_UUID");
        vault.apiUuid = header(exchange, "SC_VAULT_API_UUID");
        vault.name = name;
        vault.email = header(exchange, "SC_VAULT_EMAIL");
        vault.clientId = header(exchange, "SC_VAULT_CLIENT_ID");
        vault.storageType = header(exchange, "SC_VAULT_STORAGE_TYPE");
        vault.owner = session.owner;
        vault.installUuid = session.install;
        store(vault, parts.get("vaultFile"));
        vaults.put(vault.uuid, vault);
        return 0;
    }

    private int vaultLogin(JsonObject in, JsonObject out) {
        Vault vault = vaults.get(str(in, "vaultUuid"));
        Install install = installs.get(str(in, "installUuid"));
        if (vault == null || !vault.apiUuid.equals(str(in, "vaultApiUuid")) || install == null
                || !install.apiUuid.equals(str(in, "installApiUuid")) || !install.email.equals(vault.owner)) {
            return 1;
        }
        if (!vault.twoFactorMethod.equals("none")) {
            String code = str(in, "twoFactorCode");
            String recovery = str(in, "twoFactorRecoveryCode");
            if (!recovery.isEmpty() && vault.recoveryCodes.remove(recovery)) {
                vault.loginCode = null;
            } else if (code.isEmpty()) {
                vault.loginCode = send(vault.twoFactorDetails);
                return 2;
            } else if (!code.equals(vault.loginCode)) {
                return 100;
            } else {
                vault.loginCode = null;
            }
        }
        tokens(out, "vault", vault.uuid, install.uuid);
        return 0;
    }

    private int upload(Session session, HttpExchange exchange, Map<String, byte[]> parts, JsonObject out) throws IOException {
        Vault vault = vault(session);
        byte[] delta = parts.get("vaultFile");
        if (vault == null || delta == null || vault.file == null) {
            return 1;
        }
        if (!vault.version.equals(header(exchange, "SC_VAULT_SERVER_VERSION"))) {
            return 101;
        }
        File deltaFile = new File(files, id() + ".db");
        Files.write(deltaFile.toPath(), delta);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(vault.file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL("ATTACH DATABASE ? AS delta", new Object[] {deltaFile.getPath()});
            for (String table : new String[] {"CustomData", "FolderData", "SettingsData"}) {
                db.execSQL("INSERT OR REPLACE INTO main." + table + " SELECT * FROM delta." + table);
            }
            db.execSQL("DETACH DATABASE delta");
        } finally {
            db.close();
            deltaFile.delete();
        }
        vault.version = header(exchange, "SC_VAULT_LOCAL_VERSION");
        return 0;
    }

    private int breakingChange(Session session, HttpExchange exchange, Map<String, byte[]> parts) throws IOException {
        Vault vault = vault(session);
        if (vault == null) {
            return 1;
        }
        // The vault moves to the uuid pair the app generated for it; its open sessions follow it.
        String uuid = header(exchange, "SC_VAULT_UUID");
        if (!uuid.isEmpty() && !uuid.equals(vault.uuid)) {
            if (vaults.containsKey(uuid)) {
                return 102;
            }
            vaults.remove(vault.uuid);
            for (Map.Entry<String, Session> entry : sessions.entrySet()) {
                Session open = entry.getValue();
                if (open.kind.startsWith("vault") && open.owner.equals(vault.uuid)) {
                    entry.setValue(new Session(open.kind, uuid, open.install));
                }
            }
            vault.uuid = uuid;
            vault.apiUuid = header(exchange, "SC_VAULT_API_UUID");
            vaults.put(uuid, vault);
        }
        vault.storageType = header(exchange, "SC_VAULT_STORAGE_TYPE");
        vault.clientId = header(exchange, "SC_VAULT_CLIENT_ID");
        vault.version = header(exchange, "SC_VAULT_LOCAL_VERSION");
        vault.installUuid = session.install;
        if (vault.file != null) {
            vault.file.delete();
            vault.file = null;
        }
        store(vault, parts.get("vaultFile"));
        return 0;
    }

    private int twoFactorSet(Vault vault, JsonObject in) {
        if (vault == null) {
            return 1;
        }
        String method = str(in, "twoFactorMethod");
        String details = str(in, "details");
        if (method.equals("sms") && !details.replaceAll("[\\s()+-]", "").matches("\\d{7,15}")) {
            return 12;
        }
        if (method.equals("email") && !details.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return 100;
        }
        vault.pendingMethod = method;
        vault.pendingDetails = details;
        vault.pendingCode = method.equals("none") ? null : send(details);
        vault.existingCode = vault.twoFactorMethod.equals("none") ? null : send(vault.twoFactorDetails);
        return 0;
    }

    private int twoFactorConfirm(Vault vault, JsonObject in, JsonObject out) {
        if (vault == null || vault.pendingMethod == null) {
            return 1;
        }
        if ((vault.existingCode != null && !vault.existingCode.equals(str(in, "existingTwoFactorCode")))
                || (vault.pendingCode != null && !vault.pendingCode.equals(str(in, "unconfirmedTwoFactorCode")))) {
            return 100;
        }
        vault.twoFactorMethod = vault.pendingMethod;
        vault.twoFactorDetails = vault.pendingDetails;
        vault.pendingMethod = vault.pendingDetails = vault.pendingCode = vault.existingCode = null;
        vault.recoveryCodes.clear();
        JsonArray codes = new JsonArray();
        if (!vault.twoFactorMethod.equals("none")) {
            for (int i = 0; i < 3; i++) {
                String code = Long.toString(Math.abs(random.nextLong()) % 100000000L);
                vault.recoveryCodes.add(code);
                codes.add(code);
            }
        }
        out.add("recoveryCodes", codes);
        return 0;
    }

    private void download(HttpExchange exchange, JsonObject in) throws IOException {
        Session session = session(exchange.getRequestHeaders().getFirst("Authorization"));
        Vault vault = vaults.get(str(in, "vaultUuid"));
        if (!is(session, "account") || vault == null || vault.file == null || !vault.owner.equals(session.owner)) {
            send(exchange, 404, "text/plain", new byte[0], null);
            return;
        }
        send(exchange, 200, "application/x-sqlite3", Files.readAllBytes(vault.file.toPath()),
                "attachment; filename=\"" + vault.version + "\"");
    }

    // ---------------------------------------------------------------- older gateway

    private void gateway(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = type != null && type.startsWith("multipart/") ? multipart(body, type) : form(body);
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            fields.put(part.getKey(), new String(part.getValue(), StandardCharsets.ISO_8859_1));
        }
        byte[] reply;
        synchronized (this) {
            reply = Gateway.answer(this, fields, parts);
        }
        send(exchange, 200, "text/plain", reply, null);
    }

    // ---------------------------------------------------------------- helpers

    private void store(Vault vault, byte[] content) throws IOException {
        if (content != null) {
            vault.file = new File(files, vault.uuid + ".db");
            Files.write(vault.file.toPath(), content);
        }
    }

    private JsonObject vaultJson(Vault vault) {
        JsonObject details = new JsonObject();
        if (vault.storageType.equals("sc_cloud")) {
            details.addProperty("version", vault.version);
        } else {
            details.addProperty("uuid", vault.installUuid);
        }
        JsonObject storage = new JsonObject();
        storage.addProperty("type", vault.storageType);
        storage.add("details", details);
        JsonObject json = new JsonObject();
        json.addProperty("name", vault.name);
        json.addProperty("uuid", vault.uuid);
        json.addProperty("vaultClientId", vault.clientId);
        json.addProperty("email", vault.email);
        json.addProperty("allowsOfflineUnlock", vault.twoFactorMethod.equals("none"));
        json.add("storage", storage);
        return json;
    }

    private JsonObject profile(String... features) {
        JsonArray enabled = new JsonArray();
        for (String feature : features) {
            JsonObject item = new JsonObject();
            item.addProperty("id", feature);
            enabled.add(item);
        }
        JsonObject featuresJson = new JsonObject();
        featuresJson.add("enabled", enabled);
        JsonObject general = new JsonObject();
        general.add("features", featuresJson);
        JsonObject profile = new JsonObject();
        profile.add("general", general);
        return profile;
    }

    private void tokens(JsonObject out, String kind, String owner, String install) {
        String token = id();
        String refresh = id();
        sessions.put(token, new Session(kind, owner, install));
        sessions.put(refresh, new Session(kind + "-refresh", owner, install));
        out.addProperty("token", token);
        out.addProperty("refreshToken", refresh);
    }

    private Session session(String authorization) {
        return sessions.get(bearer(authorization));
    }

    private static String bearer(String authorization) {
        return authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
    }

    private static boolean is(Session session, String kind) {
        return session != null && session.kind.equals(kind);
    }

    private Vault vault(Session session) {
        return is(session, "vault") ? vaults.get(session.owner) : null;
    }

    String send(String address) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(address, code);
        return code;
    }

    String id() {
        return java.util.UUID.randomUUID().toString();
    }

    private static String str(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, String disposition) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (disposition != null) {
            exchange.getResponseHeaders().set("Content-Disposition", disposition);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, byte[]> form(byte[] body) throws IOException {
        Map<String, byte[]> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "ISO-8859-1"),
                        URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1").getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return fields;
    }

    /** Splits a multipart/form-data body into its named parts (file parts as raw bytes). */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.ISO_8859_1);
            String name = headers.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            byte[] content = new byte[next - 2 - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            parts.put(name, content);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
