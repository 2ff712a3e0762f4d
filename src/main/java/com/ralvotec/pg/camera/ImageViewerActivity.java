/*
 * Shows stored images one at a time, with arrows that step through a list of ids passed in the
 * launching intent, and lets the user delete or replace the image shown. refresh looks up the
 * current id's row on a worker thread and decrypts its file into a cache preview. It hands the
 * bitmap to the UI thread and keeps the row's entry table and uuid for any later replacement. A
 * replacement comes from CameraActivity, which returns a new row id, or from a gallery pick, which
 * saveImageCapture encrypts and inserts itself. Either way the new id takes the old one's slot in
 * the list, and the old file and row are deleted. One progress dialog field is shown by each load
 * or save and dismissed from the UI thread when the work ends.
 */
package com.ralvotec.pg.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperationsStream;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.common.WakeLocker;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ImageViewerActivity extends PGBaseActivity {
    /**
     * Ids to page through, in the order the arrows step. A replacement overwrites one slot in
     * place, so positions stay stable.
     */
    private ArrayList<Long> arrImageIds = null;
    /**
     * Row id of the image shown. With -1, refresh loads nothing and delete does nothing.
     */
    private long	id					= -1;
    /**
     * Position of id inside arrImageIds; the arrow handlers keep the two in step.
     */
    private int		imageCounter		= 0;

    /**
     * Shared by refresh and saveImageCapture. Each assigns a new dialog, so only the latest one
     * can be dismissed through this field.
     */
    private ProgressDialog	progressDialog = null;
    /**
     * Both are filled by refresh from the shown row's entry_table and entry_uuid, then passed
     * along with a replacement so the new image gets the same entry values.
     */
    private String			tableName = "";
    private String			cameraGuid		= "-1";

    /**
     * mImageCaptureUri, needRotate and degrees are set by onActivityResult for a gallery pick; the
     * background save reads needRotate and degrees.
     */
    private Uri					mImageCaptureUri;
    private boolean				needRotate;
    private int					degrees;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        ScreenReceiver.registerReceiver(this);
        setContentView(R.layout.image_viewer);

        Intent intent = getIntent();
        id = intent.getLongExtra("id", -1);
        // Precondition: the longIds extra must be present, since the loop below iterates it
        // directly. Its order decides arrow navigation.
        long[] array = getIntent().getLongArrayExtra("longIds");


        arrImageIds = new ArrayList<Long>();

        for (long i : array) {
            arrImageIds.add(i);
        }

        // Must run after the list is built, because it searches the list for id to set
        // imageCounter.
        initListeners();
        super.setFooterMenuListeners();

        // Loads the first image and shows the progress dialog.
        refresh();
    }
    public void onStart() {
        super.onStart();
    } // END: onStart
    public void onDestroy() {
        super.onDestroy();
        ScreenReceiver.unregisterReceiver(this);
        // System.gc is only a hint to the runtime.
        System.gc();
    } // END: onDestroy
    public void onPause() {
        super.onPause();
        System.gc();
    } // END: onPause

    public void OnResume() {
        super.onResume();
    }

    /********************************************************************************************************
    /** Function to Handle Listeners
     ********************************************************************************************************/
    private void initListeners() {

        // Counts the entries before the one equal to id; unboxing makes value == id compare
        // numbers. For example, ids [5, 9, 12] with id 9 give imageCounter 1, so both arrows are
        // shown below.
        Iterator<Long> iterator = arrImageIds.iterator();

        while (iterator.hasNext()) {
            Long value = iterator.next();

            if (value == id) {
                break;
            } else {
                imageCounter++;
            }
        }

        // An empty list matches neither branch and leaves the arrows as laid out.
        if (arrImageIds.size() == 1) {
            // 1 Image => Hide Left & Right
            setVisibilityControl(R.id.imageViewerLeft, false);
            setVisibilityControl(R.id.imageViewerRight, false);
        } else if (arrImageIds.size() > 1) {
            // Show the arrows according to the current position
            if (imageCounter == 0) {
                setVisibilityControl(R.id.imageViewerRight, true);
                setVisibilityControl(R.id.imageViewerLeft, false);
            } else if (imageCounter == (arrImageIds.size() - 1)) {
                setVisibilityControl(R.id.imageViewerRight, false);
                setVisibilityControl(R.id.imageViewerLeft, true);
            } else {
                setVisibilityControl(R.id.imageViewerRight, true);
                setVisibilityControl(R.id.imageViewerLeft, true);
            }
        }

        View leftImageView = findViewById(R.id.imageViewerLeft);

        leftImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The counter never goes below 0; the else branch only hides an arrow that was
                // still visible.
                if (imageCounter > 0) {
                    imageCounter--;
                    id = arrImageIds.get(imageCounter);

                    if (imageCounter == 0) {
                        setVisibilityControl(R.id.imageViewerRight, true);
                        setVisibilityControl(R.id.imageViewerLeft, false);
                    } else {
                        setVisibilityControl(R.id.imageViewerRight, true);
                        setVisibilityControl(R.id.imageViewerLeft, true);
                    }

                    refresh();
                } else {
                    setVisibilityControl(R.id.imageViewerLeft, false);
                }
            }
        });

        View rightImageView = findViewById(R.id.imageViewerRight);

        rightImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The upper bound is size - 1. With three ids, a click at position 1 moves to 2
                // and hides the right arrow.
                if (imageCounter < (arrImageIds.size() - 1)) {
                    imageCounter++;
                    id = arrImageIds.get(imageCounter);

                    if (imageCounter == (arrImageIds.size() - 1)) {
                        setVisibilityControl(R.id.imageViewerRight, false);
                        setVisibilityControl(R.id.imageViewerLeft, true);
                    } else {
                        setVisibilityControl(R.id.imageViewerRight, true);
                        setVisibilityControl(R.id.imageViewerLeft, true);
                    }

                    refresh();
                } else {
                    setVisibilityControl(R.id.imageViewerRight, false);
                }
            }
        });


        Button backButton = (Button) findViewById(R.id.myWalletBackButton);

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Back reports RESULT_OK, as do onBackPressed and a confirmed delete.
                    setResult(Activity.RESULT_OK);
                    finish();
                } // END: onClick
            });
        } // END: if (backButton != null)


        Button changeButton = (Button) findViewById(R.id.imageViewerChangeButton);

        if (changeButton != null) {
            changeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    initImageSelectorDialog();
                } // END: onClick
            });
        } // END: if (changeButton != null)


       Button deleteButton = (Button) findViewById(R.id.imageViewerDeleteButton);

        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Shadows the field with its current value: the id of the image shown.
                    final long id = ImageViewerActivity.this.id;

                    if (id != -1) {
                        // Prompt
                        final Dialog dialog = new Dialog(ImageViewerActivity.this, R.style.DialogTheme);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.alert_delete_message);
                        dialog.setCancelable(false);
                        dialog.show();

                        TextView title = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);

                        if (title != null) {
                            title.setText(R.string.delete);
                        } // END: if (title != null)

                        TextView message = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);

                        if (message != null) {
                            message.setText(R.string.pg_question_delete_picture);
                        } // END: if (message != null)

                        /*****************
                         * Initialize No Button
                         ****************/
                        Button noButton = (Button) dialog.findViewById(R.id.noButton);

                        if (noButton != null) {
                            noButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Close Dialog
                                    dialog.dismiss();
                                } // END: onClick
                            });
                        } // END: if (noButton != null)


                        /*****************
                         * Initialize Yes Button
                         ****************/
                        Button yesButton = (Button) dialog.findViewById(R.id.yesButton);

                        if (yesButton != null) {
                            yesButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Delete Image
                                    CameraOperations.deleteAnImage(ImageViewerActivity.this, id);

                                    // After the stored file, the table row with the same id is
                                    // removed.
                                    PGOpenHelperController pgOpenHelperController = new PGOpenHelperController(ImageViewerActivity.this, new CameraOpenHelperModel());
                                    pgOpenHelperController.deleteByLongField("id", id);
                                    pgOpenHelperController.close();

                                    // Records through the base class that an item was edited, with
                                    // value "1", before finishing.
                                    currentProcessingItem(ImageViewerActivity.this, PGBaseActivity.DirectionType.PUT, PGBaseActivity.OperationType.LastItemWasEdited, "1");

                                    setResult(Activity.RESULT_OK);
                                    dialog.dismiss();
                                    finish();
                                } // END: onClick
                            });
                        } // END: if (yesButton != null)
                    } // END: if (id != -1)
                } // END: onClick
            });
        }
    }

    /**
     * INVISIBLE keeps the arrow's layout space, so the image does not shift when an arrow hides.
     * Ids with no matching view are ignored.
     */
    private void setVisibilityControl(int resId, boolean display) {
        ImageView controlToChange = (ImageView) findViewById(resId);

        if (controlToChange != null) {
            if (display == true) {
                controlToChange.setVisibility(View.VISIBLE);
            } else {
                controlToChange.setVisibility(View.INVISIBLE);
            }
        }
    }

    /********************************************************************************************************
    /** Function refresh
     ********************************************************************************************************/
    private void refresh() {
        // Looked up on the UI thread and captured for the runnable that sets the bitmap.
        final ImageView imageViewerWebView = (ImageView) findViewById(R.id.imageViewerWebView);

        // Create background thread to decrypt image
        Thread thread = new Thread() {
            @Override
            public void run() {
                // id is read when the thread runs, not when it was created.
                if (id != -1) {
                    try {

                        PGOpenHelperController pgOpenHelperController = new PGOpenHelperController(ImageViewerActivity.this, new CameraOpenHelperModel());
                        // The query is built from the numeric id; only the first matching row is
                        // used.
                        List<PGOpenHelperModel> list = pgOpenHelperController.select("id=" + Long.toString(id), "id ASC");

                        // With no matching row the dialog is still dismissed, so the screen is not
                        // left blocked.
                        if (list.size() == 0)
                        {
                            // No Matched => Close & Return
                            pgOpenHelperController.close();
                            dismissProgressOnUiThread();
                            return ;
                        }

                        // 1 Item Matched
                        String encryptedFilePath = list.get(0).getStringField("photo");
                        // These fields are written here on the worker thread and read later on the
                        // UI thread when the user picks a replacement.
                        tableName = list.get(0).getStringField("entry_table");
                        cameraGuid = list.get(0).getStringField("entry_uuid");
                        pgOpenHelperController.close();

                        File    cacheDir	= getCacheDir();

                        // Every preview goes to this one fixed cache file, which each load
                        // replaces.
                        final   File	decryptedImageFullPath	= new File(cacheDir, "tmpimagepreview.png");

                        if (decryptedImageFullPath.exists()) {
                            decryptedImageFullPath.delete();
                        }

                        // The nested try/finally closes the input and then the output even when
                        // decrypt throws; the outer catch then dismisses the dialog.
                        FileOutputStream out = new FileOutputStream(decryptedImageFullPath);
                        try {
                            FileInputStream in = new FileInputStream(encryptedFilePath);
                            try {
                                // Decrypts the stored file straight into the preview file, using
                                // the app-wide password from Configuration.
                                EncryptionOperationsStream encryptionOperationsStream = new EncryptionOperationsStream(Configuration.getEncryptionPassword());
                                encryptionOperationsStream.decrypt(in, out);

                                out.flush();
                            } finally {
                                in.close();
                            }
                        } finally {
                            out.close();
                        }

                        // Switch back to the UI thread to set bitmap from the temporal file
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // Load the decrypted image into the view
                                    Bitmap bitmap = BitmapFactory.decodeFile(decryptedImageFullPath.getAbsolutePath());

                                    imageViewerWebView.setImageBitmap(bitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } // END: try

                                // Remove Progress
                                dismissProgress();
                            } // END: run
                        });
                    } catch (Exception e) {
                        // Any lookup or decryption failure is printed and the dialog dismissed;
                        // the previous bitmap stays on screen.
                        e.printStackTrace();
                        dismissProgressOnUiThread();
                    } // END: try
                } // END: if (id != -1)
            } // END: run
        }; // END: thread

        // Started before the dialog is shown. The thread reaches the dialog only through
        // runOnUiThread, and its runnable cannot run until this method returns on the UI thread,
        // so progressDialog is always assigned first.
        thread.start();

        // Show progress dialog

        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.pg_load_image), true);
        // Blocks the screen until dismissProgress runs.
        progressDialog.setCancelable(false);
    }

    /**
     * Used by the worker's early exits, which must not touch the dialog from their own thread.
     */
    private void dismissProgressOnUiThread() {
        runOnUiThread(new Runnable() {
            public void run() {
                dismissProgress();
            } // END: run
        });
    }

    /**
     * Exceptions from dismiss are printed and ignored.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } // END: try
        } // END: if (progressDialog != null)
    }

    /********************************************************************************************************
    /** Function Create Dialog
     ********************************************************************************************************/
    private void initImageSelectorDialog() {
        // Not cancelable, so only the camera, gallery or close actions dismiss it.
        final Dialog dialog = new Dialog(ImageViewerActivity.this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_image);
        dialog.setCancelable(false);
        dialog.show();


        LinearLayout cameraImageButton = (LinearLayout) dialog.findViewById(R.id.ll_choose_camera_img);

        // The camera option is offered only when StaticUtils.hasCamera reports a camera; GONE also
        // removes its space.
        if (StaticUtils.hasCamera(this) == false) {
            // Hide Camera Button
            if (cameraImageButton != null) {
                cameraImageButton.setVisibility(View.GONE);
            } // END: if (cameraImageButton != null)
        } else {
            // Camera Event
            if (cameraImageButton != null) {
                cameraImageButton.setVisibility(View.VISIBLE);
                cameraImageButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The drawable id serves as the source selector for executeImageListener.
                        executeImageListener(cameraGuid, R.drawable.camera_icon);
                        dialog.dismiss();
                    } // END: onClick
                });
            } // END: if (cameraImageButton != null)
        }


        LinearLayout ll_choose_gallery_img = (LinearLayout) dialog.findViewById(R.id.ll_choose_gallery_img);

        if (ll_choose_gallery_img != null) {
            ll_choose_gallery_img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    executeImageListener(cameraGuid, R.drawable.gallery_icon);
                    dialog.dismiss();
                } // END: onClick
            });
        } // END: if (ll_choose_gallery_img != null)


        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);

        if (cancelButton != null) {
            cancelButton.setText(R.string.close_button);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                } // END: onClick
            });
        } // END: if (cancelButton != null)
    }

    /**
     * Dispatches on the drawable id: camera_icon starts CameraActivity, gallery_icon opens a
     * content chooser, and any other value does nothing. Results arrive in onActivityResult.
     */
    private void executeImageListener(String guid, int drawableImage)
    {
        // Start the chosen image source
        if (drawableImage == R.drawable.camera_icon) {
            Intent intent = new Intent(this, CameraActivity.class);
            // The shown image's entry uuid and table name go with the request.
            intent.putExtra("id", guid);
            intent.putExtra("tablename", tableName);
            // Request codes PICK_FROM_CAMERA (camera) and PICK_FROM_FILE (gallery) must match the branches in
            // onActivityResult.
            startActivityForResult(intent, ImageSelector.PICK_FROM_CAMERA);
            // Zero animations switch screens without a transition.
            overridePendingTransition(0,0);
        } else if (drawableImage == R.drawable.gallery_icon) {


            Intent intentGallery = new Intent();
            // Asks for any image MIME type through ACTION_GET_CONTENT, wrapped in a chooser titled
            // with pg_complete_action.
            intentGallery.setType("image/*");
            intentGallery.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(Intent.createChooser(intentGallery, getString(R.string.pg_complete_action)), ImageSelector.PICK_FROM_FILE);
            overridePendingTransition(0,0);
        }
    } // END: executeImageListener

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the current image in place.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == ImageSelector.PICK_FROM_CAMERA) {
            // CameraActivity hands back the id of the row it inserted. With -1 nothing changes.
            long ImagePicID = data.getLongExtra("insertedPicID", -1);
            if (ImagePicID != -1)
            {
                long oldId = id;
                // indexOf boxes id and compares with equals. The new id then takes the same slot,
                // so imageCounter still points at it; for example [5, 9, 12] with 9 replaced by 20
                // becomes [5, 20, 12].
                int index = arrImageIds.indexOf(id);

                // index is an int, so this removes by position, not by value.
                arrImageIds.remove(index);
                arrImageIds.add(index,  ImagePicID);

                // id must change before refresh so that the new row is loaded.
                id = ImagePicID;

                // Remove the old image file and its database entry
                CameraOperations.deleteAnImage(this, oldId);

                PGOpenHelperController pgOpenHelperController = new PGOpenHelperController(this, new CameraOpenHelperModel());
                pgOpenHelperController.deleteByLongField("id", oldId);
                pgOpenHelperController.close();

                refresh();
            }
        } else if (requestCode == ImageSelector.PICK_FROM_FILE) {
            //an image was selected from the gallery

            mImageCaptureUri = data.getData();

            // Gallery images are saved with no rotation. This also makes needMirror false in
            // saveImageCapture on every model.
            needRotate = false;
            degrees = 0;


            // Holds the whole image in memory. It is null on a read failure, which
            // saveImageCapture ignores.
            byte imageData[] = getByteArrayFromURI(mImageCaptureUri);

            // Encrypt and store the selected image in the background
            saveImageCapture(imageData, cameraGuid);
        }
    }
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Encrypts and inserts the picked image, then swaps it in for the shown one. The work runs on
     * a worker thread behind a progress dialog.
     */
    private void saveImageCapture(final byte[] finalPicture, final String cameraGuid)
    {
        // A null picture returns before any dialog is shown, so nothing is left to dismiss.
        if (finalPicture == null)
        {
           return;
        } // END: if (finalPicture == null)

        // Create background thread to encrypt image
        Runnable thread = new Runnable() {
            public void run() {
                try {
                    // Save encrypted image
                    boolean needMirror = Build.MODEL.toLowerCase().equals("nexus 7");

                    if (needMirror == true) {
                        needMirror = needRotate;
                        needRotate = false;
                    } // END: if (needMirror == true)

                    // A fresh random GUID names the saved image and is recorded in the
                    // description.
                    String imageGUID = UUID.randomUUID().toString();
                    // saveImage gets degrees and the mirror flag. A null path means nothing was
                    // saved, and no row is written.
                    final String photoPath = CameraOperations.saveImage(ImageViewerActivity.this, finalPicture, degrees, needMirror, imageGUID);

                    // Check We have at Least an Image
                    if (photoPath != null)
                    {
                        // Add To Database
                        CameraOpenHelperModel cameraOperationsModel = new CameraOpenHelperModel();
                        String entryTable = tableName;
                        String entryUUID = cameraGuid;

                        // An empty uuid is stored as "-1", the same value cameraGuid starts with.
                        if (TextUtils.isEmpty(entryUUID))
                        {
                            entryUUID = "-1";
                        } // END: if (TextUtils.isEmpty(entryUUID))

                        cameraOperationsModel.setStringField("entry_uuid", entryUUID);
                        cameraOperationsModel.setStringField("entry_table", entryTable);

                        try
                        {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("filename", imageGUID);

                            // Replaces the GUID with two-space-indented JSON that holds it under
                            // "filename". If building the JSON throws, the bare GUID is stored
                            // instead.
                            imageGUID = jsonObject.toString(2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        cameraOperationsModel.setStringField("description", imageGUID);
                        cameraOperationsModel.setLongField("orientation", 0);
                        cameraOperationsModel.setStringField("photo", photoPath);


                        // Process from Database
                        ImageViewerActivity self = ImageViewerActivity.this;
                        CameraOpenHelperModel model = new CameraOpenHelperModel();
                        PGOpenHelperController pgOpenHelperController = new PGOpenHelperController(ImageViewerActivity.this, model);

                        // Insert New Item
                        pgOpenHelperController.insert(cameraOperationsModel);

                        // Read from the same controller right after the insert, before it is
                        // closed.
                        long newId= pgOpenHelperController.getLastInsertedID();
                        long oldId = id;
                        // The same slot replacement as in onActivityResult, done here on the
                        // worker thread.
                        int index = arrImageIds.indexOf(id);

                        arrImageIds.remove(index);
                        arrImageIds.add(index,  newId);

                        id = newId;


                        pgOpenHelperController.close();

                        // Remove the old image file and its database entry
                        CameraOperations.deleteAnImage(self, oldId);

                        PGOpenHelperController pgOpenHelperController2 = new PGOpenHelperController(ImageViewerActivity.this, new CameraOpenHelperModel());
                        pgOpenHelperController2.deleteByLongField("id", oldId);
                        pgOpenHelperController2.close();
                    } // END: if (photoPath != null)
                }
                catch (Exception e)
                {
                    // A failure is printed, and the UI steps below still run, so the dialog closes
                    // and the current image reloads.
                    e.printStackTrace();
                }


                ImageViewerActivity.this.runOnUiThread(new Runnable() {

                    public void run() {
                        // Must come before refresh, which assigns a new dialog to progressDialog.
                        // In the reverse order the new dialog would close and this one would stay
                        // up.
                        dismissProgress();

                        // Reload Layout
                        refresh();
                    }
                });


                // Release utility
                WakeLocker.release();
            } // END: run
        };


        // Show progress dialog
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.pg_changing_image), true);
        progressDialog.setCancelable(false);

        // A null group puts the thread in the creating thread's group.
        Thread asyncThread = new Thread(null, thread);

        asyncThread.start();
    }

    private byte[] getByteArrayFromURI(Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);

            // Read the whole content into memory
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Copies up to 4096 bytes at a time until read returns -1; a 10000-byte stream could
            // arrive as 4096, 4096 and 1808.
            byte[] b = new byte[4096];
            int count = inputStream.read(b);

            while (count >= 0) {
                bos.write(b, 0, count);
                count = inputStream.read(b);
            } // END: while (count >= 0)

            inputStream.close();

            return bos.toByteArray();
        } catch (Exception exception) {
            // The error is printed, and control falls through to return null.
            exception.printStackTrace();
        } finally {
            try
            {
                // The finally block closes the stream on the failure path as well.
                if (inputStream != null)
                {
                    inputStream.close();
                }
            } catch (Exception exception) {
            }
        }

        return null;
    } // END: private byte[] getByteArrayFromURI

} // END: class ImageViewerActivity
