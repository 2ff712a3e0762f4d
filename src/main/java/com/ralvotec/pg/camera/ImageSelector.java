/*
 * Shows a modal chooser that starts either the app's camera screen or a system image picker for
 * one entry, then handles the result that comes back. A gallery pick is read fully into memory
 * from its content URI. It is then saved through CameraOperations on a background thread, under a
 * progress dialog and a wake lock, and recorded as a row linking the file to the entry's uuid and
 * table. Camera and delete results only ask the IChooseImage callback to refresh. setHelperModel
 * must be called before an option is tapped or a gallery result arrives, since both paths read the
 * model's table name.
 */
package com.ralvotec.pg.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralvotec.pg.common.IChooseImage;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.common.WakeLocker;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the selection of images for use with pictures of photos associated with a particular entry
 */
public class ImageSelector {
    /**
     * Last request code passed to onActivityResult; the save task reads it to decide the Nexus 7
     * rotation flag.
     */
    private int requestCode;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; CROP_IMAGE
     * and DELETE_IMAGE are only compared in this class, never started.
     */
    public final static int PICK_FROM_CAMERA = 101;
    public final static int CROP_IMAGE = 202;
    public final static int PICK_FROM_FILE = 303;
    public final static int DELETE_IMAGE = 404;

    /**
     * Allow the Activity using the image selector to ask for images to be refreshed once they've
     * been added or deleted
     */
    private IChooseImage _iChooseImages;

    /**
     * Supplies the entry's table name; it stays null until setHelperModel is called, and both the
     * camera option and a file save dereference it.
     */
    private PGOpenHelperModel model;

    public Uri  mImageCaptureUri;
    public boolean needReloadPics = true;

    /**
     * Rotation in degrees handed to CameraOperations.saveImage; reset to 0 for each gallery pick.
     */
    private int degrees = 0;
    /**
     * Static, so every instance shares it; cleared on each gallery pick and, on a Nexus 7, once
     * the save task has read it.
     */
    public static boolean needRotate = false;
    protected Activity parent = null;

    /**
     * Kept in a field so the background save can dismiss it when it finishes.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Opens the chooser dialog immediately, so construction must happen on the UI thread with a
     * live activity.
     */
    public ImageSelector(Activity parent, String guid, IChooseImage iChooseImages) {
        this.parent = parent;
        this._iChooseImages = iChooseImages;
        initImageSelectorDialog(guid);
    }

    /**
     * Same as the other constructor but with no refresh callback, so no result triggers
     * reloadImages; the camera flag is ignored.
     */
    public ImageSelector(Activity parent, String guid, boolean camera) {
        this.parent = parent;
        initImageSelectorDialog(guid);
    }

    /**
     * Does nothing; the id is not stored.
     */
    public void setViewId(int ID) {
    }

    public void setHelperModel(PGOpenHelperModel model) {
        this.model = model;
    }

