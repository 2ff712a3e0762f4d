/*
 * Static helpers for error dialogs, regex input checks, URL scheme prefixing, timestamps, device
 * identifiers, CRC32 checksums, a screen-shape test and connectivity checks. The device ID comes
 * from one of two paths chosen by SDK level, each hashed with md5 and kept in its own static cache
 * for the life of the process. generateVaultVersion builds on that ID, and md5 also backs
 * serializeTextFields. The connectivity checks ask ConnectivityManager for the mobile network
 * first and Wi-Fi second, and any failure counts as not connected.
 */
package com.ralvotec.pg.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Surface;

import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class Utils {
    /**
     * Cached result of getDeviceOldID, filled on the first call on Android 9 and below.
     */
    private static String deviceSerial;
    /**
     * Cached ANDROID_ID-based identifier used above Android 9; it is independent of deviceSerial.
     */
    private static String deviceNewSerial;

    /**
     * Uses R.string.ok as the button label.
     */
    public static void showErrorDialog(Context context, String title, String message) {
        showErrorDialog(context, title, message, R.string.ok);
    }

    public static void showErrorDialog(Context context, String title, String message, int ok) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        // The listener is empty because a button click already dismisses the dialog.
        builder.setTitle(title).setMessage(message).setPositiveButton(ok, (dialogInterface, i) -> {
        });
        builder.show();
    }

    public static boolean isInvalidUrl(String url) {
        if (url == null) {
            return true;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        try {
            // Only whether parsing succeeds matters; the URL object is discarded.
            URL uri = new URL(url);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Expects milliseconds, while getCurrentTimeStamp returns seconds, so its value must be
     * multiplied by 1000 first; formatting uses the device's default time zone.
     */
    public static String getDateFromTimeStamp(final long timeStamp) {
        final Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTimeInMillis(timeStamp);
        return DateFormat.format("MM/dd/yyyy", calendar).toString();
    }

    /**
     * Result is the device ID, a dot, then local time. The hour is 24-hour, and hour, minute and
     * second are not zero-padded.
     */
    public static String generateVaultVersion() {

        final Calendar calendar = Calendar.getInstance(Locale.US);
        String timeStamp = DateFormat.format("yyyy.MM.dd.H.m.s", calendar).toString();

        return getDeviceID().concat(".").concat(timeStamp);
    }

    /**
     * Skips null and empty arguments and ends each kept one with the separator "~\t\r\n~", then
     * returns the md5 hex; for example ("a", null, "b") hashes "a~\t\r\n~b~\t\r\n~", the same as
     * ("a", "", "b").
     */
    public static String serializeTextFields(String... args) {
        StringBuilder dataString = new StringBuilder();
        for (String arg : args) {
            if (arg != null && !arg.isEmpty()) {
                dataString.append(arg).append("~\t\r\n~");
            }
        }
        return md5(dataString.toString());
    }

    public static boolean isValidPassword(String password) {
        if (password == null) {
            return false;
        }
        // Needs a digit, a lowercase letter and no whitespace, with six or more characters:
        // "abc123" passes and "abcdef" fails.
        String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=\\S+$).{6,}$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return !TextUtils.isEmpty(password) && matcher.matches();
    }

    public static boolean isValidVaultPassword(String password) {
        if (password == null) {
            return false;
        }
        // Adds an uppercase requirement and raises the minimum to eight: "Abcdef12" passes and
        // "abcdef12" fails.
        String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{8,}$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return !TextUtils.isEmpty(password) && matcher.matches();
    }

    public static boolean isValidVaultName(String name) {
        if (name == null) {
            return false;
        }
        // Accepts only ASCII letters, digits and spaces, at least one character; a name of only
        // spaces passes.
        String PASSWORD_PATTERN = "^[a-zA-Z0-9 ]+";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(name);
        return !TextUtils.isEmpty(name) && matcher.matches();
    }

    public static boolean isValidPhoneNumber(String name) {
        if (name == null) {
            return false;
        }
        // Needs at least ten characters of any kind with at least one digit, so separators and
        // letters are allowed.
        String PASSWORD_PATTERN = "^(?=.*[0-9]).{10,}$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(name);
        return !TextUtils.isEmpty(name) && matcher.matches();
    }

    public static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isValidToken(String password) {
        if (password == null) {
            return false;
        }
        // Same rules as isValidPassword, but with a minimum length of eight.
        String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=\\S+$).{8,}$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return !TextUtils.isEmpty(password) && matcher.matches();
    }

    public static String getDeviceVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceID(){
        // Android 9 and below use the hardware-derived ID; later versions use ANDROID_ID.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return getDeviceOldID(RewriteApp.getInstance().getContext()) ;
        }

        if (deviceNewSerial == null) {
            // The prefix keeps these IDs apart from the "ANDROIDX" IDs of the older path.
            deviceNewSerial = "ANDROIDPG" + md5(Settings.Secure.getString(RewriteApp.getInstance().getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
        }

        return deviceNewSerial;
    }


    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    private static String getDeviceOldID(Context context) {
        if (deviceSerial == null) {
            deviceSerial =  "ANDROIDX"
                    + md5(generateUniqueId(context));
        }

        return deviceSerial;
    }

    @SuppressLint({"HardwareIds", "MissingPermission", "NewApi"})
    private static String generateUniqueId(Context context) {
        String uniqueId = null;

        try {
            // Build.SERIAL is read by reflection, so any failure only leaves uniqueId null and
            // falls through to the next source.
            Field SERIAL_FIELD = Build.class.getField("SERIAL");
            uniqueId = (String) SERIAL_FIELD.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(uniqueId)) {
            // Removes the "unknown" placeholder so that a serial reported as "unknown" becomes
            // empty and the fallbacks below run.
            uniqueId = uniqueId.replace("unknown", "");
        }

        // Build.getSerial needs Android 8 or later plus READ_PHONE_STATE; each later step runs
        // only while the ID is still empty.
        if (TextUtils.isEmpty(uniqueId)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            uniqueId = Build.getSerial();
        }

        // Next fallback is the telephony device ID, which needs the same permission.
        if (TextUtils.isEmpty(uniqueId)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                uniqueId = tm.getDeviceId();
            }
        }

        // Then the Wi-Fi MAC address from the current connection info.
        if (TextUtils.isEmpty(uniqueId)) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo != null) {
                    uniqueId = wifiInfo.getMacAddress();
                }
            }
        }

        // Then the Bluetooth adapter address, if the device has an adapter.
        if (TextUtils.isEmpty(uniqueId)) {
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            if (ba != null) {
                uniqueId = ba.getAddress();
            }
        }

        // Last resort depends only on build properties, not on anything unique to the unit.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE
                    + Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER
                    + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER;
        }

        return uniqueId;
    }

    /**
     * Returns lowercase hex of the MD5 of the string's default-charset bytes, or an empty string
     * if MD5 is unavailable; a null argument throws NullPointerException.
     */
    private static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String (bytes below 0x10 are not zero-padded)
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF makes the byte unsigned: byte -1 gives "ff" and byte 10 gives
                // "a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long getCurrentTimeStamp() {
        // Whole seconds since the epoch, truncated.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Same scheme rule as isInvalidUrl, but without validation; a null url throws
     * NullPointerException.
     */
    public static String checkUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return "http://" + url;
        }
        return url;
    }

    /**
     * Needs an array-backed buffer; the checksum skips the first five bytes of the backing array
     * and stops at the limit, ignoring the position.
     */
    public static byte[] generateHash(ByteBuffer byteBuffer) {
        CRC32 crc32 = new CRC32();
        // With a limit of 20, bytes 5 to 19 (15 bytes) are checksummed.
        crc32.update(byteBuffer.array(), 5, byteBuffer.limit() - 5);
        long checksum = crc32.getValue();
        return ByteUtils.longToBytes(checksum);
    }

    public static long generateHashLong(ByteBuffer byteBuffer) {
        CRC32 crc32 = new CRC32();
        crc32.update(byteBuffer.array(), 5, byteBuffer.limit() - 5);
        return crc32.getValue();
    }

    /**
     * Unlike the two methods above, this checksums the entire backing array, ignoring both the
     * position and the limit.
     */
    public static long generateHashLongFolder(ByteBuffer byteBuffer) {
        CRC32 crc32 = new CRC32();
        crc32.update(byteBuffer.array());
        return crc32.getValue();
    }

    /**
     * Returns true when the display is wider than tall in its natural rotation: a 1280x800 screen
     * at ROTATION_0 is true, while a phone reporting 2340x1080 at ROTATION_90 is false; an unknown
     * rotation returns false.
     */
    public static boolean isTabletDevice(Activity activity) {

        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        switch(activity.getWindowManager().getDefaultDisplay().getOrientation()) {

            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                return width < height;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return width > height;
            default:
                return false;
        }


    }

    /**
     * The Activity and Context overloads behave identically; any exception from the checks yields
     * false.
     */
    public static boolean isPhoneConnected(Activity activity) {
        boolean result = false;

        try {
            if (isMobileDataEnabled(activity) || isWifiEnabled(activity)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isPhoneConnected(Context activity) {
        boolean result = false;

        try {
            if (isMobileDataEnabled(activity) || isWifiEnabled(activity)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true only when the mobile network reports connected, not merely enabled; a null
     * context or manager gives false.
     */
    private static boolean isMobileDataEnabled(Context context) {
        boolean result = false;

        if (context == null) {
            return result;
        }

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);

        final android.net.NetworkInfo mobile = connectivityManager != null ?
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;

        if (mobile != null && mobile.isConnected()) {
            result = true;
        }

        return result;
    }

    /**
     * Same pattern for TYPE_WIFI: true only when Wi-Fi reports connected.
     */
    private static boolean isWifiEnabled(Context context) {
        boolean result = false;

        if (context == null) {
            return result;
        }

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);


        final android.net.NetworkInfo wifi = connectivityManager != null ?
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;

        if (wifi != null && wifi.isConnected()) {
            result = true;
        }

        return result;
    }
}
