/*
 * A gallery picture chosen for a note entry is kept only as a file that differs from the original.
 * The image viewer turns that file back into a picture. The gallery's part is played by writing a
 * small red PNG to the cache and delivering it as the result of the chooser the entry screen
 * started.
 */
package com.ralvotec.pg.older;

import static com.ralvotec.pg.older.OlderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.ralvotec.pg.CreateWalletEntryActivity;
import com.ralvotec.pg.WalletActivity;
import com.ralvotec.pg.camera.CameraOpenHelperModel;
import com.ralvotec.pg.camera.ImageViewerActivity;
import com.ralvotec.pg.legacy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** A picture picked for a wallet entry is stored encrypted and shown again in the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageVaultTest {

    @Test
    public void pictureStoredEncryptedAndViewed() throws Exception {
        signIn();
        WalletActivity wallet = open(WalletActivity.class);
        click(wallet.getWindow().getDecorView(), R.id.myWalletNewButton);
        click(dialog(), R.id.tv_choose_wallet_entry);
        CreateWalletEntryActivity create = follow(wallet, CreateWalletEntryActivity.class);
        click(create.getWindow().getDecorView(), R.id.walletEditChooseCategButton);
        pick((ListView) dialog().findViewById(R.id.entityList), create.getString(R.string.note_title));
        View form = create.getWindow().getDecorView();
        click(form, R.id.picture1);
        click(dialog(), R.id.ll_choose_gallery_img);

        // A solid red 40 by 30 picture, so any pixel can be checked after the round trip.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(create.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent chooser = started(create);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Delivers RESULT_OK with the file's URI as the answer to the chooser request, the way the
        // system returns a picked image.
        Shadows.shadowOf(create).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The row appears only after the picture has been handled, so the test waits for it.
        waitFor(() -> !rows(create, new CameraOpenHelperModel()).isEmpty());

        CameraOpenHelperModel stored = (CameraOpenHelperModel) rows(create, new CameraOpenHelperModel()).get(0);
        byte[] plain = Files.readAllBytes(file.toPath());
        byte[] kept = Files.readAllBytes(new File(stored.getStringField("photo")).toPath());
        // Every PNG begins with the same fixed 8-byte signature. A kept file whose first 8 bytes
        // differ from the original's is therefore not the plain PNG.
        assertFalse(Arrays.equals(Arrays.copyOf(plain, 8), Arrays.copyOf(kept, 8)));

        waitFor(() -> form.findViewById(R.id.textpicture1).getVisibility() == View.GONE); // the thumbnail is shown
        click(form, R.id.picture1);
        ImageViewerActivity viewer = follow(create, ImageViewerActivity.class);
        // The viewer decrypts the stored file into its preview file and shows that one.
        File preview = new File(viewer.getCacheDir(), "tmpimagepreview.png");
        waitFor(() -> !dialog().isShowing()); // its loading dialog closes once the file is written
        Bitmap shown;
        try (FileInputStream in = new FileInputStream(preview)) {
            shown = BitmapFactory.decodeStream(in);
        }
        // The preview is 480 pixels wide, twelve times the 40-pixel source, and its inside is
        // still red.
        assertEquals(480, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));
    }
}
