package com.selvario.client.android.app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers to read, rotate and compress the images picked or captured by the user
 */
public class ImageUtils {

    /**
     * Rotation in degrees stored in the EXIF orientation of the image
     */
    public static int getExifRotation(Context context, Uri uri) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        try {
            int orientation = new ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall into the default and count as no rotation.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } finally {
            input.close();
        }
    }

    /**
     * Rotate the image by the given degrees, overwriting it
     */
    public static void rotateImage(Context context, Uri uri, int degrees) throws IOException {
        Bitmap bitmap = decodeUri(context, uri, null);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 or 270 degrees the width and height swap. Filtering smooths the resampled pixels.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        writeJpeg(context, uri, rotated);
        // Both bitmaps are recycled only after the JPEG has been written.
        bitmap.recycle();
        rotated.recycle();
    }

    /**
     * Scale the image down to fit in the given size, overwriting it as a jpeg
     */
    public static void compressImage(Context context, Uri uri, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight. No pixels are decoded, so the
        // returned bitmap is null.
        options.inJustDecodeBounds = true;
        decodeUri(context, uri, options);

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // For a 4000x3000 image and a 1024x768 box, the sample size is 2, so it decodes at
        // 2000x1500.
        decodeOptions.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        Bitmap bitmap = decodeUri(context, uri, decodeOptions);

        // The scale is capped at 1, so small images are re-encoded but never enlarged. In the
        // example above, min(1024/2000, 768/1500) = 0.512 gives 1024x768.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        writeJpeg(context, uri, scaled);
        bitmap.recycle();
        scaled.recycle();
    }

    /**
     * Largest power of two sample size that keeps the decoded image at least as big as the requested size
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the box keeps sample size 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubling stops once halving again would drop either side below the request. For
            // example, 2000/2 = 1000 < 1024 stops at 2.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decode the image at the uri with the given options (which may be null)
     */
    public static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
    }

    private static void writeJpeg(Context context, Uri uri, Bitmap bitmap) throws IOException {
        OutputStream output = context.getContentResolver().openOutputStream(uri);
        try {
            // Quality 90 is used. The content at the uri is replaced in place.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        } finally {
            output.close();
        }
    }
}
