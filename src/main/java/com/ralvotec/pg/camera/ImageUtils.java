/*
 * Static bitmap helpers that decode, scale, rotate, optionally mirror and re-encode images as PNG.
 * The byte-array overloads decode with purgeable options, pass the bitmap through the Bitmap
 * overloads, and compress the result. They then recycle the working bitmap and request a garbage
 * collection.
 */
package com.ralvotec.pg.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Without mirror the rotation pivots on the centre; with mirror it rotates by the negated
     * angle about the origin, then flips horizontally. createBitmap sizes the output to the
     * rotated bounds, so 90 degrees on a 640x480 bitmap gives 480x640.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle, boolean mirror) {
        System.gc();
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = null;

        Matrix matrix = new Matrix();
        if (mirror) {
            matrix.setRotate(-angle);
        }
        else {
            matrix.setRotate(angle, w / 2, h / 2);
        }

        result = Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);

        if (mirror) {
            Matrix flip = new Matrix();
            flip.preScale(-1.0f, 1.0f); // mirror horizontally
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), flip, true);
        }

        return result;
    }

    /**
     * PNG ignores the quality argument of 0, so the output is lossless.
     */
    public static byte[] rotateBitmap(byte[] data, float angle) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;

        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        source = rotateBitmap(source, angle, false);

        ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 0, byteArrayStream);
        source.recycle();
        source = null;
        System.gc();
        return byteArrayStream.toByteArray();
    }

    /**
     * resizeBitmap takes height first, so the image is scaled to 480 wide by 640 tall before
     * rotating; the stream is written but not closed.
     */
    public static void rotateBitmap(byte[] data, float angle, OutputStream stream, boolean mirror) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;

        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        source = resizeBitmap(source, 640, 480);
        source = rotateBitmap(source, angle, mirror);
        source.compress(Bitmap.CompressFormat.PNG, 0, stream);
        source.recycle();
        source = null;
        System.gc();
    }

    /**
     * Scales each axis independently, so the aspect ratio is not kept: a 1000x500 source with
     * height 640 and width 480 gets width scale 0.48 and height scale 1.28. Filtering is off.
     */
    public static Bitmap resizeBitmap(Bitmap source, int newHeight, int newWidth) {
        int width = source.getWidth();
        int height = source.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }
}
