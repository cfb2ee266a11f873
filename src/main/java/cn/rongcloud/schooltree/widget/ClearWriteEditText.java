/*
 * Adds only a horizontal shake animation to EditText; the constructors pass straight through to
 * EditText.
 */
package cn.rongcloud.schooltree.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 输入框：输入有误时左右晃动提示（setShakeAnimation）。
 */
public class ClearWriteEditText extends EditText {

    public ClearWriteEditText(Context context) {
        super(context);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 晃动 1 秒，5 个来回。 */
    public void setShakeAnimation() {
        // Moves 0 to 10 pixels along x. CycleInterpolator(5) turns this into five back-and-forth
        // swings over 1000 ms, about 200 ms each, ending at rest.
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        startAnimation(shake);
    }
}
