package cn.rongcloud.schooltree.ui.circlesays.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * The picture grid of the class album and class file upload screens; the same as GridViewAdapter.
 */
public class ClassPhotoGridViewAdapter extends GridViewAdapter {

    public ClassPhotoGridViewAdapter(Context context, List<Bitmap> list) {
        super(context, list);
    }
}
