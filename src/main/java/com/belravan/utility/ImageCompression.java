package com.belravan.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belravan.R;
import com.belravan.adapter.PictureUtils;

import java.io.FileOutputStream;

/** Shrinks a chat image to at most MAX_SIDE pixels a side and writes it as a JPEG. */
public class ImageCompression {
    private static final int MAX_SIDE = 1280;
    private final Context mContext;

    public ImageCompression(Context context) {
        mContext = context;
    }

    /** True when the compressed image was written to destinationPath. */
    public boolean compress(String sourcePath, String destinationPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        options.inSampleSize = PictureUtils.calculateInSampleSize(options, MAX_SIDE, MAX_SIDE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(destinationPath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, mContext.getResources().getInteger(R.integer.jpeg_quality), out);
        } catch (Exception e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
