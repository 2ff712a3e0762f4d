package com.ralvotec.pg.camera;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.common.WakeLocker;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.legacy.R;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * CameraActivity.java - Camera Activity
 *
 */
public class CameraActivity extends Activity {

	// Constants for permission requests
	public final int REQUEST_SAVE_LOAD_FILES_PERMS = 9802;

	// Private variables
	private CameraPreview preview;
	private Button saveButton;
	private Button cancelButton;
	/**
	 * Set in onCreate to whether the device reports the autofocus feature; it decides which branch
	 * of the autofocus callback takes the picture.
	 */
	private boolean focus = false;
	/**
	 * Kept as text; "-1" means no entry id was passed in.
	 */
	private String id = "-1";
	private String table_name = "";
	private String bModel;

	// The progress dialog
	ProgressDialog progressDialog = null;

	// Image rotate angle
	private int activityOrientation = 0;

	/**
	 * Takes the picture once the auto focus has finished
	 */
	Camera.AutoFocusCallback customAutoFocusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			try {
				// With autofocus, the picture is taken only when focusing succeeded; a failed
				// focus re-enables the buttons so the user can try again.
				if ((focus)) {
					if ((success)) {
						try {
							System.gc();
							preview.camera.takePicture(shutterCallback,
									rawCallback, postviewCallback, jpegCallback);
						} catch (Exception e) {
							setEnableButtons(true);
							e.printStackTrace();
						}
					}
					// This means that the focus is probably not set correctly
					else {
						setEnableButtons(true);
					}
				}
				// Just take the regular picture - no focus here...
				else {
					// Without autofocus, the picture is taken only while the preview runs;
					// otherwise the buttons stay disabled.
					if (preview.IsPreviewRunning()) {
						try {
							System.gc();
							preview.camera.takePicture(shutterCallback,
									rawCallback, postviewCallback, jpegCallback);
						} catch (Exception e) {
							setEnableButtons(true);
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {
			// Do Nothing
		}
	};

	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Do Nothing
		}
	};

	Camera.PictureCallback postviewCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Do Nothing
		}
	};

	/**
	 * Saves the JPEG data of the taken picture
	 */
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(final byte[] finalData, Camera camera) {
			// Create a dialog to hold the progress bar, indicating the image is
			// being saved
			final Runnable saveTask = new Runnable() {

				@Override
				public void run() {
					// See if the table_name is not null or empty...
					if (table_name != null && table_name.length() > 0) {
						// Save the image
						saveImageCapture(finalData);

						// The image has been saved - dismiss the progress
						// bar!
						if (progressDialog != null) {
							try {
								progressDialog.dismiss();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						// The worker thread waits four seconds, then the activity finishes on
						// the UI thread.
						try {
							Thread.sleep(4000);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The image is set - so finish the activity
								// and return to the previous activity
								finish();
							}
						});

					}
				}
			};

			// The dialog is not cancelable, so it cannot be closed while the image is being saved
			// on the worker thread below.
			progressDialog = ProgressDialog.show(CameraActivity.this,
					getString(R.string.please_wait),
					getString(R.string.pg_save_image), true);
			progressDialog.setCancelable(false);
			Thread time = new Thread(null, saveTask, "saveImagePreview");
			time.start();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the content view
		setContentView(R.layout.camera);

		// Check if auto focus is supported
		focus = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_AUTOFOCUS);

		int degree = 0;
		// Maps the display rotation constant to degrees, for example ROTATION_270 gives 270.
		switch (getWindowManager().getDefaultDisplay().getOrientation()) {
		case Surface.ROTATION_0:
			degree = 0;
			break;
		case Surface.ROTATION_90:
			degree = 90;
			break;
		case Surface.ROTATION_180:
			degree = 180;
			break;
		case Surface.ROTATION_270:
			degree = 270;
			break;
		}

		this.bModel = Build.MODEL.toString();
		// Camera rotation from the natural orientation and the current rotation. A
		// landscape-natural device at ROTATION_90 gives 0 - 90 = -90. The next line wraps this to
		// 270. A portrait-natural device at ROTATION_90 gives 0.
		this.activityOrientation = ((!isLandscapeDevice()) ? 90 : 0) - degree;
		this.activityOrientation = (this.activityOrientation + 360) % 360;
		if (checkForCameraPermissions(CameraActivity.this)) {
			// Create a new preview
			preview = new CameraPreview(this, this.activityOrientation);
			// Add the preview
			LinearLayout previewLayout = (LinearLayout) findViewById(R.id.cameraPreview);
			if (previewLayout != null) {
				previewLayout.addView(preview);
			}
		}

		// The id may arrive as a string or a long extra. An empty or missing string falls back to
		// the long, and "-1" is stored when neither is present.
		if ((TextUtils.isEmpty(id = getIntent().getStringExtra("id")))) {
			id = String.valueOf(getIntent().getLongExtra("id", -1));
		}
		table_name = getIntent().getStringExtra("tablename");

		// Initialize the listeners
		initListeners();

		// Enable the buttons
		setEnableButtons(true);

		// Acquire a wake lock...
		WakeLocker.acquire(this);
	}

	/**
	 * At 90 or 270 degrees width and height are swapped. So a taller-than-wide display there means
	 * the natural orientation is landscape.
	 */
	private boolean isLandscapeDevice() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();

		switch (getWindowManager().getDefaultDisplay().getOrientation()) {
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			return (width < height);
		case Surface.ROTATION_0:
		case Surface.ROTATION_180:
			return (width > height);
		default:
			return false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	public void onDestroy() {
		// Release the power lock
		WakeLocker.release();
		super.onDestroy();
		System.gc();
	}

	/**
	 * Initialize the listeners of the UI
	 */
	private void initListeners() {
		// Find the save button...
		saveButton = (Button) findViewById(R.id.cameraSaveButton);
		// Set the listener
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Buttons are disabled before focusing so a second tap cannot start another
				// capture; they are re-enabled only on the failure paths.
				setEnableButtons(false);
				StaticUtils.lockScreen(CameraActivity.this);
				try {
					preview.camera.autoFocus(customAutoFocusCallback);
					Thread.sleep(500L);
				}
				// Something happened - so return without taking an image
				catch (Exception e) {
					// Set the buttons to active
					setEnableButtons(true);
					e.printStackTrace();
				}
			}
		});

		// Find the cancel button...
		cancelButton = (Button) findViewById(R.id.cameraCancelButton);
		// Set the listener
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Simply finish the activity
				finish();
			}
		});
	}

	/**
	 * Method to enable / disable buttons of the GUI
	 * 
	 * @param enable
	 */
	private void setEnableButtons(boolean enable) {
		// Requires initListeners to have run first, since both buttons are looked up there.
		saveButton.setEnabled(enable);
		cancelButton.setEnabled(enable);
	}

	/**
	 * Save the image on memory card.
	 * 
	 * @param finalData
	 */
	private void saveImageCapture(byte[] finalData) {
		long insertedID = -1;
		// Create an image file name
		String newFileName = UUID.randomUUID().toString();
		// The image URL path
		String imagePath = null;

		// Init the gallery rotation for Android... This is used as a flag for
		// checking rotation
		// of the image on different devices...
		ImageSelector.needRotate = false;

		// The model name is compared in lower case, and the result is passed to saveImage as a
		// flag.
		boolean isNexus7 = this.bModel.toLowerCase().equals("nexus 7");
		imagePath = CameraOperations.saveImage(CameraActivity.this, finalData,
				this.activityOrientation, isNexus7, newFileName);

		if (imagePath != null) {
			CameraOpenHelperModel cameraObj = new CameraOpenHelperModel();
			cameraObj.setStringField("entry_uuid",
					(TextUtils.isEmpty(id) ? "-1" : id));
			cameraObj.setStringField("entry_table", table_name);
			try {
				JSONObject desc = new JSONObject();
				desc.put("filename", newFileName);
				// The description is a JSON object holding the file name, indented by 2. If
				// building it throws, the bare UUID is stored instead.
				newFileName = desc.toString(2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cameraObj.setStringField("description", newFileName);
			cameraObj.setLongField("orientation", (long) 0);
			cameraObj.setStringField("photo", imagePath);

			try {
				PGOpenHelperController dbController = new PGOpenHelperController(
						CameraActivity.this, new CameraOpenHelperModel());
				dbController.insert(cameraObj);
				// insertedID stays -1 when no image path was returned or the insert throws.
				insertedID = dbController.getLastInsertedID();
				dbController.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Release the wake lock from the device
		WakeLocker.release();

		// Return the inserted image ID
		Intent intent = getIntent();
		// A result is always set: on failure "data" is null and "insertedPicID" is -1.
		intent.putExtra("data", imagePath);
		intent.putExtra("insertedPicID", insertedID);
		intent.putExtra("degrees", activityOrientation);
		setResult(RESULT_OK, intent);
	}

	/**
	 * Method for checking the permission for saving / loading files.
	 * 
	 * @param context
	 * @return true if permission is granted, else false
	 */
	public boolean checkForCameraPermissions(Context context) {
		// Build.VERSION_CODES.M
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Below API 23 (M), permissions are granted at install time.
			return true;
		} else {
			// Check permission
			Activity activity = (Activity) context;
			int perms1 = ActivityCompat.checkSelfPermission(activity,
					Manifest.permission.CAMERA);
			int perms2 = ActivityCompat.checkSelfPermission(activity,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			int perms3 = ActivityCompat.checkSelfPermission(activity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// The permissions for saving/loading data
			if ((perms1 == PackageManager.PERMISSION_GRANTED)
					&& (perms2 == PackageManager.PERMISSION_GRANTED)
					&& (perms3 == PackageManager.PERMISSION_GRANTED)) {
				return true;
			} else {
				// Request the permissions
				ActivityCompat
						.requestPermissions(
								activity,
								new String[] {
										Manifest.permission.CAMERA,
										Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.WRITE_EXTERNAL_STORAGE },
								REQUEST_SAVE_LOAD_FILES_PERMS);
			}
		}
		// After a request, the preview is not created here; onRequestPermissionsResult creates it
		// once the camera is granted.
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Check the request code is matching our defined request
		if ((requestCode == REQUEST_SAVE_LOAD_FILES_PERMS)
				&& (grantResults.length == 3)) {
			// Check if the first permission is granted
			if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				// Only the camera grant is needed to build the preview; the result must carry
				// exactly three entries.
				if ((ActivityCompat.checkSelfPermission(this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
					return;
				} else {
					// Create a new preview
					preview = new CameraPreview(this, this.activityOrientation);
					// Add the preview
					LinearLayout previewLayout = (LinearLayout) findViewById(R.id.cameraPreview);
					if (previewLayout != null) {
						previewLayout.addView(preview);
					}

					// Check if the permissions are granted to save the entry
					if ((ActivityCompat.checkSelfPermission(this,
							Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
						ActivityCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
				}
			}
		}
	}

}
