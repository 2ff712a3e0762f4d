/*
 * Part of the stand-in backend (see Backend): the older gateway's answers. Users sign up and sign in
 * with their e-mail and password and get a licence key; every device account check reports the trial
 * as expired (the licence check stays in force); sync keeps one file and timestamp per key and profile.
 */
package com.ralvotec.pg.stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class Gateway {

    /** Device account check: active device, mobile trial, no days left, no buffer: expired. */
    static final String EXPIRED = "1\n0\n1\n0\n0";

    static byte[] answer(Backend backend, Map<String, String> fields, Map<String, byte[]> parts) {
        String transaction = fields.getOrDefault("transaction", "");
        String method = fields.getOrDefault("methodName", "");
        String sync = fields.getOrDefault("pg_transaction", "");
        String text;
        if (transaction.equals("signup") || transaction.equals("signin")) {
            text = sign(backend, transaction.equals("signup"), fields);
        } else if (method.equals("authenticate")) {
            Backend.LegacyUser user = backend.legacyUsers.get(fields.getOrDefault("email", ""));
            text = user != null && user.password.equals(fields.get("password")) ? "1\n" + user.login : "1101";
        } else if (method.equals("checkDeviceAccount")) {
            text = user(backend, fields.get("pg_key")) == null ? "1101" : EXPIRED;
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
        switch (sync) {
            case "synctimestamp":
                text = user.syncFile == null ? "0" : Long.toString(user.syncTimestamp);
                break;
            case "syncget":
                return user.syncFile == null ? new byte[0] : user.syncFile;
            case "syncput":
                user.syncFile = parts.get("pg_file");
                user.syncTimestamp = System.currentTimeMillis() / 1000;
                user.profile = fields.get("pg_profilename");
                text = "1\n" + user.syncTimestamp;
                break;
            case "syncprofilesv2":
                text = user.profile == null ? "" : user.profile;
                break;
            default:
                text = "";
        }
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
