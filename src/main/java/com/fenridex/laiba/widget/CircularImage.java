/*
 * Supplies the oval mask that MaskedImage requests while drawing. MaskedImage asks for it again
 * only when the view size changes, and a 200x100 view gives an ellipse rather than a circle.
 */
package com.fenridex.laiba.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {
    public CircularImage(final Context context) {
        super(context);
    }

    public CircularImage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public Bitmap createMaskBitmap() {
        // 根據顯示的寬高建立遮罩選區
        final Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the alpha counts under the DST_IN blend that MaskedImage applies, so this fully
        // opaque color keeps the image inside the oval and its RGB part has no effect.
        paint.setColor(0xff000000);
        canvas.drawOval(new RectF(0, 0, getWidth(), getHeight()), paint);
        return result;
    }

}
