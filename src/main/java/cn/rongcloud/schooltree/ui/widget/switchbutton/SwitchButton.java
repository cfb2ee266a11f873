/*
 * Draws itself entirely in onDraw from the checked state; CompoundButton supplies the toggle on
 * click and the listener call.
 */
package cn.rongcloud.schooltree.ui.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb, green and thumb right when checked. A tap
 * toggles it (CompoundButton) and tells the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws because the track colour and the thumb side depend only on isChecked.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 by 30 dp, which resolveSize keeps unless the parent imposes a
        // limit; at density 2 that is 100 by 60 pixels.
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(isChecked() ? 0xFF37C878 : 0xFFCCCCCC);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // The track ends are semicircles of radius h/2. The thumb sits centred in the left or
        // right end and is 2 pixels smaller, so a ring of track colour shows around it.
        float cx = isChecked() ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
