// Stand-in for ArthurHub's Android-Image-Cropper (com.theartofdev.edmodo.cropper), which no
// registry serves: shows the image of a Uri, rotates it, and saves the largest centred crop of
// the set aspect ratio as a JPEG to the given Uri, reporting the outcome to the listener. The
// crop window cannot be moved by touch.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends AppCompatImageView {

    public enum Guidelines {
        ON
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private Bitmap bitmap;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The image is decoded on the calling thread before this returns, unlike the library, which
     * loads it in the background.
     */
    public void setImageUriAsync(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        setImageBitmap(bitmap);
    }

    /** The stand-in draws no crop window, so it has no guidelines to show. */
    public void setGuidelines(Guidelines guidelines) {
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        setImageBitmap(bitmap);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /**
     * The crop and the JPEG write run on the calling thread and only the listener call is posted,
     * whereas the library crops and saves in the background.
     */
    public void saveCroppedImageAsync(final Uri saveUri) {
        CropResult result;
        try {
            if (bitmap == null) {
                throw new IllegalStateException("No image to crop");
            }
            int width = bitmap.getWidth();
            int height = width * aspectRatioY / aspectRatioX;
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * aspectRatioX / aspectRatioY;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result = new CropResult(saveUri, null);
        } catch (Exception e) {
            result = new CropResult(null, e);
        }
        final CropResult outcome = result;
        post(new Runnable() {
            @Override
            public void run() {
                if (onCropImageCompleteListener != null) {
                    onCropImageCompleteListener.onCropImageComplete(CropImageView.this, outcome);
                }
            }
        });
    }
}
