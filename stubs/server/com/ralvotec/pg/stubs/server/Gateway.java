/*
 * Part of the stand-in backend (see Backend): the older gateway's answers. Users sign up and sign in
 * with their e-mail and password and get a licence key; every device account check reports the trial
 * as expired and no account holds an entitlement (the licence check stays in force); sync keeps one
 * file and timestamp per key and file name; unlock and two-step codes are "sent" like the API's; an
 * account counts as migrated once the newer API holds an account with its e-mail; the updater knows
 * one latest build.
 */
package com.ralvotec.pg.stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

class Gateway {

    /** Device account check: active device, mobile trial, no days left, no buffer: expired. */
    static final String EXPIRED = "1\n0\n1\n0\n0";
    /** The latest build of the older app the updater offers. */
    static final String LATEST = "6.1.20240625";

    static byte[] answer(Backend backend, Map<String, String> fields, Map<String, byte[]> parts) {
        String transaction = fields.getOrDefault("transaction", "");
        String method = fields.getOrDefault("methodName", "");
        String sync = fields.getOrDefault("pg_transaction", "");
        String text;
        if (transaction.equals("signup") || transaction.equals("signin")) {
            text = sign(backend, transaction.equals("signup"), fields);
        } else if (method.equals("authenticate")) {
            // The app sends the SHA-1 of the password; 9100 is an unknown user, 9101 a wrong password.
            Backend.LegacyUser user = backend.legacyUsers.get(fields.getOrDefault("email", ""));
            String error = user == null ? "9100" : sha1(user.password.getBytes(StandardCharsets.UTF_8)).equals(fields.get("password")) ? "" : "9101";
            text = "{\"response\":\"" + (error.isEmpty() ? "1" : "0") + "\",\"error_msg\":\"" + error + "\"}";
        } else if (method.equals("checkUserEntitlements")) {
            // 9109: the trial has expired.
            text = "{\"response\":\"0\",\"error_msg\":9109}";
        } else if (method.equals("checkDeviceAccount")) {
            text = user(backend, fields.get("pg_key")) == null ? "1101" : EXPIRED;
        } else if (transaction.equals("security_rewrite_migration_status")) {
            Backend.LegacyUser user = user(backend, fields.get("skey"));
            text = user == null ? "" : backend.accounts.containsKey(user.email) ? "4" : "0";
        } else if (method.equals("generateUnlockCode") || method.equals("generateCode")) {
            // generateCode with pg_unblock 2 checks the unlock code it was given instead of sending one.
            Backend.LegacyUser user = method.equals("generateCode") ? user(backend, fields.get("pg_skey")) : backend.legacyUsers.get(fields.get("pg_profile"));
            if (user == null) {
                text = "0";
            } else if ("2".equals(fields.get("pg_unblock"))) {
                text = fields.getOrDefault("pg_unblock_code", "").equals(backend.sentCodes.get(user.email)) ? "1" : "2016";
            } else {
                backend.send(user.email);
                text = "1";
            }
        } else if (method.equals("useUnlockCode") || method.equals("verifyCode")) {
            Backend.LegacyUser user = method.equals("verifyCode") ? user(backend, fields.get("pg_skey")) : backend.legacyUsers.get(fields.get("pg_profile"));
            boolean right = user != null && fields.getOrDefault("pg_code", "").equals(backend.sentCodes.get(user.email));
            text = right ? "1" : method.equals("verifyCode") ? "2016" : "0";
        } else if (transaction.equals("update_query")) {
            String current = fields.getOrDefault("currentVersion", "");
            text = current.compareTo(LATEST.substring(LATEST.length() - 8)) >= 0 ? "{\"status\":0}"
                    : "{\"status\":1,\"check_interval\":7,\"description_url\":\"\",\"update\":{\"latest_version\":\"" + LATEST
                    + "\",\"importance\":\"normal\",\"mandatory\":false}}";
        } else if (transaction.equals("update_report")) {
            text = "{\"status\":1}";
        } else if (!sync.isEmpty()) {
            return sync(backend, sync, fields, parts);
        } else {
            text = "";
        }
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String sign(Backend backend, boolean signUp, Map<String, String> fields) {
        String email = fields.getOrDefault("email", "");
        Backend.LegacyUser user = backend.legacyUsers.get(email);
        if (signUp) {
            if (user != null || !email.contains("@")) {
                return "{\"response\":0,\"error_msg\":\"9101\"}";
            }
            user = new Backend.LegacyUser();
            user.email = email;
            user.password = fields.getOrDefault("password", "");
            user.login = backend.id();
            backend.legacyUsers.put(email, user);
        } else if (user == null || !user.password.equals(fields.get("password"))) {
            return "{\"response\":0,\"error_msg\":\"9100\"}";
        }
        user.pid = fields.get("pid");
        return "{\"response\":1,\"info\":{\"skey\":\"" + user.login + "\",\"install_type\":\"" + (signUp ? "1" : "2") + "\"}}";
    }

    private static Backend.LegacyUser user(Backend backend, String key) {
        for (Backend.LegacyUser user : backend.legacyUsers.values()) {
            if (user.login.equals(key)) {
                return user;
            }
        }
        return null;
    }

    private static byte[] sync(Backend backend, String sync, Map<String, String> fields, Map<String, byte[]> parts) {
        Backend.LegacyUser user = user(backend, fields.get("pg_licensekey"));
        if (user == null) {
            return "0".getBytes(StandardCharsets.ISO_8859_1);
        }
        String text;
        // The older format's file is "data", the newer one's "datav2" (timestamps name neither: pg_v2).
        String name = fields.containsKey("pg_filename") ? fields.get("pg_filename") : fields.containsKey("pg_v2") ? "datav2" : "data";
        byte[] file = user.syncFiles.get(name);
        switch (sync) {
            case "synctimestamp":
                text = file == null ? "0" : Long.toString(user.syncTimestamps.get(name));
                break;
            case "syncget":
                // A status line and the file's SHA-1 come before the file, as the app checks them.
                if (file == null) {
                    return new byte[0];
                }
                byte[] head = ("5000\n" + sha1(file) + "\n").getBytes(StandardCharsets.ISO_8859_1);
                byte[] reply = Arrays.copyOf(head, head.length + file.length);
                System.arraycopy(file, 0, reply, head.length, file.length);
                return reply;
            case "syncput":
                user.syncFiles.put(name, parts.get("pg_file"));
                // Each upload gets a later timestamp than the one before.
                long timestamp = Math.max(System.currentTimeMillis() / 1000, user.syncTimestamps.getOrDefault(name, 0L) + 1);
                user.syncTimestamps.put(name, timestamp);
                user.profile = fields.get("pg_profilename");
                text = "1\n" + timestamp;
                break;
            case "syncprofilesv2":
                text = user.profile == null ? "" : user.profile;
                break;
            default:
                text = "";
        }
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
