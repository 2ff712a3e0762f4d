/*
 * Collects static helpers shared across the app: MD5 and SHA-1 hashing, device-id derivation,
 * custom dialogs, app shutdown, and typed getters and setters over ApplicationSettings. In those
 * settings, numeric values are stored encrypted under one fixed passphrase and boolean flags are
 * stored as "1" or "0". The account path runs on a background thread started by
 * performCheckAccount. It first tries to move the server-side device id to the newer form, then
 * asks the gateway for the migration status, then for the account state, and opens the matching
 * screen. Device ids are computed once and cached in static fields for the life of the process.
 * Subscription checks combine a cached AccountStatus with server calls that may renew the
 * subscription and restart the app at its splash screen.
 */
package com.ralvotec.pg.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralvotec.pg.InvalidLicenseActivity;
import com.ralvotec.pg.PGActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.SplashActivity;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.migration.MustMigrateActivity;
import com.ralvotec.pg.model.BdayReminderOpenHelperModel;
import com.ralvotec.pg.model.BirthdayOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOperationsOpenHelperModel;
import com.ralvotec.pg.notification.BdayConfiguration;
import com.ralvotec.pg.notification.BirthdayNotification;
import com.ralvotec.pg.operations.AccountStatus;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.upgrade.PGExpiredActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StaticUtils {

	/**
	 * Holds the last account-check thread. performCheckAccount is synchronized and replaces this
	 * thread only when it is null or finished, so that method never has two checks alive at once.
	 */
	private static Thread checkAccountThread;
	
	// device id used up to API 28
	private static String deviceSerial = null;

	// device id used from API 29 on
	private static String deviceNewSerial = null;

	/**
	 * Hashes the platform-default-charset bytes of s and appends each byte as hex without zero
	 * padding. A byte 0x0A therefore adds "a" rather than "0a", and the result can be shorter than
	 * 32 characters, unlike byteToHex output. If MD5 is unavailable, the empty string is returned.
	 */
	public static String md5(String s) {
		String ret = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(s.getBytes());
			byte[] hash = md5.digest();

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < hash.length; ++i) {
				// The & 0xFF mask turns the signed byte into 0 to 255, so a byte of -1 gives "ff"
				// instead of "ffffffff".
				sb.append(Integer.toHexString(hash[i] & 0xFF));
			}
			ret = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Uses the shared OK string as the label of the only button.
	 */
	public static void showErrorDialog(final Activity parent, String title, String summary) {
		showErrorDialog(parent, title, summary, R.string.ok);
	}

	/**
	 * Shows a non-cancelable dialog from the custom message layout with title and summary text.
	 * Only the cancel button stays; it is relabelled with buttonText and just dismisses. The
	 * accept button is hidden, so that button is the only way out.
	 */
	public static void showErrorDialog(final Activity parent, String title, String summary, int buttonText) {
		final Dialog dialog = new Dialog(parent, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_custom_message);
		dialog.setCancelable(false);
		// The dialog is shown before its views are looked up. Each lookup is null-checked, so a
		// layout lacking one of these views leaves that part as it is.
		dialog.show();

		TextView tv = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		if (tv != null) {
			tv.setText(title);
		}

		tv = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		if (tv != null) {
			tv.setText(summary);
		}

		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		if (cancelButton != null) {
			cancelButton.setText(buttonText);
			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		Button acceptButton = (Button) dialog.findViewById(R.id.acceptButton);
		if (acceptButton != null) {
			acceptButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the optional migration prompt but does not show it, so the caller must call show.
	 * "Update now" dismisses and opens MustMigrateActivity with migrationStatusExtra "1"; "later"
	 * only dismisses. A failure to start the activity is printed and ignored.
	 */
	public static AutosizeDialog showMayMigratePopup(final Activity parent) {
		final AutosizeDialog dialog = new AutosizeDialog(parent, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.alert_message_migration);

		TextView tv = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		if (tv != null) {
			tv.setText(R.string.migration_popup_title);
		}

		tv = (TextView) dialog.findViewById(R.id.tv_alert_custom_msg);
		if (tv != null) {
			tv.setText(R.string.may_migrate_message);
		}

		Button okButton = (Button) dialog.findViewById(R.id.okButton);
		if (okButton != null) {
			okButton.setText(R.string.migration_popup_update_now_btn);
			okButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					try {
						Intent intent = new Intent(parent, MustMigrateActivity.class);
						intent.putExtra("migrationStatusExtra", "1");
						parent.startActivity(intent);
						parent.overridePendingTransition(0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}

		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		if (cancelButton != null) {
			cancelButton.setText(R.string.migration_popup_update_later_btn);
			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		return dialog;
	}
	
	/**
	 * Acts only when both the stored syncLK value and a device id exist; otherwise nothing
	 * happens. checkMigration still returns true afterwards, so the account check stops either
	 * way.
	 */
	private static void changeToRewrite(Activity parent) {
		String skey = ApplicationSettings.getInstance().get(parent, "syncLK");
		String pid = StaticUtils.getDeviceID(parent);

		if (skey != null && pid != null) {
			// The helper is closed, then the database is deleted and the settings cache is
			// cleared so no stale values survive. The new task flags then finish every old
			// activity.
			PGOpenHelperController.closeDbForDelete();
			parent.deleteDatabase("pg.db");
			ApplicationSettings.getInstance().clearCache();
			PGBaseActivity.closeCountDown();

			// The splash screen is addressed by class name inside the app package. It receives the
			// key and device id that were read at the top, before the database and the settings
			// cache were cleared.
			Intent intent = new Intent().setClassName(parent.getApplication().getPackageName(), "com.ralvotec.pg.ui.activities.SplashActivity");
			intent.putExtra("skey", skey);
			intent.putExtra("pid", pid);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

			parent.startActivity(intent);
			parent.finish();
		}
	}
	
	// use only this to generate device id
	public static String getDeviceID(final Context context) {
		// Up to Android 9 the old hardware-based id is returned. From Android 10 the id is
		// "ANDROIDPG" plus the md5 of Settings.Secure.ANDROID_ID, computed on the first call and
		// cached in deviceNewSerial.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			return getDeviceOldID(context);
		} else {
			if (deviceNewSerial == null) {
				String accountName = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				deviceNewSerial = "ANDROIDPG" + md5(accountName);
			}
			return deviceNewSerial;
		}
	}
	
	// Old device id; on API 28 and below it is also stored so a later upgrade to Android Q can be detected
	public static String getDeviceOldID(final Context context) {
		// Computed once per process as "ANDROIDX" plus the md5 of the first non-empty identifier
		// that generateUniqueId finds.
		if (deviceSerial == null) {
			String data = generateUniqueId(context);
			deviceSerial = "ANDROIDX" + md5(data);
		}
			
		// On those versions the id is written on every call, not only when it is first computed;
		// on newer versions nothing is written here.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			ApplicationSettings.getInstance().put(context, "pg_pid_prior_andq", deviceSerial);
		}
		return deviceSerial;
	}

	/**
	 * Tries identifiers in a fixed order and keeps the first non-empty one: Build.SERIAL,
	 * Build.getSerial on Android 8 and up with READ_PHONE_STATE, the telephony device id with that
	 * permission, the Wi-Fi MAC, the Bluetooth address, and last a concatenation of build
	 * properties.
	 */
	private static String generateUniqueId(final Context context) {
		String uniqueId = null;
		try {
			// Reading the field by reflection means a missing or inaccessible field only prints
			// the exception and falls through to the next source.
			uniqueId = (String) Build.class.getField("SERIAL").get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(uniqueId)) {
			// Removing "unknown" turns the placeholder serial into an empty string so the next
			// source is tried. A serial that merely contains that word keeps the remaining
			// characters.
			uniqueId = uniqueId.replace("unknown", "");
		}

		if (TextUtils.isEmpty(uniqueId)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				uniqueId = Build.getSerial();
			}
		}

		if (TextUtils.isEmpty(uniqueId)) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					uniqueId = telephonyManager.getDeviceId();
				}
			}
		}

		if (TextUtils.isEmpty(uniqueId)) {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				WifiInfo winfo = wm.getConnectionInfo();
				if (winfo != null) {
					uniqueId = winfo.getMacAddress();
				}
			}
		}

		if (TextUtils.isEmpty(uniqueId)) {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				uniqueId = bluetoothAdapter.getAddress();
			}
		}

		if (TextUtils.isEmpty(uniqueId)) {
			// Last resort when every device source gave nothing: a string built from the build
			// properties, which are fixed for one firmware build.
			uniqueId = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER;
		}

		return uniqueId;
	}
	
	/**
	 * Toggles the soft keyboard after 100 ms on a new Timer thread rather than at once.
	 * toggleSoftInput hides the keyboard if it is already showing. Each call creates its own
	 * Timer.
	 */
	public static void showVirturalKeyboard(final Activity activity) {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imeManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imeManager != null) {
					imeManager.toggleSoftInput(0,InputMethodManager.SHOW_IMPLICIT); 
				}
			}
		};
		Timer t = new Timer();
		t.schedule(task, 100);
	}
	
	/**
	 * Appends each field followed by the separator "~\t\r\n~" and returns the md5 of the whole. As
	 * a result, ("ab","c") and ("a","bc") hash differently. Field order matters, and a null field
	 * is appended as the text "null".
	 */
	public static String serializeTextFields(String... textfields) {
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < textfields.length; i++) {
			sbuf.append(textfields[i]);
			sbuf.append("~\t\r\n~");
		}
		
		String hash = md5(sbuf.toString());
		return hash;
	}
	
	/**
	 * Hashes the UTF-8 bytes with SHA-1 and returns 40 lowercase hex digits, or the empty string
	 * if any step throws.
	 */
	public static String sha1(String s) {
		String result = "";

		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-1");
			md.reset();
			md.update(s.getBytes("UTF-8"));
			byte[] a = md.digest();
			result = byteToHex(a);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Feeds the file to the digest in 2048-byte chunks. Returns null on any exception, such as a
	 * missing file.
	 */
	public static String sha1(File f) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			FileInputStream fis = new FileInputStream(f);

			byte[] buffer = new byte[2048];
			int n;
			while ((n = fis.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			fis.close();

			String output = byteToHex(digest.digest());
			return output.toLowerCase();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads the stream to its end but does not close it; closing stays with the caller. Returns
	 * null on a read error.
	 */
	public static String sha1(InputStream stream) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");

			byte[] buffer = new byte[2048];
			int n;
			while ((n = stream.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}

			String output = byteToHex(digest.digest());
			return output.toLowerCase();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@SuppressLint("DefaultLocale")
	private static String byteToHex(final byte[] hash) {
		Formatter formatter = new Formatter();
		for (byte b : hash) {
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}
	
	/**
	 * Creates the destination's parent folders, then attempts the whole copy up to three times,
	 * stopping at the first full success. Returns false if all three attempts threw, for example
	 * when the source does not exist.
	 */
	public static boolean copyfile(String sourceLocation, String destinationLocation) {
		File f1 = new File(sourceLocation);
		File f2 = new File(destinationLocation);
		boolean isSaveDone = false;

		for (int i = 0; i < 3; i++) {
			try {
				InputStream in = new FileInputStream(f1);
				f2.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(f2);

				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of file, and the > 0 test stops the loop at that point.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();

				isSaveDone = true;
				break;
			} catch (FileNotFoundException fe) {
				fe.printStackTrace();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}
 
		return isSaveDone;
	}
	
	/**
	 * Locks the screen in the orientation, normal or reversed, that it is currently showing.
	 */
	public static void lockScreen(Activity activity) {
		// Pins whatever orientation the configuration reports. A square or undefined orientation
		// matches no case and leaves the request unchanged.
		switch (activity.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			// Below FROYO only the plain orientation is requested, without telling normal from
			// reversed.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				// In landscape, rotation 0 or 90 is locked as normal landscape and 180 or 270 as
				// reverse landscape.
				int rotation = (activity.getWindowManager().getDefaultDisplay()).getOrientation();
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
			}

			break;

		case Configuration.ORIENTATION_PORTRAIT:
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				// In portrait, rotation 0 or 270 is locked as normal portrait and 90 or 180 as
				// reverse portrait.
				int rotation = (activity.getWindowManager().getDefaultDisplay()).getOrientation();
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
			}
			break;
		}
	}
	/**
	 * Treats the device as a tablet when its natural orientation is landscape: wider than tall at
	 * rotation 0 or 180, or taller than wide at 90 or 270. For example, a 1280x800 display at
	 * rotation 0 returns true, a 720x1280 display at rotation 0 returns false, and a square
	 * display always returns false.
	 */
	public static boolean isTabletDevice(Activity activity) {
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		int rotation = (activity.getWindowManager().getDefaultDisplay()).getOrientation();
		if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
			if (width > height) {
				return true;
			} else {
				return false;
			}
		} else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
			if (width < height) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Asks for confirmation before closing the app. Accept stops the countdown, finishes every
	 * tracked activity and the current PGActivity, records the exit time and kills the process;
	 * cancel only dismisses.
	 */
	public static void showExitDialog(final Activity parent) {
		final Dialog dialog = new Dialog(parent, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_custom_message);
		dialog.setCancelable(false);
		dialog.show();

		TextView tv = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		if (tv != null) {
			tv.setText(R.string.alert_msg_exitapp);
		}

		tv = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		if (tv != null) {
			tv.setText(R.string.alert_msg_exitapp_summary);
		}

		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		Button acceptButton = (Button) dialog.findViewById(R.id.acceptButton);
		if (acceptButton != null) {
			acceptButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PGBaseActivity.closeCountDown();
					try {
						// Walks from the last index down to 0 so the topmost activity finishes
						// first. An empty stack gives -1 and the loop does nothing.
						int size = PGBaseActivity.activityStack.size() - 1;
						for (int i = size; i >= 0; i--) {
							PGBaseActivity.activityStack.get(i).finish();
						}
						if(PGActivity.currentInstance != null) {
							PGActivity.currentInstance.finish();
						}
						Calendar calendar = Calendar.getInstance();

						// The exit time in milliseconds is stored before the kill signal, because
						// the process ends on that signal and the calls after it may not run.
						ApplicationSettings.getInstance().put(parent, "exittime", Long.toString(calendar.getTimeInMillis()));
						android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
						parent.finish();
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Same shutdown as the exit dialog's accept path, but without stopping the countdown and
	 * without killing the process. The activity argument is used only to store the exit time, and
	 * errors while finishing are printed and swallowed.
	 */
	public static void exitAppWithoutConfirmation(Activity activity) {
		try {
			int size = PGBaseActivity.activityStack.size() - 1;
			for (int i = size; i >= 0; i--) {
				PGBaseActivity.activityStack.get(i).finish();
			}
			if(PGActivity.currentInstance != null) {
				PGActivity.currentInstance.finish();
			}
			Calendar calendar = Calendar.getInstance();
			ApplicationSettings.getInstance().put(activity, "exittime", Long.toString(calendar.getTimeInMillis()));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Makes Delete on an empty field move back. After 100 ms on a helper thread, the previous
	 * field is cleared and focused on the UI thread. The listener returns false, so the key event
	 * still reaches the field. The listener is set on component and also returned.
	 */
	public static OnKeyListener addDelKeyListener(final Activity parent, final EditText component, final EditText previous) {
		OnKeyListener ocl = new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only DEL on an already empty field triggers the move; a DEL that still removes a
				// character is left alone.
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					if (component.getText().length() == 0) {
						new Thread() {
							@Override
							public void run() {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								parent.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										previous.setText("");
										previous.requestFocus();
									}
								});
							}
						}.start();
					}
				}
				return false;
			}
		};
		component.setOnKeyListener(ocl);
		return ocl;
	}
	
	/**
	 * Starts the account check on a background thread unless one is still running. The device-id
	 * change runs first, so the id read below is whatever that step left in place. The migration
	 * check runs next and ends the thread when it has taken over.
	 */
	public static synchronized void performCheckAccount(final Activity parent) {
		if (checkAccountThread == null || !checkAccountThread.isAlive()) {
			checkAccountThread = new Thread() {
				public void run() {
					StaticUtils.tryToChangeAppPID(parent);
					
					String skey = ApplicationSettings.getInstance().get(parent, "syncLK");
					if (skey != null) {
						if(checkMigration(parent)) {
							return;
						}
					}
					
					String login = ApplicationSettings.getInstance().get(parent, "login");
					String pid = StaticUtils.getDeviceID(parent);

					// Without a key, a login or a device id there is nothing to check, and the
					// thread ends quietly.
					if (skey != null && login != null && pid != null) {
						String state = "";
						// When offline, the state stays the empty string and AccountStatus is
						// built from it.
						if (StaticUtils.isPhoneConnected(parent)) {
							state = Gateway.checkAccount(skey, login, pid, "20190914");
						}
						final AccountStatus status = new AccountStatus(parent,state);
						// Deleted and invalid licenses both open InvalidLicenseActivity directly
						// from this background thread and end the check.
						if (status.isLicenseDeleted()) {
							try {
								Intent intent = new Intent(parent, InvalidLicenseActivity.class);
								parent.startActivity(intent);
								parent.overridePendingTransition(0, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return;
						}
						if (status.isInvalidLicense()) {
							try {
								Intent intent = new Intent(parent, InvalidLicenseActivity.class);
								parent.startActivity(intent);
								parent.overridePendingTransition(0, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return;
						}
						
						// The expired screen is started through runOnUiThread and is told whether
						// the account is a trial and that it was not reached from the wizard.
						if (!status.isValid()) { // when PG has expired
							parent.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										Intent intent = new Intent(parent, PGExpiredActivity.class);
										intent.putExtra("trialExpired", status.isTrialVersion());
										intent.putExtra("isExpiredFromWizard", false);
										parent.startActivity(intent);
										parent.overridePendingTransition(0, 0);
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});
						}
					}
				}
			};
			checkAccountThread.start();
		}
	}
	
	/**
	 * Returns true when migration has taken over and the caller must stop. A server status of "0"
	 * removes the stored migration_status, and any other non-null status is stored. "4" wipes
	 * local data and restarts; "2" and "3" open MustMigrateActivity. Any other status returns
	 * false. When the server answers null, the last stored status is used instead, so a device
	 * stored as "2" or "3" is still sent to migration.
	 */
	private static boolean checkMigration(Activity parent) {
		String status = Gateway.checkMigrationStatus(parent);
		if(status != null) {
			if (status.equals("0")) {
				ApplicationSettings.getInstance().delete(parent, "migration_status");
			} else {
				ApplicationSettings.getInstance().put(parent, "migration_status", status);
			}
			
			// A switch on a String compares with equals and needs a non-null value, which the
			// enclosing null check ensures.
			switch (status) {
			case "4":
				changeToRewrite(parent);
				return true;
			case "2":
			case "3":
				try {
					// The launch is skipped while the migration worker or website flow is already
					// under way, yet true is still returned so the account check stays stopped.
					if(!MustMigrateActivity.migrationWorkerStarted && !MustMigrateActivity.migrationWebsiteOpened) {
						Intent intent = new Intent(parent, MustMigrateActivity.class);
						intent.putExtra("migrationStatusExtra", status);
						parent.startActivity(intent);
						parent.overridePendingTransition(0, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		} else {
			String migrationStatus = ApplicationSettings.getInstance().get(parent, "migration_status");
			if("2".equals(migrationStatus) || "3".equals(migrationStatus)) {
				try {
					if(!MustMigrateActivity.migrationWorkerStarted && !MustMigrateActivity.migrationWebsiteOpened) {
						Intent intent = new Intent(parent, MustMigrateActivity.class);
						intent.putExtra("migrationStatusExtra", migrationStatus);
						parent.startActivity(intent);
						parent.overridePendingTransition(0, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Returns false for any device whose manufacturer name contains the checked text. Otherwise
	 * returns true when at least one activity can handle ACTION_IMAGE_CAPTURE.
	 */
	public static boolean hasCamera(Activity parent) {
		
		int idx = Build.MANUFACTURER.toLowerCase().indexOf("amazon");
		if (idx >= 0) {
			return false;
		}
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> l  = parent.getPackageManager().queryIntentActivities(intent, 0);
		if (l.size() > 0) {
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * Only checks that java.net.URL can parse the string. A missing or unknown scheme makes the
	 * constructor throw and yields false; the host and its reachability are not checked.
	 */
	public static boolean isValidUrl(String url) {
		if (url == null) {
			return false;
		}
		try {
			@SuppressWarnings("unused")
			URL url1 = new URL(url);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	
	/**
	 * check to see if the given activity class is the top activity of the running task
	 */
	@SuppressWarnings("unchecked")
	public static boolean isActivityOnTop(@SuppressWarnings("rawtypes") Context context, Class className) {
		// Asks ActivityManager for the single most recent task and compares its top activity's
		// class name with className, ignoring case. Any exception, such as an empty task list,
		// returns false.
		try {

			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			String activity = componentInfo.getClassName();

			if (className.getName().equalsIgnoreCase(activity)) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}
	
	/**
	 * check to see if the application is on top
	 * @param context
	 * @return
	 */
	public static boolean isActivityOnTop(Context context) {
		// Takes the first name from GetCustomPackageRetriever, trimmed, or the empty string when
		// it returns none. Reports whether that name equals this app's package, ignoring case.
		try {
			GetCustomPackageRetriever pkgRtv = new GetCustomPackageRetriever(context);
			
			String[] packageName = pkgRtv.getPackageName();
			String packagePgName = packageName.length > 0? packageName[0].trim(): "";

			if(context.getPackageName().equalsIgnoreCase(packagePgName)) {
				return true;
			} else {
				return false;
			}					
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;		
	}
	
	/**
	 * Open dial phone to make call
	 * 
	 * @param context
	 * @param phoneNumber
	 */
	public static void openPhoneAndMakeCall(Context context, String phoneNumber) {
		// Builds a tel: URI from the raw number and starts ACTION_CALL only if CALL_PHONE is
		// already granted. Without that permission nothing happens and no permission request is
		// made. A null number throws inside concat, and the exception is printed.
		try {

			Uri number = Uri.parse("tel:".concat(phoneNumber));
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(number);

			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==  PackageManager.PERMISSION_GRANTED) {   
				context.startActivity(callIntent);
			}				

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Trims and upper-cases the text before Enum.valueOf, so " low " maps to a constant named LOW
	 * if the enum has one. A null class, null text or unknown name returns null.
	 */
	public static <T extends Enum<T>> T getEnumFromString(Class<T> c, String string) {
		if (c != null && string != null) {
			try {
				return Enum.valueOf(c, string.trim().toUpperCase());
			} catch (IllegalArgumentException ex) {
			}
		}
		return null;
	}
	
	/**
	 * Display help dialog
	 * @param context
	 * @param iconId
	 * @param argMessageId
	 * @param titleId
	 */
	public static void displayHelpDialog(Activity context, int iconId, int argMessageId, String titleId) {

		// The title is taken as a String, while the message and icon are resource ids resolved
		// here. The only button is OK with no listener, so it just closes the dialog; touching
		// outside also closes it.
		AlertDialog.Builder helpDialogBuilder = new AlertDialog.Builder(context);

		String helpMessage =  context.getResources().getString(argMessageId);
		Drawable d = context.getResources().getDrawable(iconId);

		Dialog helpReminderDialog = helpDialogBuilder
		.setMessage(helpMessage)
		.setIcon(d)
		.setTitle(titleId)
		.setPositiveButton(R.string.ok, null)
		.create();	

		helpReminderDialog.setCanceledOnTouchOutside(true);
		helpReminderDialog.show();

	}
	
	
	/**
	 * Set auto lock interval setting
	 * @param context
	 * @param value
	 */
	public static void setAutoLockInterval(Context context, String value) {
		// Encrypts the value with the fixed passphrase before storing it. An encryption failure is
		// printed and leaves the stored value as it was.
		try {
			ApplicationSettings.getInstance().put(context, "autoLockIntervalPG", EncryptionOperations.encrypt("Password Genie Android", value));			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Get auto lock options via settings
	 * @param context 
	 * @return
	 */
	public static String getAutoLockOptions(Context context) {
		// An empty entry is replaced by the encrypted default 5 and saved, then the stored text is
		// decrypted and returned. If decryption throws, the plain default "5" is returned.
		String value = ApplicationSettings.getInstance().get(context, "autoLockIntervalPG");
		
		if (TextUtils.isEmpty(value)) {
				try {
					value = EncryptionOperations.encrypt("Password Genie Android", Integer.toString(5));
					ApplicationSettings.getInstance().put(context, "autoLockIntervalPG", value);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		try {
			value = EncryptionOperations.decrypt("Password Genie Android", value);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Integer.toString(5);
	}
	
	/**
	 * Set auto sync settings
	 * @param context
	 * @param value
	 */
	public static void setSyncIntervalTime(Context context, String value) {		
		try {
			// Stored encrypted, the same way as the auto-lock interval.
			ApplicationSettings.getInstance().put(context, "syncIntervalTime", EncryptionOperations.encrypt("Password Genie Android", value));			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Get auto sync settings value
	 * @param context
	 * @return
	 */	
	public static String getSyncIntervalTime(Context context) {
		// Same flow with default 1: an empty entry is filled with the encrypted "1" and saved, and
		// a decryption failure returns "1".
		String value = ApplicationSettings.getInstance().get(context, "syncIntervalTime");
		
		if (TextUtils.isEmpty(value)) {
			try {
				value = EncryptionOperations.encrypt("Password Genie Android", Integer.toString(1));
				ApplicationSettings.getInstance().put(context, "syncIntervalTime", value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			value = EncryptionOperations.decrypt("Password Genie Android", value);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Integer.toString(1);
	}
	
	/**
	 * Whether to enable password generator
	 * @param context
	 * @return
	 */
	public static boolean getPasswordGenerator(Context context) {
		// An empty entry is saved as "1", so the generator is on by default. Any stored value
		// other than "1" reads as false.
		String value = ApplicationSettings.getInstance().get(context, "enablePasswordGenerator");
		
		if (TextUtils.isEmpty(value)) {
			value = "1";
			ApplicationSettings.getInstance().put(context, "enablePasswordGenerator", value);
		} 
		
		if (value.equals("1")) {
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * Set enable password generator settings value
	 * @param context
	 * @param value
	 */
	public static void setPasswordGenerator(Context context, boolean value) {
		// Writes "1" for true and "0" for false, the form the getter compares against.
		String data = null;
		
		if (value) {
			data = "1";
		} else {
			data = "0";
		}
		
		ApplicationSettings.getInstance().put(context, "enablePasswordGenerator", data);			
	}
	
	/**
	 * Whether to enable lower case letters
	 * @param context
	 * @return
	 */
	public static boolean getEnableLowerCaseLetters(Context context) {
		// Lower-case letters default to enabled: an empty entry is saved as "1".
		String value = ApplicationSettings.getInstance().get(context, "enableLowerCaseLetters");
		
		if (TextUtils.isEmpty(value)) {			
			value = "1";
			ApplicationSettings.getInstance().put(context, "enableLowerCaseLetters", value);			
		}
		
		if (value.equals("1")) {
			return true;
		} else {
			return false;
		}			
	}
	
	/**
	 * Set enable lower case letters settings value
	 * @param context
	 * @param value
	 */
	public static void setEnableLowerCaseLetters(Context context, boolean value) {
		String data = null;
		
		if (value) {
			data = "1";
		} else {
			data = "0";
		}
		
		ApplicationSettings.getInstance().put(context, "enableLowerCaseLetters", data);			
	}
	
	/**
	 * Whether to enable upper case letters
	 * @param context
	 * @return
	 */
	public static boolean getEnableUpperCaseLetters(Context context) {
		// Upper-case letters also default to enabled when the entry is empty.
		String value = ApplicationSettings.getInstance().get(context, "enableUpperCaseLetters");
		
		if (TextUtils.isEmpty(value)) {
			
			value = "1";
			ApplicationSettings.getInstance().put(context, "enableUpperCaseLetters", value);			
		}
		
		if (value.equals("1")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Set enable upper case letters settings value
	 * @param context
	 * @param value
	 */
	public static void setEnableUpperCaseLetters(Context context, boolean value) {
		String data = null;
		
		if (value) {
			data = "1";
		} else {
			data = "0";
		}
		
		ApplicationSettings.getInstance().put(context, "enableUpperCaseLetters", data);
	}
	
	/**
	 * Whether to enable numerals
	 * @param context
	 * @return
	 */
	public static boolean getEnableNumerics(Context context) {
		// Numerals default to enabled; only the exact value "1" reads as true.
		String value = ApplicationSettings.getInstance().get(context, "enableNumerics");
		
		if (TextUtils.isEmpty(value)) {
			value = "1";
			ApplicationSettings.getInstance().put(context, "enableNumerics", value);
		}

		if (value.equals("1")) {
			return true;
		} else {
			return false;
		}		

	}
	
	/**
	 * Set enable numerals settings value
	 * @param context
	 * @param value
	 */
	public static void setEnableNumerics(Context context, boolean value) {
		String data = null;
		
		if (value) {
			data = "1";
		} else {
			data = "0";
		}
		
		ApplicationSettings.getInstance().put(context, "enableNumerics", data);
	}
	
	/**
	 * Whether to enable special characters
	 * @param context
	 * @return
	 */
	public static boolean getEnableSpecialChars(Context context) {
		// Special characters default to enabled when nothing is stored.
		String value = ApplicationSettings.getInstance().get(context, "enableSpecialChars");
		
		if (TextUtils.isEmpty(value)) {			
			
			value = "1";
			ApplicationSettings.getInstance().put(context, "enableSpecialChars", value);			
		}
		
		if (value.equals("1")) {
			return true;
		} else {
			return false;
		}
		
	}

	/**
	 * Set enable special characters
	 * @param context
	 * @param value
	 */
	public static void setEnableSpecialChars(Context context, boolean value) {
		String data = null;
		
		if (value) {
			data = "1";
		} else {
			data = "0";
		}
		
		ApplicationSettings.getInstance().put(context, "enableSpecialChars", data);
	}
	
	/**
	 * Whether to enable similar characters
	 * @param context
	 * @return
	 */
	public static boolean getEnableSimilarChars(Context context) {
		// Similar characters default to enabled as well, saved as "1" on first read.
		String value = ApplicationSettings.getInstance().get(context, "enableSimilarChars");
		
		if (TextUtils.isEmpty(value)) {			
			
			value = "1";
			ApplicationSettings.getInstance().put(context, "enableSimilarChars", value);			
		}
		
		if (value.equals("1")) {
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * Set enable similar characters
	 * @param context
	 * @param value
	 */
	public static void setEnableSimilarChars(Context context, boolean value) {
		String data = null;
		
		if (value) {
			data = "1";
		} else {
			data = "0";
		}
		
		ApplicationSettings.getInstance().put(context, "enableSimilarChars", data);
	}
	
	/**
	 * Set password generator: character length value
	 * @param context
	 * @param value
	 */
	public static void setNumberOfChars(Context context, String value) {		
		try {
			// Stored encrypted like the other numeric settings; the caller supplies the length as
			// text.
			ApplicationSettings.getInstance().put(context, "numbersOfChars", EncryptionOperations.encrypt("Password Genie Android", value));			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Get password generator: number of characters
	 * @param context
	 * @return
	 */	
	public static String getNumberOfChars(Context context) {
		// The default length is "10". It is stored encrypted when the entry is empty and returned
		// as plain text when decryption fails.
		String value = ApplicationSettings.getInstance().get(context, "numbersOfChars");
		if (TextUtils.isEmpty(value)) {
			try {
				value = EncryptionOperations.encrypt("Password Genie Android", "10");
				ApplicationSettings.getInstance().put(context, "numbersOfChars", value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			value = EncryptionOperations.decrypt("Password Genie Android", value);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "10";
	}
	
	public static boolean getEnableAlerts(Context context) {
		// Alerts default to on. checkForBdaysEntities reads this flag and does nothing while it is
		// off.
		String value = ApplicationSettings.getInstance().get(context, "enableAlerts");
		
		if (TextUtils.isEmpty(value)) {
			value = "1";
			ApplicationSettings.getInstance().put(context, "enableAlerts", value);
		}
		
		if (value.equals("1")) {
			return true;
		} else {
			return false;
		}
		
	}
	
	public static void setEnableAlerts(Context context, boolean value) {
		String data = null;
		
		if (value) {
			data = "1";
		} else {
			data = "0";
		}
		
		ApplicationSettings.getInstance().put(context, "enableAlerts", data);
	}
	
	/**
	 * Syncs the birthday reminders with the stored birthdays
	 */
	public static void checkForBdaysEntities(Activity activity) {
		// Mirrors birthdays into the reminder table, then restarts birthday notifications. Nothing
		// at all happens when alerts are off or no birthday was loaded.
		boolean alertsEnabled = StaticUtils.getEnableAlerts(activity);
		
		if (!alertsEnabled) {
			return;
		}
				
		// Birthdays are loaded, ordered by description, only when the table has rows. The list
		// stays null when the table is empty or the select throws.
		PGOpenHelperController entityController = new PGOpenHelperController(activity, new BirthdayOpenHelperModel());
		List<PGOpenHelperModel> list = null;
		try {
			if (entityController.getCount() > 0) {
				list = entityController.select(null, "description");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		entityController.close();
		
		if (list == null) { // no birthdays to check
			return;
		}
		
		PGOpenHelperController controller = new PGOpenHelperController(activity, new BdayReminderOpenHelperModel(activity));
		controller.setForceSet(true);
		BdayReminderOpenHelperModel m = null;
		StringBuffer uuidList = new StringBuffer();
		// For each birthday, the loop builds the encrypted uuid and adds it to the keep list. It
		// inserts a reminder when none exists and the birthday is active; otherwise it syncs the
		// existing reminder's fields.
		for (PGOpenHelperModel model : list) {
			String bdayUuid = null;
			try {
				bdayUuid = model.getStringField("uuid");
				// The uuid is encrypted with the birthday passphrase before use. This encrypted
				// form is what itemExists, the row select, the updates and the final NOT IN list
				// compare against.
				bdayUuid = EncryptionOperations.encrypt(BdayConfiguration.getEncryptionPassword(activity), bdayUuid);
				
				if (!TextUtils.isEmpty(bdayUuid) ) {
					uuidList.append("'");
					uuidList.append(bdayUuid);
					uuidList.append("',");
				}
				
				boolean itemExists = controller.itemExists("uuid", bdayUuid);
				if (!itemExists) {
					long reminderFlag = model.getLongField("flags");
					// Bit 0 of flags marks an active reminder. Flags 5 gives 5 & 1 = 1 and a row
					// is inserted; flags 4 gives 0 and none is. Either way the loop continues,
					// since a freshly inserted row has nothing to sync.
					boolean isActive = (((int) reminderFlag & 1) == 1);
					if (isActive) {
						m = new BdayReminderOpenHelperModel(activity);
						m.setStringField("description", model.getStringField("description"));
						m.setStringField("bdate", model.getStringField("bdate"));
						m.setLongField("flags", model.getLongField("flags"));
						m.setLongField("reminders", model.getLongField("reminders"));
						m.setLongField("notified", model.getLongField("notified"));
						m.setStringField("uuid", model.getStringField("uuid"));
						controller.insert(m);
					}
					continue;
				}
			} catch (Exception e) { 
				e.printStackTrace();
				// A failure skips only this birthday; the others, the stale-row delete and the
				// notification restart still run.
				continue;
			}

			// sync previous data
			try {
				List<PGOpenHelperModel> bdaysRemindersToSelect = null;
				try {
					if (entityController.getCount() > 0) {
						// The reminder is looked up by the encrypted uuid placed in quotes inside
						// the criteria text.
						bdaysRemindersToSelect = controller.select(" uuid='" + bdayUuid + "'", null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The first matching reminder is compared field by field with its birthday. An
				// exception anywhere in this block only skips the sync for this birthday.
				if (bdaysRemindersToSelect.size() > 0) {
					m = (BdayReminderOpenHelperModel) bdaysRemindersToSelect.get(0);
					long matchedBdays = 0;

					long reminderFlag = model.getLongField("flags"); // original, the bday form
					long remindersField = model.getLongField("reminders"); // original, the bday form
					String bdate = model.getStringField("bdate"); // original, the bday form
					
					long reminderFlagOriginal = m.getLongField("flags"); // target, the bday reminder
					long remindersFieldOriginal = m.getLongField("reminders"); // target, the bday reminder
					String bdateOriginal = m.getStringField("bdate"); // target, bday reminder
					
					// Each of flags, reminders and bdate that differs is copied from the birthday
					// and counted. For example, if only bdate changed, matchedBdays ends at 1.
					if (reminderFlag != reminderFlagOriginal) {
						matchedBdays++;
						controller.updateLongFieldByCriteria("flags", model.getLongField("flags"), " uuid='".concat(bdayUuid).concat("'"));
					}

					if (remindersField != remindersFieldOriginal) {
						matchedBdays++;
						controller.updateLongFieldByCriteria("reminders", model.getLongField("reminders"), " uuid='".concat(bdayUuid).concat("'"));
					}
					
					if(!bdate.equals(bdateOriginal)) {
						matchedBdays++;
						controller.updateStringFieldByCriteria("bdate", model.getStringField("bdate"), " uuid='".concat(bdayUuid).concat("'"));
					}						

					// When any field changed, the description is copied too and notified is reset
					// to 0, so the reminder counts as not yet notified. An unchanged row keeps its
					// notified value.
					if(matchedBdays > 0) {
						controller.updateStringFieldByCriteria("description", model.getStringField("description"), " uuid='".concat(bdayUuid).concat("'"));
						controller.updateLongFieldByCriteria("notified", 0, " uuid= '" + bdayUuid + "'");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// reminders of birthdays that no longer exist are removed
		String uuids = uuidList.toString();
		// The list looks like "'a','b',". The trailing comma is cut to give "'a','b'", and the
		// criteria becomes uuid NOT IN ('a','b'). When no uuid was collected, no delete runs.
		if (!TextUtils.isEmpty(uuids)) {
			if (uuids.endsWith(",")) {
				int lastIndex = uuids.length();
				uuids = uuids.substring(0, (lastIndex - 1));
			}
			
			uuids = " uuid NOT IN (" + uuids + ")";
			controller.deleteByCriteria(uuids);
					
		}
		
		
		// The reminder controller is closed before BirthdayNotification.initInstance is called.
		controller.close();
		BirthdayNotification.initInstance(activity);
	}
	
	/**
	 * Get pwd reminder
	 * @param context
	 * @return
	 */
	public static String getPswResetReminder(Context context) {
		String value = ApplicationSettings.getInstance().get(context, "pswresetrem_value");
		// Only a null entry gets the encrypted default 0 here; an empty string goes straight to
		// decryption. A decryption failure returns "0".
		if (value == null) {
			try {
				value = EncryptionOperations.encrypt("Password Genie Android", Integer.toString(0));
				ApplicationSettings.getInstance().put(context, "pswresetrem_value", value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			value = EncryptionOperations.decrypt("Password Genie Android", value);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Integer.toString(0);
	}
	
	/**
	 * The value is in seconds and is multiplied by 1000. For example, 86400 with
	 * "yyyy-MM-dd" gives 1970-01-02 in UTC; the default time zone is applied.
	 */
	public static String getDate(long seconds, String dateFormat){
	    // Create a DateFormatter object for displaying date in specified format.
	    SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

	    // Create a calendar object that will convert the date and time value in seconds to date. 
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(new Date(seconds * 1000));
	    return formatter.format(calendar.getTime());
	}
	
	public static void setPswResetReminder(Context context, String value) {
		try {
			// Stored encrypted under the same passphrase that the getter decrypts with.
			ApplicationSettings.getInstance().put(context, "pswresetrem_value", EncryptionOperations.encrypt("Password Genie Android", value));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean getTwoStepForEachLogin(Context context) {
		// Two-step verification for each login defaults to off: an empty entry is saved as "0".
		String value = ApplicationSettings.getInstance().get(context, "enableTwoStepEachLogin");
		
		if (TextUtils.isEmpty(value)) {
			value = "0";
			ApplicationSettings.getInstance().put(context, "enableTwoStepEachLogin", "0");
		}

		if (value.equals("1")) {
			return true;
		} else {
			return false;
		}		

	}
	
	public static void setTwoStepForEachLogin(Context context, boolean value) {
		String data = null;
		
		if (value) {
			data = "1";
		} else {
			data = "0";
		}
		
		ApplicationSettings.getInstance().put(context, "enableTwoStepEachLogin", data);
	}

	public static boolean getTwoStepForEachInstall(Context context) {
		// Two-step verification for each install also defaults to off, and only "1" reads as true.
		String value = ApplicationSettings.getInstance().get(context, "enableTwoStepEachInstall");
		
		if (TextUtils.isEmpty(value)) {
			value = "0";
			ApplicationSettings.getInstance().put(context, "enableTwoStepEachInstall", "0");
		}

		if (value.equals("1")) {
			return true;
		} else {
			return false;
		}		

	}
	
	public static void setTwoStepForEachInstall(Context context, boolean value) {
		String data = null;
		
		if (value) {
			data = "1";
		} else {
			data = "0";
		}
		
		ApplicationSettings.getInstance().put(context, "enableTwoStepEachInstall", data);
	}
	
	/**
	 * 
	 * @param dateSeconds
	 * @param intervalType
	 * 0--> never
1--> 1 month 
2--> 2 months
3-->3 months
4-->6 months
5-->1year
	 * @return
	 */
	public static boolean lastModifiedIsInPast(long dateSeconds, int intervalType) {
		// For example, a value modified on 1 Jan with type 4
		// becomes due on 1 Jul and is true only strictly after that instant. An unknown type adds
		// nothing, so the result is simply whether the timestamp is in the past.
		if (intervalType == 0) {
			return false;
		}
	
		// Both calendars use the default time zone, and the stored seconds become milliseconds.
		// Adding months clamps to the end of the month, so 31 Jan plus one month gives 28 or 29
		// Feb.
		Calendar currentDate = Calendar.getInstance();
		Calendar lastModifiedDate = Calendar.getInstance();
		lastModifiedDate.setTime(new Date(dateSeconds * 1000));
		
		switch(intervalType) {
		case 1:
			//1-->1 month 
			lastModifiedDate.add(Calendar.MONTH, 1);
			break;
		case 2:
			//2-->2 months
			lastModifiedDate.add(Calendar.MONTH, 2);
			break;
		case 3:
			//3 -->3 months
			lastModifiedDate.add(Calendar.MONTH, 3);
			break;
		case 4:
			//4-->6 months
			lastModifiedDate.add(Calendar.MONTH, 6);
			break;
		case 5:
			//5-->1year
			lastModifiedDate.add(Calendar.YEAR, 1);
			break;
		}
				
		boolean isInPast = false;
		
		// Only a due time strictly before now counts; a due time exactly equal to now gives false.
		if (lastModifiedDate.before(currentDate)) { 
			isInPast = true;
		} else if (lastModifiedDate.equals(currentDate)) { 
			// always set to false in this case
		}
				
		return isInPast;
	}
	
	
	/**
	 * Set block PG time
	 * @param context
	 * @param value
	 */
	public static void setBlockApp(Context context, String value) {
		try {
			ApplicationSettings.getInstance().put(context, "blockPG", EncryptionOperations.encrypt("Password Genie Android", value));			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Get block PG time
	 * @param context 
	 * @return
	 */
	public static String getBlockApp(Context context) {
		// The default block time is 30. It is saved encrypted when the entry is empty and returned
		// when decryption fails.
		String value = ApplicationSettings.getInstance().get(context, "blockPG");
		
		if (TextUtils.isEmpty(value)) {
				try {
					value = EncryptionOperations.encrypt("Password Genie Android", Integer.toString(30));
					ApplicationSettings.getInstance().put(context, "blockPG", value);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		try {
			value = EncryptionOperations.decrypt("Password Genie Android", value);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Integer.toString(30);
	}
	
	public static void setInvalidPIN(Context context, String value) {
		try {
			ApplicationSettings.getInstance().put(context, "invalidPIN", EncryptionOperations.encrypt("Password Genie Android", value));			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getInvalidPIN(Context context) {
		// The default count is 3. As with the reset reminder, only a null entry triggers the
		// default, and a decryption failure returns "3".
		String value = ApplicationSettings.getInstance().get(context, "invalidPIN");		
		if (value == null) {
			try {
				value = EncryptionOperations.encrypt("Password Genie Android", Integer.toString(3));
				ApplicationSettings.getInstance().put(context, "invalidPIN", value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			value = EncryptionOperations.decrypt("Password Genie Android", value);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Integer.toString(3);
	}
	
	public static void writeLogFile(final Context context, final String text) {
	}
	
	/**
	 * Inserts a saved-login operation row marked as an edit of a fixed test profile. When forceSet
	 * is true, the controller's force flag is set before the insert. Exceptions are printed and
	 * not rethrown.
	 */
	public static void simulateFakeLoginChanges(Context context, boolean forceSet) {
		try {
			SavedLoginsOperationsOpenHelperModel model = new SavedLoginsOperationsOpenHelperModel();
			model.setStringField("operation", "edit");
			model.setStringField("profile", "faketest_android_profile");
			PGOpenHelperController controller = new PGOpenHelperController(context, new SavedLoginsOperationsOpenHelperModel());
			if (forceSet) {
				controller.setForceSet(true);
			}
			controller.insert(model);
			controller.close();
		} catch (RuntimeException re) {
			re.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the stored defaultDeviceName and falls back to Build.MODEL when it is empty or reading
	 * it throws.
	 */
	public static String getDeviceName(final Context context) {
		String dname = "";
		try {
			dname = ApplicationSettings.getInstance().get(context, "defaultDeviceName", "");
			if (TextUtils.isEmpty(dname)) {
				dname = android.os.Build.MODEL;
			}	
		} catch (Exception e) {
			e.printStackTrace();
			dname = android.os.Build.MODEL;
		}
		
		return dname;
		
	}
	
	/**
	 * Connected means the mobile or the Wi-Fi network reports isConnected; any exception counts as
	 * offline. The Context overload below behaves the same.
	 */
	public static boolean isPhoneConnected(Activity activity) {
		try {
			if (isMobileDataEnabled(activity) || isWifiEnabled(activity)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static boolean isPhoneConnected(Context context) {
		try {
			if (isMobileDataEnabled(context) || isWifiEnabled(context)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Reports whether the mobile network is currently connected, not merely switched on. A null
	 * context, missing service or missing network info gives false.
	 */
	public static boolean isMobileDataEnabled(Context context){
		if(context == null) {
			return false;
		}
		
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = null; 
		
		if(connManager != null) {
			mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		}
		
		if(mobile != null) {
			return mobile.isConnected();
		}		
		return false;
	}

	/**
	 * Likewise reports a live Wi-Fi connection, with false for a null context or missing service
	 * or network info.
	 */
	public static boolean isWifiEnabled(Context context){
		if(context == null) {
			return false;
		}
		
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = null; 
		
		if(connManager != null) {
			wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		}
		
		if(wifi != null) {
			return wifi.isConnected();
		}
		
		return false;
	}
		
	/**
	 * Shows a non-cancelable dialog from any Context; a button whose text id is 0 is hidden. OK
	 * opens the security settings screen, falls back to the general settings if that cannot start,
	 * and dismisses the dialog either way.
	 */
	public static void showFingerPrintErrorDialog(final Context context, int titleId, int msgId, int cancelTxtId, int okTxtId) {
		final Dialog dialog = new Dialog(context, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_message);
		dialog.setCancelable(false);
		dialog.show();

		TextView tv = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		if (tv != null) {
			tv.setText(titleId);
			tv.setTextSize(24.0f);
		}
		
		tv = (TextView) dialog.findViewById(R.id.tv_alert_custom_msg);
		if (tv != null) {
			tv.setText(msgId);
		}
		
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		if (cancelButton != null) {
			if (cancelTxtId == 0) {
				cancelButton.setVisibility(View.GONE);
			} else {
				cancelButton.setText(cancelTxtId);
				cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		}
		
		Button okButton = (Button) dialog.findViewById(R.id.okButton);
		if (okButton != null) {
			if (okTxtId == 0) {
				okButton.setVisibility(View.GONE);
			} else {
				okButton.setText(okTxtId);
				okButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
						} catch (Exception e) {
							try {
								context.startActivity(new Intent(Settings.ACTION_SETTINGS));
							} catch (Exception ex) { }							
						}
						dialog.dismiss();
					}
				});
			}			
		}
	}
	
	/**
	 * Single-button dialog whose OK both dismisses it and finishes the given activity.
	 */
	public static void showUpgradeErrorDialog(final Activity activity, String title, String msg) {
		
		final AutosizeDialog dialog = new AutosizeDialog(activity, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_custom_message);
		dialog.setCancelable(false);
		dialog.show();
		
		TextView tv = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		if (tv != null) {
			tv.setText(title);
		}
		
		tv = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		if (tv != null) {
			tv.setText(msg);
		}
		
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		if (cancelButton != null) {
			cancelButton.setText(R.string.ok);
			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {					
					dialog.dismiss();
					activity.finish();							
				}
			});
		}
		
		Button acceptButton = (Button) dialog.findViewById(R.id.acceptButton);
		if (acceptButton != null) {
			acceptButton.setVisibility(View.GONE);			
		}
	}

	/* Launch the store page*/
	public static void showMarketApp(Context context) {
		// Opens the app's store page through the market scheme. When no app handles that scheme,
		// the same page is opened in the browser instead.
		final String intentPackageName = context.getPackageName();
		try {			
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intentPackageName)));
		} catch (ActivityNotFoundException  e) {
			e.printStackTrace();
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + intentPackageName)));
		}
	}
	
	public static void checkForPurchaseType(Context ctx, boolean force) {
		if (!force) {
			// -1 marks "never fetched". Unless force is set, any stored purchase type ends the
			// call without contacting the server.
			long pType = ApplicationSettings.getInstance().getLongPref(ctx, "purchasetype", -1L);
			if (pType != -1L) {
				return;
			}
		}

		String email = ApplicationSettings.getInstance().get(ctx, "login");
		String skey = ApplicationSettings.getInstance().get(ctx, "syncLK");
		String pid = StaticUtils.getDeviceID(ctx);

		if (email != null && skey != null && pid != null) {
			// The fetch needs login, key, device id and a connection. Otherwise nothing is stored,
			// and the next call tries again.
			if (StaticUtils.isPhoneConnected(ctx)) {
				int pType = Gateway.getPurchaseType(pid, email, skey, "20190914");
				ApplicationSettings.getInstance().putLongPref(ctx, "purchasetype", pType);
			}
		}
	}
	
	public static boolean checkSubscriptionState(Activity activity, AccountStatus status) { // CHECK ALL RULES
		
		// Trial accounts and valid paid accounts pass at once.
		if (status.isTrialVersion()) { 
			// trial version
			return true;
		} else if (!status.isTrialVersion() && status.isValid()) {
			// still not expired		
			return true;
		} else {
			// Expiration											
			if(status.isGracePeriodValid()) {				
				// In the grace period, the stored buffer is compared with the one in status. The
				// first time, it is stored and the server is asked. An unchanged buffer returns
				// true without a server call, and a changed one is stored and the server is asked
				// again. For example, stored 3 with current 3 returns true; stored 3 with current
				// 2 stores 2 and calls checkInternalSubscription.
				long oldGracePeriod = ApplicationSettings.getInstance().getLongPref(activity, "graceperiod", -1L);
				if(oldGracePeriod == -1L) {
					// store 
					ApplicationSettings.getInstance().putLongPref(activity, "graceperiod", status.getExpireBuffer());
				} else {
					 if(oldGracePeriod == status.getExpireBuffer()) {
						 // still within limits
						 return true;
					 } else {							 
						 // store
						 ApplicationSettings.getInstance().putLongPref(activity, "graceperiod", status.getExpireBuffer());
					 }						
				}
				
				return checkInternalSubscription(activity, status);
			}
			// expired
			if (!checkInternalSubscription(activity, status)) {
				return false;
			}
			try {
				Intent intent = new Intent(activity, PGExpiredActivity.class);
				intent.putExtra("trialExpired", status.isTrialVersion());
				intent.putExtra("isExpiredFromWizard", false);
				activity.overridePendingTransition(0, 0);
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}		
	}
	
	/**
	 * Checks the subscription with the server, renewing it or showing the expired screen
	 * @param activity
	 * @param status
	 * @return
	 */
	private static boolean checkInternalSubscription(Activity activity, AccountStatus status) {
		// The login, password, key and device id must all exist; otherwise true is returned
		// without calling the server.
		String email = ApplicationSettings.getInstance().get(activity, "login");
		String pswd = ApplicationSettings.getInstance().get(activity, "reg_password");
		String skey = ApplicationSettings.getInstance().get(activity, "syncLK");
		String pid = StaticUtils.getDeviceID(activity);
			
		if (email != null && skey != null && pid != null && pswd != null) {
			
			int res = Gateway.checkSubscription(pid, email, skey, "20190914");
			// Result 1 asks for renewal, and 9400 opens the expired screen; both paths return
			// false. Any other code returns true.
			switch (res) {

			case 1: // call renewal
				res = Gateway.renewSubscription(pid, email, skey, "20190914", pswd);
				if (res == 1) { // renewal done
					// Every activity is finished before the splash screen starts, so the app
					// restarts on a fresh activity stack after the renewal.
					exitAppWithoutConfirmation(activity);					
					//show splash
					activity.startActivity(new Intent(activity, SplashActivity.class));
					activity.overridePendingTransition(0, 0);
					activity.finish();
				}
				break;

			case 9400: // show expired

				try {
					Intent intent = new Intent(activity, PGExpiredActivity.class);
					intent.putExtra("trialExpired", status.isTrialVersion());
					intent.putExtra("isExpiredFromWizard", false);
					activity.overridePendingTransition(0, 0);
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				return true;
			}		

		} else { // no stored credentials
			return true;  
		}
		
		return false;
	}
	
	/**
	 * set sync profile name
	 * @param context
	 * @param profileName
	 */	
	public static void setSyncProfileName(Context context, String profileName) {
		ApplicationSettings.getInstance().put(context, "syncProfile", profileName);		
	}
	
	/**
	 * Get profile name
	 * @return
	 */
	public static String getSyncProfileName(Context context) {
		return ApplicationSettings.getInstance().get(context, "syncProfile");				
	}		
	
	/**
	 * On API 29 and above, tries to replace the old device id with the new one on the server.
	 * If that fails, the old id stays in use until the next run.
	 */
	public static void tryToChangeAppPID(final Context context) {
		// Nothing to do up to Android 9, where the old id is still the one getDeviceID returns.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			return;
		}

		// Once a change has succeeded, pg_changepid stays true, and later runs only store the new
		// id in pg_pid without contacting the server.
		if(ApplicationSettings.getInstance().getBoolean(context, "pg_changepid")) {
			String newId = getDeviceID(context);
			ApplicationSettings.getInstance().put(context, "pg_pid", newId);
		} else {
			try {
				String token = ApplicationSettings.getInstance().get(context, "syncLK");
				String login = ApplicationSettings.getInstance().get(context, "login");
				String passwd =	ApplicationSettings.getInstance().get(context, "reg_password");
				String oldId = getDeviceOldID(context);

				// On this path the version check always holds, since older versions returned
				// above. The id saved before the OS upgrade is preferred, and a freshly computed
				// old id is used only if none was saved.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					oldId = ApplicationSettings.getInstance().get(context, "pg_pid_prior_andq");
					if(TextUtils.isEmpty(oldId)) {
						oldId = getDeviceOldID(context);  // fallback
					}
				}

				String newId = getDeviceID(context);

				// If any credential or id is missing, the flag is set to false and pg_pid is left
				// unchanged.
				if(token == null || login == null || passwd == null || oldId == null || newId == null) {
					ApplicationSettings.getInstance().putBoolean(context, "pg_changepid", false);
					return ;
				}

				boolean result = false;

				// Offline counts as a failed change: the flag is stored false, pg_pid keeps the
				// old id, and the next run tries again.
				if (isPhoneConnected(context)) {
					result = Gateway.changePid(context, token, login, passwd, oldId, newId);
				}

				ApplicationSettings.getInstance().putBoolean(context, "pg_changepid", result);

				if(result) {
					ApplicationSettings.getInstance().put(context, "pg_pid", newId);
				} else {
					ApplicationSettings.getInstance().put(context, "pg_pid", oldId);
				}
				return ;

			} catch (Exception e) {
				// An exception also leaves the flag false, so the next run retries the change.
				e.printStackTrace();
				ApplicationSettings.getInstance().putBoolean(context, "pg_changepid", false);
			}
		}
	}	
}