    /**
     * Builds a non-cancelable chooser in which each option starts its activity and then dismisses
     * the dialog, while the close button only dismisses it; the uuid is captured by the listeners
     * and forwarded as the entry id.
     */
    private void initImageSelectorDialog(final String uuid) {
        final Dialog dialog = new Dialog(this.parent, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_image);
        dialog.setCancelable(false);
        dialog.show();

        LinearLayout choose_camera = (LinearLayout)dialog.findViewById(R.id.ll_choose_camera_img);
        if (choose_camera != null) {
            // Without a camera the option is hidden and never gets a listener.
            if (!StaticUtils.hasCamera(parent)) {
                choose_camera.setVisibility(View.GONE);
            }
            else {
                choose_camera.setVisibility(View.VISIBLE);
                choose_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The drawable id serves only as a tag telling executeImageListener which
                        // branch to take.
                        executeImageListener(uuid, R.drawable.camera_icon);
                        dialog.dismiss();
                    }
                });
            }
        }
        LinearLayout choose_gallery_image = (LinearLayout)dialog.findViewById(R.id.ll_choose_gallery_img);
        if (choose_gallery_image != null) {
            choose_gallery_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    executeImageListener(uuid, R.drawable.gallery_icon);
                    dialog.dismiss();
                }
            });
        }

        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        if (cancelButton != null) {
            cancelButton.setText(R.string.close_button);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The request code is recorded even when the result is not OK, and non-OK results return
     * before any work is done.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, String uuid) {

        this.requestCode = requestCode;

        if (resultCode != Activity.RESULT_OK) return;

        // Kept held until the background save task finishes and releases it.
        WakeLocker.acquire(this.parent);

        switch (requestCode) {
            case PICK_FROM_FILE:
                mImageCaptureUri = data.getData();

                needRotate = false;
                degrees = 0;

                // Returns null if the content can't be read, and saveImageCapture then does
                // nothing.
                byte[] bitmapData = getByteArrayFromURI(mImageCaptureUri);

                saveImageCapture(bitmapData, uuid, model);

                break;

            // Camera and delete results read nothing from the intent; they only request a refresh.
            case PICK_FROM_CAMERA:
                if (_iChooseImages != null) {
                    _iChooseImages.reloadImages();
                }
                break;
            case DELETE_IMAGE:
                if (_iChooseImages != null) {
                    _iChooseImages.reloadImages();
                }
                break;
        }
    }

    private void executeImageListener(String uuid, int resId) {
        if (resId == R.drawable.camera_icon) {
            Intent intent = new Intent(parent, CameraActivity.class);
            intent.putExtra("id", uuid);
            intent.putExtra("tablename", model.getTableName());
            parent.startActivityForResult(intent, PICK_FROM_CAMERA);
        } else if (resId == R.drawable.gallery_icon) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            parent.startActivityForResult(
                    Intent.createChooser(intent,
                    parent.getString(R.string.pg_complete_action)), PICK_FROM_FILE);
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then saves on a new thread: the bytes go to
     * CameraOperations.saveImage under a random UUID file name, and a non-null result is inserted
     * as a CameraOpenHelperModel row. Null data returns at once, without showing the dialog.
     */
    private void saveImageCapture(final byte[] finalData, final String uuid, final PGOpenHelperModel helpermodel) {
        if (finalData == null) return;
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    boolean needRotateFlag = false;
                    // On a Nexus 7, rotation applies only when needRotate was set and the last
                    // request was CROP_IMAGE; the static flag is then cleared so it takes effect
                    // once.
                    if (Build.MODEL.toLowerCase().equals("nexus 7")) {
                        needRotateFlag = (needRotate && (requestCode== CROP_IMAGE))?true:false;
                        needRotate = false;
                    }

                    final String imageFileName = UUID.randomUUID().toString();


                    final String result = CameraOperations.saveImage(parent, finalData, degrees, needRotateFlag, imageFileName);

                    if (result != null) {
                        CameraOpenHelperModel openHelperModel = new CameraOpenHelperModel();
                        // A null or empty uuid is stored as "-1".
                        String _entry_uuid = TextUtils.isEmpty(uuid)?"-1":uuid;
                        openHelperModel.setStringField("entry_uuid", _entry_uuid);
                        openHelperModel.setStringField("entry_table", helpermodel.getTableName());

                        // the JSON description is where we are going to keep track of the name given to the image
                        JSONObject jdesc = new JSONObject();
                        try {
                            jdesc.put("filename", imageFileName);
                            // With an indent of 2 the description becomes a multi-line JSON object
                            // holding the single key filename; if JSON building fails, the bare
                            // file name is stored instead.
                            openHelperModel.setStringField("description", jdesc.toString(2));
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            openHelperModel.setStringField("description", imageFileName);
                        }
                        openHelperModel.setLongField("orientation", 0L);
                        openHelperModel.setStringField("photo", result);

                        // A separate controller is opened just for this insert and closed right
                        // after.
                        PGOpenHelperController controller2 =
                                new PGOpenHelperController(parent, new CameraOpenHelperModel());
                        controller2.insert(openHelperModel);
                        controller2.close();
                        
                        // Runs on the worker thread, not the UI thread.
                        if (_iChooseImages != null) {
                            _iChooseImages.reloadImages();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed whether the save returned a result, failed or threw, so the blocking
                // dialog does not stay up after a failed save.
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Releases the wake lock taken in onActivityResult.
                WakeLocker.release();
            }
        };
        // Assigned before the thread starts, so progressDialog is already set when the task
        // reaches its dismissal.
        progressDialog = ProgressDialog.show(this.parent,
                this.parent.getString(R.string.please_wait),
                this.parent.getString(R.string.pg_save_image),
                true);
        progressDialog.setCancelable(false);
        Thread thread = new Thread(null, task);
        thread.start();
    }

    /**
     * Reads the whole stream into memory in 4096-byte chunks until read returns -1; any exception
     * returns null.
     */
    private byte[] getByteArrayFromURI(Uri uri) {
        InputStream is = null;
        try {
            is = parent.getContentResolver().openInputStream(uri);

            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int bufferSize = 4096;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = is.read(buffer)) >= 0) {
                byteBuffer.write(buffer, 0, len);
            }
            is.close();

            return byteBuffer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }
}
