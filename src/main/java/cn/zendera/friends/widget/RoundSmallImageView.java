/*
 * The corner radius is converted from 5 dp to pixels once, in the constructor. The
 * rounded-rectangle mask is rebuilt on every size change, and onDraw paints the image into an
 * offscreen layer before erasing the inverse of that mask with DST_OUT.
 */
package cn.zendera.friends.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners (5dp) for covers and feed images.
 */
public class RoundSmallImageView extends ImageView {

    private static final float RADIUS_DP = 5f;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mask = new Path();
    private final float radius;

    public RoundSmallImageView(Context context) {
        this(context, null);
    }

    public RoundSmallImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundSmallImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 3.0 this gives a 15 px radius.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, getResources().getDisplayMetrics());
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mask.reset();
        mask.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
        // INVERSE_EVEN_ODD fills the area outside the rounded rectangle, which is exactly what the
        // DST_OUT paint erases.
        mask.setFillType(Path.FillType.INVERSE_EVEN_ODD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until the view has a size, so the layer and the mask built for that size
        // always match.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // Clears the corners outside the rounded rectangle.
        canvas.drawPath(mask, maskPaint);
        canvas.restoreToCount(layer);
    }
}
