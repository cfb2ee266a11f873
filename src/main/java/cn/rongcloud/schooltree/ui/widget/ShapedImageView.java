/*
 * Clips the image to the largest circle centred in the view.
 */
package cn.rongcloud.schooltree.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle (for portraits).
 */
public class ShapedImageView extends ImageView {

    private final Path clipPath = new Path();

    public ShapedImageView(Context context) {
        super(context);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        clipPath.reset();
        // The radius is half the shorter side, so a 100 by 60 view gets a circle of radius 30 at
        // (50, 30); the path is rebuilt on each draw, so size changes are followed.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int save = canvas.save();
        // Saving first and restoring to that count after super.onDraw limits the clip to the image
        // and leaves later drawing on the canvas unclipped.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
