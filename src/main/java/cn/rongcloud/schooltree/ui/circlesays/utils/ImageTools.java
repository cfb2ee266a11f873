package cn.rongcloud.schooltree.ui.circlesays.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaling and saving of picked pictures.
 */
public class ImageTools {

    /** Returns bitmap scaled to width x height; a side given as 0 becomes 1 pixel. */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) Math.max(width, 1) / bitmap.getWidth(), (float) Math.max(height, 1) / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes photoBitmap as JPEG to path/photoName.jpg, making the folder; a null bitmap is skipped. */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
        if (photoBitmap == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photoFile = new File(dir, photoName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(photoFile);
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            photoFile.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
