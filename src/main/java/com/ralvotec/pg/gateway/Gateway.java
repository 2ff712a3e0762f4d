/*
 * Static entry points that turn account, sync, update, subscription and two-factor operations into
 * backend calls. Each public method hands positional values to a handler's perform and reads the
 * text that comes back in one of three ways: a trimmed "1" for success, a JSON object with a
 * "response" or "status" field, or line-based text. Several methods read stored settings such as
 * "syncLK" and the device id. Some write server values back through StaticUtils and Configuration.
 * checkForUpdates stores the installed version under "pg_prv_vers", and updateReport later treats
 * that value as the previous version. Caught failures are printed and turned into null, false, -1
 * or an empty result instead of being thrown.
 */
package com.ralvotec.pg.gateway;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralvotec.pg.common.Base64;
import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.entities.UpdateItem;
import com.ralvotec.pg.operations.ApplicationSettings;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Gateway {

    /**
     * Returns the handler's body with surrounding whitespace trimmed, or null when the handler
     * returns null; the body itself is not interpreted.
     */
    public static String checkAccount(String pgLogin, String pgSecureLogin, String pg_profile, String pid) {
        String result = CheckAccountHandler.getInstance().perform(new String[]{pgLogin, pgSecureLogin, pg_profile, pid});
        if(result != null) return result.trim();
        return null;
    }

    /**
     * Succeeds only when the trimmed body is exactly "1"; a null body or any other text gives
     * false.
     */
    public static boolean convertMobileAccountGoogle(Context context, String email, String os, String pid, String mobile, String code, String hash) {
        // The handler relies on the order of these seven values. A null or empty email becomes "".
        // The device id is replaced by its SHA-1 when the "fresh_trial_install" setting is true.
        // The fifth slot is always empty, and the code gets a "mobile:" prefix, so code "42" is
        // sent as "mobile:42".
        String result = ConvertMobileAccount.getInstance().perform(new String[]{	TextUtils.isEmpty(email)?	"" : email,
                os,
                ApplicationSettings.getInstance().getBoolean(context, "fresh_trial_install")?
                        StaticUtils.sha1(pid) : pid,
                        mobile,
                        "",
                        "mobile:" + code,
                        hash});
        if(result != null) return result.trim().equals("1");
        return false;
    }

    /**
     * Builds the same leading values as convertMobileAccountGoogle, without the empty slot and the
     * hash, and passes the email as given, null included; only a trimmed "1" counts as success.
     */
    public static boolean refundMobileAccountGoogle(Context context, String email, String os, String pid, String mobile, String code) {
        String result = RefundMobileAccount.getInstance().perform(new String[]{	email,
                os,
                ApplicationSettings.getInstance().getBoolean(context, "fresh_trial_install")?
                        StaticUtils.sha1(pid) : pid, mobile, "mobile:" + code});
        if(result != null) return result.trim().equals("1");
        return false;
    }

    /**
     * Sends the email as the handler's single argument and treats only a trimmed "1" as success.
     */
    public static boolean forgotPassword(String email) {
        String result = ForgotPasswordHandler.getInstance().perform(email);
        if(result!=null) return result.trim().equals("1");
        return false;
    }

    /**
     * Never returns null; any failure leaves the list empty.
     */
    public static ArrayList<String> getSyncProfiles(String pgLogin, String pgSecureLogin) {
        String result = SyncProfilesHandler.getInstance().perform(new String[]{pgLogin, pgSecureLogin});
        ArrayList<String> resultBlob = new ArrayList<String>();

        try {
            if(!TextUtils.isEmpty(result)) {

                result = result.trim();

                // The body is line based: the first line is a status that must parse to 1, and
                // each later line is one Base64 item. A body of just "1" has one part and yields
                // an empty list, and a non-numeric first line makes Integer.valueOf throw into the
                // outer catch.
                String[] parts = result.split("\n");

                if(parts.length > 1) {
                    String error = parts[0];

                    if(Integer.valueOf(error).intValue() == 1) {

                        for(int i = 1; i < parts.length; i++) {
                            if(TextUtils.isEmpty(parts[i])) continue;

                            // Each line is decoded and read as UTF-8; an item that decodes to
                            // empty text is dropped.
                            byte[] encData = Base64.decode(parts[i]);
                            String fileStr = null;
                            try {
                                fileStr = new String(encData, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            if(!TextUtils.isEmpty(fileStr)) resultBlob.add(fileStr);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultBlob;
    }

    /**
     * Returns an UpdateItem only for a JSON body whose "status" is 1; request failures, empty
     * bodies and parse errors give null.
     */
    public static UpdateItem checkForUpdates(Context context) {

        String versionName = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            // When the package can't be found, the fixed name "6.1" is used as the installed
            // version.
            versionName = "6.1";
        }

        // updateReport reads this stored value as the previous version, so a report after an app
        // update compares the new version with the one recorded at the last update check.
        ApplicationSettings.getInstance().put(context, "pg_prv_vers", versionName);
        // Sends the last 8 characters of the version name, or the whole name when it is shorter.
        // For "6.1.20140101" that is "20140101", the build date.
        String curVersionCode = versionName.substring(Math.max(0, versionName.length() - 8));

        // The device id and the stored "syncLK" value travel as one JSON string beside the version
        // code.
        String pid = StaticUtils.getDeviceID(context);
        String skey = ApplicationSettings.getInstance().get(context, "syncLK");
        JSONObject params = new JSONObject();
        try {
            params.put("pid", pid);
            params.put("skey", skey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = null;
        try {
            result = UpdateQueryHandler.getInstance().perform(new String[]{curVersionCode, params.toString()});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if(!TextUtils.isEmpty(result)) {

            JSONObject json = null;
            try {
                json = new JSONObject(result);
                // optInt yields 0 for a missing or non-numeric "status", which is treated like a
                // refusal and leads to null.
                if(json.optInt("status") == 1) {
                    int check_interval = json.optInt("check_interval");
                    String description_url = json.optString("description_url");

                    UpdateItem item = new UpdateItem(check_interval, description_url);

                    // getJSONObject throws when the response has no "update" object, so such a
                    // response ends in a catch and the method returns null instead of a partly
                    // filled item.
                    JSONObject update = json.getJSONObject("update");

                    if(update != null) {
                        String latest_version = update.optString("latest_version");
                        String importance = update.optString("importance");
                        boolean is_mandatory = update.optBoolean("mandatory");

                        item.set_latestVersion(latest_version);
                        item.set_importance(importance);
                        item.set_mandatory(is_mandatory);
                    }

                    return item;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns true only when the version check passes and the server answers with "status" 1.
     */
    public static boolean updateReport(Context context, String state) {
        String versionName = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            // Same fallback as in checkForUpdates, so both methods see the same version when the
            // package lookup fails.
            versionName = "6.1";
        }

        // An empty default means no report is sent before checkForUpdates has stored a version.
        String prevVersionName = ApplicationSettings.getInstance().get(context, "pg_prv_vers", "");

        if(!isUpdateReportValid(versionName, prevVersionName)) return false;

        String pid = StaticUtils.getDeviceID(context);
        String skey = ApplicationSettings.getInstance().get(context, "syncLK");

        JSONObject params = new JSONObject();
        try {
            params.put("pid", pid);
            params.put("skey", skey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject report = new JSONObject();
        try {
            report.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = null;
        try {
            // The handler relies on this order: report JSON, device JSON, previous version,
            // current version.
            result = UpdateReportHandler.getInstance().perform(new String[]{report.toString(), params.toString(), prevVersionName, versionName});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if(!TextUtils.isEmpty(result)) {

            JSONObject json = null;
            try {
                json = new JSONObject(result);
                if(json.optInt("status") == 1) return true;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Allows a report only when the current build date is strictly later than the previous one.
     * For example, previous "6.1.20140101" and current "6.1.20140215" give true; the same date
     * twice gives false; an earlier current date gives false.
     */
    private static boolean isUpdateReportValid(String curVersionName, String prevVersionName) {

        if(TextUtils.isEmpty(prevVersionName)) return false;

        // Pattern.quote is needed because split takes a regex and a bare "." would match every
        // character.
        String[] partsCur = curVersionName.split(Pattern.quote("."));
        String[] partsPrev = prevVersionName.split(Pattern.quote("."));

        // the third part of the version name holds the build date
        String curDateStr = partsCur[2];
        String prevDateStr = partsPrev[2];

        DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date curDate = null;
        Date prevDate = null;

        try {
            curDate = sdf.parse(curDateStr);
            prevDate = sdf.parse(prevDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // A date that can't be parsed lets the report through instead of blocking it.
            return true;
        }

        if(prevDate.equals(curDate)) return false;

        return !curDate.before(prevDate);
    }

    /**
     * The flag is sent as "1" or "0". Returns null for an empty or non-JSON body. Otherwise
     * success means "response" equals "1", and the error code is the trimmed "error_msg" read as a
     * number, 0 when empty.
     */
    public static AuthenticateResult authenticate(String email, String password, boolean enableEachInstall, String pid) {
        String result = AuthenticateHandler.getSharedInstance().perform(
                new String[] {email, password, enableEachInstall ? "1" : "0", pid});

        if(TextUtils.isEmpty(result)) return null;

        String resultStr;
        String errorCodeStr;
        JSONObject json;

        try {
            json = new JSONObject(result);
            resultStr = json.optString("response");
            errorCodeStr = json.optString("error_msg");
            errorCodeStr = errorCodeStr.trim();

            return new AuthenticateResult(resultStr.equals("1"), TextUtils.isEmpty(errorCodeStr) ? 0 : Integer.parseInt(errorCodeStr));

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the server's two-factor settings into local settings. optString gives "" for a
     * missing key and Integer.valueOf("") throws, so a missing or non-numeric value keeps its
     * default: area 0, 3 lock attempts, 30 for lock time.
     */
    private static void processingTwoFactorValues(Context context, JSONObject json) {

        String areaStr = json.optString("two_factor_area");
        String lockAttemptsStr = json.optString("two_factor_lock_attempts");
        String lockTimeStr = json.optString("two_factor_lock_time");

        int area = 0;
        try{
            area = Integer.valueOf(areaStr);
        } catch(Exception e) {};

        int lockAttempts = 3;
        try{
            lockAttempts = Integer.valueOf(lockAttemptsStr);
        } catch(Exception e) {};

        int lockTime = 30;
        try{
            lockTime = Integer.valueOf(lockTimeStr);
        } catch(Exception e) {};

        boolean eachLoginEnabled = false;
        boolean eachInstallEnabled = false;
        // Area 1 enables the step for each install, 2 for each login, 3 for both, and any other
        // value disables both; for example "two_factor_area":"2" turns on only the per-login step.
        switch(area) {
            case 1:
                eachInstallEnabled = true;
                break;
            case 2:
                eachLoginEnabled = true;
                break;
            case 3:
                eachLoginEnabled = true;
                eachInstallEnabled = true;
                break;
            default:
                eachLoginEnabled = false;
                eachInstallEnabled = false;
                break;
        }

        // All four settings are written on every call, so defaults overwrite earlier values
        // whenever the server leaves a key out.
        StaticUtils.setBlockApp(context, String.valueOf(lockTime));
        StaticUtils.setInvalidPIN(context, String.valueOf(lockAttempts));
        StaticUtils.setTwoStepForEachInstall(context, eachInstallEnabled);
        StaticUtils.setTwoStepForEachLogin(context, eachLoginEnabled);
    }

    /**
     * Returns the "info" string when "response" is 1 ("" if "info" is absent). Every other path,
     * including a failed request or a missing "response" key, returns null, because info is never
     * assigned.
     */
    public static String getLastDeviceEmail(String pid){
        String result = "";
        String info = null;

        try {
            result = GetLastEmailHandler.getInstance().perform(new String[]{pid});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!TextUtils.isEmpty(result)) {

            JSONObject json = null;
            try {
                json = new JSONObject(result);
                if(json.getInt("response") == 1)
                    return json.optString("info");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return info;
        }
        return info;
    }

    /**
     * The stored "login" and "syncLK" values and the device id identify the install. Returns true
     * only when the JSON "response" is 1, and false on any request or parse failure.
     */
    public static boolean uninstallDevice(Context context) {
        String login = ApplicationSettings.getInstance().get(context, "login");
        String skey = ApplicationSettings.getInstance().get(context, "syncLK");
        String pid = StaticUtils.getDeviceID(context);
        String result = "";

        try {
            result = UninstallDeviceHandler.getInstance().perform(new String[]{login, skey, pid});
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject json;

        if(!TextUtils.isEmpty(result)) {
            try {
                json = new JSONObject(result);
                int resultInt = json.getInt("response");
                return resultInt == 1;

            } catch (JSONException e1) {
                e1.printStackTrace();
                return false;
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        } return false;
    }

    /**
     * Returns null for an empty or non-JSON body. When "response" is "1", the two-factor values in
     * "info" are saved through processingTwoFactorValues before its "skey" is returned. Otherwise
     * the result carries the "error_msg" number.
     */
    public static EntitlementsResult checkUserEntitlements(Context context, String email, String password, String pid, String code) {
        String result = EntitlementsHandler.getSharedInstance().perform(email, password, pid, code);
        String responseStr;
        String errorCodeStr;
        String skey;
        JSONObject json;
        JSONObject info;

        if(TextUtils.isEmpty(result)) return null;

        try {
            json = new JSONObject(result);
            responseStr = json.optString("response");

            if(responseStr.equals("1")) {
                info = json.optJSONObject("info");
                processingTwoFactorValues(context, info);
                skey = info.optString("skey");

                return new EntitlementsResult(true, skey, 0);
            } else {
                // optInt returns 0 when "error_msg" is missing or not a number, so the error code
                // is 0 in that case.
                errorCodeStr = json.optInt("error_msg") + "";
                int errorCode = Integer.parseInt(errorCodeStr);

                return new EntitlementsResult(false, null, errorCode);
            }

        }  catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses a different handler from the one-argument forgotPassword, with the same rule that only
     * a trimmed "1" is success.
     */
    public static boolean forgotPassword(String email, String pid, String method) {
        String result = SendPasswordEmailSHAHandler.getInstance().perform(new String[]{email, pid, method});
        if(result != null) return result.trim().equals("1");
        return false;
    }

    /**
     * GenerateUnlockCodeHandler sends these as "pg_profile" and "pg_serial", so the email travels
     * in the profile field and the device id in the serial field.
     */
    public static boolean generateUnlockCode(String email, String pid) {
        String result = GenerateUnlockCodeHandler.getInstance().perform(new String[]{email, pid});
        if(result != null) return result.trim().equals("1");
        return false;
    }

    /**
     * True only for a trimmed body of exactly "1".
     */
    public static boolean useUnlockCode(String pg_profile, String pg_pid, String pg_unblock_code) {
        String result = UseUnlockCodeHandler.getInstance().perform(new String[]{pg_profile, pg_pid, pg_unblock_code});
        if(result != null) return result.trim().equals("1");
        return false;
    }

    /*
	The first line of the response is the result code; an optional second line
	holds JSON with the attempts and time left. Returns -1 on a failed request.
     */
    public static int twoStepGenerateCode(Context context, String pg_skey, String pg_profile, String pid, String unblock, String code) {
        String result = null;
        String unblockCodeStr = "";
        JSONObject json;
        String jsonStr = "";
        String attemptsLeft;
        String timeLeft;

        try {
            // The profile is Base64-encoded from its bytes in the platform default charset; a null
            // profile throws inside the try and gives -1.
            result = GenerateCodeHandler.getInstance().perform(new String[]{pg_skey, Base64.encodeToString(pg_profile.getBytes(), true), pid, unblock, code});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        // GenerateCodeHandler returns null when it doesn't get exactly five values, and doRequest
        // returns "" for a non-200 status; both end in -1 here.
        if(!TextUtils.isEmpty(result)) {

            result = result.trim();

            String[] parts = result.split("\n");
            unblockCodeStr = parts[0].trim();

            if(parts.length>1) {

                jsonStr = parts[1].trim();

                try {
                    json = new JSONObject(jsonStr);
                    attemptsLeft = json.optString("attempts_left");
                    timeLeft = json.optString("time_left");
                    // Attempts and time left are stored as text only when a second line exists and
                    // parses as JSON; otherwise the stored values stay as they were.
                    Configuration.setLoginAttemptsLeft(context, attemptsLeft);
                    Configuration.setTimeLeftForAppBlocking(context, timeLeft);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return Integer.valueOf(unblockCodeStr);
        }
        return -1;
    }

    /*
	The first line of the response is the result code; an optional second line
	holds JSON with the attempts and time left. Returns -1 on a failed request.
     */
    public static int twoStepVerifyCode(Context context, String pg_skey, String pg_profile, String pid, String unblock, String code) {
        String result = null;
        String unblockCodeStr = "";
        JSONObject json;
        String jsonStr = "";
        String attemptsLeft;
        String timeLeft;

        try {
            // Follows the same flow as twoStepGenerateCode, through the verify handler, with the
            // same five values in the same order.
            result = VerifyCodeHandler.getInstance().perform(new String[]{pg_skey, Base64.encodeToString(pg_profile.getBytes(), true), pid, unblock, code});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        if(!TextUtils.isEmpty(result)) {

            result = result.trim();

            String[] parts = result.split("\n");
            unblockCodeStr = parts[0].trim();

            if(parts.length>1) {

                jsonStr = parts[1].trim();

                try {
                    json = new JSONObject(jsonStr);
                    attemptsLeft = json.optString("attempts_left");
                    timeLeft = json.optString("time_left");
                    Configuration.setLoginAttemptsLeft(context, attemptsLeft);
                    Configuration.setTimeLeftForAppBlocking(context, timeLeft);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return Integer.valueOf(unblockCodeStr);
        }
        return -1;
    }

    public static String getServerTimestamp(String pgLoginStr, String pgSecureLoginSHA, String usedAlgorithm, String pidStr) {
        String result = SyncTimestampHandler.getInstance().perform(new String[]
                {pgLoginStr, pgSecureLoginSHA, usedAlgorithm, pidStr});

        // A null result is treated as an empty body, so the method never returns null.
        if(result == null) result = "";
        result = result.trim();

        // These three values are returned as they are. Any other body has every CR and LF removed,
        // so text split over lines is joined: "12\n34" becomes "1234".
        if(result.equals("1000") || result.equals("1001") || result.equals("1002")) return result;
        result = result.replaceAll("\r", "");
        result = result.replaceAll("\n", "");

        return result;
    }

    public static void syncGet(String pgLoginStr, String pgSecureLoginSHA, String pid, String midStr, String mKey, File file) {
        SyncGetHandler handler = SyncGetHandler.getInstance();
        // The file is given to the shared handler before perform, and whatever perform returns is
        // discarded.
        handler.setFile(file);
        handler.perform(pgLoginStr, pgSecureLoginSHA, pid, midStr, mKey);
    }

    public static String syncPut(String pgLoginStr, String pgSecureLoginSHA, String usedAlgorithm, String pid, File file) {
        SyncPutHandler handler = SyncPutHandler.getInstance();
        handler.setFile(file);
        String result = handler.perform(pgLoginStr, pgSecureLoginSHA, usedAlgorithm, pid);

        if(result == null) return null;
        result = result.trim();

        // Success requires the trimmed body to begin with "1" and a line feed. The rest after
        // those two characters is returned trimmed, so "1\nabc" gives "abc"; any other body gives
        // null.
        if(result.startsWith("1\n")) {
            return result.substring(2).trim();
        }

        return null;
    }

    /**
     * A trimmed body starting with "http" is returned as is. Any other non-null body, including ""
     * from a non-200 status, becomes "0". A null result from a failed request becomes "".
     */
    public static String sendPasswordLink(String email) {
        String result = null;
        try {
            result = SendPasswordLinkHandler.getInstance().perform(new String[]{email});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(result != null) {
            result = result.trim();

            if(result.startsWith("http")) return result;
            else return "0";

        } else {
            result = "";
        }
        return result;
    }

    /**
     * With "response" 1 it returns "type" from "info" (0 if "type" is absent); otherwise it
     * returns "error_msg" as a number. Empty or non-JSON bodies and a missing "response" or "info"
     * give -1.
     */
    public static int getPurchaseType(String skey, String profile, String pid, String email) {
        String result = "";

        try {
            result = GetPurchaseTypeHandler.getInstance().perform(new String[]{skey, profile, pid, email});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!TextUtils.isEmpty(result)) {
            JSONObject json;
            try {
                json = new JSONObject(result);
                int response = json.getInt("response");

                if(response == 1) {
                    json = json.getJSONObject("info");

                    if(json != null) return json.optInt("type");
                } else {
                    return json.optInt("error_msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return -1;
	}

	/**
	 * Reads the response like getPurchaseType, except that "info" itself is the returned number.
	 */
	public static int checkSubscription(String skey, String profile, String pid, String email) {
		String result = "";

		try {
			result = CheckSubscriptionHandler.getInstance()
					.perform(new String[] { skey, profile, pid, email });
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(result)) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				int status = json.getInt("response");

				if (status == 1) {
					// case valid subscription
					return json.optInt("info");
				} else {
					// case invalid subscription
					return json.optInt("error_msg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
                return -1;
			}  catch (Exception e1) {
				e1.printStackTrace();
                return -1;
			}
		} else {
			return -1;
        }
    }

    public static int renewSubscription(String skey, String profile, String pid, String email, String password) {
        String result = "";

        try {
            // The password is sent as its SHA-1 rather than as given; the response is read the
            // same way as in checkSubscription.
            result = RenewSubscriptionHandler.getInstance().perform(new String[]{skey, profile, pid, email, StaticUtils.sha1(password)});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!TextUtils.isEmpty(result)) {
            JSONObject json;
            try {
                json = new JSONObject(result);
                int status = json.getInt("response");

                if(status == 1) {
                    // case valid subscription
                    return json.optInt("info");
                } else {
                    // case invalid subscription
                    return json.optInt("error_msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            }  catch (Exception e1) {
                e1.printStackTrace();
                return -1;
            }
        } else
            return -1;
    }

	/**
	 * True only when "response" is 1 and "info" is a non-zero number. A missing "info" reads as 0
	 * and gives false, and a thrown request returns false at once.
	 */
	public static boolean changePid(Context context, String skey, String profile, String oldPid, String email, String newPid) {
		String result = "";

		try {
			result = ChangePIDHandler.getInstance().perform(new String[]{skey, profile, oldPid, email, newPid});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		if(!TextUtils.isEmpty(result)) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				int status = json.getInt("response");

				if(status == 1) {
					// case success request
					int value = json.optInt("info");
					return value != 0;
				} else {
					// case failed request
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return false;
	}

	public static String checkMigrationStatus(Context context) {
		String result = null;

		String skey = ApplicationSettings.getInstance().get(context,
				"syncLK");
		// No request is made when no "syncLK" value is stored. Otherwise the raw body is returned
		// when non-empty, and null when it is empty.
		if (skey == null)
			return null;

		try {
			result = MigrationStatusHandler.getSharedInstance().perform(skey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(result))
			return null;
		else
			return result;
	}
}
